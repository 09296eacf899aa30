package com.jalravia.contractions;

import android.view.View;

/**
 * The popup's share button (conditions_met_btn_share): shares the screen as it is.
 */
class ToggleClickListener implements View.OnClickListener {

    private final MainActivity activity;

    ToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showSummary(false);
    }
}
