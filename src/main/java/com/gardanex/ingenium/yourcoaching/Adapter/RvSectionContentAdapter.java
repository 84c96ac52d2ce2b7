/*
 * Shows a list of content results as rows, each with a numbered title and a file-type label. The
 * list passed to the constructor is read directly on every bind and count. Tapping a row sends its
 * position, file link and file type to the listener set through setClickListener, if one has been
 * set.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.response.contentList.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ContentItemSelection;

import java.util.ArrayList;

public class RvSectionContentAdapter extends RecyclerView.Adapter<RvSectionContentAdapter.ViewHolder> {

    private ArrayList<Result> contentList;
    private LayoutInflater mInflater;
    private ContentItemSelection mClickListener;
    private Context mContext;

    public RvSectionContentAdapter(Context context, ArrayList<Result> contentList) {
        this.mContext = context;
        this.contentList = contentList;
        this.mInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves adding the row to the RecyclerView, which does
        // that itself.
        View view = mInflater.inflate(R.layout.item_student_section_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.clearViews();
        // Numbering starts at one and has no space after the dot, so position 0 with name "Intro"
        // shows "1.Intro".
        holder.tvContentTitle.setText((position + 1) + "." + contentList.get(position).getName());
        holder.tvContentType.setText(contentList.get(position).getFileType());
    }


    @Override
    public int getItemCount() {
        return contentList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView tvContentTitle, tvContentType;

        ViewHolder(View itemView) {
            super(itemView);

            tvContentTitle = itemView.findViewById(R.id.tvContentTitle);
            tvContentType = itemView.findViewById(R.id.tvContentType);

            // The whole row is the click target, not just the text views.
            itemView.setOnClickListener(this);
        }

        public void clearViews() {

        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored until setClickListener has been called with a non-null listener.
            if (mClickListener != null)
                mClickListener.onContentItemClick(
                        getAdapterPosition(),
                        contentList.get(getAdapterPosition()).getFileLink(),
                        contentList.get(getAdapterPosition()).getFileType());
        }
    }

    /**
     * Replaces any earlier listener, and passing null stops click forwarding.
     */
    public void setClickListener(ContentItemSelection itemClickListener) {
        this.mClickListener = itemClickListener;
    }
}
