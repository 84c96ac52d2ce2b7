/*
 * Binds the discussions fragment's new-post button, empty-state text, post list and progress bar
 * to its fields, and sends button clicks to the fragment's no-argument onClick(). unbind clears
 * these fields and the button's listener, and throws IllegalStateException if called twice.
 */
package com.gardanex.ingenium.yourcoaching.Chat.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentDiscussions_ViewBinding implements Unbinder {
  private FragmentDiscussions target;

  private View view;

  public FragmentDiscussions_ViewBinding(final FragmentDiscussions target, View source) {
    this.target = target;

    // A local view shadows the field; it is copied to this.view before the listener is set so
    // unbind can reach the button.
    View view;
    view = Utils.findRequiredView(source, R.id.btnNewPost, "field 'btnNewPost' and method 'onClick'");
    target.btnNewPost = Utils.castView(view, R.id.btnNewPost, "field 'btnNewPost'", AppCompatButton.class);
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Only one view is routed here, so the handler takes no clicked view.
        target.onClick();
      }
    });
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", AppCompatTextView.class);
    target.rvPost = Utils.findRequiredViewAsType(source, R.id.rvPost, "field 'rvPost'", RecyclerView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FragmentDiscussions target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNewPost = null;
    target.tvNoData = null;
    target.rvPost = null;
    target.pbLoad = null;

    // The button's listener captures target, so it is removed to stop the button from keeping the
    // fragment reachable.
    view.setOnClickListener(null);
    view = null;
  }
}
