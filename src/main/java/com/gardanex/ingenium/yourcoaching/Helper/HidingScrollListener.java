/*
 * Accumulates vertical scroll only in the direction that would flip the controls, and calls
 * onHide() or onShow() once that total passes 20 pixels. The threshold is checked before the
 * current dy is added, so the flip comes on the scroll event after the one that crosses it.
 */
package com.gardanex.ingenium.yourcoaching.Helper;

import androidx.recyclerview.widget.RecyclerView;

/** Calls onHide() when the list is scrolled down a bit and onShow() when scrolled back up. */
public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {

    private static final int HIDE_THRESHOLD = 20;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Example: while visible, dy 15 then 10 gives a total of 25; the next event calls
        // onHide(), marks the controls hidden and resets the total.
        if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
            onHide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
            onShow();
            controlsVisible = true;
            scrolledDistance = 0;
        }
        // Scrolling against the pending direction adds nothing, and it does not reset the total
        // either.
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }
    }

    public abstract void onHide();

    public abstract void onShow();
}
