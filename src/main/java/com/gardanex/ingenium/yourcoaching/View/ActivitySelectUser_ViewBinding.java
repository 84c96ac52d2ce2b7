/*
 * Binds the select-user screen's three views, the logo, the sub-heading and the user list, to
 * ActivitySelectUser's fields with Butter Knife. unbind nulls them once.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivitySelectUser_ViewBinding implements Unbinder {
  private ActivitySelectUser target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must be set
   * first.
   */
  public ActivitySelectUser_ViewBinding(ActivitySelectUser target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivitySelectUser_ViewBinding(ActivitySelectUser target, View source) {
    this.target = target;

    target.ivClientLogo = Utils.findRequiredViewAsType(source, R.id.iv_client_logo, "field 'ivClientLogo'", AppCompatImageView.class);
    target.tvSubHead = Utils.findRequiredViewAsType(source, R.id.tvSubHead, "field 'tvSubHead'", AppCompatTextView.class);
    target.rvUserList = Utils.findRequiredViewAsType(source, R.id.rvUserList, "field 'rvUserList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivitySelectUser target = this.target;
    // A second unbind call throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClientLogo = null;
    target.tvSubHead = null;
    target.rvUserList = null;
  }
}
