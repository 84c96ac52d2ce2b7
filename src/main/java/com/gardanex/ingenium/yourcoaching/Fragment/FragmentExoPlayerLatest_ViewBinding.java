/*
 * Looks up the fragment's player view in an inflated layout when constructed and clears that
 * reference on unbind; unbind works once per binding.
 */
package com.gardanex.ingenium.yourcoaching.Fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.gardanex.ingenium.yourcoaching.R;

public class FragmentExoPlayerLatest_ViewBinding implements Unbinder {
  private FragmentExoPlayerLatest target;

  public FragmentExoPlayerLatest_ViewBinding(FragmentExoPlayerLatest target, View source) {
    this.target = target;

    // Throws if the layout lacks exoPlayerView or it is not a PlayerView.
    target.playerView = Utils.findRequiredViewAsType(source, R.id.exoPlayerView, "field 'playerView'", PlayerView.class);
  }

  @Override
  public void unbind() {
    FragmentExoPlayerLatest target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call throw.
    this.target = null;

    target.playerView = null;
  }
}
