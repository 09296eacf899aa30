package com.jalravia.contractions;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The underlined link in the welcome text: it opens the promo link.
 */
class LinkClickableSpan extends ClickableSpan {

    private final MainActivity activity;

    LinkClickableSpan(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.openLink();
    }
}
