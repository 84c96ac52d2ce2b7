/*
 * Spinner adapter over a list of strings where position 0 acts as a hint. getView shows the chosen
 * entry on a single line. getDropDownView draws the hint grey and the others black, and isEnabled
 * keeps the hint from being picked in the dropdown.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.R;

import java.util.List;

public class CustomAdapterForSpinner extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    List<String> list;

    public CustomAdapterForSpinner(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater.from(context));
    }

    @Override
    public View getDropDownView(final int position, View convertView, final ViewGroup parent) {
        // A new row is inflated on every call, ignoring convertView; the null parent means the
        // root's layout params are not applied.
        convertView = inflater.inflate(R.layout.custom_spinner_items, null);
        final TextView textView = convertView.findViewById(R.id.textView);

        // The first entry is a hint and is shown greyed out
        if (position == 0) {
            textView.setTextColor(Color.GRAY);
        } else {
            textView.setTextColor(Color.BLACK);
        }
        textView.setText(list.get(position));
        return textView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.custom_spinner_items, null);
        final TextView textView = convertView.findViewById(R.id.textView);
        textView.setText(list.get(position));
        textView.setMaxLines(1);
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Because position 0 is disabled, the hint can only be shown as the initial selection,
        // never chosen from the dropdown.
        return position != 0;
    }
}
