/*
 * Binds the container FrameLayout of a StudyBinCopyMove, found under an explicit root view or the
 * window's decor view, and releases it in unbind.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class StudyBinCopyMove_ViewBinding implements Unbinder {
  private StudyBinCopyMove target;

  public StudyBinCopyMove_ViewBinding(StudyBinCopyMove target) {
    // Searches the whole window, so the layout must already be set or the required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public StudyBinCopyMove_ViewBinding(StudyBinCopyMove target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    StudyBinCopyMove target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
