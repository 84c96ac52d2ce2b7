/*
 * Renders one row per user from mStory, where each inner list holds that user's story entries as
 * maps and the first map carries profile fields. Position 0 is the current user's own row, with
 * its own layout; it shows an add prompt or a "My story" label depending on its status. Tapping it
 * opens the host's shared bottom sheet with view and add actions, or goes straight to adding.
 * Other rows show name and photo, pick an unseen or seen frame from the last entry's view_status,
 * and open StoryActivity with that user's list on tap.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.AddStoryActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.StoryActivity;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityChatList;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;
import java.util.Map;

public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.ViewHolder>{
    private final Context mContext;
    /**
     * Each inner list must be non-empty, since get(0) and get(size-1) are read during binding;
     * index 0 of the outer list is always treated as the current user.
     */
    private final ArrayList<ArrayList<Map>> mStory;
    /**
     * Owned by the host; openBottomSheetStory rewrites its labels and listeners on every open, so
     * the same views serve all calls.
     */
    private final LinearLayout bottom_sheet_story;
    private final BottomSheetBehavior sheetBehaviorStory;


    public StoryAdapter(Context mContext, ArrayList<ArrayList<Map>> mStory, LinearLayout bottom_sheet_story, BottomSheetBehavior sheetBehaviorStory) {
        this.mContext = mContext;
        this.mStory = mStory;
        this.bottom_sheet_story = bottom_sheet_story;
        this.sheetBehaviorStory = sheetBehaviorStory;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // viewType comes from getItemViewType, which returns 0 only for position 0, so just the
        // first row uses add_story_item.
        if(viewType == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.add_story_item, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.story_item, parent, false);
        }
        return new StoryAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ArrayList<Map> story = mStory.get(position);
        // Runs before the branch because both layouts show the profile photo in story_photo.
        userInfo(holder, position);

        if(position == 0){
            // Passing story_plus with click false only updates the label and the plus icon's
            // visibility; nothing is launched here.
            myStory(holder,holder.story_plus,story,false );
        }else{
            seenStory(holder,story);
        }

        // The listener captures position and story at bind time; a later bind replaces it with
        // fresh values.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position == 0){
                    myStory(holder, holder.story_photo, story,true );
                }else{
                    Intent intent = new Intent(mContext, StoryActivity.class);
                    intent.putExtra("story_array", story);
                    mContext.startActivity(intent);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return mStory.size();
    }

    private void userInfo(ViewHolder viewHolder, int position) {
        // Profile fields are read only from the first map of the user's list.
        String profileImage = (String) mStory.get(position).get(0).get("profile_image");
        // Picasso rejects an empty path but accepts null, so an empty string falls back to the
        // profile_male placeholder instead of failing.
        if(profileImage!=null && profileImage.isEmpty())
            profileImage = null;
        PicassoProvider.get().load(profileImage).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(viewHolder.story_photo);


        // The own row skips the seen-state photo and the name, which only the other rows use.
        if(position !=0) {
            PicassoProvider.get().load(profileImage).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(viewHolder.story_photo_seen);
            viewHolder.story_username.setText((String) mStory.get(position).get(0).get("first_name"));
        }

    }

    private void myStory(ViewHolder viewHolder, ImageView addstory, ArrayList<Map> specific_user_story, boolean click){
        TextView addstory_text = viewHolder.addstory_text;

        // Matched case-insensitively; null or any value other than "active" counts as having no
        // story. For example, "Active" opens the sheet on click and shows "My story" with the plus
        // icon hidden.
        String userStatus = (String) specific_user_story.get(0).get("status");
        if(click){
            if(userStatus!=null && userStatus.equalsIgnoreCase("active")) {
                openBottomSheetStory(specific_user_story);
            }else{
                Intent intent = new Intent(mContext, AddStoryActivity.class);
                mContext.startActivity(intent);
            }
        }else{
            if(userStatus !=null && userStatus.equalsIgnoreCase("active")) {
                addstory_text.setText("My story");
                addstory.setVisibility(View.GONE);

            }else{
                addstory_text.setText("Add story");
                addstory.setVisibility(View.VISIBLE);
            }

        }
    }


    private void openBottomSheetStory(ArrayList<Map> current_user_story) {
        // The cast requires the adapter's context to be an ActivityChatList; any other host throws
        // ClassCastException here.
        Utility.hideKeyboard((ActivityChatList) mContext);

        TextView tv_file_folder_name = bottom_sheet_story.findViewById(R.id.tv_file_folder_name);
        tv_file_folder_name.setText("Choose one operation");
        final LinearLayout ll_rename = bottom_sheet_story.findViewById(R.id.ll_rename);
        final LinearLayout ll_delete = bottom_sheet_story.findViewById(R.id.ll_delete);
        final LinearLayout ll_lock = bottom_sheet_story.findViewById(R.id.ll_lock);
        // The lock row is hidden, and the rename and delete rows are relabelled as View Story and
        // Add Story.
        ll_lock.setVisibility(View.GONE);

        // delete
        ImageView iv_delete = ll_delete.findViewById(R.id.iv_delete);
        TextView tv_delete = ll_delete.findViewById(R.id.tv_delete);
        iv_delete.setImageResource(R.drawable.ic_baseline_library_add_24);
        tv_delete.setText("Add Story");
        // rename
        ImageView iv_rename = ll_rename.findViewById(R.id.iv_rename);
        TextView tv_rename = ll_rename.findViewById(R.id.tv_rename);
        iv_rename.setImageResource(R.drawable.ic_remove_red_eye_black_24dp);
        tv_rename.setText("View Story");
        // Both actions collapse the sheet before starting the next activity, so it is closed on
        // return.
        ll_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheetBehaviorStory.setState(BottomSheetBehavior.STATE_COLLAPSED);
                Intent intent = new Intent(mContext, StoryActivity.class);
                intent.putExtra("story_array", current_user_story);
                mContext.startActivity(intent);


            }
        });
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheetBehaviorStory.setState(BottomSheetBehavior.STATE_COLLAPSED);

                Intent intent = new Intent(mContext, AddStoryActivity.class);
                mContext.startActivity(intent);
            }
        });

        // Acts as a toggle: tapping the own row while the sheet is expanded collapses it instead
        // of reopening it.
        if (sheetBehaviorStory.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehaviorStory.setState(BottomSheetBehavior.STATE_EXPANDED);

        } else {
            sheetBehaviorStory.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only two view types exist, matching the two layouts chosen in onCreateViewHolder.
        if(position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    private void seenStory(ViewHolder viewHolder, ArrayList<Map> userStory){
        // Only the newest entry decides the frame. If a three-entry list ends with "Not Seen",
        // fl_story_photo shows even when earlier entries were seen; null or any other value shows
        // the seen frame.
        String seenStoryViewType = (String) userStory.get(userStory.size()-1).get("view_status");
        if(seenStoryViewType !=null && seenStoryViewType.equalsIgnoreCase("not seen")){
            viewHolder.fl_story_photo.setVisibility(View.VISIBLE);
            viewHolder.fl_story_photo_seen.setVisibility(View.GONE);
        }else{
            viewHolder.fl_story_photo.setVisibility(View.GONE);
            viewHolder.fl_story_photo_seen.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Serves both layouts, so any view id absent from a layout stays null; binding touches only
     * the fields valid for that position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView story_photo;
        public  TextView story_username;
        public ImageView story_plus;
        public TextView addstory_text;
        public ImageView story_photo_seen;
        public FrameLayout fl_story_photo;
        public FrameLayout fl_story_photo_seen;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            story_photo = itemView.findViewById(R.id.story_photo);
            story_username = itemView.findViewById(R.id.story_username);
            story_plus = itemView.findViewById(R.id.story_plus);
            addstory_text = itemView.findViewById(R.id.addstory_text);
            story_photo_seen = itemView.findViewById(R.id.story_photo_seen);
            fl_story_photo = itemView.findViewById(R.id.fl_story_photo);
            fl_story_photo_seen = itemView.findViewById(R.id.fl_story_photo_seen);

        }
    }
}
