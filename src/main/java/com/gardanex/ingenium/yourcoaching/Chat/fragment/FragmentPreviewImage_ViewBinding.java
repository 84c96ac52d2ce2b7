/*
 * Looks up a FragmentPreviewImage's image list, progress bar and back button in a root view,
 * assigns them to the fragment's fields, and sends back-button clicks to the fragment's onClick.
 * The constructor does the binding and unbind undoes it; unbind may run only once.
 */
package com.gardanex.ingenium.yourcoaching.Chat.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentPreviewImage_ViewBinding implements Unbinder {
  private FragmentPreviewImage target;

  private View viewIvBack;

  @UiThread
  public FragmentPreviewImage_ViewBinding(final FragmentPreviewImage target, View source) {
    this.target = target;

    View view;
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rvImage, "field 'rvImage'", RecyclerView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    // The view is looked up untyped first and kept in viewIvBack, so unbind can later remove the
    // click listener from this same view.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
    viewIvBack = view;
    // The debouncing listener filters rapid repeat taps before calling the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPreviewImage target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvImage = null;
    target.pbLoad = null;
    target.ivBack = null;

    // Removing the listener drops the anonymous listener, which holds a reference to the fragment.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
