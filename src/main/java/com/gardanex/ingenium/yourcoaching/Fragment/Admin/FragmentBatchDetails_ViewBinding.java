/*
 * Looks up FragmentBatchDetails' llEdit view and routes its clicks to target.onClick(); unbind()
 * clears the field and the listener, and it may run only once.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Admin;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentBatchDetails_ViewBinding implements Unbinder {
  private FragmentBatchDetails target;

  private View llEditView;

  public FragmentBatchDetails_ViewBinding(final FragmentBatchDetails target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks R.id.llEdit, and the text names the field in
    // that error.
    view = Utils.findRequiredView(source, R.id.llEdit, "field 'llEdit' and method 'onClick'");
    target.llEdit = Utils.castView(view, R.id.llEdit, "field 'llEdit'", LinearLayout.class);
    llEditView = view;
    // The debouncing listener ignores further clicks that arrive before the current one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentBatchDetails target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEdit = null;

    llEditView.setOnClickListener(null);
    llEditView = null;
  }
}
