/*
 * Forwards each click to MainActivity.changeTrack(false); in the test it steps the track name from
 * Ocean back to Rain.
 */
package com.jalravia.contractions;

import android.view.View;

/**
 * The previous-track button (audio_prev_track).
 */
class SetFlagFalseClickListener implements View.OnClickListener {

    private final MainActivity activity;

    SetFlagFalseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.changeTrack(false);
    }
}
