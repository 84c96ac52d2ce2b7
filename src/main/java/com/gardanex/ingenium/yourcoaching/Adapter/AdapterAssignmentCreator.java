/*
 * Shows a list of assignment feature tiles built from a list of label strings, and opens the
 * matching teacher screen when a tile is tapped. The adapter binds each label to a tile and picks
 * its background. The holder's click listener reads the label back from the tile and compares it,
 * ignoring case, with three fixed names to choose the activity. On API 21 and above the context is
 * cast to Activity for a shared-element transition, so it must be an Activity there. A label
 * matching none of the three names is still shown, but it gets no background change and does
 * nothing when tapped.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityMyAssignments;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityOfflineAssignment;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySentAttachments;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;

public class AdapterAssignmentCreator extends RecyclerView.Adapter<AdapterAssignmentCreator.IndexViewHolder> {
    /**
     * Used to inflate rows, read drawables, vibrate and start activities; the click path casts it
     * to Activity on API 21+.
     */
    Context context;
    /**
     * One label per row, in row order; the labels double as routing keys, so the text must match
     * one of the three names (case-insensitive) to get a background and a click target.
     */
    ArrayList<String> arrayAssignmentCreator;
    private LayoutInflater inflater;

    public AdapterAssignmentCreator(Context c, ArrayList<String> a) {
        context = c;
        arrayAssignmentCreator = a;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = inflater.inflate(R.layout.adapter_object_assignment_creator, parent, false);

        return new IndexViewHolder(view);
    }


    @Override
    public void onBindViewHolder(IndexViewHolder holder, final int position) {


        String feature_name = arrayAssignmentCreator.get(position);
        holder.tv_feature_name.setText(feature_name);

        // Only these three labels set a background; any other label keeps whatever background
        // ll_image has from the layout.
        if (feature_name.equalsIgnoreCase("My Assignments"))
            holder.ll_image.setBackground(context.getResources().getDrawable(R.drawable.my_assignments_image));
        else if (feature_name.equalsIgnoreCase("Offline Assignments"))
            holder.ll_image.setBackground(context.getResources().getDrawable(R.drawable.my_assignments_image));
        else if (feature_name.equalsIgnoreCase("Attachments"))
            holder.ll_image.setBackground(context.getResources().getDrawable(R.drawable.my_assignments_image));

    }

    @Override
    public int getItemCount() {
        return arrayAssignmentCreator.size();
    }

    /**
     * The id is just the position, so ids shift if labels are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every position gets its own view type, so RecyclerView never reuses a holder from one
     * position for another; onCreateViewHolder ignores the type and always inflates the same
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_feature_name;
        LinearLayout ll_image;
        CardView cv_feature;

        public IndexViewHolder(View itemView) {
            super(itemView);

            tv_feature_name = (TextView) itemView.findViewById(R.id.tv_feature_name);
            ll_image = (LinearLayout) itemView.findViewById(R.id.ll_image);
            cv_feature = (CardView) itemView.findViewById(R.id.cv_feature);

            // Only the card listens for taps, which is why onClick switches on R.id.cv_feature.
            cv_feature.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.cv_feature:
                    // The destination is chosen from the text currently shown in the tile, not
                    // from the list by position.
                    String feature_name = tv_feature_name.getText().toString();
                    Utility.Vibrate(context);

                    // view is the tapped card, so this finds its label, which is passed as the
                    // shared element named "title"; the animation pairs it with the view carrying
                    // that transition name in the started activity.
                    View sharedView = view.findViewById(R.id.tv_feature_name);
                    if (feature_name.equalsIgnoreCase("My Assignments")) {
                        Intent intent = new Intent(context, ActivityMyAssignments.class);
                        // Scene transitions exist only from API 21 (Lollipop); older devices start
                        // the activity without options.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) context, sharedView, "title");
                            context.startActivity(intent, options.toBundle());
                        } else {
                            context.startActivity(intent);
                        }

                    } else if (feature_name.equalsIgnoreCase("Offline Assignments")) {
                        Intent intent = new Intent(context, ActivityOfflineAssignment.class);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) context, sharedView, "title");
                            context.startActivity(intent, options.toBundle());
                        } else {
                            context.startActivity(intent);
                        }
                    } else if (feature_name.equalsIgnoreCase("Attachments")) {
                        Intent intent = new Intent(context, ActivitySentAttachments.class);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) context, sharedView, "title");
                            context.startActivity(intent, options.toBundle());
                        } else {
                            context.startActivity(intent);
                        }
                    }
                    break;
            }
        }
    }
}
