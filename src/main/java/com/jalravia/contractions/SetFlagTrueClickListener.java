/*
 * Forwards each click to MainActivity.changeTrack(true); in the test it steps the track from Ocean
 * on to Nature.
 */
package com.jalravia.contractions;

import android.view.View;

/**
 * The next-track button (audio_next_track).
 */
class SetFlagTrueClickListener implements View.OnClickListener {

    private final MainActivity activity;

    SetFlagTrueClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.changeTrack(true);
    }
}
