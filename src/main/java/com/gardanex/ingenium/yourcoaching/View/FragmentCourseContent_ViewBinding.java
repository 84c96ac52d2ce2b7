/*
 * Binds the two RecyclerView fields of FragmentCourseContent to the views with those ids under
 * source, throwing if either is missing or is not a RecyclerView. unbind sets both fields to null.
 * A second call to unbind throws because target has already been cleared.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentCourseContent_ViewBinding implements Unbinder {
  private FragmentCourseContent target;

  public FragmentCourseContent_ViewBinding(FragmentCourseContent target, View source) {
    this.target = target;

    target.rvContentList = Utils.findRequiredViewAsType(source, R.id.rvContentList, "field 'rvContentList'", RecyclerView.class);
    target.rvSectionList = Utils.findRequiredViewAsType(source, R.id.rvSectionList, "field 'rvSectionList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentCourseContent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContentList = null;
    target.rvSectionList = null;
  }
}
