package com.jalravia.contractions;

import android.view.View;

/**
 * The help button (main_list_help): opens the how-it-works screen.
 */
class PrimaryClickListener implements View.OnClickListener {

    private final MainActivity activity;

    PrimaryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showHowItWorks();
    }
}
