package com.gardanex.ingenium.yourcoaching.Helper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Base holder of the paged lists: onBind(position) resets the holder through clear(). */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void clear();

    public void onBind(int position) {
        clear();
    }
}
