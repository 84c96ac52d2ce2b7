// Stand-in for BubbleSeekBar (com.xw.repo:bubbleseekbar), which is not served here: only the members the app calls.
// It is an android.widget.SeekBar (android:min/max/progress from XML) that reports to a BubbleSeekBar listener.
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class BubbleSeekBar extends SeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    private OnProgressChangedListener listener;
    private boolean notifying;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // changes made in code are reported by setProgress itself
                if (fromUser && listener != null) {
                    listener.onProgressChanged(BubbleSeekBar.this, progress, progress, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    int progress = getProgress();
                    listener.getProgressOnActionUp(BubbleSeekBar.this, progress, progress);
                    listener.getProgressOnFinally(BubbleSeekBar.this, getProgress(), getProgress(), true);
                }
            }
        });
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }

    /** Moves the thumb (kept within min..max) and tells the listener, as a change not made by the user. */
    @Override
    public synchronized void setProgress(int progress) {
        int before = getProgress();
        super.setProgress(progress);
        // listener is still null while SeekBar's constructor sets the XML progress
        if (listener == null || (notifying && getProgress() == before)) {
            return;
        }
        boolean outer = !notifying;
        notifying = true;
        try {
            listener.onProgressChanged(this, getProgress(), getProgress(), false);
            listener.getProgressOnFinally(this, getProgress(), getProgress(), false);
        } finally {
            if (outer) {
                notifying = false;
            }
        }
    }
}
