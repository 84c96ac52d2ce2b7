/*
 * Shows the people subscribed to a course, one row each with full name, amount paid, subscription
 * date and profile photo. The paid amount is prefixed by a stored currency symbol. That symbol is
 * read once from the "Mydata" preferences when the adapter is built, so a later change is seen
 * only by a new adapter. onBindViewHolder fills each recycled row from the Result at that position
 * after clearViews resets it.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.statisticscourse.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class StatisticDetailAdapter extends RecyclerView.Adapter<StatisticDetailAdapter.ViewHolder> {
    private Context context;
    private List<Result> list;
    private ItemClickViewPositionListener mClickListener;
    private LayoutInflater mInflater;
    String currency_symbol;

    public StatisticDetailAdapter(Context context, List<Result> list) {
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // Falls back to "₹" when no "currency_symbol" value is stored.
        this.currency_symbol = sharedPreferences.getString("currency_symbol", "₹");
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(this.mInflater.inflate(R.layout.item_statistic_detail, parent, false));
    }

    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.clearViews();
        // Joins first and last name with one space. A null part is printed as the text "null" by
        // string concatenation.
        holder.tvCourseName.setText(this.list.get(position).getFirstName() + " " + this.list.get(position).getLastName());
        // A null or empty paid value hides the status view. Otherwise the view shows the symbol
        // and the amount, for example "₹ 500" for paid "500".
        if (this.list.get(position).getPaid() == null || this.list.get(position).getPaid().equalsIgnoreCase("")) {
            holder.tvStatus.setVisibility(View.GONE);
        } else {
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText(currency_symbol + " " + this.list.get(position).getPaid());
        }
        // subscribed_at must be a numeric string, because Long.parseLong throws
        // NumberFormatException on anything else, including null.
        holder.tv_date.setText(Utility.getDateCurrentTimeZone(this.context, Long.parseLong(this.list.get(position).getSubscribed_at())));

        // A missing or empty image path shows the bundled profile_male drawable instead of loading
        // from a path.
        if (this.list.get(position).getProfileImg() == null || this.list.get(position).getProfileImg().equalsIgnoreCase("")) {
            PicassoProvider.get().load(R.drawable.profile_male).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(holder.ivCourse);
        } else {
            PicassoProvider.get().load(this.list.get(position).getProfileImg()).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(holder.ivCourse);
        }
    }

    public int getItemCount() {
        return this.list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tvCourseName;
        AppCompatTextView tvStatus;
        AppCompatTextView tv_date;
        CircleImageView ivCourse;

        ViewHolder(View itemView) {
            super(itemView);
            tvCourseName = (AppCompatTextView) itemView.findViewById(R.id.tvCourseName);
            tvStatus = (AppCompatTextView) itemView.findViewById(R.id.tvStatus);
            ivCourse = (CircleImageView) itemView.findViewById(R.id.ivCourse);
            tv_date = itemView.findViewById(R.id.tv_date);
        }

        /**
         * Resets text and background so a recycled row starts blank before binding. tv_date and
         * the image are overwritten on every bind anyway.
         */
        public void clearViews() {
            this.tvStatus.setText("");
            this.tvCourseName.setText("");
            this.tvStatus.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        public void onClick(View view) {
        }
    }

    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
}
