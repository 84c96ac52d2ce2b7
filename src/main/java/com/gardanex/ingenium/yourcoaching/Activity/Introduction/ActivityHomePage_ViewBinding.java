/*
 * Binds the home-page activity's views from its layout into that activity's fields, hooks two card
 * views to its click handlers, and undoes all of it in unbind. The constructor finds each required
 * view by id under the source root, casts it and stores it on the target. The two clickable cards
 * are also kept in this object so that unbind can detach their listeners. Call unbind once, after
 * construction; a second call throws because target is already null.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivityHomePage_ViewBinding implements Unbinder {
  private ActivityHomePage target;

  /**
   * Kept apart from the target's cvCourse field so unbind can still reach this view after that
   * field has been nulled.
   */
  private View cvCourseClick;

  private View cvDisplayPageClick;

  @UiThread
  public ActivityHomePage_ViewBinding(ActivityHomePage target) {
    // Uses the window's decor view as the lookup root, so every id below must exist in the
    // activity's current content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityHomePage_ViewBinding(ActivityHomePage target, View source) {
    this.target = target;

    View view;
    // If cv_course is absent, the description string names the field and method in the thrown
    // exception, so a layout mismatch fails here at bind time.
    view = Utils.findRequiredView(source, R.id.cv_course, "field 'cvCourse' and method 'onClick'");
    target.cvCourse = Utils.castView(view, R.id.cv_course, "field 'cvCourse'", CardView.class);
    cvCourseClick = view;
    // The debouncing listener drops rapid repeat clicks before calling doClick, so onClick is not
    // run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_display_page, "field 'cv_display_page' and method 'onClickDisplayPage'");
    target.cv_display_page = Utils.castView(view, R.id.cv_display_page, "field 'cv_display_page'", CardView.class);
    cvDisplayPageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDisplayPage();
      }
    });
    // These lookups find and cast in one step; they get no listeners, so no extra reference to
    // them is kept here.
    target.rvCourseList = Utils.findRequiredViewAsType(source, R.id.rvCourseList, "field 'rvCourseList'", RecyclerView.class);
    target.rvLiveList = Utils.findRequiredViewAsType(source, R.id.rvLiveList, "field 'rvLiveList'", RecyclerView.class);
    target.rvSubscribedCourseList = Utils.findRequiredViewAsType(source, R.id.rvSubscribedCourseList, "field 'rvSubscribedCourseList'", RecyclerView.class);
    target.rvHomeworkList = Utils.findRequiredViewAsType(source, R.id.rvHomeworkList, "field 'rvHomeworkList'", RecyclerView.class);
    target.rvHomeList = Utils.findRequiredViewAsType(source, R.id.rvHomeList, "field 'rvHomeList'", RecyclerView.class);
    target.tvMyCourse = Utils.findRequiredViewAsType(source, R.id.tvMyCourse, "field 'tvMyCourse'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityHomePage target = this.target;
    // Nulling target right after this check makes any later unbind call fail here instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvCourse = null;
    target.cv_display_page = null;
    target.rvCourseList = null;
    target.rvLiveList = null;
    target.rvSubscribedCourseList = null;
    target.rvHomeworkList = null;
    target.rvHomeList = null;
    target.tvMyCourse = null;

    // Uses the kept views because the target's fields were nulled above; removing the listeners
    // also drops the anonymous classes' hold on the activity.
    cvCourseClick.setOnClickListener(null);
    cvCourseClick = null;
    cvDisplayPageClick.setOnClickListener(null);
    cvDisplayPageClick = null;
  }
}
