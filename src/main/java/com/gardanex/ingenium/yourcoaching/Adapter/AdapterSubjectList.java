/*
 * Shows one row per subject name, with index 0 standing for all subjects; the highlighted row is
 * selectedPosition. A click records the row, builds the subject id argument and calls getChapters
 * on the fragment that fromWhere names, then redraws every row so the highlight moves.
 * subject_name_list and subject_id_list are read at the same index, so they must line up.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentHomeworkCreator;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentQuestionFeed;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;

/** The subjects of a class ("All" first); a click loads the chapters of the subject, or of all of them, in the calling fragment. */
public class AdapterSubjectList extends RecyclerView.Adapter<AdapterSubjectList.IndexViewHolder> {
    Context context;
    ArrayList<String> subject_name_list, subject_id_list;
    String class_id, fromWhere;
    FragmentQuestionFeed fragmentQuestionFeed;
    FragmentHomeworkCreator fragmentHomeworkCreator;
    /**
     * -1 means no row is highlighted.
     */
    int selectedPosition;

    public AdapterSubjectList(Context context, ArrayList<String> subject_name_list, ArrayList<String> subject_id_list, String class_id, FragmentQuestionFeed fragmentQuestionFeed, FragmentHomeworkCreator fragmentHomeworkCreator, String fromWhere) {
        this.context = context;
        this.subject_name_list = subject_name_list;
        this.subject_id_list = subject_id_list;
        this.class_id = class_id;
        this.fragmentQuestionFeed = fragmentQuestionFeed;
        this.fragmentHomeworkCreator = fragmentHomeworkCreator;
        this.fromWhere = fromWhere;
        // The question feed starts with the first row ("All") highlighted, and any other caller
        // starts with none; fromWhere must not be null.
        selectedPosition = fromWhere.equalsIgnoreCase("fragmentQuestionFeed") ? 0 : -1;
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_object_subject_list, parent, false));
    }

    @Override
    public void onBindViewHolder(IndexViewHolder holder, int position) {
        holder.tv_class_name.setText(subject_name_list.get(position));
        // Colour and background are set in both states because holders are reused between rows.
        boolean selected = selectedPosition == position;
        holder.tv_class_name.setTextColor(ContextCompat.getColor(context, selected ? R.color.white : R.color.black));
        holder.tv_class_name.setBackgroundResource(selected ? R.drawable.solid_text_view_background_blue : R.drawable.stroke_text_view_background);
        holder.itemView.setOnClickListener(view -> {
            selectedPosition = position;
            // Every id except the one at index 0.
            ArrayList<String> subjects = new ArrayList<>(subject_id_list.subList(1, subject_id_list.size()));
            // The first row sends the list's toString form; for example ids ["0","5","7"] give
            // "[5, 7]", while position 2 sends just "7".
            String subject_id = position == 0 ? subjects.toString() : subject_id_list.get(position);
            // Matching ignores case; any other fromWhere loads nothing, but the highlight still
            // moves.
            if (fromWhere.equalsIgnoreCase("fragmentQuestionFeed")) {
                fragmentQuestionFeed.getChapters(class_id, subject_id);
            } else if (fromWhere.equalsIgnoreCase("fragmentHomeworkCreator")) {
                fragmentHomeworkCreator.getChapters(class_id, subject_id);
            }
            // Every row is redrawn because the previously highlighted row also has to change.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return subject_name_list.size();
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_class_name;

        public IndexViewHolder(View view) {
            super(view);
            tv_class_name = view.findViewById(R.id.tv_class_name);
        }
    }
}
