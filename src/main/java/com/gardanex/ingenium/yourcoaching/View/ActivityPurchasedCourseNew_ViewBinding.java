/*
 * Binds the views of the purchased-course screen to the fields of an ActivityPurchasedCourseNew
 * using Butter Knife's helpers, and wires five clickable views to the activity's single onClick
 * handler. The constructor finds each view by id under a root view, checks its type, and stores it
 * in the matching activity field. It also keeps its own references to the five clickable views so
 * it can detach their listeners later. unbind clears the activity's fields and those listeners,
 * and it can run only once per binding.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.R;

public class ActivityPurchasedCourseNew_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private ActivityPurchasedCourseNew target;

  /**
   * The clickable views are kept here as well as on the target because ivBackAlongShare has no
   * activity field, so unbind could not reach its listener through the target.
   */
  private View viewIvBack;

  private View viewIvMenu;

  private View viewIvChat;

  private View viewBtnShare;

  private View viewIvBackAlongShare;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window. The activity's content view must therefore already be set, or the required-view
   * lookups fail.
   */
  public ActivityPurchasedCourseNew_ViewBinding(ActivityPurchasedCourseNew target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityPurchasedCourseNew_ViewBinding(final ActivityPurchasedCourseNew target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, using the description string in its message.
    // castView then checks that the found view is an ImageButton before it is assigned.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
    viewIvBack = view;
    // Butter Knife's debouncing listener shares one enabled flag across all such listeners. A
    // second click on any bound view is dropped until that flag is re-enabled by a post on the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are found and type-checked in one call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onClick'");
    target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
    viewIvMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlAppBar = Utils.findRequiredViewAsType(source, R.id.rlAppBar, "field 'rlAppBar'", RelativeLayout.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", AppCompatImageView.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rlVideo, "field 'rlVideo'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    target.tvOtherCourse = Utils.findRequiredViewAsType(source, R.id.tvOtherCourse, "field 'tvOtherCourse'", AppCompatTextView.class);
    target.tvOpenDoc = Utils.findRequiredViewAsType(source, R.id.tvOpenDoc, "field 'tvOpenDoc'", AppCompatTextView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tvCourseName, "field 'tvCourseName'", AppCompatTextView.class);
    target.tvTestStatus = Utils.findRequiredViewAsType(source, R.id.tvTestStatus, "field 'tvTestStatus'", AppCompatTextView.class);
    target.tvSectionNo = Utils.findRequiredViewAsType(source, R.id.tvSectionNo, "field 'tvSectionNo'", AppCompatTextView.class);
    target.tvSectionName = Utils.findRequiredViewAsType(source, R.id.tvSectionName, "field 'tvSectionName'", AppCompatTextView.class);
    target.rlDoc = Utils.findRequiredViewAsType(source, R.id.rlDoc, "field 'rlDoc'", RelativeLayout.class);
    target.ivCourse = Utils.findRequiredViewAsType(source, R.id.ivCourse, "field 'ivCourse'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.ivChat, "field 'ivChat' and method 'onClick'");
    target.ivChat = Utils.castView(view, R.id.ivChat, "field 'ivChat'", AppCompatImageView.class);
    viewIvChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.tvUnreadCount = Utils.findRequiredViewAsType(source, R.id.tvUnreadCount, "field 'tvUnreadCount'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'onClick'");
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", AppCompatImageView.class);
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view gets only a click listener and no activity field, so viewIvBackAlongShare is the
    // only reference to it.
    view = Utils.findRequiredView(source, R.id.ivBackAlongShare, "method 'onClick'");
    viewIvBackAlongShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local first so the fields can still be cleared after this.target is nulled on
    // the next line.
    ActivityPurchasedCourseNew target = this.target;
    // Calling unbind twice fails here instead of dereferencing a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivMenu = null;
    target.rlAppBar = null;
    target.ivPlay = null;
    target.rlVideo = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.pbLoad = null;
    target.tvOtherCourse = null;
    target.tvOpenDoc = null;
    target.tvCourseName = null;
    target.tvTestStatus = null;
    target.tvSectionNo = null;
    target.tvSectionName = null;
    target.rlDoc = null;
    target.ivCourse = null;
    target.ivChat = null;
    target.rlContent = null;
    target.container = null;
    target.tvUnreadCount = null;
    target.btnShare = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // stop holding it. All five saved views are non-null here because the constructor's required
    // lookups would have thrown otherwise.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvMenu.setOnClickListener(null);
    viewIvMenu = null;
    viewIvChat.setOnClickListener(null);
    viewIvChat = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewIvBackAlongShare.setOnClickListener(null);
    viewIvBackAlongShare = null;
  }
}
