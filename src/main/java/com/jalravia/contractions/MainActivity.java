/*
 * Runs the contraction timer screen: a button starts and stops contractions, each contraction is
 * listed newest first in a RecyclerView, and the list is saved as JSON in SharedPreferences. Two
 * subscriptions to one shared one-second RxJava tick do the timing. One counts a running
 * contraction's length into endTime; after the stop, the other counts duration upward from that
 * length until a 20-minute cap. Each stop calls checkConditions, which removes and reinserts the
 * one-hour divider, counts recent contractions, sorts those under two hours old into red and
 * violet groups and opens the conditions-met panel once more than four qualify. MotionLayout
 * states switch between the welcome, active, inactive and conditions-met layouts, and a looping
 * video and a selectable looping sound track play while a contraction runs.
 */
package com.jalravia.contractions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity implements MotionLayout.TransitionListener {

    /**
     * Tag for every debug line written through logMessage.
     */
    private final static String TAG = "CONTRACTIONS";
    /**
     * Key, inside the "main_contractions" preferences file, of the JSON list of contractions;
     * onCreate reads it, checkConditions writes it and resetContractions removes it.
     */
    private static final String SHARED_PREFERENCES_KEY_CONTRACTIONS = "shared_preferences_contractions";

    /**
     * Interval ceiling, 120000 ms, for the violet tier and for red-length contractions whose
     * interval is too long for red.
     */
    private final static long TRIGGER_MAX_INTERVAL = TimeUnit.MILLISECONDS.convert(120, TimeUnit.SECONDS);
    /**
     * A contraction needs at least 10000 ms of length (endTime) to reach the red tier.
     */
    private final static long TRIGGER_RED_MIN_DURATION = TimeUnit.MILLISECONDS.convert(10, TimeUnit.SECONDS);
    /**
     * 120000 ms: a running contraction is stopped once its timer passes this, and longer
     * contractions are left out of the tier check.
     */
    private final static long TRIGGER_MAX_DURATION = TimeUnit.MILLISECONDS.convert(120, TimeUnit.SECONDS);
    /**
     * Contractions shorter than 5000 ms never count toward either tier.
     */
    private final static long TRIGGER_MIN_DURATION = TimeUnit.MILLISECONDS.convert(5, TimeUnit.SECONDS);
    /**
     * Interval ceiling, 30000 ms, for the red tier; bindInterval also uses it to pick the bar
     * colour.
     */
    private final static long TRIGGER_RED_MAX_INTERVAL = TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS);

    /**
     * Age past which a contraction falls below the divider and leaves the last-hour count.
     */
    private final static long LAST_1_HOUR = TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS);
    /**
     * Contractions started more than two hours ago are skipped by the tier check and drawn with a
     * violet interval bar.
     */
    private final static long LAST_2_HOUR = TimeUnit.MILLISECONDS.convert(2, TimeUnit.HOURS);

    /**
     * 1200000 ms: cap on the interval counter and the interval bar's full width; longer intervals
     * are excluded from the check and dimmed.
     */
    private final static long MAX_DURATION = TimeUnit.MILLISECONDS.convert(20, TimeUnit.MINUTES);
    /**
     * Length at which the duration bar reaches its full width. Its value, 120000 ms, is the same
     * as TRIGGER_MAX_DURATION.
     */
    private final static long FULL_SIZE_DURATION = TimeUnit.MILLISECONDS.convert(2, TimeUnit.MINUTES);

    /**
     * Counts are compared with ">", so five contractions is the smallest number that opens the
     * panel.
     */
    private final static float CONTRACTION_COUNT_LIMIT = 4;

    /**
     * Level codes for showConditionsMet; only RED_LEVEL is tested there, so any other value gets
     * the violet look.
     */
    private final static int VIOLET_LEVEL = 1;
    private final static int RED_LEVEL = 2;

    private ContractionAdapter adapter;

    /**
     * Timer of the running contraction's length. startContraction and stopContraction each dispose
     * both subscriptions before making their own, so at most one of the two is live.
     */
    private io.reactivex.disposables.Disposable timerDisposable;
    /**
     * Interval counter that runs after a stop; it is disposed by the next start, by reset, or by
     * itself at the 20-minute cap.
     */
    private io.reactivex.disposables.Disposable tickDisposable;

    /**
     * Built once in onCreate; both subscriptions come from it.
     */
    private io.reactivex.Observable<Long> tickObservable;

    /**
     * Holds Contraction objects and at most one DividerItem, newest contraction at index 0; the
     * adapter reads this list directly.
     */
    private ArrayList<Object> contractions = new ArrayList<>();

    private AppCompatButton mainButton;
    AppCompatImageButton clearButton;
    AppCompatImageButton toolbarShareButton;
    ImageView navButton;
    private TextView timerText, listTimerText, counterText;
    private TextView trackNameText;
    private MotionLayout motionLayout;
    private DisableRecyclerView recyclerView;

    /**
     * Stays null until something assigns it; playVideo does nothing while it is null.
     */
    MediaPlayer videoPlayer;
    private MediaPlayer soundPlayer;
    private AppCompatImageView soundToggleButton, nextTrackButton, prevTrackButton;
    /**
     * soundOn starts true. isRunning is flipped by toggleContraction and cleared by the automatic
     * stop.
     */
    private boolean soundOn = true, isRunning;

    private TextView topMessageText, titleText, durationMessageText, intervalMessageText,
            intervalTitleText, durationTitleText;
    private TextView conditionsShareButton, okButton;

    private ArrayList<SoundTrack> sounds = new ArrayList<>();
    /**
     * Index into sounds of the selected track; changeTrack keeps it in range.
     */
    private int soundIndex = 0;

    /**
     * Number of contractions above the divider, recomputed by each checkConditions and shown in
     * the counter text and the divider row.
     */
    private int lastHourCount = 0;

    private LoadingDialogFragment processingDialog;

    private TextureView videoView;
    SurfaceTexture surfaceTexture;

    private SoundTrack currentTrack;

    /**
     * Replaces the main fragment container and adds the change to the back stack, so Back returns
     * to the timer.
     */
    final void showNavigation() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_fragment_container, new NavigationFragment());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Muting pauses the player; unmuting starts the current track only while a contraction runs.
     */
    final void toggleSound() {
        // The icon follows the flag. A muted player is paused, but playSound(true) builds a new
        // player, so unmuting restarts the track from its beginning.
        soundOn = !soundOn;
        soundToggleButton.setImageResource(soundOn ? R.drawable.icon_sound : R.drawable.icon_sound_off);
        if (!soundOn && soundPlayer != null) soundPlayer.pause();
        else if (soundOn && isRunning) playSound(true);
    }

    private void startContraction() {
        // Keeps the display awake while a contraction is timed; stopContraction clears the flag.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        motionLayout.transitionToState(R.id.constraint_set_active);
        // Disposing the interval counter freezes the previous contraction's duration at its last
        // value before the new row is added above it.
        if (timerDisposable != null && !timerDisposable.isDisposed()) timerDisposable.dispose();
        if (tickDisposable != null && !tickDisposable.isDisposed()) tickDisposable.dispose();

        Contraction contraction = new Contraction();
        contraction.startTime = System.currentTimeMillis();

        // Index 0 is always the newest row, and both tick subscriptions rebind row 0 through
        // notifyItemChanged(0).
        contractions.add(0, contraction);
        adapter.notifyItemInserted(0);
        // Scrolls so the new row is visible even if the list was scrolled down.
        recyclerView.scrollToPosition(0);

        mainButton.setText(R.string.CONTRACTION_STOP_BUTTON_TEXT);
        mainButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_stop, 0, 0, 0);
        mainButton.setBackgroundResource(R.drawable.btn_main_stop);

        timerText.setText(formatTimer(0));

        // The two subscriptions never overlap and share() drops its upstream when the last
        // subscriber leaves, so each subscription starts a fresh interval whose first value, 0,
        // arrives at once. aLong is whole seconds since the start: 65 gives 65000 ms and "1:05".
        timerDisposable = tickObservable
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    long millis = aLong * 1_000L;
                    // With a 120000 ms limit, tick 120 is still recorded and tick 121 (121000 ms)
                    // triggers the stop, so the longest stored length is 120000 ms.
                    if (millis > TRIGGER_MAX_DURATION) {
                        // a contraction longer than the limit is stopped automatically
                        isRunning = false;
                        stopContraction();
                    } else {
                        timerText.setText(formatTimer(millis));
                        // endTime stores the contraction's length in milliseconds, not a clock
                        // time; every later comparison treats it as a length.
                        contraction.endTime = millis;
                        // The DurationUpdate payload makes the adapter rebind only the duration
                        // text and bar of row 0.
                        adapter.notifyItemChanged(0, new DurationUpdate());
                    }
                }, Throwable::printStackTrace);

        // Video and sound start together; playSound creates a fresh player for the current track.
        playVideo(true);
        playSound(true);
    }

    private void stopContraction() {
        // Lets the screen turn off again once timing stops.
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (timerDisposable != null && !timerDisposable.isDisposed()) timerDisposable.dispose();
        if (tickDisposable != null && !tickDisposable.isDisposed()) tickDisposable.dispose();

        mainButton.setText(R.string.CONTRACTION_START_BUTTON_TEXT);
        mainButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_start, 0, 0, 0);
        mainButton.setBackgroundResource(R.drawable.btn_main_start);

        // With an empty list, a zero-length contraction is added so that the lookups below have an
        // item to use.
        if (contractions.isEmpty()) {
            Contraction placeholder = new Contraction();
            placeholder.startTime = System.currentTimeMillis();
            contractions.add(placeholder);
        }

        // Index 0 can hold the divider, for example when the newest saved contraction is more than
        // an hour old on restore, so the first Contraction in the list is used instead.
        Object contractionItem = contractions.get(0);
        if (!(contractionItem instanceof Contraction)) {
            for (Object obj : contractions) {
                if (obj instanceof Contraction) {
                    contractionItem = obj;
                    break;
                }
            }
        }

        Contraction contraction = (Contraction) contractionItem;
        // From here duration counts up from the contraction's own length, so it measures time
        // since this contraction started. A 40 s contraction followed by 60 ticks gives 100000 ms.
        // A contraction just stopped has no interval yet; a restored one keeps its stored interval.
        if (contraction.duration == 0) contraction.duration = contraction.endTime;

        // counts the interval since the last contraction, up to the maximum
        tickDisposable = tickObservable
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Adds one second per tick. At 1200000 ms the row still updates, and the next
                    // tick reaches 1201000, which is over the cap, so the count stops there and
                    // later checks exclude and dim that contraction.
                    contraction.duration += 1_000;
                    if (contraction.duration > MAX_DURATION) {
                        // Disposing from inside the subscriber's own callback ends the counter; no
                        // further ticks arrive.
                        tickDisposable.dispose();
                    } else {
                        // The IntervalUpdate payload rebinds only the interval text and bar; the
                        // list header timer shows the same count.
                        adapter.notifyItemChanged(0, new IntervalUpdate());
                        listTimerText.setText(formatTimer(contraction.duration));
                    }
                }, Throwable::printStackTrace);

        // Pauses video and sound, moves to the inactive layout that fits the current row count,
        // and runs checkConditions last, so its conditions-met transition comes after the inactive
        // one.
        playVideo(false);
        playSound(false);
        updateMotionState();
        checkConditions();
    }

    final void toggleContraction() {
        // isRunning is flipped only after the call, so start and stop run while it still holds the
        // old value.
        if (isRunning) stopContraction();
        else startContraction();
        isRunning = !isRunning;
    }

    /**
     * The figures are the average length (endTime) and interval (duration) of the contractions
     * that met the level shown.
     */
    private void showConditionsMet(int level, long averageDuration, long averageInterval) {
        // Both messages use formatDurationText, so a 75000 ms average shows as minutes and seconds
        // text.
        motionLayout.transitionToState(R.id.constraint_set_conditions_met);
        durationMessageText.setText(getString(R.string.triggered_conditions_duration_message,
                formatDurationText(averageDuration)));
        intervalMessageText.setText(getString(R.string.triggered_conditions_interval_message,
                formatDurationText(averageInterval)));

        // Both figures turn red only at RED_LEVEL; the two conditions are written differently but
        // give the same colour choice.
        durationMessageText.setTextColor(getResources().getColor(level == RED_LEVEL ? R.color.red : R.color.text_main));
        intervalMessageText.setTextColor(getResources().getColor(level != RED_LEVEL ? R.color.text_main : R.color.red));

        titleText.setText(level == RED_LEVEL ? R.string.POPUP_RED_TITLE : R.string.POPUP_TITLE);
        topMessageText.setText(level == RED_LEVEL ? R.string.POPUP_RED_DESCRIPTION : R.string.POPUP_DESCRIPTION);
        intervalTitleText.setText(level == RED_LEVEL ? R.string.POPUP_RED_INTERVAL_DESCRIPTION : R.string.POPUP_INTERVAL_DESCRIPTION);
        durationTitleText.setText(level == RED_LEVEL ? R.string.POPUP_RED_DURATION_DESCRIPTION : R.string.POPUP_DURATION_DESCRIPTION);

        // The title icon appears only for the red level; the images below swap between red and
        // purple drawables on the same test.
        findViewById(R.id.conditions_met_title_icon).setVisibility(level == RED_LEVEL ? View.VISIBLE : View.GONE);
        ((ImageView) findViewById(R.id.conditions_met_top_left_image))
                .setImageResource(level == RED_LEVEL ? R.drawable.oval_left_top : R.drawable.oval_left_top_purple);
        ((ImageView) findViewById(R.id.conditions_met_top_right_image))
                .setImageResource(level == RED_LEVEL ? R.drawable.oval_right_top : R.drawable.oval_right_top_purple);
        ((ImageView) findViewById(R.id.conditions_met_conditions_duration_message_icon))
                .setImageResource(level == RED_LEVEL ? R.drawable.icon_contractions : R.drawable.icon_contractions_purple);
        ((ImageView) findViewById(R.id.conditions_met_conditions_interval_message_icon))
                .setImageResource(level == RED_LEVEL ? R.drawable.icon_interval : R.drawable.icon_interval_purple);
    }

    private void playVideo(boolean play) {
        if (videoPlayer == null) return;
        // Looping is set on each start, so the clip repeats for the whole contraction.
        if (play) {
            videoPlayer.start();
            videoPlayer.setLooping(true);
        } else {
            // Pausing keeps the video position, so the next start continues from the same frame.
            videoPlayer.pause();
        }
    }

    public void showHowItWorks() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Enter and exit animations for the help fragment, which is put on the back stack like the
        // navigation fragment.
        transaction.setCustomAnimations(R.anim.from_right, R.anim.to_right);
        transaction.replace(R.id.main_fragment_container, new HelpFragment());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void showProcessing() {
        // A held fragment whose dialog is null is dismissed and dropped before a new one is made.
        if (processingDialog != null && processingDialog.getDialog() == null) {
            processingDialog.dismiss();
            processingDialog = null;
        }
        processingDialog = LoadingDialogFragment.newInstance(R.string.common_processing, false);
        // Not cancelable, so Back or an outside tap cannot close it; only dismissProcessing
        // removes it.
        processingDialog.setCancelable(false);
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        // Added under LoadingDialogFragment.TAG so isProcessingShown can find it again after the
        // field has been cleared.
        trx.add(processingDialog, LoadingDialogFragment.TAG);
        trx.commit();
    }

    public void dismissProcessing() {
        if (isProcessingShown()) {
            processingDialog.dismiss();
            processingDialog = null;
        }
    }

    public boolean isProcessingShown() {
        // Falls back to the fragment manager when the field is null, for example after the
        // activity was recreated with the dialog still attached.
        if (processingDialog == null)
            processingDialog = (LoadingDialogFragment) getSupportFragmentManager().findFragmentByTag(LoadingDialogFragment.TAG);
        // A non-null fragment manager means the dialog fragment is still attached.
        return processingDialog != null && processingDialog.getFragmentManager() != null;
    }

    public void showResetDialog() {
        // Reset runs only from the positive button; the negative button and an outside tap close
        // the dialog without changes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setTitle(R.string.RESET_ALERT_TITLE)
                .setMessage(R.string.RESET_ALERT_MESSAGE)
                .setPositiveButton(R.string.RESET_ALERT_RESET_TEXT, (dialog, which) -> resetContractions())
                .setNegativeButton(R.string.RESET_ALERT_CANCEL_TEXT, new DismissClickListener(this))
                .show().setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up before the layout is inflated.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.main_activity);

        motionLayout = (MotionLayout) findViewById(R.id.motion);
        mainButton = (AppCompatButton) findViewById(R.id.button_main);
        clearButton = (AppCompatImageButton) findViewById(R.id.button_clear);
        toolbarShareButton = (AppCompatImageButton) findViewById(R.id.button_share);
        timerText = (TextView) findViewById(R.id.timer_timer);
        videoView = (TextureView) findViewById(R.id.main_video);
        navButton = (ImageView) findViewById(R.id.button_nav);
        durationTitleText = (TextView) findViewById(R.id.triggered_conditions_duration_title);
        intervalTitleText = (TextView) findViewById(R.id.conditions_met_conditions_interval_title);
        topMessageText = (TextView) findViewById(R.id.conditions_met_top_message);
        titleText = (TextView) findViewById(R.id.conditions_met_title);
        durationMessageText = (TextView) findViewById(R.id.conditions_met_conditions_duration_message);
        intervalMessageText = (TextView) findViewById(R.id.conditions_met_conditions_interval_message);
        conditionsShareButton = (TextView) findViewById(R.id.conditions_met_btn_share);
        okButton = (TextView) findViewById(R.id.conditions_met_btn_ok);
        listTimerText = (TextView) findViewById(R.id.main_list_timer);
        soundToggleButton = (AppCompatImageView) findViewById(R.id.button_sound_toggle);
        nextTrackButton = (AppCompatImageView) findViewById(R.id.audio_next_track);
        prevTrackButton = (AppCompatImageView) findViewById(R.id.audio_prev_track);
        trackNameText = (TextView) findViewById(R.id.audio_track_name);
        counterText = (TextView) findViewById(R.id.main_list_counter);
        TextView welcomeMessageTop = (TextView) findViewById(R.id.welcome_message_top);
        String underlinedText = getString(R.string.LANDING_UNDERLINED_PART_OF_CHECKOUT_TEXT);
        String checkoutText = getString(R.string.LANDING_CHECKOUT_TEXT);
        // When the checkout text does not contain the underlined part, indexOf gives -1 and the
        // welcome text keeps its layout value.
        int startIndex = checkoutText.indexOf(underlinedText);
        if (startIndex != -1) {
            SpannableString spannable = new SpannableString(checkoutText);
            // Only the matched substring is clickable; LinkMovementMethod is what makes the span
            // react to taps.
            spannable.setSpan(new LinkClickableSpan(this), startIndex, startIndex + underlinedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            welcomeMessageTop.setText(spannable);
            welcomeMessageTop.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight removes the coloured box normally drawn on a pressed link.
            welcomeMessageTop.setHighlightColor(Color.TRANSPARENT);
        }

        findViewById(R.id.main_list_help).setOnClickListener(new PrimaryClickListener(this));
        navButton.setOnClickListener(new VisibleViewClickListener(this));
        conditionsShareButton.setOnClickListener(new ToggleClickListener(this));
        okButton.setOnClickListener(new ResetClickListener(this));
        clearButton.setOnClickListener(new OptionsClickListener(this));
        toolbarShareButton.setOnClickListener(new StartClickListener(this));
        mainButton.setOnClickListener(new ExportClickListener(this));
        prevTrackButton.setOnClickListener(new SetFlagFalseClickListener(this));
        nextTrackButton.setOnClickListener(new SetFlagTrueClickListener(this));
        soundToggleButton.setOnClickListener(new ToolbarClickListener(this));
        videoView.setSurfaceTextureListener(new VideoSurfaceListener(this));

        // Restores the saved list on start; a first run has no value and leaves the list empty.
        SharedPreferences sharedPreferences = getSharedPreferences("main_contractions", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString(SHARED_PREFERENCES_KEY_CONTRACTIONS, null);
        if (json != null) {
            Type type = new ContractionListTypeToken(this).getType();
            ArrayList<Object> items = new Gson().fromJson(json, type);
            // An empty or null parsed list leaves contractions untouched, so onCreate shows the
            // welcome state.
            if (items != null && items.size() != 0) contractions.addAll(items);
        }

        // Ticks start immediately and repeat every second on the AsyncTask pool; share() lets each
        // subscription reuse one interval, and results are delivered on the main thread.
        tickObservable = io.reactivex.Observable.interval(0L, 1L, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .share()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        // The order here sets soundIndex order for changeTrack.
        sounds.add(new SoundTrack(R.raw.ocean, R.string.CONTRACTION_SOUND_NAME_1));
        sounds.add(new SoundTrack(R.raw.nature, R.string.CONTRACTION_SOUND_NAME_3));
        sounds.add(new SoundTrack(R.raw.rain, R.string.CONTRACTION_SOUND_NAME_2));

        // No player exists yet, so selectTrack only stores the track and shows its name.
        selectTrack(sounds.get(0));

        recyclerView = (DisableRecyclerView) findViewById(R.id.recycler);
        // Fixed size lets the RecyclerView skip re-measuring itself when rows change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContractionAdapter();
        recyclerView.setAdapter(adapter);

        // Transition callbacks toggle vertical scrolling of the list.
        motionLayout.setTransitionListener(this);

        // With restored contractions, stopContraction resumes the newest one's interval counter
        // from its stored value, so time while the app was closed is not added, then rebuilds the
        // divider and runs the check.
        if (contractions != null && !contractions.isEmpty()) stopContraction();
        else motionLayout.transitionToState(R.id.constraint_set_welcome);
    }

    private void selectTrack(SoundTrack track) {
        currentTrack = track;
        // isPlaying is false while paused or muted; then only currentTrack changes and the next
        // playSound(true) uses it.
        boolean isContractionActive = soundPlayer != null && soundPlayer.isPlaying();
        if (isContractionActive) {
            // The stopped player is released by playSound, which creates and starts a player for
            // the new track.
            soundPlayer.stop();
            playSound(true);
        }
        trackNameText.setText(track.nameResId);
    }

    /**
     * Marker payload: rebind only the interval text and bar.
     */
    private class IntervalUpdate {
    }

    /**
     * Marker payload: rebind only the duration text and bar.
     */
    private class DurationUpdate {
    }

    /**
     * Holder for the divider row (view type 1), which shows the last-hour count.
     */
    private class LastHourViewHolder extends RecyclerView.ViewHolder {

        private TextView lastHourText;

        public LastHourViewHolder(View itemView) {
            super(itemView);
            lastHourText = itemView.findViewById(R.id.list_last_hour_text);
        }
    }

    /**
     * Holder for a contraction row (view type 0): start time, length, interval and their two bars.
     */
    private class ContractionViewHolder extends RecyclerView.ViewHolder {

        public TextView intervalText;
        public TextView timeText;
        public TextView durationText;
        public View durationProgress;
        public View intervalProgress;

        public ContractionViewHolder(View itemView) {
            super(itemView);
            intervalText = (TextView) itemView.findViewById(R.id.list_item_interval);
            timeText = (TextView) itemView.findViewById(R.id.list_item_time);
            durationText = (TextView) itemView.findViewById(R.id.list_item_duration);
            durationProgress = itemView.findViewById(R.id.list_item_duration_progress);
            intervalProgress = itemView.findViewById(R.id.list_item_interval_progress);
        }
    }

    /**
     * View type 0 is a Contraction row and 1 is anything else, which in practice is the
     * DividerItem.
     */
    private class ContractionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private void bindDuration(ContractionViewHolder holder, Contraction contraction) {
            holder.durationText.setText(formatTimer(contraction.endTime));
            // Bar width is the length over 120000 ms times the maximum width, clamped to the min
            // and max dimensions. With a 200 px maximum, 60000 ms gives 0.5, so 100 px; 150000 ms
            // gives 1.25 and is clamped to 200 px.
            float progressLength = (float) contraction.endTime / FULL_SIZE_DURATION;

            ViewGroup.LayoutParams params = holder.durationProgress.getLayoutParams();
            Resources resources = holder.itemView.getResources();
            float maxWidth = resources.getDimension(R.dimen.list_item_progress_max_width);
            params.width = (int) Math.min(Math.max(progressLength * maxWidth,
                    resources.getDimension(R.dimen.list_item_progress_min_width)), maxWidth);

            holder.durationProgress.setLayoutParams(params);
        }

        private void bindContraction(ContractionViewHolder holder, Contraction contraction,
                                     List<Object> payloads) {

            // An empty payload list means a full bind: both bars and the start time, formatted as
            // a short time in the device locale.
            if (payloads.size() == 0) {
                bindDuration(holder, contraction);
                bindInterval(holder, contraction);
                Date contractionStartDate = new Date(contraction.startTime);
                DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
                String timeString = dateFormat.format(contractionStartDate);
                holder.timeText.setText(timeString);
            }

            // Partial binds from the tick subscriptions; any other payload type is ignored.
            for (Object payload : payloads) {
                if (payload instanceof DurationUpdate) bindDuration(holder, contraction);
                else if (payload instanceof IntervalUpdate) bindInterval(holder, contraction);
            }

            Context context = holder.itemView.getContext();
            if (context == null) return;

            int secondaryColor;
            // Both limits are 120000 ms and 1200000 ms, so the dimmed rows are exactly those that
            // checkConditions excludes in its first branch. The colour is reapplied on every bind,
            // partial ones included.
            if (contraction.duration > MAX_DURATION || contraction.endTime > FULL_SIZE_DURATION) {
                secondaryColor = context.getResources().getColor(R.color.text_main30);
            } else secondaryColor = context.getResources().getColor(R.color.text_main);
            holder.durationText.setTextColor(secondaryColor);
            holder.intervalText.setTextColor(secondaryColor);
        }

        private void bindLastHour(LastHourViewHolder holder) {
            // Uses lastHourCount from the last checkConditions run; the divider row is rebound
            // when the diff reinserts it.
            holder.lastHourText.setText(getResources().getString(R.string.contraction_last_hour, lastHourCount));
        }

        private void bindInterval(ContractionViewHolder holder, Contraction contraction) {
            holder.intervalText.setText(formatTimer(contraction.duration));
            // Interval bar width is duration over 1200000 ms, clamped the same way as the duration
            // bar: 300000 ms fills a quarter of the maximum width.
            float progressLength = (float) contraction.duration / MAX_DURATION;

            ViewGroup.LayoutParams params = holder.intervalProgress.getLayoutParams();
            Resources resources = holder.itemView.getResources();
            float maxWidth = resources.getDimension(R.dimen.list_item_progress_max_width);
            params.width = (int) Math.min(Math.max(progressLength * maxWidth,
                    resources.getDimension(R.dimen.list_item_progress_min_width)), maxWidth);

            holder.intervalProgress.setLayoutParams(params);

            // Red only for a contraction under two hours old whose interval is at most 30000 ms,
            // the red tier's interval rule; its length is not considered here.
            boolean violet = System.currentTimeMillis() - contraction.startTime > LAST_2_HOUR
                    || contraction.duration > TRIGGER_RED_MAX_INTERVAL;
            holder.intervalProgress.setBackgroundColor(resources.getColor(violet ? R.color.violet : R.color.red));
        }

        @Override
        public int getItemCount() {
            // Counts divider rows too, which matters to updateMotionState and to the lastHourCount
            // fallback.
            return contractions.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            RecyclerView.ViewHolder holder = null;
            // getItemViewType returns only 0 or 1, so a holder is always created.
            if (i == 0) {
                View itemContraction = LayoutInflater.from(
                        viewGroup.getContext()).
                        inflate(R.layout.list_item_contraction, viewGroup, false);

                holder = new ContractionViewHolder(itemContraction);

            } else if (i == 1) {
                View itemDivider = LayoutInflater.from(
                        viewGroup.getContext()).
                        inflate(R.layout.list_item_divider, viewGroup, false);

                holder = new LastHourViewHolder(itemDivider);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            // The base three-argument version calls the two-argument one below, which is empty;
            // all binding happens in this method.
            super.onBindViewHolder(holder, position, payloads);
            int type = getItemViewType(position);
            if (type == 0) {
                Object item = contractions.get(position);
                // Guards against a type change between the view-type query and this lookup.
                if (!(item instanceof Contraction)) return;
                bindContraction((ContractionViewHolder) holder, (Contraction) item, payloads);
            } else if (type == 1) {
                bindLastHour((LastHourViewHolder) holder);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemViewType(int position) {
            Object item = contractions.get(position);
            if (item instanceof Contraction) return 0;
            return 1;
        }
    }

    /**
     * Whole seconds only, minutes unpadded, seconds two digits: 605000 ms gives "10:05" and 5999
     * ms gives "0:05".
     */
    private String formatTimer(long milliseconds) {
        long seconds = milliseconds / 1000;
        int minutes = (int) (seconds / 60);
        int secondsOfMinute = (int) (seconds % 60);
        return String.format("%s:%s", String.valueOf(minutes), String.format("%02d", secondsOfMinute));
    }

    /**
     * Builds locale plural text: 75000 ms gives the one-minute form, a space and the 15-seconds
     * form; 45000 ms has zero minutes, so minutesText stays null and only the seconds text is
     * returned.
     */
    private String formatDurationText(long milliseconds) {
        long seconds = milliseconds / 1000;
        int minutes = (int) (seconds / 60);
        int secondsOfMinute = (int) (seconds % 60);

        String minutesText = null;
        if (minutes > 0)
            minutesText = getResources().getQuantityString(R.plurals.time_minutes, minutes, minutes);
        String secondText = getResources().getQuantityString(R.plurals.time_seconds, secondsOfMinute, secondsOfMinute);
        return (TextUtils.isEmpty(minutesText)) ? secondText : String.format("%s %s", minutesText, secondText);
    }

    /**
     * Recomputes everything derived from the list: strips dividers, saves the contractions, places
     * one new divider, counts the last hour, animates the list change, checks the tiers and may
     * open the panel.
     */
    private void checkConditions() {
        logMessage("checkConditions");

        lastHourCount = 0;

        List<Contraction> saveContractions = new ArrayList<Contraction>();
        // A copy taken before any change, so DiffUtil can compare the old layout with the new one.
        List<Object> oldContractions = new ArrayList<Object>(contractions);

        // The iterator removes dividers from contractions in place while the walk goes on.
        ListIterator<Object> iterator = contractions.listIterator();

        int firstContractionNotWithinHourPosition = -1;
        int violetContractionCount = 0;
        int redContractionCount = 0;
        long redDurationSum = 0, redIntervalSum = 0, violetDurationSum = 0, violetIntervalSum = 0;

        while (iterator.hasNext()) {
            // nextIndex is taken after earlier removals, so positions count contractions only: in
            // [C, D, C] the second contraction gets index 1.
            int previousIndex = iterator.nextIndex();
            Object item = iterator.next();

            // Any non-Contraction item, here the divider, is dropped; a new one is inserted after
            // the loop.
            if (!(item instanceof Contraction)) {
                iterator.remove();
                continue;
            }

            Contraction contraction = (Contraction) item;
            // Every contraction is saved, including those older than two hours.
            saveContractions.add(contraction);

            logMessage(String.format("contraction №%d, duration = %d, interval = %d",
                    previousIndex, contraction.endTime, contraction.duration));

            long lastContractionStartTimeGap = System.currentTimeMillis() - contraction.startTime;
            long lastContractionStartTimeGapMinutes = TimeUnit.MILLISECONDS.toMinutes(lastContractionStartTimeGap);

            logMessage("contraction time gap = " + lastContractionStartTimeGapMinutes);

            // Only the first index older than one hour is kept; the divider goes there.
            if (lastContractionStartTimeGap > LAST_1_HOUR) {
                if (firstContractionNotWithinHourPosition == -1) {
                    logMessage("last hour divide position = " + previousIndex);
                    firstContractionNotWithinHourPosition = previousIndex;
                }
            }
            // Older than two hours: still saved below, but left out of the check.
            if (lastContractionStartTimeGap > LAST_2_HOUR) {
                // The divider position was already recorded above, so old contractions still place
                // the divider before they are skipped.
                continue;
            }

            String message;
            // Examples: length 15000 ms with interval 25000 ms is red; length 15000 ms with
            // interval 90000 ms is violet; length 7000 ms with interval 25000 ms is violet because
            // red needs 10000 ms; length 3000 ms counts for neither.
            if (contraction.endTime > TRIGGER_MAX_DURATION || contraction.duration > MAX_DURATION) {
                message = "contraction doesn't meet requirements";
            } else if (contraction.endTime >= TRIGGER_RED_MIN_DURATION) {
                if (contraction.duration <= TRIGGER_RED_MAX_INTERVAL) {
                    message = "red level";
                    redContractionCount++;
                    redDurationSum += contraction.endTime;
                    redIntervalSum += contraction.duration;
                } else if (contraction.duration <= TRIGGER_MAX_INTERVAL) {
                    violetContractionCount++;
                    violetDurationSum += contraction.endTime;
                    violetIntervalSum += contraction.duration;
                    message = "duration red, interval purple";
                } else {
                    message = "duration red, interval too short";
                }
            } else if (contraction.endTime >= TRIGGER_MIN_DURATION) {
                if (contraction.duration <= TRIGGER_MAX_INTERVAL) {
                    violetContractionCount++;
                    violetDurationSum += contraction.endTime;
                    violetIntervalSum += contraction.duration;
                    message = "purple level";
                } else {
                    message = "duration purple, interval too short";
                }
            } else {
                message = "duration too short";
            }

            logMessage(message);
        }

        if (firstContractionNotWithinHourPosition >= 0) {
            logMessage("firstContractionNotWithinHourPosition = " + firstContractionNotWithinHourPosition);
            // After the loop the list holds only contractions, so the divider lands right after
            // the last contraction above that index.
            contractions.add(firstContractionNotWithinHourPosition, new DividerItem());
            // The contractions of the last hour are exactly those before the divider.
            lastHourCount = firstContractionNotWithinHourPosition;
        } else {
            // No contraction is older than an hour; the adapter count here equals the number of
            // contractions because the dividers were just removed.
            lastHourCount = adapter.getItemCount();
            logMessage("no contraction before last hour");
        }

        counterText.setText(getResources().getQuantityString(R.plurals.list_contraction_count,
                lastHourCount, lastHourCount));

        // Rows are matched by startTime and dividers match each other; contents always compare
        // equal, so kept rows are not rebound by the diff, and the divider's move is dispatched as
        // an animated update.
        DiffUtil.calculateDiff(new ContractionDiffCallback(oldContractions, contractions)).dispatchUpdatesTo(adapter);

        int qualifiedCount = redContractionCount + violetContractionCount;
        // Red wins first: five red gives RED_LEVEL with red-only averages. Three red and two
        // violet make five qualified, giving VIOLET_LEVEL with averages over all five. Four red
        // alone open nothing.
        if (redContractionCount > CONTRACTION_COUNT_LIMIT) {
            showConditionsMet(RED_LEVEL, redDurationSum / redContractionCount, redIntervalSum / redContractionCount);
        } else if (qualifiedCount > CONTRACTION_COUNT_LIMIT) {
            showConditionsMet(VIOLET_LEVEL, (redDurationSum + violetDurationSum) / qualifiedCount,
                    (redIntervalSum + violetIntervalSum) / qualifiedCount);
        }

        // The saved JSON holds contractions only, never the divider, so a restore starts without
        // one until checkConditions runs.
        String json = new Gson().toJson(saveContractions);
        getSharedPreferences("main_contractions", Context.MODE_PRIVATE)
                .edit().putString(SHARED_PREFERENCES_KEY_CONTRACTIONS, json).apply();
    }

    void changeTrack(boolean next) {
        if (next) {
            // Wraps around the three tracks: next from index 2 goes to 0, previous from 0 goes to
            // 2.
            soundIndex = soundIndex >= sounds.size() - 1 ? 0 : soundIndex + 1;
        } else {
            soundIndex = soundIndex <= 0 ? sounds.size() - 1 : soundIndex - 1;
        }
        selectTrack(sounds.get(soundIndex));
    }

    final void shareScreenshot() {
        // The drawing cache is copied into a new bitmap before it is disabled, so the shared image
        // keeps its pixels.
        motionLayout.setDrawingCacheEnabled(true);
        motionLayout.buildDrawingCache(true);
        Bitmap bitmap = Bitmap.createBitmap(motionLayout.getDrawingCache());
        motionLayout.setDrawingCacheEnabled(false);
        shareImage(saveBitmapForSharing(bitmap));
        // Dismisses the dialog shown by showSummary after the share chooser has been started.
        dismissProcessing();
    }

    private Uri saveBitmapForSharing(Bitmap bitmap) {
        // Writes to the app cache under images/shared_image.png, replacing the previous screenshot
        // on each share.
        File imagePath = new File(this.getCacheDir(), "images");
        Uri uri = null;
        try {
            imagePath.mkdirs();
            File file = new File(imagePath, "shared_image.png");
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
            stream.flush();
            stream.close();
            // The authority string must match a FileProvider declared in the manifest; on
            // IOException the method returns null.
            uri = FileProvider.getUriForFile(this, "com.jalravia.contractions.fileprovider", file);
        } catch (IOException e) {
            Log.d("Screenshot", "IOException while trying to write file for sharing: " + e.getMessage());
        }
        return uri;
    }

    private void shareImage(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the app picked in the chooser open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/png");
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.MENU_SHARE_APP)));
    }

    private void playSound(boolean play) {
        // Does nothing while muted or before a track is chosen, for both play and pause.
        if (!soundOn || currentTrack == null) return;
        if (play) {
            // Each play releases the old player and builds a new one, so the track always restarts
            // from its beginning.
            if (soundPlayer != null) soundPlayer.release();
            soundPlayer = MediaPlayer.create(this, currentTrack.soundResId);
            soundPlayer.start();
            soundPlayer.setLooping(true);
        } else if (soundPlayer != null) soundPlayer.pause();
    }

    private void updateMotionState() {
        // Five or more rows, with the divider counted, pick the tall inactive layout.
        motionLayout.transitionToState(adapter != null && adapter.getItemCount() >= 5 ? R.id.constraint_set_inactive_tall : R.id.constraint_set_inactive);
    }

    private void resetContractions() {
        // Stopping first runs checkConditions, which saves the list and starts an interval
        // counter; that counter is disposed next and the saved key removed afterwards, so nothing
        // persists.
        if (isRunning) toggleContraction();
        if (tickDisposable != null) tickDisposable.dispose();
        motionLayout.transitionToState(R.id.constraint_set_welcome);
        contractions.clear();
        adapter.notifyDataSetChanged();
        getSharedPreferences("main_contractions", Context.MODE_PRIVATE).edit().remove(SHARED_PREFERENCES_KEY_CONTRACTIONS).apply();
    }

    final void refreshLayout() {
        // Re-picks the inactive layout for the current row count.
        updateMotionState();
    }

    private void sendFeedback() {
        // ACTION_SENDTO with a mailto URI limits the chooser to mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:feedback@contractions.example"));
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.MENU_FEEDBACK)));
    }

    void openLink() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://promo.example/contraction"));
        startActivity(intent);
    }

    private void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // These flags open the store page as a separate task that is not kept in this app's
        // history.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            // Devices without a store app that handles market URIs fall back to the web page.
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    private void shareApp() {
        // Shares the app's promotional text as plain text through the system chooser.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.MENU_SHARE_TEXT));
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.MENU_SHARE_APP)));
    }

    /**
     * Compares the list before and after checkConditions so the RecyclerView animates only real
     * changes.
     */
    private class ContractionDiffCallback extends DiffUtil.Callback {

        private List<Object> oldItems;
        private List<Object> newItems;

        public ContractionDiffCallback(List<Object> oldItems, List<Object> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Always true, so the diff never asks a kept row to rebind; the tick payloads do that
            // instead.
            return true;
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            Object newItem = newItems.get(newItemPosition);
            Object oldItem = oldItems.get(oldItemPosition);

            if (newItem instanceof Contraction && oldItem instanceof Contraction) {
                // Contractions are matched by start time, in milliseconds.
                return ((Contraction) newItem).startTime == ((Contraction) oldItem).startTime;
            } else if (newItem instanceof DividerItem && oldItem instanceof DividerItem) {
                // Any divider matches any divider, so a divider that moved shows as a move rather
                // than a remove and insert.
                return true;
            }

            return false;
        }
    }

    private void logMessage(String message) {
        // Every debug line goes through here under TAG.
        logWithTag(TAG, message);
    }

    private void logWithTag(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void onTransitionCompleted(MotionLayout motionLayout, int i) {
        logMessage(String.format("onTransitionCompleted current = %d", i));
    }

    @Override
    public void onTransitionStarted(MotionLayout motionLayout, int start, int end) {
        logMessage(String.format("onTransitionStarted start = %d, end = %d", start, end));
        // Vertical scrolling is disabled only when heading to the inactive state; every other
        // target, the tall one included, enables it.
        if (end == R.id.constraint_set_inactive) {
            logMessage("contractionsRecyclerView.setYScrollDisabled");
            recyclerView.setYScrollDisabled(true);
        } else {
            logMessage("contractionsRecyclerView.setYScrollEnabled");
            recyclerView.setYScrollDisabled(false);
        }
    }

    @Override
    public void onTransitionChange(MotionLayout motionLayout, int start, int end, float position) {
    }

    @Override
    public void onTransitionTrigger(MotionLayout motionLayout, int i, boolean b, float v) {
        logMessage(String.format("onTransitionTrigger trigger = %d ispositive = %b, progress = %f", i, b, v));
    }

    public void showSummary(boolean collapse) {
        // The processing dialog stays up until shareScreenshot dismisses it.
        showProcessing();
        if (collapse && motionLayout.getCurrentState() != R.id.constraint_set_inactive_tall) {
            motionLayout.transitionToState(R.id.constraint_set_inactive_tall);
            // The transition to the tall layout is given 500 ms before UpdateRunnable runs.
            motionLayout.postDelayed(new UpdateRunnable(this), 500L);
        } else {
            // Already tall, or no collapse asked: the screenshot is taken at once.
            shareScreenshot();
        }
    }

    @Override
    public boolean allowsTransition(androidx.constraintlayout.motion.widget.MotionScene.Transition transition) {
        // Every MotionScene transition is allowed.
        return true;
    }

    public void handleMenuItem(int itemId) {
        // Two menu ids share openLink; unknown ids are ignored.
        switch (itemId) {
            case R.id.menu_clear_history:
                showResetDialog();
                break;
            case R.id.menu_mom_adv:
            case R.id.menu_recommend:
                openLink();
                break;
            case R.id.menu_feedback:
                sendFeedback();
                break;
            case R.id.menu_rate:
                rateApp();
                break;
            case R.id.menu_share:
                shareApp();
                break;
            case R.id.menu_how_works:
                showHowItWorks();
                break;
        }
    }

    /**
     * Pairs a raw audio resource with the string resource shown as its name.
     */
    private class SoundTrack {

        public int soundResId;
        public int nameResId;

        public SoundTrack(int soundResId, int nameResId) {
            this.soundResId = soundResId;
            this.nameResId = nameResId;
        }
    }

    /**
     * Marker row; only its class is checked by the adapter and the diff.
     */
    private class DividerItem {
    }

    /**
     * Sizes and offsets the video view so the video covers the whole display at its own aspect,
     * cropping the overflow.
     */
    void fitVideoToScreen(MediaPlayer mp) {

        // The cast holds only while the view's parent is an AbsoluteLayout.
        AbsoluteLayout.LayoutParams layout = (AbsoluteLayout.LayoutParams) videoView.getLayoutParams();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        int videoHeight = mp.getVideoHeight();
        int videoWidth = mp.getVideoWidth();

        // k compares the vertical scale with the horizontal scale: for a 1080x1920 screen and a
        // 1920x1080 video, k = (1920/1080)/(1080/1920) ≈ 3.16.
        double k = height * 1.0 / videoHeight / (width * 1.0 / videoWidth);

        // With k > 1 the view is widened and shifted left by half the excess. In the example x is
        // -1167.
        layout.x = (int) (k <= 1 ? 0 : Math.round((-(k - 1) / 2.0) * width));
        // With k < 1 the video is relatively taller than the screen, so the view moves up by half
        // the excess height; with k >= 1, as in the example, y stays 0.
        layout.y = (int) (k >= 1 ? 0 : Math.round(((-(1 / k) + 1) / 2.0) * height));

        // The width grows by twice the offset: 1080 + 2 * 1167 = 3414, which keeps the video
        // aspect while the height fills the screen.
        layout.width = width - layout.x - layout.x;
        // Height grows by twice the vertical offset; in the example it stays 1920.
        layout.height = height - layout.y - layout.y;

        videoView.setScaleX(1.00001f);
        // Asks for a new layout pass so the changed params take effect, then redraws.
        videoView.requestLayout();
        videoView.invalidate();
    }
}
