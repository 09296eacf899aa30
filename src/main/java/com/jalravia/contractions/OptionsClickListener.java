package com.jalravia.contractions;

import android.view.View;

/**
 * The clear button (button_clear): asks whether to reset the history.
 */
class OptionsClickListener implements View.OnClickListener {

    private final MainActivity activity;

    OptionsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showResetDialog();
    }
}
