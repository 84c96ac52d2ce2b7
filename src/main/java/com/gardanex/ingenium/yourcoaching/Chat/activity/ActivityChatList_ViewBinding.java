/*
 * Connects an ActivityChatList's view fields to the views in its window and sends clicks on four
 * views to the activity's onClick, then undoes both when unbound. The constructor looks up each
 * required view by id, casts it to the field's type and, for clickable views, keeps the view and
 * attaches a debouncing click listener. unbind clears the activity's fields, detaches those
 * listeners, and works only once, because a second call finds target null and throws.
 */
package com.gardanex.ingenium.yourcoaching.Chat.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivityChatList_ViewBinding implements Unbinder {
    private ActivityChatList target;

    /**
     * These four fields hold the views that got click listeners, so unbind can detach them; the
     * ivSearch view has no field on the activity, so its entry here is the only reference kept.
     */
    private View view7f0a0353;

    private View view7f0a036c;

    private View view7f0a035a;

    private View view7f0a038b;

    public ActivityChatList_ViewBinding(ActivityChatList target) {
        // The window's decor view is the search root, so the activity's content view must already
        // be set, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public ActivityChatList_ViewBinding(final ActivityChatList target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string names the field and
        // method so that error says which binding failed.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
        view7f0a0353 = view;
        // The debouncing listener drops repeat clicks that arrive before the earlier one has been
        // handled, so a quick double tap calls target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onClick'");
        target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
        view7f0a036c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", AppCompatTextView.class);
        target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rlHeader, "field 'rlHeader'", RelativeLayout.class);
        target.rvChatList = Utils.findRequiredViewAsType(source, R.id.rvChatList, "field 'rvChatList'", RecyclerView.class);
        target.rv_story = Utils.findRequiredViewAsType(source, R.id.rv_story, "field 'rv_story'", RecyclerView.class);
        target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.ivCloseSearch, "field 'ivCloseSearch' and method 'onClick'");
        target.ivCloseSearch = Utils.castView(view, R.id.ivCloseSearch, "field 'ivCloseSearch'", AppCompatImageView.class);
        view7f0a035a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llSearchBar = Utils.findRequiredViewAsType(source, R.id.llSearchBar, "field 'llSearchBar'", LinearLayout.class);
        target.bottom_sheet_story = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_story, "field 'bottom_sheet_story'", LinearLayout.class);
        // Only a click handler is bound here: the activity has no ivSearch field, so no cast is
        // made.
        view = Utils.findRequiredView(source, R.id.ivSearch, "method 'onClick'");
        view7f0a038b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ActivityChatList target = this.target;
        // Guards against a second unbind, which would otherwise call setOnClickListener on the
        // fields already set to null below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.ivMenu = null;
        target.tvNoData = null;
        target.rlHeader = null;
        target.rvChatList = null;
        target.rv_story = null;
        target.pbLoad = null;
        target.etSearch = null;
        target.ivCloseSearch = null;
        target.llSearchBar = null;
        target.bottom_sheet_story = null;

        // Detaching each listener drops the listener's reference to the activity, so these views
        // no longer keep it reachable once unbound.
        view7f0a0353.setOnClickListener(null);
        view7f0a0353 = null;
        view7f0a036c.setOnClickListener(null);
        view7f0a036c = null;
        view7f0a035a.setOnClickListener(null);
        view7f0a035a = null;
        view7f0a038b.setOnClickListener(null);
        view7f0a038b = null;
    }
}
