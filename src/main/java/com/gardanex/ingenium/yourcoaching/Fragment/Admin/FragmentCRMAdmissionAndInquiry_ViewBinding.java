/*
 * Looks up three views by id in a fragment's layout and stores them in that fragment's fields,
 * then clears them again. The constructor must run first; unbind drops both the fragment reference
 * and the same three fields, and works only once.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Admin;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentCRMAdmissionAndInquiry_ViewBinding implements Unbinder {
  private FragmentCRMAdmissionAndInquiry target;

  public FragmentCRMAdmissionAndInquiry_ViewBinding(FragmentCRMAdmissionAndInquiry target,
      View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is missing or the view has
    // another type.
    target.rvMyCourseList = Utils.findRequiredViewAsType(source, R.id.rc_tests, "field 'rvMyCourseList'", RecyclerView.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    target.tv_no_batches = Utils.findRequiredViewAsType(source, R.id.tv_no_user, "field 'tv_no_batches'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentCRMAdmissionAndInquiry target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyCourseList = null;
    target.progress_bar = null;
    target.tv_no_batches = null;
  }
}
