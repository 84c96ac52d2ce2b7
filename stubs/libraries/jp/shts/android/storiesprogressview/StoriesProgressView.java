// Stand-in for StoriesProgressView (jp.shts.android.storiesprogressview:library), which is not served here: only the
// members the app calls.
// One progress bar per story; a Handler times the current story and moves on to the next when its duration is up.
package jp.shts.android.storiesprogressview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.Arrays;

/**
 * Times one story at a time with a main-thread Handler. show() fills the earlier bars, resets
 * elapsed and calls resume(), which records runningSince and runs tick(). Each tick draws the
 * current bar as a fraction of BAR_MAX and posts itself again within 50 ms, until the story's
 * duration is reached. It then calls skip(), which moves to the next story or, after the last one,
 * fills the bar, marks the view complete and calls onComplete. pause() adds the running time to
 * elapsed, so resume() carries on from where it stopped.
 */
public class StoriesProgressView extends LinearLayout {

    private static final long DEFAULT_DURATION_MS = 2000;
    private static final int BAR_MAX = 1000;
    private static final long TICK_MS = 50;

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = this::tick;
    private long[] durations = new long[0];
    private StoriesListener listener;
    private int current = -1;
    private long elapsed; // time shown of the current story before the last resume
    private long runningSince = -1; // uptime of the last resume, or -1 while paused
    private boolean complete;

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesCount(int count) {
        long[] all = new long[count];
        Arrays.fill(all, DEFAULT_DURATION_MS);
        setStoriesCountWithDurations(all);
    }

    /** One story per entry, each shown for its duration in milliseconds (the default if it is not positive). */
    public void setStoriesCountWithDurations(long[] durationsMs) {
        stop();
        durations = new long[durationsMs.length];
        for (int i = 0; i < durationsMs.length; i++) {
            durations[i] = durationsMs[i] > 0 ? durationsMs[i] : DEFAULT_DURATION_MS;
        }
        removeAllViews();
        int gap = Math.round(2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < durations.length; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(BAR_MAX);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(gap, 0, gap, 0);
            addView(bar, params);
        }
        current = -1;
        complete = false;
    }

    public void setStoriesListener(StoriesListener listener) {
        this.listener = listener;
    }

    /** Shows the stories before {@code from} as seen and starts timing story {@code from}. */
    public void startStories(int from) {
        if (from < 0 || from >= durations.length) {
            return;
        }
        complete = false;
        show(from);
    }

    public void skip() {
        if (current < 0 || complete) {
            return;
        }
        if (current + 1 < durations.length) {
            show(current + 1);
            if (listener != null) {
                listener.onNext();
            }
        } else {
            stop();
            setBar(current, BAR_MAX);
            complete = true;
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    public void reverse() {
        if (current < 0 || complete) {
            return;
        }
        if (current > 0) {
            show(current - 1);
            if (listener != null) {
                listener.onPrev();
            }
        } else {
            show(0);
        }
    }

    public void pause() {
        if (runningSince < 0) {
            return;
        }
        elapsed += SystemClock.uptimeMillis() - runningSince;
        runningSince = -1;
        handler.removeCallbacks(ticker);
    }

    public void resume() {
        if (runningSince >= 0 || current < 0 || complete) {
            return;
        }
        runningSince = SystemClock.uptimeMillis();
        tick();
    }

    public void destroy() {
        stop();
        listener = null;
    }

    private void show(int index) {
        stop();
        current = index;
        for (int i = 0; i < durations.length; i++) {
            setBar(i, i < index ? BAR_MAX : 0);
        }
        elapsed = 0;
        resume();
    }

    private void stop() {
        handler.removeCallbacks(ticker);
        runningSince = -1;
    }

    private void tick() {
        long shown = elapsed + SystemClock.uptimeMillis() - runningSince;
        long duration = durations[current];
        if (shown >= duration) {
            skip();
            return;
        }
        setBar(current, (int) (shown * BAR_MAX / duration));
        handler.postDelayed(ticker, Math.min(TICK_MS, duration - shown));
    }

    private void setBar(int index, int progress) {
        if (index < getChildCount()) {
            ((ProgressBar) getChildAt(index)).setProgress(progress);
        }
    }
}
