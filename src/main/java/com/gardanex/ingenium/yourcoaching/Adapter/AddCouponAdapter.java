/*
 * Shows coupons as bordered cards with a code, an expiry date and a discount text, highlighting
 * those whose status is "current". The caller supplies the coupon list and a currency list; the
 * currency list is used to turn each coupon's currency into a symbol. addItems appends a page of
 * results and clear empties the list, and both change the caller's list in place. A tap on a card
 * passes its position and coupon id to the listener given to setClickListener. The context must be
 * a BaseActivity, because the label texts are looked up through it.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.couponList.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddCouponAdapter extends RecyclerView.Adapter<AddCouponAdapter.ViewHolder> {

    /**
     * The caller's list reference, not a copy; addItems and clear mutate it directly.
     */
    private ArrayList<Result> couponList;
    private LayoutInflater mInflater;
    private ItemClickViewPositionListener mClickListener;
    private Context mContext;
    private ArrayList<Map> currencyList;

    public AddCouponAdapter(Context context, ArrayList<Result> couponList, ArrayList<Map> currencyList) {
        this.mContext = context;
        this.couponList = couponList;
        this.mInflater = LayoutInflater.from(context);
        this.currencyList = currencyList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_add_coupon, parent, false);
        return new ViewHolder(view);
    }


    // binds the data to the textview in each cell
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        String currencySymbol = "";
        // The symbol is resolved separately for each row, so coupons with different currencies can
        // share one list.
        currencySymbol = Utility.getCurrencySymbol(mContext, currencyList,
                couponList.get(position).getCouponCurrency());


        // A status of "current", in any letter case, gets the blue border; every other status gets
        // the grey one.
        if(couponList.get(position).getStatus().equalsIgnoreCase("current"))
        {
            holder.rlLayout.setBackground(mContext.getDrawable(R.drawable.blue_small_round_border));
        }
        else
        {
            holder.rlLayout.setBackground(mContext.getDrawable(R.drawable.light_grey_small_round_border));
        }

        holder.tvCode.setText(couponList.get(position).getCouponCode());

        holder.tv_code_title.setText(((BaseActivity) mContext).getActivity("code"));
        holder.tv_valid_till_title.setText(((BaseActivity) mContext).getActivity("valid_till"));


        // validTill must be a numeric string; a non-numeric value throws NumberFormatException,
        // which is caught and logged, and the date text is then not set for this bind.
        try {
            holder.tvValidTill.setText(Utility.getDateZone(mContext, Long.parseLong(couponList.get(position).getValidTill())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A "percent" coupon with price 10 reads "10% " plus the localized "off"; any other type
        // puts the currency symbol before the price, as in symbol + "50 off". fromHtml means any
        // markup in these strings is rendered.
        if(couponList.get(position).getCouponType().equalsIgnoreCase(("percent")))
        {
            holder.tvRsOff.setText(Utility.fromHtml(couponList.get(position).getPrice()+"% "+((BaseActivity) mContext).getActivity("off")));
        }
        else {
            holder.tvRsOff.setText(Utility.fromHtml(currencySymbol + couponList.get(position).getPrice() + " "+((BaseActivity) mContext).getActivity("off")));
        }
    }

    // total number of cells
    @Override
    public int getItemCount() {
        return couponList.size();
    }

    /**
     * Only the new range is announced: with 10 existing rows and 5 new ones, positions 10 to 14
     * are reported as inserted.
     */
    public void addItems(List<Result> couponList1) {
        int oldSize = couponList.size();
        couponList.addAll(couponList1);
        notifyItemRangeInserted(oldSize, couponList1.size());
    }

    public void clear() {
        couponList.clear();
        notifyDataSetChanged();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tvRsOff;
        AppCompatTextView tvCode,tv_code_title,tv_valid_till_title;
        AppCompatTextView tvValidTill;
        RelativeLayout rlLayout;


        ViewHolder(View itemView) {
            super(itemView);

            tvRsOff = itemView.findViewById(R.id.tvRsOff);
            tvCode = itemView.findViewById(R.id.tvCode);
            tvValidTill = itemView.findViewById(R.id.tvValidTill);
            tv_code_title = itemView.findViewById(R.id.tv_code_title);
            tv_valid_till_title = itemView.findViewById(R.id.tv_valid_till_title);
            rlLayout = itemView.findViewById(R.id.rlLayout);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Taps are ignored until a listener is set; the coupon id is passed as a string
            // alongside the adapter position.
            if (mClickListener != null)
                mClickListener.onItemClick(getAdapterPosition(), String.valueOf(couponList.get(getAdapterPosition()).getCouponId()));
        }
    }

    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
}
