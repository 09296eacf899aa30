/*
 * Forwards each click to MainActivity.showNavigation; the test then finds a NavigationFragment in
 * main_fragment_container.
 */
package com.jalravia.contractions;

import android.view.View;

/**
 * The nav button (button_nav): opens the menu.
 */
class VisibleViewClickListener implements View.OnClickListener {

    private final MainActivity activity;

    VisibleViewClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showNavigation();
    }
}
