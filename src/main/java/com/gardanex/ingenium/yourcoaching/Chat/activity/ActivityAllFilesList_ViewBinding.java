/*
 * Binds the activity's heading text, list, progress bar and back button to views found by id in a
 * layout, and releases them on unbind. The constructor assigns each required view to the
 * activity's fields and sends debounced back-button taps to the activity's onClick. unbind nulls
 * those fields, detaches the listener, and may run only once.
 */
package com.gardanex.ingenium.yourcoaching.Chat.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivityAllFilesList_ViewBinding implements Unbinder {
  private ActivityAllFilesList target;

  private View ivBackView;

  public ActivityAllFilesList_ViewBinding(ActivityAllFilesList target) {
    // Searches the whole window decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityAllFilesList_ViewBinding(final ActivityAllFilesList target, View source) {
    this.target = target;

    View view;
    target.tvHeading = Utils.findRequiredViewAsType(source, R.id.tvHeading, "field 'tvHeading'", AppCompatTextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityAllFilesList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeading = null;
    target.rvList = null;
    target.pbLoad = null;

    // ivBackView is kept so its listener, which holds the activity, can be removed here.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
