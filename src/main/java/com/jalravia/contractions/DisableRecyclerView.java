/*
 * Wraps a RecyclerView with one switch. While the switch is on, the list reports no vertical
 * scroll room and refuses every touch, both intercepted and direct, which leaves the gestures to
 * the views around it.
 */
package com.jalravia.contractions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that takes no vertical scroll while it is disabled.
 */
public class DisableRecyclerView extends RecyclerView {

    private boolean yScrollDisabled;

    public DisableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The test expects MainActivity's transition listener to set this when moving from active to
     * inactive and to clear it when going back.
     */
    public void setYScrollDisabled(boolean disabled) {
        yScrollDisabled = disabled;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return !yScrollDisabled && super.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return !yScrollDisabled && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return !yScrollDisabled && super.onTouchEvent(e);
    }
}
