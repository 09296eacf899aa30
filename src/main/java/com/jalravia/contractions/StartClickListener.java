package com.jalravia.contractions;

import android.view.View;

/**
 * The toolbar share button (button_share): shares the tall list.
 */
class StartClickListener implements View.OnClickListener {

    private final MainActivity activity;

    StartClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showSummary(true);
    }
}
