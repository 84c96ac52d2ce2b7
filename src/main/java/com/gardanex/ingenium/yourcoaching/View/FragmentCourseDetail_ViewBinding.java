/*
 * Binds the fields of a FragmentCourseDetail to views found under a root view, and sends clicks on
 * four buttons to the fragment's onClick. The constructor looks up each view by id and casts it to
 * the field's declared type. It keeps its own references to the four clickable views so their
 * listeners can be detached later. unbind reverses all of this and may run only once per binding,
 * because a second call finds target already null and throws.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentCourseDetail_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is set to null in unbind, which is how a repeated
   * unbind call is detected.
   */
  private FragmentCourseDetail target;

  /**
   * Held apart from target.btnHome because unbind nulls the fragment's fields before it removes
   * the listeners, so these copies are the only remaining handles.
   */
  private View viewBtnHome;

  private View viewBtnAllCourse;

  private View viewBtnReview;

  private View viewBtnViewContent;

  /**
   * Every lookup here is required. The quoted description names the field (and method) in the
   * error raised when no view has that id or the view has the wrong type, so a layout missing any
   * of these ids fails here instead of leaving a null field.
   */
  public FragmentCourseDetail_ViewBinding(final FragmentCourseDetail target, View source) {
    this.target = target;

    View view;
    target.tvLearnWhat = Utils.findRequiredViewAsType(source, R.id.tvLearnWhat, "field 'tvLearnWhat'", AppCompatTextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", AppCompatTextView.class);
    target.rvContentList = Utils.findRequiredViewAsType(source, R.id.rvContentList, "field 'rvContentList'", RecyclerView.class);
    target.rvReviews = Utils.findRequiredViewAsType(source, R.id.rvReviews, "field 'rvReviews'", RecyclerView.class);
    target.rvRatingBar = Utils.findRequiredViewAsType(source, R.id.rvRatingBar, "field 'rvRatingBar'", RecyclerView.class);
    target.rvCourses = Utils.findRequiredViewAsType(source, R.id.rvCourses, "field 'rvCourses'", RecyclerView.class);
    target.tvPreRequisite = Utils.findRequiredViewAsType(source, R.id.tvPreRequisite, "field 'tvPreRequisite'", AppCompatTextView.class);
    target.tvCourseInclude = Utils.findRequiredViewAsType(source, R.id.tvCourseInclude, "field 'tvCourseInclude'", AppCompatTextView.class);
    target.tvCourseExpiry = Utils.findRequiredViewAsType(source, R.id.tvCourseExpiry, "field 'tvCourseExpiry'", AppCompatTextView.class);
    target.viewCourseExpiry = Utils.findRequiredView(source, R.id.viewCourseExpiry, "field 'viewCourseExpiry'");
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'tvRating'", AppCompatTextView.class);
    // The button is found once as a plain View and then cast, so the field and the click listener
    // share the same instance.
    view = Utils.findRequiredView(source, R.id.btnHome, "field 'btnHome' and method 'onClick'");
    target.btnHome = Utils.castView(view, R.id.btnHome, "field 'btnHome'", AppCompatButton.class);
    viewBtnHome = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous click's
    // posted reset has run. A quick double tap therefore reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAllCourse, "field 'btnAllCourse' and method 'onClick'");
    target.btnAllCourse = Utils.castView(view, R.id.btnAllCourse, "field 'btnAllCourse'", AppCompatButton.class);
    viewBtnAllCourse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReview, "field 'btnReview' and method 'onClick'");
    target.btnReview = Utils.castView(view, R.id.btnReview, "field 'btnReview'", AppCompatButton.class);
    viewBtnReview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnViewContent, "field 'btnViewContent' and method 'onClick'");
    target.btnViewContent = Utils.castView(view, R.id.btnViewContent, "field 'btnViewContent'", AppCompatButton.class);
    viewBtnViewContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlPreviewVideo = Utils.findRequiredViewAsType(source, R.id.rlPreviewVideo, "field 'rlPreviewVideo'", RelativeLayout.class);
    target.ivCoursePreviewVideo = Utils.findRequiredViewAsType(source, R.id.iv_course_preview_video, "field 'ivCoursePreviewVideo'", ImageView.class);
  }

  @Override
  public void unbind() {
    FragmentCourseDetail target = this.target;
    // Reading target into a local first lets the fields be cleared after this.target is nulled,
    // and makes a second unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLearnWhat = null;
    target.tvDescription = null;
    target.rvContentList = null;
    target.rvReviews = null;
    target.rvRatingBar = null;
    target.rvCourses = null;
    target.tvPreRequisite = null;
    target.tvCourseInclude = null;
    target.tvCourseExpiry = null;
    target.viewCourseExpiry = null;
    target.tvRating = null;
    target.btnHome = null;
    target.btnAllCourse = null;
    target.btnReview = null;
    target.btnViewContent = null;
    target.rlPreviewVideo = null;
    target.ivCoursePreviewVideo = null;

    // Removing the listeners drops the views' references to the anonymous listeners, and each of
    // those listeners captures the fragment.
    viewBtnHome.setOnClickListener(null);
    viewBtnHome = null;
    viewBtnAllCourse.setOnClickListener(null);
    viewBtnAllCourse = null;
    viewBtnReview.setOnClickListener(null);
    viewBtnReview = null;
    viewBtnViewContent.setOnClickListener(null);
    viewBtnViewContent = null;
  }
}
