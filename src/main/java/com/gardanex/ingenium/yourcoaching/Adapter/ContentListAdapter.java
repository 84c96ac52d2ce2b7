/*
 * Feeds a RecyclerView one row per kind of course content, each row showing that kind's count
 * beside its type name. The list passed in is kept, not copied, so the row count follows it, and
 * every binding reads the item at the bound position straight from it.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.CourseContent;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;

/** What a course holds, one item a kind of content: "3 Videos", "1 Tests"... */
public class ContentListAdapter extends RecyclerView.Adapter<ContentListAdapter.ViewHolder> {
    /**
     * Used only to get the inflater for new rows.
     */
    private final Context mContext;
    private final ArrayList<CourseContent> list;

    public ContentListAdapter(Context context, ArrayList<CourseContent> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach false lets the row take the parent's layout params, while
        // the RecyclerView does the attaching itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_content_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The count goes through String.valueOf because setText(int) would read the number as a
        // string resource id. For example, a count of 3 would look up resource 3 instead of
        // showing "3".
        holder.tvCount.setText(String.valueOf(list.get(position).getCount()));
        holder.tvContentType.setText(list.get(position).getContentType());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the two text views once per row, so that binding does no view searches.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tvCount, tvContentType;

        ViewHolder(View itemView) {
            super(itemView);
            tvCount = itemView.findViewById(R.id.tvCount);
            tvContentType = itemView.findViewById(R.id.tvContentType);
        }
    }
}
