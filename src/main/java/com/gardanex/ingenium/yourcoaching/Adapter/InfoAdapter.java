/*
 * Lists client information entries as name and description pairs. Each row shows the entry's name,
 * or a dashed placeholder when the name is null or empty, and shows its filled detail as the
 * description. The entry named "Message on app sharing" (in any case) with no filled detail gets a
 * default sharing message instead. That message is built from the app name and a Play Store link
 * for this package.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.response.displayinfo.ClientInfoArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.List;

public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.ViewHolder> {
    private List<ClientInfoArray> infoList;
    private Context mContext;
    private ItemClickViewPositionListener mClickListener;

    public InfoAdapter(Context mContext, List<ClientInfoArray> infoList) {
        this.mContext = mContext;
        this.infoList = infoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_info_list, parent, false);
        return new ViewHolder(view);
    }

    public void setClickListener(ItemClickViewPositionListener clickListener) {
        this.mClickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (infoList.get(position).getName() != null &&
                !infoList.get(position).getName().equalsIgnoreCase("")) {
            holder.tvName.setText(infoList.get(position).getName());
        } else {
            // The placeholder keeps a missing name from leaving the title blank. The description
            // is still set below.
            holder.tvName.setText("---------------------------");
        }
        holder.tvDescription.setText(infoList.get(position).getFilledDetail());
        // Calling equalsIgnoreCase on the literal means a null name simply fails the match.
        // TextUtils.isEmpty treats both null and "" as empty, so either one triggers the default
        // message.
        if ("Message on app sharing".equalsIgnoreCase(infoList.get(position).getName()) &&
                TextUtils.isEmpty(infoList.get(position).getFilledDetail())) {
            // The greeting takes its app name from the app_name string resource rather than a
            // fixed name.
            String message = "\n" +
                    "Hey,\n" +
                    "\n" + mContext.getResources().getString(R.string.app_name) + " is a fast, simple and fun app that I use for learning and growing everyday.\n" +
                    "\n" +
                    "Get it at \n";
            // The store link ends with mContext.getPackageName(), so it points at the listing for
            // the package actually running. Two newlines follow it.
            String share = message + "https://play.google.com/store/apps/details?id=" + mContext.getPackageName() + "\n\n";
            holder.tvDescription.setText(share);
        }

    }


    @Override
    public int getItemCount() {
        return infoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tvName;
        AppCompatTextView tvDescription;

        ViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                tvName = itemView.findViewById(R.id.tvName);
                tvDescription = itemView.findViewById(R.id.tvDescription);
            }
        }
    }
}
