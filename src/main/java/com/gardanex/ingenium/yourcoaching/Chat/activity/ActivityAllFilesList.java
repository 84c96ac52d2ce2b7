/*
 * Shows a paged, scrolling list of one kind of attachment from a single chat conversation, with
 * the kind chosen by the "type" intent extra. onCreate reads the conversation id and type,
 * connects AdapterFiles to a shared list, then requests the first page from one of three endpoints
 * through RetroClient, 25 items at a time. The endless-scroll listener requests further pages.
 * Each successful response adds its results to the list the adapter shows, but clears the list
 * first while the page counter field is still 1. The progress bar is shown before every request
 * and hidden after a successful response or when the hiding scroll listener fires.
 */
package com.gardanex.ingenium.yourcoaching.Chat.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Chat.adapter.AdapterFiles;
import com.gardanex.ingenium.yourcoaching.Helper.EndlessRecyclerOnScrollListener;
import com.gardanex.ingenium.yourcoaching.Helper.HidingScrollListener;
import com.gardanex.ingenium.yourcoaching.Model.response.mediaresponse.MediaResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.mediaresponse.Result;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAllFilesList extends BaseActivity {

    @BindView(R.id.tvHeading)
    AppCompatTextView tvHeading;
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    private Context context;
    /**
     * Shared with adapterFiles; the callbacks change it in place and then notify the adapter, so
     * it must not be reassigned once the adapter holds it.
     */
    private ArrayList<Result> list;
    private AdapterFiles adapterFiles;
    /**
     * Both come from intent extras; type also becomes the heading and picks the endpoint, so it
     * must be present for the equalsIgnoreCase checks.
     */
    private String conversation_id, type;
    /**
     * The callbacks read 1 as a first load and clear the list before adding; onLoadMore raises
     * this field, so later responses are appended instead.
     */
    private int current_page = 1;
    /**
     * Page size sent with every request, converted to a string.
     */
    private int limit = 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_files);
        ButterKnife.bind(this);
        context = this;
        list = new ArrayList<Result>();

        conversation_id = getIntent().getStringExtra("conversation_id");
        type = getIntent().getStringExtra("type");
        tvHeading.setText(type);

        // A missing preference counts as "false". The window is therefore marked FLAG_SECURE,
        // which blocks screenshots, unless the stored value is something other than false,
        // ignoring case.
        String allow_screenshot = getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("allow_screenshot", "false");
        if (allow_screenshot.equalsIgnoreCase("false")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        rvList.setLayoutManager(mLayoutManager);
        adapterFiles = new AdapterFiles(context, list, type);
        rvList.setAdapter(adapterFiles);

        rvList.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager)
        {
            @Override
            public void onLoadMore(int current_page) {
                ActivityAllFilesList.this.current_page++;
                showViews();
                // Same dispatch as the first load: "files" and "Audios" match ignoring case, and
                // every other type goes to the media endpoint.
                if (type.equalsIgnoreCase("files")) {
                    getAllFiles(current_page);
                } else if (type.equalsIgnoreCase("Audios")) {
                    getAllAudios(current_page);
                } else {
                    getAllMedia(current_page);
                }
            }
        });

        // Shows or hides only the progress bar as the list scrolls, whether or not a request is
        // running.
        rvList.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                hideViews();
            }

            @Override
            public void onShow() {
                showViews();
            }
        });

        showViews();
        if (type.equalsIgnoreCase("files")) {
            getAllFiles(current_page);
        } else if (type.equalsIgnoreCase("Audios")) {
            getAllAudios(current_page);
        } else {
            getAllMedia(current_page);
        }
    }

    //region ================ Progress Hide/Show =========================================

    private void hideViews() {
        pbLoad.setVisibility(View.GONE);;
    }

    private void showViews() {
        pbLoad.setVisibility(View.VISIBLE);
    }

    //endregion =============================================================================================

    //region ================ API's =========================================

    private void getAllMedia(final int current_page) {
        // A fresh service is obtained for each call, and page and limit are passed as strings.
        Call<MediaResponse> mediaResponseCall = new RetroClient().getApiService(this).getConversationMedia(conversation_id, String.valueOf(current_page), String.valueOf(limit));
        mediaResponseCall.enqueue(new Callback<MediaResponse>() {
            @Override
            public void onResponse(Call<MediaResponse> call, Response<MediaResponse> response) {
                // An unsuccessful status or an empty body shows a toast and leaves the list and
                // progress bar as they were.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(getApplicationContext(), "Error in Loading Data", Toast.LENGTH_SHORT).show();
                } else {
                    // Clearing happens only while the field is 1, so a first load replaces old
                    // contents. For example, after one onLoadMore the field is 2, and the next 25
                    // results are added after the existing ones.
                    if (ActivityAllFilesList.this.current_page == 1)
                    {
                        if (list.size() > 0)
                        {
                            list.clear();
                        }
                    }

                    // Results are added in server order, then the adapter redraws the whole list.
                    list.addAll(response.body().getResult());
                    adapterFiles.notifyDataSetChanged();
                    hideViews();
                }
            }

            @Override
            public void onFailure(Call<MediaResponse> call, Throwable t) {
                // A network or conversion failure only shows a toast; the progress bar stays as it
                // was.
                Toast.makeText(getApplicationContext(), "Try after some time", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getAllFiles(final int current_page) {
        Call<MediaResponse> mediaResponseCall = new RetroClient().getApiService(this).getConversationFiles(conversation_id, String.valueOf(current_page), String.valueOf(limit));
        mediaResponseCall.enqueue(new Callback<MediaResponse>() {
            @Override
            public void onResponse(Call<MediaResponse> call, Response<MediaResponse> response) {
                // Here an unsuccessful response or null body is passed over without a toast,
                // unlike the media and audio loaders.
                if (response.isSuccessful() && response.body() != null) {
                    if (ActivityAllFilesList.this.current_page == 1)
                    {
                        if (list.size() > 0)
                        {
                            list.clear();
                        }
                    }

                    list.addAll(response.body().getResult());
                    adapterFiles.notifyDataSetChanged();
                    hideViews();
                }
            }

            @Override
            public void onFailure(Call<MediaResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Try after some time", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getAllAudios(final int current_page) {
        // Same flow as getAllMedia, but against the audio endpoint.
        Call<MediaResponse> mediaResponseCall = new RetroClient().getApiService(this).getConversationAudioFiles(conversation_id, String.valueOf(current_page), String.valueOf(limit));
        mediaResponseCall.enqueue(new Callback<MediaResponse>() {
            @Override
            public void onResponse(Call<MediaResponse> call, Response<MediaResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(getApplicationContext(), "Error in Loading Data", Toast.LENGTH_SHORT).show();
                } else {
                    if (ActivityAllFilesList.this.current_page == 1)
                    {
                        if (list.size() > 0)
                        {
                            list.clear();
                        }
                    }

                    list.addAll(response.body().getResult());
                    adapterFiles.notifyDataSetChanged();
                    hideViews();
                }
            }

            @Override
            public void onFailure(Call<MediaResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Try after some time", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //endregion =============================================================================================

    @OnClick(R.id.ivBack)
    public void onClick(View view) {
        // Only the back icon is bound to this handler, and it defers to the normal back
        // navigation.
        if (view.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }

}
