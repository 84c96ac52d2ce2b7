/*
 * Looks up the LinearLayout with id ll_main and stores it in the activity's llMain field, then
 * clears that field on unbind. The one-argument constructor searches from the window's decor view.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivityEnquiryForm_ViewBinding implements Unbinder {
    private ActivityEnquiryForm target;

    public ActivityEnquiryForm_ViewBinding(ActivityEnquiryForm target) {
        this(target, target.getWindow().getDecorView());
    }

    public ActivityEnquiryForm_ViewBinding(ActivityEnquiryForm target, View source) {
        this.target = target;

        // Binding fails here if the view is missing or is not a LinearLayout.
        target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ActivityEnquiryForm target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llMain = null;
    }
}
