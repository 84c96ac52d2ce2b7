/*
 * Lists one user's answers to an admission form, one row per map, showing the question's English
 * text as the title and the user's answer beneath it.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class RVAdmissionFormResponseOfSingleUser extends RecyclerView.Adapter<RVAdmissionFormResponseOfSingleUser.ViewHolder> {
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_response,tv_title;

        public ViewHolder(@NonNull ViewGroup itemView) {

            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_response = itemView.findViewById(R.id.tv_response);
        }
    }


    /**
     * Kept by reference, so the row count and contents follow whatever the caller's list holds.
     */
    ArrayList<Map> data;

    public RVAdmissionFormResponseOfSingleUser(ArrayList<Map> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admission_form_response_of_single_user, parent, false);

        // The inflated root is cast to ViewGroup because the holder's constructor takes one, so
        // the row layout's root must be a ViewGroup.
        return new ViewHolder(((ViewGroup) v));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each map needs the keys "response" and "english_text"; both values go through toString,
        // so a number such as 5 shows as "5".
        Map obj = data.get(position);
        holder.tv_response.setText(obj.get("response").toString());
        holder.tv_title.setText(obj.get("english_text").toString());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
