/*
 * Shows a repeating cycle of three fee cards in a RecyclerView, built from the first three maps in
 * the supplied list. Each bind reads the currency symbol from shared preferences, then reduces the
 * position modulo 3 to pick which map supplies the "name" and "amount" strings and which gradient
 * backs the card. The item count is the largest int, so the three cards keep repeating as the user
 * scrolls. The list must hold at least three maps whose "name" and "amount" values are Strings,
 * because the casts and indexed lookups rely on it.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityFeesAdmin;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterFeeInfoCards extends RecyclerView.Adapter<AdapterFeeInfoCards.IndexViewHolder> {

    ArrayList<Map> arrayListResults;
    ActivityFeesAdmin activityFeesAdmin;
    Context context;
    private LayoutInflater inflater;

    public AdapterFeeInfoCards(Context context, ArrayList<Map> arrayListResults, ActivityFeesAdmin activityFeesAdmin) {
        this.context = context;
        this.arrayListResults = arrayListResults;
        this.activityFeesAdmin = activityFeesAdmin;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.adapter_fee_info_cards, parent, false);
        return new IndexViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull IndexViewHolder holder, int position) {

        // The symbol is read on every bind from the "Mydata" preferences and falls back to the
        // built-in default when "currency_symbol" is not stored.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String currency = sharedPreferences.getString("currency_symbol", "\u20b9");

        holder.tv_currency_symbol.setText(currency);
        // Position 7 becomes 1, so it shows the second map with gradient_fee_card_2; entries after
        // index 2 are never displayed.
        position = position % 3;

        if(position == 0) {
            holder.tv_heading.setText((String) arrayListResults.get(0).get("name"));
            holder.tv_amount.setText((String) arrayListResults.get(0).get("amount"));
            holder.ll_main.setBackground(context.getResources().getDrawable(R.drawable.gradient_fee_card_1));
        } else if(position == 1) {
            holder.tv_heading.setText((String) arrayListResults.get(1).get("name"));
            holder.tv_amount.setText((String) arrayListResults.get(1).get("amount"));
            holder.ll_main.setBackground(context.getResources().getDrawable(R.drawable.gradient_fee_card_2));
        } else if(position == 2) {
            holder.tv_heading.setText((String) arrayListResults.get(2).get("name"));
            holder.tv_amount.setText((String) arrayListResults.get(2).get("amount"));
            holder.ll_main.setBackground(context.getResources().getDrawable(R.drawable.gradient_fee_card_3));
        }

    }

    @Override
    public int getItemCount() {
        // The largest int count lets the three-card cycle scroll on with no practical end.
        return Integer.MAX_VALUE;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the card root and its three text views once, when the holder is created.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_main;
        TextView tv_heading, tv_amount, tv_currency_symbol;

        public IndexViewHolder(@NonNull View v) {
            super(v);

            ll_main = v.findViewById(R.id.ll_main);
            tv_heading = v.findViewById(R.id.tv_heading);
            tv_amount = v.findViewById(R.id.tv_amount);
            tv_currency_symbol = v.findViewById(R.id.tv_currency_symbol);

        }

    }

}
