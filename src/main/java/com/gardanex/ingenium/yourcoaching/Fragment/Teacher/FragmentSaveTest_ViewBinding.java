/*
 * Assigns a FragmentSaveTest's RecyclerView and ProgressBar from its inflated layout, then nulls
 * them on unbind so the fragment stops holding the views; unbind works only once per binding.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentSaveTest_ViewBinding implements Unbinder {
    private FragmentSaveTest target;

    public FragmentSaveTest_ViewBinding(FragmentSaveTest target, View source) {
        this.target = target;

        // Throws if the layout lacks the id or the view there has another type, so binding fails
        // at once.
        target.rvSaveTestList = Utils.findRequiredViewAsType(source, R.id.rvSaveTestList, "field 'rvSaveTestList'", RecyclerView.class);
        target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        FragmentSaveTest target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before the fields makes any repeat call fail the check above.
        this.target = null;

        target.rvSaveTestList = null;
        target.pbLoad = null;
    }
}
