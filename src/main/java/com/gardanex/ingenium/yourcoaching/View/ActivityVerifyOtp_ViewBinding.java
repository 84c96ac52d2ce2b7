/*
 * Binds the views of the OTP verification screen to fields of an ActivityVerifyOtp instance and
 * wires its resend and verify controls to that activity's onViewClicked handler. The constructor
 * performs all lookups and listener setup at once, and unbind reverses it. Views are found under a
 * root view, casts are checked against the expected widget types, and unbind may run only once per
 * binding.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.Helper.PinEntryEditText;
import com.gardanex.ingenium.yourcoaching.R;

public class ActivityVerifyOtp_ViewBinding implements Unbinder {
  private ActivityVerifyOtp target;

  private View viewTvResend;

  private View viewButtonVerifyOtp;

  /**
   * Uses the window's decor view as the lookup root, so the activity's layout must already be set
   * or the required lookups fail.
   */
  public ActivityVerifyOtp_ViewBinding(ActivityVerifyOtp target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityVerifyOtp_ViewBinding(final ActivityVerifyOtp target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has a different type, and the
    // quoted text names the field in that error.
    target.tvEnterConfirmationCode = Utils.findRequiredViewAsType(source, R.id.tv_enter_confirmation_code, "field 'tvEnterConfirmationCode'", TextView.class);
    target.tvConfirmationCodeInfo = Utils.findRequiredViewAsType(source, R.id.tv_confirmation_code_info, "field 'tvConfirmationCodeInfo'", TextView.class);
    target.tvContactNumber = Utils.findRequiredViewAsType(source, R.id.tv_contact_number, "field 'tvContactNumber'", TextView.class);
    target.txtPinEntry = Utils.findRequiredViewAsType(source, R.id.txt_pin_entry, "field 'txtPinEntry'", PinEntryEditText.class);
    target.tvOtpError = Utils.findRequiredViewAsType(source, R.id.tv_otp_error, "field 'tvOtpError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_resend, "field 'tvResend' and method 'onViewClicked'");
    target.tvResend = Utils.castView(view, R.id.tv_resend, "field 'tvResend'", TextView.class);
    // The raw view is kept so unbind can detach the listener later.
    viewTvResend = view;
    // ButterKnife's debouncing listener ignores rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_verify_otp, "field 'buttonVerifyOtp' and method 'onViewClicked'");
    target.buttonVerifyOtp = Utils.castView(view, R.id.button_verify_otp, "field 'buttonVerifyOtp'", Button.class);
    viewButtonVerifyOtp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Both controls route to the same handler, passing the clicked view.
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityVerifyOtp target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEnterConfirmationCode = null;
    target.tvConfirmationCodeInfo = null;
    target.tvContactNumber = null;
    target.txtPinEntry = null;
    target.tvOtpError = null;
    target.tvResend = null;
    target.buttonVerifyOtp = null;

    // Detaching listeners stops the views from keeping the activity reachable.
    viewTvResend.setOnClickListener(null);
    viewTvResend = null;
    viewButtonVerifyOtp.setOnClickListener(null);
    viewButtonVerifyOtp = null;
  }
}
