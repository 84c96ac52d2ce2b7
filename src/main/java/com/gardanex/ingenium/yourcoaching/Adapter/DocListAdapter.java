/*
 * Shows one row per document category, with its name, file count and icon, and opens a screen for
 * the tapped category. The client id is read once from the "Mydata" preferences in the constructor
 * and drives two overrides: the title of row 3 during binding and the category name passed on
 * click. Tapping a row starts ActivityLiveClassRecording when the category id is "4" and
 * ActivityFileFolder otherwise. Taps only navigate after setClickListener has been given a
 * non-null listener.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityFileFolder;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityLiveClassRecording;
import com.gardanex.ingenium.yourcoaching.Model.response.doclist.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.List;

public class DocListAdapter extends RecyclerView.Adapter<DocListAdapter.ViewHolder> {
    private List<Result> result;
    private Context mContext;
    private ItemClickViewPositionListener mClickListener;
    /**
     * Read once at construction. When the key is missing it holds the literal default
     * "client_client_id", which never equals "321.0", so neither override applies.
     */
    String client_client_id;

    public DocListAdapter(Context mContext, List<Result> result) {
        this.mContext = mContext;
        this.result = result;
        SharedPreferences preferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_client_id = preferences.getString("client_client_id", "client_client_id");
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_doc_list, parent, false);

        return new ViewHolder(view);
    }

    public void setClickListener(ItemClickViewPositionListener clickListener) {
        this.mClickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvName.setText(result.get(position).getCategory());
        // The title override is tied to adapter position 3 (the fourth row), not to a category id,
        // so which category it renames depends on list order.
        if (client_client_id.equalsIgnoreCase("321.0") && position == 3) {
            holder.tvName.setText("Live Interaction Recordings");
        }
        // The file count is followed by the text the hosting activity returns for "files". The
        // cast means mContext must be a BaseActivity, or binding throws ClassCastException.
        holder.tvDownloadSize.setText(result.get(position).getNoOfFiles() + " "
                + ((BaseActivity) mContext).getActivity("files"));
        try {
            // A null or empty icon URL skips loading. Otherwise Picasso shows profile_male while
            // loading and on failure, and the try keeps a load exception from breaking the bind.
            if (result.get(position).getCategoryIcon() != null && !result.get(position).getCategoryIcon().equalsIgnoreCase("")) {

                PicassoProvider.get()
                        .load(result.get(position).getCategoryIcon())
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male)
                        .into(holder.ivDocIcon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tvName;
        AppCompatImageView ivDocIcon;
        AppCompatTextView tvDownloadSize;

        ViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                ivDocIcon = (AppCompatImageView) itemView.findViewById(R.id.ivDocIcon);
                tvName = (AppCompatTextView) itemView.findViewById(R.id.tvName);
                tvDownloadSize = (AppCompatTextView) itemView.findViewById(R.id.tvDownloadSize);
            }
            // The whole row is the click target, and this holder handles the click itself.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (mClickListener != null) {
                // getLayoutPosition indexes into the list as currently laid out. The id "4" is
                // compared as a string, ignoring case.
                if (result.get(getLayoutPosition()).getCategoryId().equalsIgnoreCase("4")) {
                    Intent mIntent = new Intent(mContext, ActivityLiveClassRecording.class);
                    mIntent.putExtra("category_id", result.get(getLayoutPosition()).getCategoryId());
                    // For client "321.0" the recordings screen gets the same fixed title used in
                    // binding, whatever the category's own name is.
                    if (client_client_id.equalsIgnoreCase("321.0")) {
                        mIntent.putExtra("category_name", "Live Interaction Recordings");
                    } else {
                        mIntent.putExtra("category_name", result.get(getLayoutPosition()).getCategory());
                    }
                    mContext.startActivity(mIntent);
                } else {
                    // Every other category opens the file folder screen with its id and its
                    // unchanged name.
                    Intent mIntent = new Intent(mContext, ActivityFileFolder.class);
                    mIntent.putExtra("category_id", result.get(getLayoutPosition()).getCategoryId());
                    mIntent.putExtra("category_name", result.get(getLayoutPosition()).getCategory());
                    mContext.startActivity(mIntent);
                }
            }
        }
    }

}
