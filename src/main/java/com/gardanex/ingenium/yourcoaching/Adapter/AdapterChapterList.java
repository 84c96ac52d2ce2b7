/*
 * A RecyclerView adapter that shows chapter names as selectable chips, with behaviour picked by
 * fromWhere (which must be non-null). In question-feed mode, row 0 acts as "all". Tapping it
 * clears the selection and asks the fragment for questions from every other chapter id. Tapping
 * any other row toggles its id in chapter_id_array and requests questions for that selection,
 * falling back to "all" when it empties. In homework-creator mode, class_id "1" draws rows
 * unselected and other values draw them selected, and taps are forwarded to addChapter or
 * removeChapter. Every tap ends by rebinding all rows from the shared selection state.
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

public class AdapterChapterList extends RecyclerView.Adapter<AdapterChapterList.IndexViewHolder> {
    Context context;
    /**
     * Parallel to chapter_name_list by position; getItemCount uses the name list, so this list
     * must be at least as long.
     */
    ArrayList<String> chapter_id_list;
    ArrayList<String> chapter_name_list;
    /**
     * Chapter ids currently selected; its toString form is the string passed to getQuestions.
     */
    ArrayList<String> chapter_id_array=new ArrayList<>();
    String class_id;
    private LayoutInflater inflater;
    /**
     * "true" means only row 0 is highlighted and the chapter selection is ignored when drawing.
     */
    String isAllSelected="true";//all by default
    String type;
    FragmentQuestionFeed fragmentQuestionFeed;
    FragmentHomeworkCreator fragmentHomeworkCreator;
    String fromWhere;



    public AdapterChapterList(Context context, ArrayList<String> chapter_name_list, ArrayList<String> chapter_id_list, String class_id, FragmentQuestionFeed fragmentQuestionFeed, FragmentHomeworkCreator fragmentHomeworkCreator, String type, String fromWhere){
        this.context=context;
        this.class_id=class_id;
        this.chapter_id_list=chapter_id_list;
        this.chapter_name_list=chapter_name_list;
        this.type=type;
        this.fragmentQuestionFeed=fragmentQuestionFeed;
        this.fragmentHomeworkCreator=fragmentHomeworkCreator;
        this.fromWhere=fromWhere;
        this.inflater= LayoutInflater.from(context);

    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_chapter_list, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {
        if(fromWhere.equalsIgnoreCase("fragmentQuestionFeed")){
        holder.tv_class_name.setText(chapter_name_list.get(position));
        // In "all" mode the highlight depends only on position, so row 0 is blue and every other
        // row is outlined.
        if(isAllSelected.equalsIgnoreCase("true")) {
            if (position == 0) {
                holder.tv_class_name.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                holder.tv_class_name.setBackgroundResource(R.drawable.stroke_text_view_background);
                holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        }
        else{
            // Otherwise a row is blue exactly when its id is in the selection.
            if(chapter_id_array.contains(chapter_id_list.get(position))){
                holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.tv_class_name.setBackgroundResource(R.drawable.solid_text_view_background_blue);
            }
            else{
                holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.black));
                holder.tv_class_name.setBackgroundResource(R.drawable.stroke_text_view_background);
            }
        }}
        else if(fromWhere.equalsIgnoreCase("fragmentHomeworkCreator")){
            holder.tv_class_name.setText(chapter_name_list.get(position));
            // The highlight follows class_id, not taps; rows are also added to or removed from
            // chapter_id_array as they bind.
            if(class_id.equals("1")){
                chapter_id_array.remove(chapter_id_list.get(position));
                holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.black));
                holder.tv_class_name.setBackgroundResource(R.drawable.stroke_text_view_background);
            }
            else{
                chapter_id_array.add(chapter_id_list.get(position));
                holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.tv_class_name.setBackgroundResource(R.drawable.solid_text_view_background_blue);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fromWhere.equalsIgnoreCase("fragmentQuestionFeed")) {
                    // position is captured at bind time; this is sound here because
                    // notifyDataSetChanged rebinds every row after each tap.
                    if (position == 0) {
                        isAllSelected = "true";
                        chapter_id_array.clear();
                        // Copy before removing index 0 so the adapter's own id list keeps the
                        // "all" entry; for ids [a, c1, c2] this sends "[c1, c2]".
                        ArrayList<String> chap_list = new ArrayList<>();
                        chap_list.addAll(chapter_id_list);
                        chap_list.remove(0);

                        fragmentQuestionFeed.getQuestions(getClassId(), chap_list.toString());
                    } else {
                        isAllSelected = "false";

                        // Toggle: a second tap on a selected chapter deselects it.
                        if (chapter_id_array.contains(chapter_id_list.get(position))) {
                            chapter_id_array.remove(chapter_id_list.get(position));
                        } else {
                            chapter_id_array.add(chapter_id_list.get(position));
                        }
                        // Deselecting the last chapter returns to "all" mode with the same request
                        // as tapping row 0.
                        if (chapter_id_array.size() == 0) {
                            isAllSelected = "true";
                            chapter_id_array.clear();
                            ArrayList<String> chap_list = new ArrayList<>();
                            chap_list.addAll(chapter_id_list);
                            chap_list.remove(0);
                            fragmentQuestionFeed.getQuestions(getClassId(), chap_list.toString());
                        } else {
                            fragmentQuestionFeed.getQuestions(getClassId(), getChapterIds());

                        }
                    }
                }
                else if(fromWhere.equalsIgnoreCase("fragmentHomeworkCreator")){

                    // Only type "chapter" reacts to taps; other types just rebind.
                    if(type.equals("chapter")) {
                        if (class_id.equals("1")) {
                            fragmentHomeworkCreator.addChapter(position);
                        }
                        else {
                            fragmentHomeworkCreator.removeChapter(position);
                        }
                    }

                }

                // Rebinds every row so all highlights reflect the updated selection and
                // isAllSelected.
                notifyDataSetChanged();
            }
        });
    }

    public String getClassId(){
        return class_id;
    }
    /**
     * ArrayList.toString gives a bracketed, comma-and-space list, e.g. "[c1, c3]".
     */
    public String getChapterIds(){
        return  chapter_id_array.toString();
    }


    @Override
    public int getItemCount() {
        return chapter_name_list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives each row its own view type, so a holder is never reused for a
     * different position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds the single text view that onBindViewHolder fills with a chapter name and colours.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_class_name;
        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_class_name=itemView.findViewById(R.id.tv_class_name);
        }
    }
}
