/*
 * Lists `EnglishOption` entries as tappable cards. A tap hands the listener the position together
 * with the whole option list and the two text views given to the constructor. The listener can
 * then write the chosen option into the caller's fields; the adapter itself changes neither view.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;
import com.gardanex.ingenium.yourcoaching.Model.response.inquiryform.EnglishOption;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickListenerList;

import java.util.List;

public class OptionListAdapter extends RecyclerView.Adapter<OptionListAdapter.MyViewHolder> {

    private Context context;
    private List<EnglishOption> optionList;
    /**
     * Target view passed back on each tap; this adapter never reads or writes it.
     */
    private TextViewCustomClass tv;
    private TextView tvHint;
    private ItemClickListenerList itemClickListener;

    /**
     * Holds the caller's list directly, so later changes to that list show here after a notify
     * call.
     */
    public OptionListAdapter(Context context, List<EnglishOption> optionList, TextViewCustomClass tv, TextView tvHint) {
        this.context = context;
        this.optionList = optionList;
        this.tv = tv;
        this.tvHint = tvHint;
    }

    public void setItemClickListener(ItemClickListenerList itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvName.setText(optionList.get(position).getOptionText());
        // The listener is checked at click time, so one set after binding still receives taps. The
        // position is the one captured at bind time.
        holder.cvListSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(tv, position, optionList, tvHint);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return optionList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView tvName;
        CardView cvListSearch;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            cvListSearch = itemView.findViewById(R.id.cvListSearch);
        }
    }
}
