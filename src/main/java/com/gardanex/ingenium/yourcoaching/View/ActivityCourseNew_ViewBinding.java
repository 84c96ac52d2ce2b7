/*
 * Connects ActivityCourseNew's view fields and clicks to its layout under ButterKnife's Unbinder
 * contract. The constructor finds each view by id and stores it on the activity, and unbind
 * releases everything again. Five views, ivPlay, rlPlay, btnBuyNow, ivBack and btnShare, get a
 * DebouncingOnClickListener that calls target.onClick, so the activity must tell them apart by
 * view id. This object holds the only references needed to detach those listeners, so it must be
 * kept and unbind called exactly once, after which the activity's bound fields are null.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.R;

public class ActivityCourseNew_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind. A null here is how a second unbind is
   * detected.
   */
  private ActivityCourseNew target;

  /**
   * Every view given a click listener is remembered here so unbind can detach it. ivBack and
   * btnShare have no activity field, so these are their only references.
   */
  private View viewIvBack;

  private View viewBtnBuyNow;

  private View viewRlPlay;

  private View viewIvPlay;

  private View viewBtnShare;

  public ActivityCourseNew_ViewBinding(ActivityCourseNew target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // content. Call it only after setContentView, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityCourseNew_ViewBinding(final ActivityCourseNew target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another class, naming the
    // quoted field in the message. A layout change therefore fails here at bind time instead of as
    // a later null.
    target.rbRating = Utils.findRequiredViewAsType(source, R.id.rbRating, "field 'rbRating'", RatingBar.class);
    target.tvLoadingText = Utils.findRequiredViewAsType(source, R.id.tv_loading_text, "field 'tvLoadingText'", TextView.class);
    // Clickable views are found untyped first, so the same View can be cast for the field,
    // remembered for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = Utils.castView(view, R.id.ivPlay, "field 'ivPlay'", AppCompatImageView.class);
    viewIvPlay = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable runs on the main
    // thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvOpenDoc = Utils.findRequiredViewAsType(source, R.id.tvOpenDoc, "field 'tvOpenDoc'", AppCompatTextView.class);
    target.rlDoc = Utils.findRequiredViewAsType(source, R.id.rlDoc, "field 'rlDoc'", RelativeLayout.class);
    target.tvTestStatus = Utils.findRequiredViewAsType(source, R.id.tvTestStatus, "field 'tvTestStatus'", AppCompatTextView.class);
    target.tv_preview_video = Utils.findRequiredViewAsType(source, R.id.tv_preview_video, "field 'tv_preview_video'", AppCompatTextView.class);
    target.tvOtherCourse = Utils.findRequiredViewAsType(source, R.id.tvOtherCourse, "field 'tvOtherCourse'", AppCompatTextView.class);
    target.tvCourseNameInsidePlayer = Utils.findRequiredViewAsType(source, R.id.tvCourseNameInsidePlayer, "field 'tvCourseNameInsidePlayer'", AppCompatTextView.class);
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.ivPreview, "field 'ivPreview'", AppCompatImageView.class);
    target.tvBestSellerTag = Utils.findRequiredViewAsType(source, R.id.tvBestSellerTag, "field 'tvBestSellerTag'", AppCompatTextView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.llLoader = Utils.findRequiredViewAsType(source, R.id.ll_loader, "field 'llLoader'", LinearLayout.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    target.ivPreviewSmall = Utils.findRequiredViewAsType(source, R.id.ivPreviewSmall, "field 'ivPreviewSmall'", AppCompatImageView.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.tvCost, "field 'tvCost'", AppCompatTextView.class);
    target.tvCostOld = Utils.findRequiredViewAsType(source, R.id.tvCostOld, "field 'tvCostOld'", AppCompatTextView.class);
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tvRating, "field 'tvRating'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.rlPlay, "field 'rlPlay' and method 'onClick'");
    target.rlPlay = Utils.castView(view, R.id.rlPlay, "field 'rlPlay'", RelativeLayout.class);
    viewRlPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tvCourseName, "field 'tvCourseName'", AppCompatTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btnBuyNow, "field 'btnBuyNow' and method 'onClick'");
    target.btnBuyNow = Utils.castView(view, R.id.btnBuyNow, "field 'btnBuyNow'", AppCompatButton.class);
    viewBtnBuyNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.htab_appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.clMainContent = Utils.findRequiredViewAsType(source, R.id.htab_maincontent, "field 'clMainContent'", CoordinatorLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.htab_tabs, "field 'tabLayout'", TabLayout.class);
    // Only the method is bound here. ivBack has no activity field, so the view is reachable only
    // through viewIvBack.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "method 'onClick'");
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityCourseNew target = this.target;
    // A second call throws instead of passing silently, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field set in the constructor, so the activity keeps no view references.
    // Code reading these fields after unbind sees null.
    target.rbRating = null;
    target.tvLoadingText = null;
    target.ivPlay = null;
    target.tvOpenDoc = null;
    target.rlDoc = null;
    target.tvTestStatus = null;
    target.tv_preview_video = null;
    target.tvOtherCourse = null;
    target.tvCourseNameInsidePlayer = null;
    target.ivPreview = null;
    target.tvBestSellerTag = null;
    target.llMain = null;
    target.llLoader = null;
    target.pbLoad = null;
    target.ivPreviewSmall = null;
    target.tvCost = null;
    target.tvCostOld = null;
    target.tvRating = null;
    target.rlPlay = null;
    target.tvCourseName = null;
    target.tvTitle = null;
    target.btnBuyNow = null;
    target.viewPager = null;
    target.appBarLayout = null;
    target.clMainContent = null;
    target.tabLayout = null;

    // Each listener holds the activity through the captured target, so removing the listener
    // breaks that link. The remembered views are then dropped as well.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnBuyNow.setOnClickListener(null);
    viewBtnBuyNow = null;
    viewRlPlay.setOnClickListener(null);
    viewRlPlay = null;
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
  }
}
