/*
 * Looks up five player controls (play and pause icons, seek bar, elapsed-time and time-left
 * labels) in the activity's view tree and stores them in its fields when constructed; unbind
 * clears those fields, and only one unbind per instance is allowed.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivityMediaPlayer_ViewBinding implements Unbinder
{
  private ActivityMediaPlayer target;

  public ActivityMediaPlayer_ViewBinding(ActivityMediaPlayer target)
  {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityMediaPlayer_ViewBinding(ActivityMediaPlayer target, View source) {
    this.target = target;

    // Fails at once if the id is absent under source or the view is not of the given class; the
    // quoted text names the field in that error.
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", AppCompatImageView.class);
    target.ivPause = Utils.findRequiredViewAsType(source, R.id.ivPause, "field 'ivPause'", AppCompatImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", AppCompatTextView.class);
    target.tvTimeLeft = Utils.findRequiredViewAsType(source, R.id.tvTimeLeft, "field 'tvTimeLeft'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ActivityMediaPlayer target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPlay = null;
    target.ivPause = null;
    target.seekBar = null;
    target.tvTime = null;
    target.tvTimeLeft = null;
  }
}
