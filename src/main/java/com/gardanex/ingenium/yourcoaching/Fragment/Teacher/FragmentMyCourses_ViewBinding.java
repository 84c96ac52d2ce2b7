/*
 * Binds a FragmentMyCourses to its layout using ButterKnife: the constructor finds the course
 * list, create button, progress bar and empty-data text in the root view, assigns them to the
 * fragment's fields, and forwards debounced button clicks to the fragment's onClick. unbind undoes
 * this and may run only once.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentMyCourses_ViewBinding implements Unbinder {
  private FragmentMyCourses target;

  /**
   * Kept so unbind can still detach the click listener after the fragment's field has been
   * cleared.
   */
  private View btnCreateCourseView;

  public FragmentMyCourses_ViewBinding(final FragmentMyCourses target, View source) {
    this.target = target;

    View view;
    target.rvMyCourseList = Utils.findRequiredViewAsType(source, R.id.rvMyCourseList, "field 'rvMyCourseList'", RecyclerView.class);
    // A required lookup throws if the id is absent, and the message names the field and method.
    view = Utils.findRequiredView(source, R.id.btnCreateCourse, "field 'btnCreateCourse' and method 'onClick'");
    target.btnCreateCourse = Utils.castView(view, R.id.btnCreateCourse, "field 'btnCreateCourse'", AppCompatButton.class);
    btnCreateCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    FragmentMyCourses target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any second unbind call fail the check above.
    this.target = null;

    target.rvMyCourseList = null;
    target.btnCreateCourse = null;
    target.pbLoad = null;
    target.tvNoData = null;

    // Removing the listener drops the anonymous listener's reference to the fragment.
    btnCreateCourseView.setOnClickListener(null);
    btnCreateCourseView = null;
  }
}
