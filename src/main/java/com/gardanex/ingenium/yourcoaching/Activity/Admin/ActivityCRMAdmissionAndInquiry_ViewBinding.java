/*
 * Binds the views of an ActivityCRMAdmissionAndInquiry screen into that activity's fields and
 * sends clicks on five of them to its onClick, then undoes both on unbind. The constructor looks
 * up each view by id in a source view tree, casts it to the field's type and assigns it to the
 * target. The clickable views are also kept in private fields so that unbind can detach their
 * listeners. A binding is built once, and unbind can run only once after that, because a second
 * call throws.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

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

public class ActivityCRMAdmissionAndInquiry_ViewBinding implements Unbinder {
    private ActivityCRMAdmissionAndInquiry target;
    /**
     * These hold the clickable views only so that unbind can later remove their listeners, since
     * the target's own fields are nulled first.
     */
    private View viewIvBack;
    private View viewIvMenu;
    private View viewIvSearch;
    private View viewIvCloseSearch;
    private View viewIvDownload;

    public ActivityCRMAdmissionAndInquiry_ViewBinding(ActivityCRMAdmissionAndInquiry target) {
        // The window's decor view is the root of the whole window, so lookups by id reach every
        // view the activity inflated.
        this(target, target.getWindow().getDecorView());
    }

    public ActivityCRMAdmissionAndInquiry_ViewBinding(ActivityCRMAdmissionAndInquiry target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if no view with this id exists under source, and the description
        // text names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
        viewIvBack = view;
        // The debouncing listener drops rapid repeat taps, so a quick double tap calls onClick
        // once. Every listener forwards the tapped view, so onClick must tell the buttons apart by
        // the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onClick'");
        target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
        viewIvMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onClick'");
        target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", AppCompatImageView.class);
        viewIvSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // These views have no click handler, so lookup and cast happen in one step and nothing is
        // kept here to undo later.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.llSearchBar = Utils.findRequiredViewAsType(source, R.id.llSearchBar, "field 'llSearchBar'", LinearLayout.class);
        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", AppCompatImageView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.ivCloseSearch, "field 'ivCloseSearch' and method 'onClick'");
        target.ivCloseSearch = Utils.castView(view, R.id.ivCloseSearch, "field 'ivCloseSearch'", AppCompatImageView.class);
        viewIvCloseSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.rlAppBar = Utils.findRequiredViewAsType(source, R.id.rlAppBar, "field 'rlAppBar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // iv_download is bound exactly like the other image buttons, and the id string keeps its
        // underscore form.
        view = Utils.findRequiredView(source, R.id.iv_download, "field 'iv_download' and method 'onClick'");
        target.iv_download = Utils.castView(view, R.id.iv_download, "field 'iv_download'", ImageButton.class);
        viewIvDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ActivityCRMAdmissionAndInquiry target = this.target;
        // Nulling target straight after this check is what makes a repeated unbind fail here
        // instead of touching fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this block, code in the activity that reads any of these fields gets null, so
        // unbind should come when the views are no longer used.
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
        target.tvTitle = null;
        target.iv_download = null;

        // Each anonymous listener holds a reference to the target, so clearing it stops the views
        // from keeping the activity reachable.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvMenu.setOnClickListener(null);
        viewIvMenu = null;
        viewIvSearch.setOnClickListener(null);
        viewIvSearch = null;
        viewIvCloseSearch.setOnClickListener(null);
        viewIvCloseSearch = null;
        viewIvDownload.setOnClickListener(null);
        viewIvDownload = null;
    }
}
