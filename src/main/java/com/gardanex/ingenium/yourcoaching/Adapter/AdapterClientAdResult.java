/*
 * Binds a list of maps into rows that show a name, a circular profile image and two text lines.
 * The map keys behind the two lines depend on ad_type. "result" shows category name and rank, and
 * "team" shows qualification and experience. The profile image is fetched through Picasso, with a
 * default male profile drawable used while loading and on failure.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

public class AdapterClientAdResult extends RecyclerView.Adapter<AdapterClientAdResult.IndexViewHolder> {

    Context context;
    private LayoutInflater inflater;
    ArrayList<Map> arrayListResults;
    String ad_type;
    /**
     * Starts at 0, and nothing in this class changes it, so getCurrentPosition reports that value
     * unless code elsewhere in the package assigns the field.
     */
    int selectedPosition = 0;


    public AdapterClientAdResult(Context context, ArrayList<Map> arrayListResults, String ad_type) {
        this.context = context;
        this.arrayListResults = arrayListResults;
        this.ad_type = ad_type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_client_ad_result, parent, false);
        IndexViewHolder indexViewHolder = new IndexViewHolder(view);
        return indexViewHolder;
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, int position) {

        Map map = arrayListResults.get(position);
        holder.tv_name.setText((String)map.get("name"));
        try{
            // The image is loaded only for a non-null, non-empty link; otherwise the view keeps
            // what the layout or an earlier bind gave it. The catch stops a bad value, such as a
            // non-String entry, from ending the rest of the bind.
            if((String)map.get("image") != null && !((String)map.get("image")).equalsIgnoreCase("") ){
                PicassoProvider.get().load((String) map.get("image")).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(holder.civ_profile);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // ad_type is matched ignoring case. Any value other than result or team leaves the exam
        // name and percentage views unset by this method.
        if(ad_type.equalsIgnoreCase("result")){
            holder.tv_exam_name.setText((String)map.get("category_name"));
            holder.tv_percentage.setText((String)map.get("rank"));
        }
        else if(ad_type.equalsIgnoreCase("team")){
            holder.tv_exam_name.setText((String)map.get("qualification"));
            holder.tv_percentage.setText((String)map.get("experience"));
        }

    }
    public int getCurrentPosition(){
        return selectedPosition;
    }
    @Override
    public int getItemCount() {
        return arrayListResults.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only for the row it was
        // created for.
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_exam_name;
        TextView tv_percentage;
        CircleImageView civ_profile;


        public IndexViewHolder(View view) {
            super(view);

            civ_profile = (CircleImageView)view.findViewById(R.id.civ_profile);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_exam_name = (TextView) view.findViewById(R.id.tv_exam_name);
            tv_percentage = (TextView) view.findViewById(R.id.tv_percentage);
        }
    }
}
