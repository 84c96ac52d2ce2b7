/*
 * Binds the ivBack ImageButton of an ActivityVideoAnalysis to its field and routes its taps to the
 * activity's onClick. The one-argument constructor searches the activity's window decor view, and
 * the two-argument one searches any given root. unbind then clears the field and the listener, and
 * may run only once.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivityVideoAnalysis_ViewBinding implements Unbinder {
    private ActivityVideoAnalysis target;

    /**
     * Kept so unbind can still detach the listener after the target's field has been nulled.
     */
    private View ivBackView;

    public ActivityVideoAnalysis_ViewBinding(ActivityVideoAnalysis target) {
        this(target, target.getWindow().getDecorView());
    }

    public ActivityVideoAnalysis_ViewBinding(final ActivityVideoAnalysis target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
        ivBackView = view;
        // The debouncing listener drops rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityVideoAnalysis target = this.target;
        // The first call nulls target, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
