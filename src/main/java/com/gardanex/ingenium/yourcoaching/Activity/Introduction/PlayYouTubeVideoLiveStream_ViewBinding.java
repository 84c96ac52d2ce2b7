/*
 * Wires the chat views of the PlayYouTubeVideoLiveStream screen into its fields and routes taps on
 * the send icon to its onViewClicked method. The constructor looks up each view by id in a root
 * view; a missing id or wrong type fails there. unbind reverses the work and may be called only
 * once.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class PlayYouTubeVideoLiveStream_ViewBinding implements Unbinder {
  private PlayYouTubeVideoLiveStream target;

  private View ivSendView;

  public PlayYouTubeVideoLiveStream_ViewBinding(PlayYouTubeVideoLiveStream target) {
    // Uses the activity window's decor view as the root, so views anywhere in the window are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public PlayYouTubeVideoLiveStream_ViewBinding(final PlayYouTubeVideoLiveStream target,
      View source) {
    this.target = target;

    View view;
    target.rvChat = Utils.findRequiredViewAsType(source, R.id.rvChat, "field 'rvChat'", RecyclerView.class);
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.etMsg, "field 'etMsg'", AppCompatEditText.class);
    // The send view is kept in ivSendView so that unbind can later detach its click listener.
    view = Utils.findRequiredView(source, R.id.ivSend, "field 'ivSend' and method 'onViewClicked'");
    target.ivSend = Utils.castView(view, R.id.ivSend, "field 'ivSend'", AppCompatImageView.class);
    ivSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llTextMsg = Utils.findRequiredViewAsType(source, R.id.llTextMsg, "field 'llTextMsg'", LinearLayout.class);
    target.pbSearch = Utils.findRequiredViewAsType(source, R.id.pbSearch, "field 'pbSearch'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PlayYouTubeVideoLiveStream target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvChat = null;
    target.etMsg = null;
    target.ivSend = null;
    target.llTextMsg = null;
    target.pbSearch = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    ivSendView.setOnClickListener(null);
    ivSendView = null;
  }
}
