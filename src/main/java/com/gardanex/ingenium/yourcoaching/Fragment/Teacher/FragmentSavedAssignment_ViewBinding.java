/*
 * Binds a FragmentSavedAssignment's list and progress bar from its inflated layout, and on unbind
 * nulls both fields and its own target reference; a second unbind throws because the reference is
 * already gone.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentSavedAssignment_ViewBinding implements Unbinder {
    private FragmentSavedAssignment target;

    public FragmentSavedAssignment_ViewBinding(FragmentSavedAssignment target, View source) {
        this.target = target;

        // The list field is found under the id rc_tests, not an id matching its name; a missing or
        // wrongly typed view throws here.
        target.rvMyCourseList = Utils.findRequiredViewAsType(source, R.id.rc_tests, "field 'rvMyCourseList'", RecyclerView.class);
        target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        FragmentSavedAssignment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvMyCourseList = null;
        target.progress_bar = null;
    }
}
