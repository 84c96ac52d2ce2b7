/*
 * Connects the annotated view fields of ActivityVerifyUser to the views with matching ids and
 * sends clicks on the arrow and on the forgot-username text to onViewClicked. The one-argument
 * constructor searches the activity's decor view. The two-argument constructor looks up each id
 * under source and throws if a view is missing or has the wrong type. unbind clears the fields and
 * click listeners and can run only once.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.yourcoaching.R;

public class ActivityVerifyUser_ViewBinding implements Unbinder {
  private ActivityVerifyUser target;

  /**
   * Kept so unbind can remove the click listener it sets here.
   */
  private View viewIvNext;

  private View viewTvForgotUserName;

  public ActivityVerifyUser_ViewBinding(ActivityVerifyUser target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityVerifyUser_ViewBinding(final ActivityVerifyUser target, View source) {
    this.target = target;

    View view;
    target.ivClientLogo = Utils.findRequiredViewAsType(source, R.id.iv_client_logo, "field 'ivClientLogo'", AppCompatImageView.class);
    target.tvSubHead = Utils.findRequiredViewAsType(source, R.id.tvSubHead, "field 'tvSubHead'", AppCompatTextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", TextInputEditText.class);
    target.inputName = Utils.findRequiredViewAsType(source, R.id.inputName, "field 'inputName'", TextInputLayout.class);
    // Fetched untyped first because the same view serves both as a field and as a click source;
    // castView then checks its type.
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", AppCompatImageView.class);
    viewIvNext = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not start two screens
    // or two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvPoweredBy = Utils.findRequiredViewAsType(source, R.id.tv_powered_by, "field 'tvPoweredBy'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tvForgotUserName, "field 'tvForgotUserName' and method 'onViewClicked'");
    target.tvForgotUserName = Utils.castView(view, R.id.tvForgotUserName, "field 'tvForgotUserName'", AppCompatTextView.class);
    viewTvForgotUserName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    ActivityVerifyUser target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClientLogo = null;
    target.tvSubHead = null;
    target.etName = null;
    target.inputName = null;
    target.ivNext = null;
    target.tvPoweredBy = null;
    target.tvForgotUserName = null;
    target.ivLogo = null;

    // Removing the listeners drops their references to the activity through target.
    viewIvNext.setOnClickListener(null);
    viewIvNext = null;
    viewTvForgotUserName.setOnClickListener(null);
    viewTvForgotUserName = null;
  }
}
