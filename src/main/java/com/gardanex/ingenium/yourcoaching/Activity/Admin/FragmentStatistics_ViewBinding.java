/*
 * Connects a FragmentStatistics instance to its list, progress bar and no-data text views, looked
 * up under a given root view, and clears those references again on unbind.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentStatistics_ViewBinding implements Unbinder {
  private FragmentStatistics target;

  public FragmentStatistics_ViewBinding(FragmentStatistics target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the view is missing, so the layout must
    // contain all three ids.
    target.rvStatisticsList = Utils.findRequiredViewAsType(source, R.id.rvStatisticsList, "field 'rvStatisticsList'", RecyclerView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    FragmentStatistics target = this.target;
    // A second unbind call throws here, because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvStatisticsList = null;
    target.pbLoad = null;
    target.tvNoData = null;
  }
}
