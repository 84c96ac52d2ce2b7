/*
 * Shows a list of live-class results in a RecyclerView, either as tests or as homework depending
 * on the type string given to the constructor. getItemViewType sends the last position to an
 * empty-view layout and every other position to a row layout. onCreateViewHolder inflates a layout
 * for that type, and onBindViewHolder fills only the row holders. Taps on rows and on the empty
 * view go to two separate listeners, which are registered through the two setters. The
 * HeaderDecor.StickyHeaderInterface methods tell the decoration that position 0 is the only header
 * and that it uses the course-heading layout.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.response.liveclass.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.gardanex.ingenium.yourcoaching.interfaces.TestListener;
import com.gardanex.ingenium.yourcoaching.util.compression.HeaderDecor;

import java.util.List;

public class LiveTestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HeaderDecor.StickyHeaderInterface {

    private Context mContext;
    private LayoutInflater mInflater;
    private TestListener mClickListener;
    /**
     * Notified only by EmptyViewHolder taps, while mClickListener is notified only by
     * TestViewHolder taps.
     */
    private ItemClickViewPositionListener mClickListeners;
    private List<Result> list;
    /**
     * Must not be null, because onBindViewHolder calls equalsIgnoreCase on it for every row.
     */
    private String type;

    public LiveTestAdapter(Context context, List<Result> list, String type) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each number here must match a value that getItemViewType returns; any other value falls
        // through to the live-class row.
        if (viewType == 273) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_course_heading, parent, false);
            return new HeaderViewHolder(itemView);
        } else if (viewType == 1365) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_empty_view_test, parent, false);
            return new EmptyViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_live_class, parent, false);
            return new TestViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolders, int position) {
        // Header and empty holders have nothing to bind, so only row holders read from the list.
        if (viewHolders.getItemViewType() == 273) {
            HeaderViewHolder holders = (HeaderViewHolder) viewHolders;
        } else if (viewHolders.getItemViewType() == 1365) {
            EmptyViewHolder holders = (EmptyViewHolder) viewHolders;
        } else {
            TestViewHolder holders = (TestViewHolder) viewHolders;
            holders.tvName.setText(list.get(position).getTestName());

            // A case-insensitive match on "test" labels the row "Live" and shows the class text;
            // any other type labels it "Homework" and hides the class view.
            if (type.equalsIgnoreCase("test")) {
                holders.tvType.setText("Live");
                holders.tvClass.setVisibility(View.VISIBLE);
            } else {
                holders.tvType.setText("Homework");
                holders.tvClass.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With three results, positions 0 and 1 get the default type 0 and become rows, while
        // position 2 gets the empty-view type, so its Result is never bound.
        if (position == list.size() - 1) {
            return 1365;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero items, so getItemViewType never sees list.size() - 1 equal to
        // -1.
        if (list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    public void setClickListener(TestListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public void setClickListeners(ItemClickViewPositionListener itemClickListener) {
        this.mClickListeners = itemClickListener;
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Every item maps to position 0 as its sticky header.
        return 0;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        // getHeaderPositionForItem only ever returns 0, so the decoration asks for this layout.
        if (headerPosition == 0) {
            return R.layout.item_course_heading;
        }
        return R.layout.item_course_list_horizontal;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {

    }

    @Override
    public boolean isHeader(int itemPosition) {
        // Must agree with getHeaderPositionForItem, which treats position 0 as the sole header.
        return itemPosition == 0;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        EmptyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mClickListeners != null) {
                // Passes the adapter's type string, so the listener can tell a test list from a
                // homework list.
                mClickListeners.onItemClick(getAdapterPosition(), type);
            }
        }
    }

    public class TestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tvName;
        AppCompatTextView tvClass;
        AppCompatTextView tvType;

        TestViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvClass = itemView.findViewById(R.id.tvClass);
            tvType = itemView.findViewById(R.id.tvType);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                // Reads the Result at the current adapter position and passes its numeric test id
                // as a string, together with its test type and language type.
                mClickListener.onItemTestClick(getAdapterPosition(), String.valueOf(list.get(getAdapterPosition()).getTestId()), list.get(getAdapterPosition()).getTestType(), list.get(getAdapterPosition()).getLanguageType());
            }
        }

        public void clearViews() {

        }
    }
}
