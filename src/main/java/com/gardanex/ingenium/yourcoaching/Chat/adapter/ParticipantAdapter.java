/*
 * Binds a list of participant maps to rows showing a circular profile picture and a name. The
 * constructor stores the same list object as both the full and the filtered list, and binding and
 * item count both read from the filtered one. Each row's image comes from the map's
 * "profile_picture" URL through Picasso, or a default drawable when that URL is null or empty.
 */
package com.gardanex.ingenium.yourcoaching.Chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

public class ParticipantAdapter extends RecyclerView.Adapter<ParticipantAdapter.IndexViewHolder> {

    Context context;
    String name;
    private LayoutInflater inflater;
    ArrayList<Map> participants;
    ArrayList<Map> participantsFiltered;

    public ParticipantAdapter(Context context, ArrayList<Map> participants) {
        this.context = context;
        this.participants = participants;
        this.participantsFiltered = participants;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_participant_list, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, int position) {
        populateUser(holder, participantsFiltered.get(position), position);

    }

    @Override
    public int getItemCount() {
        return participantsFiltered.size();
    }

    /**
     * Reads the "profile_picture" and "name" keys from the map; values are cast to String for the
     * picture.
     */
    private void populateUser(IndexViewHolder holder, Map participant, int position) {


        try {
            // An empty or null picture URL skips Picasso and shows the default male profile
            // drawable directly; the same drawable is used as placeholder and error image when a
            // URL is present.
            if ((String) participant.get("profile_picture") != null && !((String) participant.get("profile_picture")).equalsIgnoreCase("")) {
                PicassoProvider.get().load((String) participant.get("profile_picture")).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(holder.profile_image);
            } else {
                holder.profile_image.setImageDrawable(context.getResources().getDrawable(R.drawable.profile_male));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The name is set outside the try block, so it is applied even if the image step throws.
        holder.tv_name.setText(participant.get("name").toString());

    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView tv_name;
        CircleImageView profile_image;

        public IndexViewHolder(View itemView) {
            super(itemView);

            tv_name = (AppCompatTextView) itemView.findViewById(R.id.tvUserName);
            profile_image = itemView.findViewById(R.id.civProfile);


        }
    }


}
