/*
 * Shows one row per course section with the section name. Tapping a row's show/hide icon loads
 * that section's content from the server into the row's nested RecyclerView through a new
 * RvSectionContentAdapter. Each row has its own ProgressBar, shown during the request and hidden
 * when it answers or fails. A tap on the row itself is reported to the
 * ItemClickViewPositionListener with its adapter position and an empty string.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.contentList.ContentResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.contentList.Result;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.SectionArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ViewHolder> {

    /**
     * Sections to list; each bind reads getSectionName, and each icon tap reads getSectionId at
     * the bound position.
     */
    private ArrayList<SectionArray> contentList;
    private LayoutInflater mInflater;
    private ItemClickViewPositionListener mClickListener;
    private Context mContext;
    private String courseType;

    // data is passed into the constructor
    public ContentAdapter(Context context, ArrayList<SectionArray> contentList,String courseType) {
        this.mContext = context;
        this.contentList = contentList;
        this.courseType = courseType;
        this.mInflater = LayoutInflater.from(context);


    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_student_content, parent, false);

        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.clearViews();

        holder.tvSectionName.setText(contentList.get(position).getSectionName());

        // Every tap sends a fresh request and replaces the nested adapter, so repeated taps reload
        // the content rather than toggle it.
        holder.ivShowHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAllSectionApi(String.valueOf(contentList.get(position).getSectionId()),holder.pbLoad,holder.rcSectionContent);

            }
        });



    }



    // total number of rows
    @Override
    public int getItemCount() {

        return contentList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView tvSectionName;
        RecyclerView rcSectionContent;
        ProgressBar pbLoad;
        AppCompatImageView ivShowHide;

        ViewHolder(View itemView) {
            super(itemView);


            tvSectionName = itemView.findViewById(R.id.tvSectionName);
            rcSectionContent = itemView.findViewById(R.id.rcSectionContent);
            pbLoad = itemView.findViewById(R.id.pbLoad);
            ivShowHide = itemView.findViewById(R.id.ivShowHide);
            itemView.setOnClickListener(this);
        }



        @Override
        public void onClick(View view) {
            // getAdapterPosition can return NO_POSITION (-1) while a row is being removed or
            // rebound; the listener receives that value unchanged.
            if (mClickListener != null) mClickListener.onItemClick(getAdapterPosition(), "");
        }


        public void clearViews() {


        }



    }


    // allows clicks events to be caught
    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }




    /**
     * Requests the content of one section and, when the response has a body, installs a
     * LinearLayoutManager and a new adapter over the results on the given RecyclerView. When
     * offline, nothing is sent and a network toast is shown.
     */
    private void getAllSectionApi(String section_id,ProgressBar pbLoad, RecyclerView rcSectionContent) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            Call<ContentResponse> responseCall = null;
            responseCall = new RetroClient().getApiService(mContext).getSectionContent(section_id);


            responseCall.enqueue(new Callback<ContentResponse>() {
                @Override
                public void onResponse(Call<ContentResponse> call, Response<ContentResponse> response) {
                    // The spinner is hidden before the body check, so it also stops on the early
                    // return.
                    pbLoad.setVisibility(View.GONE);

                    // error responses carry no body
                    if (response.body() == null)
                        return;

                    ArrayList<Result> allSectionContent = new ArrayList<>();
                    if (allSectionContent.size()>0)
                        allSectionContent.clear();

                    // getResult must be non-null, since addAll throws NullPointerException on a
                    // null collection.
                    allSectionContent.addAll(response.body().getResult());

                    // The layout manager and adapter are both replaced on every load, so the
                    // nested list shows only the latest results.
                    rcSectionContent.setLayoutManager(new LinearLayoutManager(mContext));

                    RvSectionContentAdapter mAdapter = new RvSectionContentAdapter(mContext,allSectionContent);
                    rcSectionContent.setAdapter(mAdapter);




                }

                @Override
                public void onFailure(Call<ContentResponse> call, Throwable t) {
                    // Retrofit calls onFailure only for transport or conversion errors; HTTP error
                    // statuses reach onResponse with a null body instead.
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }


}
