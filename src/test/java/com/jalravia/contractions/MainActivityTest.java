/*
 * Robolectric tests that start the app through Start.launch, drive MainActivity by clicking its
 * views, and check texts, the MotionLayout's constraint set, private fields read by reflection and
 * the saved preferences. store writes a history before a launch, because the activity reads it
 * while starting; within one test the preferences carry over from launch to launch, while
 * Robolectric resets them between tests. idle lets wall-clock time pass and then runs the main
 * looper's queued work, which is how the per-second timers are observed.
 */
package com.jalravia.contractions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Millisecond multiples, the unit of every Contraction field and of the sleep in idle.
     */
    static final long SECOND = 1000, MINUTE = 60 * SECOND;

    /**
     * Start.launch resolves the launcher activity from the manifest and registers every raw
     * resource with ShadowMediaPlayer, so sounds and video can be created; idle(0) then runs
     * whatever setup posted to the main thread.
     */
    static MainActivity launch() throws Exception {
        MainActivity activity = (MainActivity) Start.launch().get();
        idle(0);
        return activity;
    }

    /** Stores contractions as the app does, before launch: {minutes ago, endTime, duration}. */
    static void store(long[]... rows) {
        List<Contraction> list = new ArrayList<>();
        for (long[] row : rows) {
            Contraction contraction = new Contraction();
            // startTime is counted back from the real clock at store time, so a row's age at
            // launch is its first number plus the few milliseconds until launch; the one-hour and
            // two-hour cut-offs depend on this.
            contraction.startTime = System.currentTimeMillis() - row[0] * MINUTE;
            contraction.endTime = row[1];
            contraction.duration = row[2];
            list.add(contraction);
        }
        // commit writes at once, so a launch straight afterwards sees the list;
        // labourCheckShowsTheMeasuredFigures and the reset test read the same key back.
        prefs().edit().putString("shared_preferences_contractions", new Gson().toJson(list)).commit();
    }

    static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("main_contractions", Context.MODE_PRIVATE);
    }

    /** Real time passes for the app's ticks, then the main thread runs what they posted. */
    static void idle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        // idle runs only work already due on the paused main looper, whose clock Thread.sleep does
        // not move; a delayed post needs idleFor, as sharesTheScreen uses.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(MainActivity activity, int id) throws InterruptedException {
        // idle(0) afterwards runs anything the click posted to the main thread, such as a fragment
        // transaction.
        activity.findViewById(id).performClick();
        idle(0);
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int state(MainActivity activity) {
        // Returns the constraint set the MotionLayout is in, for comparison with the
        // R.id.constraint_set_ ids.
        return ((MotionLayout) activity.findViewById(R.id.motion)).getCurrentState();
    }

    static List<Object> contractions(MainActivity activity) {
        // Typed as a list of Object because the private list also holds rows that are not
        // Contraction, such as the divider in dividesTheLastHour.
        return ReflectionHelpers.getField(activity, "contractions");
    }

    @Test
    public void startsOnWelcomeState() throws Exception {
        // With no stored history the app opens on the welcome state.
        MainActivity activity = launch();
        assertEquals(R.id.constraint_set_welcome, state(activity));
    }

    @Test
    public void timesAContraction() throws Exception {
        MainActivity activity = launch();
        click(activity, R.id.button_main);
        assertEquals("Stop", text(activity, R.id.button_main));
        assertEquals(R.id.constraint_set_active, state(activity));
        // 2.2 s in, endTime reads exactly 2000 and the timer shows 0:02, so the running length
        // advances in whole seconds.
        idle(2200);
        // Index 0 is the contraction just started; the list runs newest first.
        Contraction contraction = (Contraction) contractions(activity).get(0);
        assertEquals(2 * SECOND, contraction.endTime);
        assertEquals("0:02", text(activity, R.id.timer_timer));

        click(activity, R.id.button_main);
        assertEquals("Start", text(activity, R.id.button_main));
        assertEquals(R.id.constraint_set_inactive, state(activity));
        idle(1200);
        // Stopping freezes endTime at the length while duration keeps counting from the start:
        // about 2.2 + 1.2 s, so at least 3 s.
        assertEquals(2 * SECOND, contraction.endTime);
        assertTrue(contraction.duration >= 3 * SECOND);
        // main_list_timer shows duration as m:ss; the 0:0 prefix holds because the whole run stays
        // under 10 s.
        assertEquals("0:0" + contraction.duration / SECOND, text(activity, R.id.main_list_timer));
    }

    @Test
    public void keepsTheHistory() throws Exception {
        MainActivity first = launch();
        // Starting and stopping at once records one contraction and saves it.
        click(first, R.id.button_main);
        click(first, R.id.button_main);
        long startTime = ((Contraction) contractions(first).get(0)).startTime;

        MainActivity next = launch();
        // A non-empty history makes the new launch open on inactive instead of welcome.
        assertEquals(R.id.constraint_set_inactive, state(next));
        assertEquals(1, contractions(next).size());
        assertEquals(startTime, ((Contraction) contractions(next).get(0)).startTime);
    }

    @Test
    public void labourCheckShowsTheMeasuredFigures() throws Exception {
        // Red: at least 10 s long and at most 30 s apart. The newest one keeps its stored interval
        // when the list is restored: (20 + 22 + 24 + 26 + 28) / 5 = 24 s.
        store(new long[]{1, 10 * SECOND, 20 * SECOND}, new long[]{2, 12 * SECOND, 22 * SECOND},
                new long[]{3, 14 * SECOND, 24 * SECOND}, new long[]{4, 16 * SECOND, 26 * SECOND},
                new long[]{5, 18 * SECOND, 28 * SECOND});
        MainActivity red = launch();
        assertEquals(R.id.constraint_set_conditions_met, state(red));
        assertEquals("Time to go to the hospital", text(red, R.id.conditions_met_title));
        assertEquals("Length (10 s to 2 min)", text(red, R.id.triggered_conditions_duration_title));
        assertEquals("Interval (30 s or less)", text(red, R.id.conditions_met_conditions_interval_title));
        // Lengths are the stored endTime values: (10 + 12 + 14 + 16 + 18) / 5 = 14 s.
        assertEquals("Average length: 14 seconds", text(red, R.id.conditions_met_conditions_duration_message));
        assertEquals("Average interval: 24 seconds", text(red, R.id.conditions_met_conditions_interval_message));
        // OK closes the popup, and the list then shows in its tall layout.
        click(red, R.id.conditions_met_btn_ok);
        assertEquals(R.id.constraint_set_inactive_tall, state(red));

        // Violet: two red ones and three of 5 s to 2 min, 2 min apart at most.
        store(new long[]{1, 12 * SECOND, 12 * SECOND}, new long[]{2, 12 * SECOND, 20 * SECOND},
                new long[]{3, 6 * SECOND, 90 * SECOND}, new long[]{4, 6 * SECOND, 2 * MINUTE},
                new long[]{5, 9 * SECOND, 2 * MINUTE});
        MainActivity violet = launch();
        assertEquals("Labour may have started", text(violet, R.id.conditions_met_title));
        assertEquals("Length (5 s to 2 min)", text(violet, R.id.triggered_conditions_duration_title));
        // (12 + 12 + 6 + 6 + 9) / 5 = 9 s.
        assertEquals("Average length: 9 seconds", text(violet, R.id.conditions_met_conditions_duration_message));
        // Intervals (12 + 20 + 90 + 120 + 120) / 5 = 72.4 s, shown without the fraction as 1
        // minute 12 seconds.
        assertEquals("Average interval: 1 minute 12 seconds", text(violet, R.id.conditions_met_conditions_interval_message));

        // Four qualify; too short, too long and over 20 min apart don't.
        store(new long[]{1, 12 * SECOND, 12 * SECOND}, new long[]{2, 12 * SECOND, 20 * SECOND},
                new long[]{3, 6 * SECOND, 90 * SECOND}, new long[]{4, 6 * SECOND, 2 * MINUTE},
                new long[]{5, 4 * SECOND, 20 * SECOND}, new long[]{6, 3 * MINUTE, 20 * SECOND},
                new long[]{30, 12 * SECOND, 21 * MINUTE});
        // With no popup the screen opens on the tall inactive layout.
        assertEquals(R.id.constraint_set_inactive_tall, state(launch()));

        // Older than two hours: kept in the history, left out of the check.
        store(new long[]{121, 10 * SECOND, 20 * SECOND}, new long[]{122, 12 * SECOND, 22 * SECOND},
                new long[]{123, 14 * SECOND, 24 * SECOND}, new long[]{124, 16 * SECOND, 26 * SECOND},
                new long[]{125, 18 * SECOND, 28 * SECOND});
        assertEquals(R.id.constraint_set_inactive_tall, state(launch()));
        // Parsed as a raw List only to count it: all five old rows are still saved.
        assertEquals(5, new Gson().fromJson(prefs().getString("shared_preferences_contractions", null), List.class).size());
    }

    @Test
    public void dividesTheLastHour() throws Exception {
        // The rows are 10, 30 and 50 minutes old, with zero length and interval; only their start
        // times matter here.
        store(new long[]{10, 0, 0}, new long[]{30, 0, 0}, new long[]{50, 0, 0});
        MainActivity activity = launch();
        assertEquals("3 contractions in the last hour", text(activity, R.id.main_list_counter));

        // An hour passes for the oldest one; the list's own changes must match what it is told.
        ((Contraction) contractions(activity).get(2)).startTime -= 15 * MINUTE;
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter();
        // A one-element array lets the anonymous observer change the count; it starts at the rows
        // already shown.
        int[] told = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told[0] += count;
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                told[0] -= count;
            }
        });
        // Start and stop add one contraction, and the list is rebuilt with a divider before the
        // row that is now over an hour old.
        click(activity, R.id.button_main);
        click(activity, R.id.button_main);
        // The rows are the new one, then 10 and 30 minutes, then the divider at index 3, then the
        // 65-minute one.
        assertFalse(contractions(activity).get(3) instanceof Contraction);
        assertEquals(5, adapter.getItemCount());
        // Insert and remove notifications add up to the real count of 5, so what the adapter
        // announced matches the rows it now holds.
        assertEquals(5, told[0]);
        // The counter counts the new row plus the 10- and 30-minute ones; the 65-minute row falls
        // outside.
        assertEquals("3 contractions in the last hour", text(activity, R.id.main_list_counter));
        // View type 1 is the divider's; bound at position 3, it shows the same figure as the
        // counter.
        RecyclerView.ViewHolder divider = adapter.createViewHolder(activity.findViewById(R.id.recycler), 1);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter).bindViewHolder(divider, 3);
        assertEquals("Last hour: 3", ((TextView) divider.itemView).getText().toString());
    }

    static MediaPlayer soundPlayer(MainActivity activity) {
        // Private field holding the player for the chosen track; it stays null when a contraction
        // starts muted.
        return ReflectionHelpers.getField(activity, "soundPlayer");
    }

    @Test
    public void playsTheChosenTrackDuringAContraction() throws Exception {
        MainActivity activity = launch();
        // Ocean is the starting track; previous goes to Rain and next goes back to Ocean and then
        // to Nature, so the order runs Rain, Ocean, Nature.
        assertEquals("Ocean", text(activity, R.id.audio_track_name));
        click(activity, R.id.audio_prev_track);
        assertEquals("Rain", text(activity, R.id.audio_track_name));
        click(activity, R.id.audio_next_track);
        assertEquals("Ocean", text(activity, R.id.audio_track_name));

        click(activity, R.id.button_main);
        assertTrue(soundPlayer(activity).isPlaying());
        // getSourceResId works because Start registered each raw resource with ShadowMediaPlayer.
        assertEquals(R.raw.ocean, shadowOf(soundPlayer(activity)).getSourceResId());
        // Changing the track mid-contraction switches the source and keeps playing.
        click(activity, R.id.audio_next_track);
        assertEquals("Nature", text(activity, R.id.audio_track_name));
        assertTrue(soundPlayer(activity).isPlaying());
        assertEquals(R.raw.nature, shadowOf(soundPlayer(activity)).getSourceResId());
        click(activity, R.id.button_main);
        assertFalse(soundPlayer(activity).isPlaying());
    }

    @Test
    public void unmutingGivesSoundOnlyDuringAContraction() throws Exception {
        MainActivity activity = launch();
        // Sound starts on, so the first tap mutes and shows the off icon.
        click(activity, R.id.button_sound_toggle);
        assertEquals(R.drawable.icon_sound_off,
                shadowOf(((android.widget.ImageView) activity.findViewById(R.id.button_sound_toggle)).getDrawable()).getCreatedFromResId());
        click(activity, R.id.button_main);
        // While muted, a contraction creates no sound player at all.
        assertNull(soundPlayer(activity));
        // Unmuting during a contraction creates the player and plays; muting again stops it.
        click(activity, R.id.button_sound_toggle);
        assertTrue(soundPlayer(activity).isPlaying());
        click(activity, R.id.button_sound_toggle);
        assertFalse(soundPlayer(activity).isPlaying());

        // Once the contraction has ended, unmuting starts nothing.
        click(activity, R.id.button_main);
        click(activity, R.id.button_sound_toggle);
        assertFalse(soundPlayer(activity).isPlaying());
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void videoPlaysDuringAContractionFittedToTheScreen() throws Exception {
        // Every player created reports a 1920x1080 landscape video, which is the size the fitting
        // uses.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 1920);
            ReflectionHelpers.setField(shadow, "videoHeight", 1080);
        });
        MainActivity activity = launch();
        TextureView video = activity.findViewById(R.id.main_video);
        // Calls the view's own listener with a new SurfaceTexture and the screen size, which
        // builds the player and fits the view.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        AbsoluteLayout.LayoutParams layout = (AbsoluteLayout.LayoutParams) video.getLayoutParams();
        // Scaled to fill the height: 1920 x 1920 / 1080 = 3413.3, given as 3414 wide; centred, x =
        // (1080 - 3414) / 2 = -1167.
        assertEquals(-1167, layout.x);
        assertEquals(0, layout.y);
        assertEquals(3414, layout.width);
        assertEquals(1920, layout.height);

        // The video plays during a contraction and no longer plays after it.
        click(activity, R.id.button_main);
        assertTrue(activity.videoPlayer.isPlaying());
        click(activity, R.id.button_main);
        assertFalse(activity.videoPlayer.isPlaying());
    }

    /**
     * Opens the menu, checks that it shows, taps an entry and returns the activity it started, or
     * null when the entry starts none.
     */
    static Intent fromMenu(MainActivity activity, int id) throws InterruptedException {
        click(activity, R.id.button_nav);
        assertTrue(fragment(activity) instanceof NavigationFragment);
        click(activity, id);
        return shadowOf(activity).getNextStartedActivity();
    }

    static androidx.fragment.app.Fragment fragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /**
     * Entries that go through a chooser wrap their real intent in EXTRA_INTENT; this checks the
     * wrapper and unwraps it.
     */
    static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void menuHandsEachEntryOn() throws Exception {
        MainActivity activity = launch();
        // The promo and recommend entries open the same promo link.
        assertEquals("https://promo.example/contraction", fromMenu(activity, R.id.menu_mom_adv).getDataString());
        // The menu has closed itself before the entry's action ran.
        assertNull(fragment(activity));
        assertEquals("https://promo.example/contraction", fromMenu(activity, R.id.menu_recommend).getDataString());
        // Feedback is an email sent through a chooser.
        assertEquals("mailto:feedback@contractions.example", chosen(fromMenu(activity, R.id.menu_feedback)).getDataString());
        // Rating tries a market: link first.
        assertEquals("market://details?id=com.jalravia.contractions", fromMenu(activity, R.id.menu_rate).getDataString());
        Intent share = chosen(fromMenu(activity, R.id.menu_share));
        // Sharing sends fixed text through a chooser.
        assertEquals("I time my contractions with the Contractions app.", share.getStringExtra(Intent.EXTRA_TEXT));
        // How it works starts no activity; instead it puts HelpFragment in the fragment container.
        assertNull(fromMenu(activity, R.id.menu_how_works));
        assertTrue(fragment(activity) instanceof HelpFragment);
        // Back, then idle, removes the help screen before the menu opens again.
        activity.onBackPressed();
        idle(0);
        // Clear history starts no activity; instead it shows the reset dialog.
        assertNull(fromMenu(activity, R.id.menu_clear_history));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ratingFallsBackToTheWebPage() throws Exception {
        MainActivity activity = launch();
        // checkActivities makes startActivity throw when nothing resolves the intent, so the
        // market link fails and the app falls back.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        String page = "http://play.google.com/store/apps/details?id=com.jalravia.contractions";
        // Only the web page has a handler, the browser registered here.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        assertEquals(page, fromMenu(activity, R.id.menu_rate).getDataString());
    }

    @Test
    public void helpOpensOverTheMainScreenAndBackClosesIt() throws Exception {
        MainActivity activity = launch();
        // The help button shows the same HelpFragment as the menu entry.
        click(activity, R.id.main_list_help);
        assertTrue(fragment(activity) instanceof HelpFragment);
        activity.onBackPressed();
        idle(0);
        assertNull(fragment(activity));
    }

    @Test
    public void welcomeLinkOpensThePromo() throws Exception {
        MainActivity activity = launch();
        TextView welcome = activity.findViewById(R.id.welcome_message_top);
        Spanned text = (Spanned) welcome.getText();
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("tips for moms", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        // Calls the span's onClick directly, which starts an intent for the promo link.
        link.onClick(welcome);
        assertEquals("https://promo.example/contraction", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void resetEmptiesTheHistoryAndCancelKeepsIt() throws Exception {
        store(new long[]{1, 0, 0});
        MainActivity activity = launch();
        click(activity, R.id.button_clear);
        // The latest dialog is the reset question from the clear button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog and keeps both the list and the saved string.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertEquals(1, contractions(activity).size());
        assertNotNull(prefs().getString("shared_preferences_contractions", null));

        // Reset while a contraction runs stops it and its timers.
        click(activity, R.id.button_main);
        click(activity, R.id.button_clear);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the reset stops the running contraction.
        idle(0);
        assertEquals("Start", text(activity, R.id.button_main));
        String interval = text(activity, R.id.main_list_timer);
        // 1.1 s later the interval timer has not changed, so no tick is still running.
        idle(1100);
        assertEquals(interval, text(activity, R.id.main_list_timer));
        assertEquals(0, contractions(activity).size());
        // Reset removes the saved key rather than saving an empty list.
        assertNull(prefs().getString("shared_preferences_contractions", null));
        // With nothing left, the screen goes back to welcome.
        assertEquals(R.id.constraint_set_welcome, state(activity));
    }

    /**
     * Checks a finished share: a chooser around an image/png send whose stream is the file
     * provider's content URI for the PNG in the cache, with read permission granted, the file
     * written and the loading dialog gone.
     */
    static void assertSharedScreen(MainActivity activity) {
        Intent send = chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.parse("content://com.jalravia.contractions.fileprovider/images/shared_image.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(new File(activity.getCacheDir(), "images/shared_image.png").length() > 0);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(LoadingDialogFragment.TAG));
    }

    @Test
    public void sharesTheScreen() throws Exception {
        store(new long[]{1, 0, 0});
        MainActivity activity = launch();
        // The toolbar share first moves to the tall list and shows the loading dialog; no share
        // intent has started yet.
        click(activity, R.id.button_share);
        assertEquals(R.id.constraint_set_inactive_tall, state(activity));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(LoadingDialogFragment.TAG));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Advances the looper clock by 500 ms so the delayed share runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertSharedScreen(activity);

        // The popup's share sends the screen as it is, with no delay, so the intent is there right
        // after the click.
        click(activity, R.id.conditions_met_btn_share);
        assertSharedScreen(activity);
    }

    @Test
    public void listTakesNoVerticalScrollWhileMovingIntoInactive() throws Exception {
        MainActivity activity = launch();
        MotionLayout motion = activity.findViewById(R.id.motion);
        // MotionLayout's private listener field holds the activity's transition listener; calling
        // it directly starts no animation.
        MotionLayout.TransitionListener listener = ReflectionHelpers.getField(motion, "mListener");
        DisableRecyclerView list = activity.findViewById(R.id.recycler);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // Moving from active to inactive disables the list, so it refuses a down event.
        listener.onTransitionStarted(motion, R.id.constraint_set_active, R.id.constraint_set_inactive);
        assertFalse(list.onTouchEvent(down));
        listener.onTransitionStarted(motion, R.id.constraint_set_inactive, R.id.constraint_set_active);
        // The reverse transition enables the list again, and it takes the event.
        assertTrue(list.onTouchEvent(down));
    }
}
