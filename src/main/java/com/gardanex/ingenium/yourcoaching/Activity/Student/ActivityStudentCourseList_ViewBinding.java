/*
 * Binds views of ActivityStudentCourseList's layout to its fields and sends clicks on four of them
 * (back, menu, search, close search) to the target's onClick. The constructor looks up each view
 * by id, requiring that it exists and has the declared type. It keeps the four clickable views in
 * its own fields so that unbind can later detach their listeners. unbind then clears the target's
 * view fields and those listeners, and it may run only once, since a second call throws.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivityStudentCourseList_ViewBinding implements Unbinder {
    private ActivityStudentCourseList target;

    /**
     * The clickable views are held here as well as on the target, because unbind nulls the
     * target's fields first and still needs these references to remove the listeners.
     */
    private View backClickView;

    private View menuClickView;

    private View searchClickView;

    private View closeSearchClickView;

    public ActivityStudentCourseList_ViewBinding(ActivityStudentCourseList target) {
        // The search root is the window's decor view, so ids are found anywhere in the activity
        // window; this must run after setContentView, or the required lookups fail with an
        // exception.
        this(target, target.getWindow().getDecorView());
    }

    public ActivityStudentCourseList_ViewBinding(final ActivityStudentCourseList target, View source) {
        this.target = target;

        View view;
        // The description string only feeds the exception message that is raised if the id is
        // missing or the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
        backClickView = view;
        // The debouncing listener drops further clicks until its pending reset runs on the main
        // thread, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four clickable views share target.onClick, which has to tell them apart by
                // the id of v.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onClick'");
        target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
        menuClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onClick'");
        target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", AppCompatImageView.class);
        searchClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without listeners use findRequiredViewAsType, which finds and casts in one call
        // and keeps no local reference.
        target.rvCourseList = Utils.findRequiredViewAsType(source, R.id.rvCourseList, "field 'rvCourseList'", RecyclerView.class);
        target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rlHeader, "field 'rlHeader'", RelativeLayout.class);
        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", AppCompatImageView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.ivCloseSearch, "field 'ivCloseSearch' and method 'onClick'");
        target.ivCloseSearch = Utils.castView(view, R.id.ivCloseSearch, "field 'ivCloseSearch'", AppCompatImageView.class);
        closeSearchClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llSearchBar = Utils.findRequiredViewAsType(source, R.id.llSearchBar, "field 'llSearchBar'", LinearLayout.class);
        // This field is bound as a plain View, with no cast check.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    }

    @Override
    public void unbind() {
        ActivityStudentCourseList target = this.target;
        // A second unbind finds target already null and throws "Bindings already cleared."
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views once unbinding is done.
        target.ivBack = null;
        target.ivMenu = null;
        target.ivSearch = null;
        target.rvCourseList = null;
        target.pbLoad = null;
        target.tvTitle = null;
        target.rlHeader = null;
        target.search = null;
        target.etSearch = null;
        target.ivCloseSearch = null;
        target.llSearchBar = null;
        target.view = null;

        // Removing each listener drops the anonymous listener objects that capture target, and
        // then the stored view reference is released.
        backClickView.setOnClickListener(null);
        backClickView = null;
        menuClickView.setOnClickListener(null);
        menuClickView = null;
        searchClickView.setOnClickListener(null);
        searchClickView = null;
        closeSearchClickView.setOnClickListener(null);
        closeSearchClickView = null;
    }
}
