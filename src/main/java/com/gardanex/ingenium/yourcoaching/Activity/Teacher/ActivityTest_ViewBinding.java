/*
 * Binds the views of the ActivityTest screen to the activity's fields and routes clicks on four of
 * them to the activity's onClick. The constructor looks up each view by id in a root view, checks
 * its type and assigns it to a target field. The back, menu, search and close-search views also
 * get a debounced click listener. unbind reverses all of this and may run only once per binding.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.R;

public class ActivityTest_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind checks this to detect a second call.
     */
    private ActivityTest target;

    /**
     * Only the four views that get click listeners are kept here, so unbind can detach those
     * listeners; views that are only assigned to fields need no reference.
     */
    private View ivBackView;
    private View ivMenuView;
    private View ivSearchView;
    private View ivCloseSearchView;

    public ActivityTest_ViewBinding(ActivityTest target) {
        // Searches the window's decor view, so the activity's content layout must already be set
        // when this runs, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public ActivityTest_ViewBinding(final ActivityTest target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is not found, using this description in the message;
        // this one view is both assigned to a field and given a click listener.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
        ivBackView = view;
        // The debouncing listener filters rapid repeated clicks and passes the clicked view to
        // target.onClick, where the four views share one handler and are told apart by the view
        // passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onClick'");
        target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
        ivMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onClick'");
        target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", AppCompatImageView.class);
        ivSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views that get no click handler are found and type-checked in one call, so no separate
        // View reference is kept for them.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.llSearchBar = Utils.findRequiredViewAsType(source, R.id.llSearchBar, "field 'llSearchBar'", LinearLayout.class);
        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", AppCompatImageView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.ivCloseSearch, "field 'ivCloseSearch' and method 'onClick'");
        target.ivCloseSearch = Utils.castView(view, R.id.ivCloseSearch, "field 'ivCloseSearch'", AppCompatImageView.class);
        ivCloseSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rlAppBar = Utils.findRequiredViewAsType(source, R.id.rlAppBar, "field 'rlAppBar'", RelativeLayout.class);
        target.ivSelectionCancel = Utils.findRequiredViewAsType(source, R.id.iv_selection_cancel, "field 'ivSelectionCancel'", ImageButton.class);
        target.tvTotalSelectedCount = Utils.findRequiredViewAsType(source, R.id.tv_total_selected_count, "field 'tvTotalSelectedCount'", TextView.class);
        target.ivSave = Utils.findRequiredViewAsType(source, R.id.ivSave, "field 'ivSave'", ImageButton.class);
        target.llSelectionToolbar = Utils.findRequiredViewAsType(source, R.id.ll_selection_toolbar, "field 'llSelectionToolbar'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ActivityTest target = this.target;
        // A second unbind on the same binding fails here instead of running on a null target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field resets, so the binding counts as spent even if a later step
        // throws.
        this.target = null;

        target.ivBack = null;
        target.ivMenu = null;
        target.ivSearch = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.llSearchBar = null;
        target.search = null;
        target.etSearch = null;
        target.ivCloseSearch = null;
        target.rlAppBar = null;
        target.ivSelectionCancel = null;
        target.tvTotalSelectedCount = null;
        target.ivSave = null;
        target.llSelectionToolbar = null;

        // Removing each listener drops the anonymous object that holds the activity, so the views
        // no longer keep the activity reachable after unbind.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivMenuView.setOnClickListener(null);
        ivMenuView = null;
        ivSearchView.setOnClickListener(null);
        ivSearchView = null;
        ivCloseSearchView.setOnClickListener(null);
        ivCloseSearchView = null;
    }
}
