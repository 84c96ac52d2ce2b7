/*
 * Shows the files picked for a post as rows in a list, each row either an image preview decoded
 * from the file on disk or a card with the file name and extension, plus a delete button. The
 * adapter reads from and removes from the very list the caller passed in, so the caller and the
 * shown rows share the same entries. Deleting an entry redraws all rows.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.local.FileArrayModel;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;

public class PostAttachmentAdapter extends RecyclerView.Adapter<PostAttachmentAdapter.ViewHolder> {

    //region: Global Variables
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Held by reference from the constructor, so deletions here change the caller's list and
     * getItemCount always reports its current size.
     */
    private ArrayList<FileArrayModel> fileList;
    //endregion

    // data is passed into the constructor
    public PostAttachmentAdapter(Context mContext, ArrayList<FileArrayModel> fileList) {
        this.mContext = mContext;
        this.fileList = fileList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public PostAttachmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_post_attachment_content, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(PostAttachmentAdapter.ViewHolder holder, int position) {

        // The type check ignores case, so "Image" or "GALLERY" also get a preview; any other type,
        // for example a pdf, falls to the else branch.
        if (fileList.get(position).getFileType().equalsIgnoreCase("image") || fileList.get(position).getFileType().equalsIgnoreCase("gallery")) {
            Bitmap myBitmap = BitmapFactory.decodeFile(fileList.get(position).getFile().getAbsolutePath());
            // The bitmap is decoded from the file's absolute path each time the row is bound.
            holder.ivLeftImg.setImageBitmap(myBitmap);
            // Both views get their visibility set in each branch because a recycled holder keeps
            // whatever an earlier row left visible.
            holder.ivLeftImg.setVisibility(View.VISIBLE);
            holder.rlAttachment.setVisibility(View.GONE);
        } else {
            holder.tvFileName.setText(fileList.get(position).getFilename());
            // The extension is shown upper-cased, so "pdf" appears as "PDF".
            holder.tvType.setText(fileList.get(position).getExtension().toUpperCase());
            holder.rlAttachment.setVisibility(View.VISIBLE);
            holder.ivLeftImg.setVisibility(View.GONE);
        }

        // A new listener replaces the old one on every bind; a click removes this entry from the
        // shared list and redraws every row.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileList.remove(position);
                notifyDataSetChanged();
            }
        });


    }

    // total number of rows
    @Override
    public int getItemCount() {
        return fileList.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView ivLeftImg, ivDelete;
        AppCompatTextView tvFileName, tvType;
        RelativeLayout rlAttachment;

        ViewHolder(View itemView) {
            super(itemView);
            ivLeftImg = itemView.findViewById(R.id.ivLeftImg);
            rlAttachment = itemView.findViewById(R.id.rlAttachment);
            tvFileName = itemView.findViewById(R.id.tvFileName);
            tvType = itemView.findViewById(R.id.tvType);
            ivDelete = itemView.findViewById(R.id.ivDelete);

        }

    }



}
