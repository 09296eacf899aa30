package com.jalravia.contractions;

import android.view.View;

/**
 * The popup's OK button (conditions_met_btn_ok): closes the popup back to the list.
 */
class ResetClickListener implements View.OnClickListener {

    private final MainActivity activity;

    ResetClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.refreshLayout();
    }
}
