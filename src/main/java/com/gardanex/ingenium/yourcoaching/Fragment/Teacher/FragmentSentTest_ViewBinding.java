/*
 * Looks up the sent-test list and loading indicator in the fragment's layout by id and stores them
 * in its fields. unbind nulls those fields and the held fragment so the views are not kept, and a
 * second call throws.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentSentTest_ViewBinding implements Unbinder {
  private FragmentSentTest target;

  @UiThread
  public FragmentSentTest_ViewBinding(FragmentSentTest target, View source) {
    this.target = target;

    target.rvSentTestList = Utils.findRequiredViewAsType(source, R.id.rvSentTestList, "field 'rvSentTestList'", RecyclerView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSentTest target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference here is what makes any later unbind fail the null check above.
    this.target = null;

    target.rvSentTestList = null;
    target.pbLoad = null;
  }
}
