/*
 * Wraps a spinner adapter and puts one extra row at position 0 that shows a hint layout in the
 * closed spinner and a blank view in the dropdown. Every other position is shifted down by one
 * before it is handed to the wrapped adapter, and data-change observers are passed straight
 * through. Row 0 is disabled and its item is null, so a selection at 0 means nothing has been
 * chosen.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/** Puts a "nothing selected" row (its own layout, item null) before the rows of a spinner's adapter. */
public class NothingSelectedSpinnerAdapter implements SpinnerAdapter, ListAdapter {
    /**
     * The number of rows placed before the wrapped ones; every position mapping subtracts it.
     */
    private static final int EXTRA = 1;
    private final SpinnerAdapter adapter;
    private final Context context;
    private final int nothingSelectedLayout;

    public NothingSelectedSpinnerAdapter(SpinnerAdapter adapter, int nothingSelectedLayout, Context context) {
        this.adapter = adapter;
        this.nothingSelectedLayout = nothingSelectedLayout;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // The hint is inflated afresh each time instead of reusing convertView, which could be
            // a row of the wrapped adapter.
            return LayoutInflater.from(context).inflate(nothingSelectedLayout, parent, false);
        }
        // Passing null instead of convertView keeps the hint view from being handed to the wrapped
        // adapter, since a single view type is reported for both kinds of row.
        return adapter.getView(position - EXTRA, null, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A bare View at position 0 leaves no visible hint row in the open dropdown.
        return position == 0 ? new View(context) : adapter.getDropDownView(position - EXTRA, null, parent);
    }

    @Override
    public int getCount() {
        int count = adapter.getCount();
        // An empty wrapped adapter stays empty, with no lone hint row. For three items there are
        // four rows, and row 2 maps to wrapped item 1.
        return count == 0 ? 0 : count + EXTRA;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : adapter.getItem(position - EXTRA);
    }

    @Override
    public long getItemId(int position) {
        // Position 0 gets the id -1 (0 - EXTRA), which stays apart from the wrapped ids as long as
        // those are not negative.
        return position >= EXTRA ? adapter.getItemId(position - EXTRA) : position - EXTRA;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only the hint row is disabled, so the user cannot pick "nothing" again from the
        // dropdown.
        return position != 0;
    }
}
