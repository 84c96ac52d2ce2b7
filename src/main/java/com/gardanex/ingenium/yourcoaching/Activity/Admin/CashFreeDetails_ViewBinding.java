/*
 * Connects a CashFreeDetails screen to the views in its layout and later releases them. The
 * constructor looks up each view by id under the source view and fails if a view is missing or has
 * the wrong type. It stores each view in a field of the target and sends clicks on the back button
 * and the edit row to the target's onClick. Call unbind once when the screen is done: it clears
 * the fields and detaches both click listeners, and a second call throws.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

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

public class CashFreeDetails_ViewBinding implements Unbinder {
  private CashFreeDetails target;

  private View ivBackView;

  private View llEditView;

  public CashFreeDetails_ViewBinding(CashFreeDetails target) {
    // With no source view given, the lookups search the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CashFreeDetails_ViewBinding(final CashFreeDetails target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
    // The clickable view is also kept here so that unbind can remove its listener after the
    // target's field has been cleared.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvHeading = Utils.findRequiredViewAsType(source, R.id.tvHeading, "field 'tvHeading'", AppCompatTextView.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    // No type is given for this lookup, so the field holds a plain View.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    view = Utils.findRequiredView(source, R.id.llEdit, "field 'llEdit' and method 'onClick'");
    target.llEdit = Utils.castView(view, R.id.llEdit, "field 'llEdit'", LinearLayout.class);
    llEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvInfo = Utils.findRequiredViewAsType(source, R.id.rvInfo, "field 'rvInfo'", RecyclerView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CashFreeDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above and throw.
    this.target = null;

    target.ivBack = null;
    target.tvHeading = null;
    target.ivMenu = null;
    target.header = null;
    target.view = null;
    target.llEdit = null;
    target.rvInfo = null;
    target.pbLoad = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, which refer to
    // the target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llEditView.setOnClickListener(null);
    llEditView = null;
  }
}
