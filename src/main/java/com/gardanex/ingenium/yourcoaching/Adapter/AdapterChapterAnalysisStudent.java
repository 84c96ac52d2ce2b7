/*
 * A RecyclerView adapter that lists chapters with a progress bar for each chapter's score. Each
 * map supplies "chapter_name" and a "chapter_performance" score stored as a string, which is
 * parsed to an int for both the bar's progress and its shading. The bar's fill layer is tinted
 * with the theme's accent color and made more opaque in steps as the score rises.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterChapterAnalysisStudent extends RecyclerView.Adapter<AdapterChapterAnalysisStudent.IndexViewHolder> {
    Context context;
    ArrayList<Map> chapter_array;
    private LayoutInflater inflater;


    public AdapterChapterAnalysisStudent(Context context, ArrayList<Map> chapter_array){
       this.context=context;
       this.chapter_array=chapter_array;
        this.inflater= LayoutInflater.from(context);

    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_chapter_percentage_list, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IndexViewHolder holder, final int position) {
        Map chapter=chapter_array.get(position);


        // The score must be an integer string; anything else makes parseInt throw while binding.
        String chapterScore=(String)chapter.get("chapter_performance");
        holder.tv_name.setText((String)chapter.get("chapter_name"));
        holder.progressBar.setProgress(Integer.parseInt(chapterScore));
        // This takes the third layer of the bar's layer list, so the layout's progress drawable
        // must be a LayerDrawable with at least three layers.
        Drawable progressDrawable = ((LayerDrawable)holder.progressBar.getProgressDrawable()).getDrawable(2);
        int num=Integer.parseInt(chapterScore);
        TypedValue typedValueAccentColor = new TypedValue();
        // Resolves the accentColor theme attribute to a color value so the tint follows the active
        // theme.
        context.getTheme().resolveAttribute(R.attr.accentColor, typedValueAccentColor, true);
        progressDrawable.setColorFilter(typedValueAccentColor.data, PorterDuff.Mode.SRC_IN);

        // The alpha is the bucket's upper bound out of 255: a score of 47 gives 50, and any score
        // of 10 or less, including negatives, gives 10. Scores over 100 match no branch and leave
        // the alpha unchanged.
        if(num<=10){
            progressDrawable.setAlpha(10);
        }
        else if(num>10 && num<=20){
            progressDrawable.setAlpha(20);
        }
        else if(num>20 && num<=30){
            progressDrawable.setAlpha(30);
        }
        else if(num>30 && num<=40){
            progressDrawable.setAlpha(40);
        }
        else if(num>40 && num<=50){
            progressDrawable.setAlpha(50);
        }
        else if(num>50 && num<=60){
            progressDrawable.setAlpha(60);
        }
        else if(num>60 && num<=70){
            progressDrawable.setAlpha(70);
        }
        else if(num>70 && num<=80){
            progressDrawable.setAlpha(80);
        }
        else if(num>80 && num<=90){
            progressDrawable.setAlpha(90);
        }
        else if(num>90 && num<=100){
            progressDrawable.setAlpha(100);
        }

    }


    @Override
    public int getItemCount() {
        return chapter_array.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position; onCreateViewHolder ignores the type and always inflates the same layout.
        return position;
    }

    /**
     * Holder for one chapter row; it holds the name text and the percentage bar.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_name;
        ProgressBar progressBar;
        LinearLayout object_layout;
        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.tv_name);
            progressBar=itemView.findViewById(R.id.progress_percentage);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){

            }
        }
    }

}
