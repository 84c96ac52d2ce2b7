/*
 * Shows picked image files as previews with an optional caption box, plus crop, delete and send
 * buttons. `messageList` is the caption store kept parallel to `imgList` by index. It grows with
 * empty strings as captions are typed, and delete removes the matching entry from both lists.
 * Crop, send and the removal of the last image are reported to the `PreviewImg` listener. Send
 * hands over the whole caption list.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.local.FileArrayModel;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.PreviewImg;

import java.util.ArrayList;

public class PostPreviewImageAdapter extends RecyclerView.Adapter<PostPreviewImageAdapter.ViewHolder> {

    //region: Global Variables
    private LayoutInflater mInflater;
    private PreviewImg mClickListener;
    private Context mContext;
    private ArrayList<FileArrayModel> imgList;
    /**
     * Caption for each image, by the same index as `imgList`. It may be shorter than `imgList`
     * when later captions were never typed.
     */
    private ArrayList<String> messageList;
    /**
     * "post", in any case, hides the caption box; the three-argument constructor leaves it as an
     * empty string, which shows the box.
     */
    private String type = "";
    //endregion

    // data is passed into the constructor
    public PostPreviewImageAdapter(Context mContext, ArrayList<FileArrayModel> imgList, ArrayList<String> messageList) {
        this.mContext = mContext;
        this.imgList = imgList;
        this.messageList = messageList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public PostPreviewImageAdapter(Context mContext, ArrayList<FileArrayModel> imgList, ArrayList<String> messageList, String type) {
        this.mContext = mContext;
        this.imgList = imgList;
        this.messageList = messageList;
        this.type = type;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public PostPreviewImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_preview_img, parent, false);
        return new ViewHolder(view);
    }

    public void setClickListener(PreviewImg itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(PostPreviewImageAdapter.ViewHolder holder, int position) {


        // Decodes the full file into a bitmap on every bind, on the calling thread.
        Bitmap myBitmap = BitmapFactory.decodeFile(imgList.get(position).getFile().getAbsolutePath());
        holder.ivPreviewImg.setImageBitmap(myBitmap);
        holder.ivCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    mClickListener.onImageItemClick(position, imgList.get(position).getFile());
                }
            }
        });

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // `position` is the value captured at bind time. `notifyDataSetChanged` rebinds
                // every row, so the remaining rows get new positions and listeners.
                imgList.remove(position);
                // A caption exists only if one was typed up to this index, so the check avoids
                // removing past the end.
                if (position < messageList.size()) {
                    messageList.remove(position);
                }
                notifyDataSetChanged();
                // Removing the last image tells the listener to close the preview.
                if (imgList.size() == 0) {
                    if (mClickListener != null) {
                        mClickListener.onImageItemClickClose();
                    }
                }
            }
        });

        holder.ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    mClickListener.onImageItemClickSend(messageList);
                }
            }
        });

        // A reused holder still has the watcher from its previous position. Removing it stops
        // typing here from writing into another image's caption.
        if (holder.msgWatcher != null) {
            holder.etMsg.removeTextChangedListener(holder.msgWatcher);
        }
        holder.msgWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Pads with empty captions up to this index. For example, typing on position 2
                // with an empty list adds three "" and then sets index 2.
                while (messageList.size() <= position) {
                    messageList.add("");
                }
                messageList.set(position, editable.toString());
            }
        };
        holder.etMsg.addTextChangedListener(holder.msgWatcher);

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return imgList.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * `ivClose` is looked up but given no listener in this adapter.
         */
        AppCompatImageView ivPreviewImg, ivDelete, ivCrop, ivClose, ivSend;
        AppCompatEditText etMsg;
        TextWatcher msgWatcher;

        ViewHolder(View itemView) {
            super(itemView);
            ivPreviewImg = itemView.findViewById(R.id.ivPreviewImg);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            ivCrop = itemView.findViewById(R.id.ivCrop);
            ivClose = itemView.findViewById(R.id.ivClose);
            ivSend = itemView.findViewById(R.id.ivSend);
            etMsg = itemView.findViewById(R.id.etMsg);
            // Reads the outer `type`, which is why this holder is an inner class. The setting is
            // applied once, when the holder is created.
            if (type.equalsIgnoreCase("post")) {
                etMsg.setVisibility(View.GONE);
            } else {
                etMsg.setVisibility(View.VISIBLE);

            }
        }

    }

}
