package com.jalravia.contractions;

/**
 * Shares the screen once the layout has had time to change.
 */
class UpdateRunnable implements Runnable {

    private final MainActivity activity;

    UpdateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.shareScreenshot();
    }
}
