/*
 * Displays a list of file entries in a RecyclerView, each row showing a fixed attachment icon and
 * the entry's "name" value. The constructor stores the list, onCreateViewHolder inflates a
 * participant row layout, and onBindViewHolder hands the map at a position to populateUser to fill
 * in.
 */
package com.gardanex.ingenium.yourcoaching.Chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

public class AdapterChatFiles extends RecyclerView.Adapter<AdapterChatFiles.IndexViewHolder> {

    String name;
    Context context;
    ArrayList<Map> fileList, fileListFiltered;
    private LayoutInflater inflater;

    public AdapterChatFiles( Context context, ArrayList<Map> fileList) {
        this.context = context;
        this.fileList = fileList;
        // Both fields refer to the same list object, so changes made through either one are seen
        // by the other.
        this.fileListFiltered = fileList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_participant_list, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IndexViewHolder holder, int position) {
        // Rows are read from fileListFiltered, not fileList.
        populateUser(holder, fileListFiltered.get(position), position);
    }

    @Override
    public int getItemCount() {
        return fileListFiltered.size();
    }

    private void populateUser(IndexViewHolder holder, Map map, int pos) {
        holder.profile_image.setImageResource(R.drawable.ic_file_attachment);
        // Each map must hold a non-null "name" entry, and its toString result becomes the shown
        // text.
        holder.tv_name.setText(map.get("name").toString());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView tv_name;
        CircleImageView profile_image;

        public IndexViewHolder(View view) {
            super(view);
            tv_name = (AppCompatTextView) view.findViewById(R.id.tvUserName);
            profile_image = (CircleImageView) view.findViewById(R.id.civProfile);
        }
    }

}
