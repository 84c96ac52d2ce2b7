/*
 * Binds the fragment's list and progress views from its inflated layout and releases them later.
 * The constructor fills the fragment's fields from the source view, and unbind clears them, so
 * unbind must come after construction and may run only once.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentSentAssignment_ViewBinding implements Unbinder {
  private FragmentSentAssignment target;

  @UiThread
  public FragmentSentAssignment_ViewBinding(FragmentSentAssignment target, View source) {
    this.target = target;

    // Throws if rc_tests is missing or is not a RecyclerView, and the quoted string names the
    // field in that error.
    target.rvMyCourseList = Utils.findRequiredViewAsType(source, R.id.rc_tests, "field 'rvMyCourseList'", RecyclerView.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSentAssignment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyCourseList = null;
    target.progress_bar = null;
  }
}
