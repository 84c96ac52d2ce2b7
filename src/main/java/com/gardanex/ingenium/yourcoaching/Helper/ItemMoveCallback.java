package com.gardanex.ingenium.yourcoaching.Helper;

import com.gardanex.ingenium.yourcoaching.Adapter.SectionContentAdapter;

/** Drag & drop of the rows of a SectionContentAdapter: what the adapter does when a row is moved, picked up, let go. */
public class ItemMoveCallback {

    public interface ItemTouchHelperContract {
        void onRowMoved(int fromPosition, int toPosition);

        void onRowSelected(SectionContentAdapter.ViewHolder myViewHolder);

        void onRowClear(SectionContentAdapter.ViewHolder myViewHolder);
    }
}
