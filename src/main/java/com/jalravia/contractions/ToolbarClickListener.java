/*
 * Forwards each click to MainActivity.toggleSound; the test shows the first click mutes and swaps
 * in the off icon.
 */
package com.jalravia.contractions;

import android.view.View;

/**
 * The sound button (button_sound_toggle): mutes and unmutes.
 */
class ToolbarClickListener implements View.OnClickListener {

    private final MainActivity activity;

    ToolbarClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleSound();
    }
}
