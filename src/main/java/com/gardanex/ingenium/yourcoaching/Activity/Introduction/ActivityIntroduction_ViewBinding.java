/*
 * Binds five views from the introduction activity's layout into its fields by id and clears those
 * fields again in unbind. No listeners are attached, so unbind only nulls references. Call unbind
 * once, after construction; a second call throws because target is already cleared.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.gardanex.ingenium.yourcoaching.R;

public class ActivityIntroduction_ViewBinding implements Unbinder {
  private ActivityIntroduction target;

  @UiThread
  public ActivityIntroduction_ViewBinding(ActivityIntroduction target) {
    // Looks views up under the window's decor view, so the activity's content must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityIntroduction_ViewBinding(ActivityIntroduction target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or the view is not of the
    // given class, rather than leaving a null field.
    target.llnoInternetConnection = Utils.findRequiredViewAsType(source, R.id.llnoInternetConnection, "field 'llnoInternetConnection'", LinearLayout.class);
    target.cvChat = Utils.findRequiredViewAsType(source, R.id.cv_chat, "field 'cvChat'", CardView.class);
    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tvMsgCount, "field 'tvMsgCount'", AppCompatTextView.class);
    target.extended_fab = Utils.findRequiredViewAsType(source, R.id.extended_fab, "field 'extended_fab'", ExtendedFloatingActionButton.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityIntroduction target = this.target;
    // Clearing target before the fields means a repeated unbind fails at this check instead of
    // silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llnoInternetConnection = null;
    target.cvChat = null;
    target.tvMsgCount = null;
    target.extended_fab = null;
    target.scrollView = null;
  }
}
