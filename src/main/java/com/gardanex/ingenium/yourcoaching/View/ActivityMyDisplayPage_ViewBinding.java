/*
 * Looks up twelve views of ActivityMyDisplayPage and assigns them to its fields, and routes clicks
 * on the back button and the edit row to the activity's single onClick. The two clickable views
 * are also kept in this object, so unbind can detach their listeners after clearing the activity's
 * fields. The object should be built after the layout is set, and unbind called only once.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivityMyDisplayPage_ViewBinding implements Unbinder
{
  private ActivityMyDisplayPage target;

  /**
   * Holds the back view that got a listener, so unbind can still remove it after target.ivBack has
   * been set to null.
   */
  private View ivBackListenerView;

  /**
   * Same role as ivBackListenerView, for the edit row.
   */
  private View llEditListenerView;

  public ActivityMyDisplayPage_ViewBinding(ActivityMyDisplayPage target)
  {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityMyDisplayPage_ViewBinding(final ActivityMyDisplayPage target, View source) {
    this.target = target;

    View view;
    // The untyped view is kept for the listener while the cast copy goes to the field; the message
    // names both the field and the handler it serves.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
    ivBackListenerView = view;
    // The debouncing listener ignores rapid repeat clicks before forwarding to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Both listeners call the same onClick, which must tell the back button and edit row apart
        // by clickedView.
        target.onClick(clickedView);
      }
    });
    target.tvHeading = Utils.findRequiredViewAsType(source, R.id.tvHeading, "field 'tvHeading'", AppCompatTextView.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    // Kept as a plain View with no cast, so any widget type under that id is accepted.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.tvAddMoreCourseTag = Utils.findRequiredViewAsType(source, R.id.tvAddMoreCourseTag, "field 'tvAddMoreCourseTag'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.llEdit, "field 'llEdit' and method 'onClick'");
    target.llEdit = Utils.castView(view, R.id.llEdit, "field 'llEdit'", LinearLayout.class);
    llEditListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Only the four lists are looked up here; no adapter or layout manager is attached.
    target.rvInfo = Utils.findRequiredViewAsType(source, R.id.rvInfo, "field 'rvInfo'", RecyclerView.class);
    target.rvBannerList = Utils.findRequiredViewAsType(source, R.id.rvBannerList, "field 'rvBannerList'", RecyclerView.class);
    target.rvStarPerformerList = Utils.findRequiredViewAsType(source, R.id.rvStarPerformerList, "field 'rvStarPerformerList'", RecyclerView.class);
    target.rvTestimonialList = Utils.findRequiredViewAsType(source, R.id.rvTestimonialList, "field 'rvTestimonialList'", RecyclerView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ActivityMyDisplayPage target = this.target;
    // Guards against a second unbind, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvHeading = null;
    target.ivMenu = null;
    target.header = null;
    target.view = null;
    target.tvAddMoreCourseTag = null;
    target.llEdit = null;
    target.rvInfo = null;
    target.rvBannerList = null;
    target.rvStarPerformerList = null;
    target.rvTestimonialList = null;
    target.pbLoad = null;

    // The listeners are removed through the stored views, because the activity's fields were
    // already nulled above.
    ivBackListenerView.setOnClickListener(null);
    ivBackListenerView = null;
    llEditListenerView.setOnClickListener(null);
    llEditListenerView = null;
  }
}
