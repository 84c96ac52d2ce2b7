/*
 * Walks from the launcher through sign-in to the home screen on a 360 by 740 dp phone, moving only
 * by touches dispatched from each window's root. Every screen it shows, and the write-a-post
 * dialog, is checked by usable: each visible control or non-empty text must have a size and fit
 * the root, except vertically inside a scrolling parent. touch asserts the control is shown,
 * scrolls it into view, then presses at its centre in window coordinates. A covered control lets
 * another view take the touch, so no screen starts and nextIntent times out.
 */
package com.gardanex.ingenium.yourcoaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityHomePage;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityNoticeBoard;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The way in from the launcher on a phone of 360 by 740 dp, by touch: each screen's visible controls and texts have a
 * size and lie on the screen (or in the part of it that scrolls), and every step is a touch at the control's centre,
 * which a 0 px, covered or off-screen control does not take.
 */
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest extends ScreenTestBase {

    private static Activity show(Intent intent) throws Exception {
        Activity screen = start(intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The layout is checked once the screen has started, before any touch lands on it.
        usable(screen.getWindow().getDecorView());
        return screen;
    }

    /** Touches the control and opens the screen it starts. */
    private static Activity touchTo(Activity screen, int id) throws Exception {
        touch(screen.getWindow().getDecorView(), screen.findViewById(id));
        return show(nextIntent(screen));
    }

    /** A finger down and up at the centre of the control, scrolled into view first, dispatched from the window's root. */
    private static void touch(View root, View control) {
        assertTrue(name(control) + " is not shown", control.isShown());
        // Passing true asks for an immediate scroll; the idle lets it happen before the location
        // is read.
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        idle();
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // For example, a control at window position (20, 600) that is 100 by 40 px is touched at
        // (70, 620).
        float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The lift comes 50 ms after the press at the same point, so the gesture is a tap rather
        // than a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Each visible control and text under the root has a size and lies within the root, unless a scrolling parent holds it. */
    private static void usable(View root) {
        usable(root, root, false);
    }

    private static void usable(View root, View v, boolean scrolled) {
        if (v.getVisibility() != View.VISIBLE) return;
        // A view counts when it takes clicks, is an edit field or shows text.
        boolean control = v.hasOnClickListeners() || v instanceof EditText || v instanceof TextView && ((TextView) v).length() > 0;
        if (control) {
            assertTrue(name(v) + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            // Width must always fit the root; the vertical check is dropped once any ancestor
            // scrolls.
            assertTrue(name(v) + " is off the screen", at[0] >= 0 && at[0] + v.getWidth() <= root.getWidth()
                    && (scrolled || at[1] >= 0 && at[1] + v.getHeight() <= root.getHeight()));
        }
        if (!(v instanceof ViewGroup)) return;
        // Once set, the flag holds for the whole subtree below a scrolling view.
        boolean scrolls = scrolled || v instanceof ScrollView || v instanceof NestedScrollView || v instanceof HorizontalScrollView
                || v instanceof RecyclerView || v instanceof AbsListView || v instanceof ViewPager;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) usable(root, ((ViewGroup) v).getChildAt(i), scrolls);
    }

    private static String name(View v) {
        String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        // The resource entry name when the view has an id, otherwise its class name, followed by
        // any text in quotes.
        return (v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId())) + text;
    }

    @Test
    public void signInAndTheHomeScreenByTouch() throws Exception {
        // The launcher screen starts the welcome screen by itself, so its intent is followed
        // without a touch.
        Activity home = signInByTheScreens(show(nextIntent(show(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())))),
                ScreenWalkTest::touchTo);
        assertEquals(ActivityHomePage.class, home.getClass());

        touch(home.getWindow().getDecorView(), home.findViewById(R.id.tv_write_a_post));
        // The dialog opened by the touch is found as the latest one Robolectric saw shown.
        Dialog post = ShadowDialog.getLatestDialog();
        assertTrue(post.isShowing());
        usable(post.getWindow().getDecorView());
        // Touching iv_close must dismiss the dialog before the home screen takes the next touch.
        touch(post.getWindow().getDecorView(), post.findViewById(R.id.iv_close));
        assertFalse(post.isShowing());

        Activity notices = touchTo(home, R.id.cv_notice);
        assertEquals(ActivityNoticeBoard.class, notices.getClass());
    }
}
