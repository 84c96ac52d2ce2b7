/*
 * Binds an ActivityCouponDetail's views to its fields and connects four of them to its onClick
 * handler, in the ButterKnife style. The constructor looks up each view by id in a source view and
 * casts it to the expected widget type. It then stores each one on the target. ivBack, btnDelete,
 * btnActivate and tvDoneBatches also get debounced click listeners that forward to target.onClick.
 * unbind may run only once after binding: it nulls the target's view fields, detaches those four
 * listeners and drops its own references.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivityCouponDetail_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private ActivityCouponDetail target;

  /**
   * These four views are kept only so that unbind can remove the click listeners installed on
   * them.
   */
  private View ivBackView;
  private View btnDeleteView;
  private View btnActivateView;
  private View tvDoneBatchesView;

  public ActivityCouponDetail_ViewBinding(ActivityCouponDetail target) {
    // Binds against the activity's whole window, so the content view must already be set or the
    // required-view lookups below will throw.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityCouponDetail_ViewBinding(final ActivityCouponDetail target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
    ivBackView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // pending, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType combines the lookup and the cast; a view of the wrong widget class
    // fails here instead of later in the activity.
    target.tvRsOff = Utils.findRequiredViewAsType(source, R.id.tvRsOff, "field 'tvRsOff'", AppCompatTextView.class);
    target.tvNoOfCoupons = Utils.findRequiredViewAsType(source, R.id.tvNoOfCoupons, "field 'tvNoOfCoupons'", AppCompatTextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", AppCompatTextView.class);
    target.tvValidTill = Utils.findRequiredViewAsType(source, R.id.tvValidTill, "field 'tvValidTill'", AppCompatTextView.class);
    target.llValidity = Utils.findRequiredViewAsType(source, R.id.llValidity, "field 'llValidity'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = Utils.castView(view, R.id.btnDelete, "field 'btnDelete'", AppCompatButton.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActivate, "field 'btnActivate' and method 'onClick'");
    target.btnActivate = Utils.castView(view, R.id.btnActivate, "field 'btnActivate'", AppCompatButton.class);
    btnActivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btnDeactivate is only assigned as a field; unlike btnActivate, no click listener is attached
    // to it here.
    target.btnDeactivate = Utils.findRequiredViewAsType(source, R.id.btnDeactivate, "field 'btnDeactivate'", AppCompatButton.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    target.cvCouponUnused = Utils.findRequiredViewAsType(source, R.id.cvCouponUnused, "field 'cvCouponUnused'", CardView.class);
    // These layout ids are snake_case while the fields are camelCase, so each field is matched to
    // its id explicitly rather than by name.
    target.llUnselectedBatch = Utils.findRequiredViewAsType(source, R.id.ll_unselected_batch, "field 'llUnselectedBatch'", LinearLayout.class);
    target.llSelectedBatch = Utils.findRequiredViewAsType(source, R.id.ll_selected_batch, "field 'llSelectedBatch'", LinearLayout.class);
    target.svSelectedBatches = Utils.findRequiredViewAsType(source, R.id.sv_selected_batches, "field 'svSelectedBatches'", ScrollView.class);
    target.rlAmt = Utils.findRequiredViewAsType(source, R.id.rlAmt, "field 'rlAmt'", RelativeLayout.class);
    target.tvUnselected = Utils.findRequiredViewAsType(source, R.id.tv_unselected, "field 'tvUnselected'", TextView.class);
    target.tvSelected = Utils.findRequiredViewAsType(source, R.id.tv_selected, "field 'tvSelected'", TextView.class);
    target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cbSelectAll'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tvDoneBatches, "field 'tvDoneBatches' and method 'onClick'");
    target.tvDoneBatches = Utils.castView(view, R.id.tvDoneBatches, "field 'tvDoneBatches'", AppCompatTextView.class);
    tvDoneBatchesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cvSelectBatches = Utils.findRequiredViewAsType(source, R.id.cv_select_batches, "field 'cvSelectBatches'", CardView.class);
  }

  @Override
  public void unbind() {
    ActivityCouponDetail target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field the constructor assigned keeps the activity from holding its views after
    // unbinding.
    target.ivBack = null;
    target.tvRsOff = null;
    target.tvNoOfCoupons = null;
    target.tvCode = null;
    target.tvValidTill = null;
    target.llValidity = null;
    target.btnDelete = null;
    target.btnActivate = null;
    target.btnDeactivate = null;
    target.pbLoad = null;
    target.cvCouponUnused = null;
    target.llUnselectedBatch = null;
    target.llSelectedBatch = null;
    target.svSelectedBatches = null;
    target.rlAmt = null;
    target.tvUnselected = null;
    target.tvSelected = null;
    target.cbSelectAll = null;
    target.tvDoneBatches = null;
    target.cvSelectBatches = null;

    // Each anonymous listener captures target, so it is detached here and the held view reference
    // is dropped.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    btnActivateView.setOnClickListener(null);
    btnActivateView = null;
    tvDoneBatchesView.setOnClickListener(null);
    tvDoneBatchesView = null;
  }
}
