/*
 * Connects an ActivityCreatePassword's view fields to views found in a layout tree, and sends
 * clicks on three of those views to the activity's onViewClicked method. The constructor looks up
 * each required view by id, casts it to the field's type and assigns it to the activity. It also
 * keeps the three clickable views in its own fields so that unbind can remove their listeners
 * later. unbind clears everything it set, and it can run only once per binding.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.yourcoaching.R;

public class ActivityCreatePassword_ViewBinding implements Unbinder {
  private ActivityCreatePassword target;

  private View ivNextView;

  private View tvForgotPasswordView;

  private View tvPrivacyPolicyLinkView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set, or
   * the required lookups will fail.
   */
  public ActivityCreatePassword_ViewBinding(ActivityCreatePassword target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityCreatePassword_ViewBinding(final ActivityCreatePassword target, View source) {
    this.target = target;

    View view;
    target.tvSubHead = Utils.findRequiredViewAsType(source, R.id.tvSubHead, "field 'tvSubHead'", AppCompatTextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", TextInputEditText.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.inputPassword, "field 'inputPassword'", TextInputLayout.class);
    // The view is found first and cast afterwards so the uncast view can be kept in ivNextView for
    // unbind; the description names both the field and the handler, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", AppCompatTextView.class);
    ivNextView = view;
    // Each listener passes the clicked view itself, which is the only thing onViewClicked receives
    // to tell the three click sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvPoweredBy = Utils.findRequiredViewAsType(source, R.id.tv_powered_by, "field 'tvPoweredBy'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tvForgotPassword, "field 'tvForgotPassword' and method 'onViewClicked'");
    target.tvForgotPassword = Utils.castView(view, R.id.tvForgotPassword, "field 'tvForgotPassword'", AppCompatTextView.class);
    tvForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.tvPrivacyPolicyLink, "field 'tvPrivacyPolicyLink' and method 'onViewClicked'");
    target.tvPrivacyPolicyLink = Utils.castView(view, R.id.tvPrivacyPolicyLink, "field 'tvPrivacyPolicyLink'", AppCompatTextView.class);
    tvPrivacyPolicyLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ll_privacy_policy = Utils.findRequiredViewAsType(source, R.id.ll_privacy_policy, "field 'll_privacy_policy'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActivityCreatePassword target = this.target;
    // A second call fails here rather than doing nothing, because target was set to null by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubHead = null;
    target.etPassword = null;
    target.inputPassword = null;
    target.ivNext = null;
    target.tvPoweredBy = null;
    target.tvForgotPassword = null;
    target.ivLogo = null;
    target.tvPrivacyPolicyLink = null;
    target.ll_privacy_policy = null;

    // The listeners are removed because each anonymous listener holds the activity, so a view that
    // outlives the activity would otherwise keep it reachable.
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    tvForgotPasswordView.setOnClickListener(null);
    tvForgotPasswordView = null;
    tvPrivacyPolicyLinkView.setOnClickListener(null);
    tvPrivacyPolicyLinkView = null;
  }
}
