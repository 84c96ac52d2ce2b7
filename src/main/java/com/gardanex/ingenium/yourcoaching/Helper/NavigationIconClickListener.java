/*
 * Flips backdropShown on every click. It swaps the clicked ImageView's icon when both icons were
 * given, then animates the sheet's translationY to height when opening or to 0 when closing.
 */
package com.gardanex.ingenium.yourcoaching.Helper;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/** Backdrop toggle: each click slides {@code sheet} down by {@code height} (showing the filters) or back up. */
public class NavigationIconClickListener implements View.OnClickListener {

    private final View sheet;
    private final Interpolator interpolator;
    private final Drawable openIcon, closeIcon;
    private final int height;
    private boolean backdropShown = false;
    /**
     * Kept so a click during a running slide can cancel it. The new animator starts from the
     * sheet's current offset, so the sheet reverses midway instead of jumping.
     */
    private ObjectAnimator animator;

    public NavigationIconClickListener(Context context, View sheet, Interpolator interpolator,
                                       Drawable openIcon, Drawable closeIcon, int height) {
        this.sheet = sheet;
        this.interpolator = interpolator;
        this.openIcon = openIcon;
        this.closeIcon = closeIcon;
        this.height = height;
    }

    @Override
    public void onClick(View view) {
        backdropShown = !backdropShown;
        if (animator != null) {
            animator.cancel();
        }
        if (view instanceof ImageView && openIcon != null && closeIcon != null) {
            ((ImageView) view).setImageDrawable(backdropShown ? closeIcon : openIcon);
        }
        // The target is absolute, so repeated opens never move the sheet further than height
        // pixels, and a close always returns it to 0.
        animator = ObjectAnimator.ofFloat(sheet, "translationY", backdropShown ? height : 0);
        animator.setDuration(500);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.start();
    }
}
