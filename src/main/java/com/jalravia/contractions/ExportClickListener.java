package com.jalravia.contractions;

import android.view.View;

/**
 * The main button (button_main): starts or stops a contraction.
 */
class ExportClickListener implements View.OnClickListener {

    private final MainActivity activity;

    ExportClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleContraction();
    }
}
