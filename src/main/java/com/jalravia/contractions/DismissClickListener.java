/*
 * Dialog button handler that ignores which button was pressed, so one instance can be set on any
 * button of any dialog.
 */
package com.jalravia.contractions;

import android.content.DialogInterface;

/**
 * Closes the dialog and changes nothing.
 */
class DismissClickListener implements DialogInterface.OnClickListener {

    DismissClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
