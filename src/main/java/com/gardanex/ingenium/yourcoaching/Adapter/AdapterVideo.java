/*
 * Shows a searchable list of videos, each row a Map parsed from a server response, with a title
 * and a Picasso-loaded thumbnail. A tap opens a player screen chosen by the "youtube_method"
 * preference. What else a row offers depends on allowedToDelete: when true, rows show an analysis
 * link and a long-press delete dialog that calls deleteVideo; when false, each tap also reports
 * the view through addVideoStatus. Row positions index video_array_filtered, which starts as the
 * same list object as video_array and is replaced by the filter. The context must be a
 * BaseActivity, because dialog and counter texts are looked up through it.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityVideoAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.PlayYouTubeVideoLiveStream;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityVideoTeacher;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterVideo extends RecyclerView.Adapter<AdapterVideo.IndexViewHolder> implements Filterable {
    Context context;
    ArrayList<Map> video_array;
    /**
     * The list the rows are drawn from; getItemCount and onBindViewHolder index this, not
     * video_array, so positions always refer to the current filter result.
     */
    ArrayList<Map> video_array_filtered;
    /**
     * Passed unchanged to the player screen as the "KEY" extra.
     */
    String KEY;
    String clientId;
    private LayoutInflater inflater;

    ArrayList<Integer> remaining = new ArrayList<>();
    Boolean allowedToDelete;

    /**
     * Both list fields keep the caller's list reference rather than a copy, so the deletes in the
     * confirm dialog also change the caller's list.
     */
    public AdapterVideo(Context context, ArrayList<Map> video_array, String KEY, Boolean allowedToDelete, String clientId) {
        this.context = context;
        this.video_array = video_array;
        this.video_array_filtered = video_array;
        this.allowedToDelete = allowedToDelete;
        this.KEY = KEY;
        this.clientId = clientId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_object_video, parent, false);
        return new IndexViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, int position) {

        // The map itself is kept so the delete callback can remove this exact entry later, even if
        // positions have shifted by then.
        final Map video = video_array_filtered.get(position);

        final String video_id_youtube = (String) video_array_filtered.get(position).get("video_link");
        String videoName = (String) video_array_filtered.get(position).get("video_name");
        final String thumbnail = (String) video_array_filtered.get(position).get("video_thumbnail");
        // The id is stored as a Double, so String.valueOf yields a decimal form: an id of 42
        // becomes "42.0", and that string is what the analysis screen, player and API calls
        // receive.
        final String video_id_database = String.valueOf((Double) video_array_filtered.get(position).get("video_id"));

        holder.tv_video_title.setText(videoName);

        final RetroClient retroClient = new RetroClient();

        // An empty or missing thumbnail skips loading entirely; otherwise the placeholder shows
        // while loading and again if loading fails.
        if (thumbnail != null) {
            if (!thumbnail.equalsIgnoreCase("")) {
                PicassoProvider.get().load(thumbnail).placeholder(R.drawable.placeholder_youtube_thumbnail).error(R.drawable.placeholder_youtube_thumbnail).into(holder.video_thumbnail_image_view);

            }
        }

        // allowedToDelete is fixed for the adapter's lifetime, so a row hidden by the else branch
        // never needs to be made visible again.
        if (allowedToDelete) {
            holder.tv_view_analysis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActivityVideoAnalysis.class);
                    intent.putExtra("type", "youtube");
                    intent.putExtra("videoId", video_id_youtube);
                    intent.putExtra("video_id_database", video_id_database);

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.tv_view_analysis.setVisibility(View.GONE);
        }



        holder.ll_object.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preference is read on every tap, so a changed playback method takes effect
                // without rebinding the list.
                final SharedPreferences prefs = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                // The default value matches neither "android" nor "webview", so a missing
                // preference falls through to the native player in the else branch.
                String youtubeMethod = prefs.getString("youtube_method", "youtube_method");


                if (youtubeMethod.equalsIgnoreCase("android")) {
                    Intent intent = new Intent(context, PlayYouTubeVideoLiveStream.class);
                    intent.putExtra("videoId", video_id_youtube);
                    intent.putExtra("video_id_database", video_id_database);
                    intent.putExtra("KEY", KEY);
                    intent.putExtra("videoIdDb", video_id_database);
                    intent.putExtra("chat_allowed", "true");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (youtubeMethod.equalsIgnoreCase("webview")) {
                    Intent intent = new Intent(context, ActivityBBBStream.class);
                    intent.putExtra("serverUrl", "https://testing.coaching.example/videoPlayer/" + video_id_youtube);
                    intent.putExtra("type", "youtube");

                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, PlayYouTubeVideoLiveStream.class);
                    intent.putExtra("videoId", video_id_youtube);
                    intent.putExtra("video_id_database", video_id_database);
                    intent.putExtra("KEY", KEY);
                    intent.putExtra("videoIdDb", video_id_database);
                    intent.putExtra("chat_allowed", "true");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                // Views are reported only outside delete mode. The response is read but not acted
                // on, and a failure is silently dropped, so playback never waits on this call.
                if (!allowedToDelete) {

                    ApiService api = retroClient.getApiService(context);

                    // If no user id is stored, the literal default string is sent as the user id.
                    String userId = prefs.getString("client_user_id", "client_user_id");

                    Call<SignUpAfterOtpResponse> call = api.addVideoStatus(video_id_database, userId);

                    call.enqueue(new Callback<SignUpAfterOtpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                            if (response.body() == null) return;
                            double success = response.body().getSuccess();
                        }

                        @Override
                        public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                        }
                    });
                }
            }
        });

        if (allowedToDelete) {
            // Returning true from this listener consumes the long press, so it does not also fire
            // the tap handler.
            holder.ll_object.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    AlertDialog.Builder builderDelete = new AlertDialog.Builder(context);

                    // The dialog body is built in code as one padded TextView inside a vertical
                    // LinearLayout, with no layout resource.
                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);

                    final TextView dialogText = new TextView(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // getActivity on BaseActivity is used here as a lookup of localized text by
                    // key, such as "sure_to_delete_video", "cancel" and "yes".
                    dialogText.setText(((BaseActivity) context).getActivity("sure_to_delete_video"));
                    dialogText.setTextSize(18);
                    dialogText.setPadding(70, 50, 70, 0);
                    dialogText.setLayoutParams(layoutParams);

                    linearLayout.addView(dialogText);

                    builderDelete.setView(linearLayout);

                    builderDelete.setNegativeButton(((BaseActivity) context).getActivity("cancel"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                            return;
                        }
                    });

                    builderDelete.setPositiveButton(((BaseActivity) context).getActivity("yes"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            final ProgressDialog progressDialog = new ProgressDialog(context);
                            // Not cancelable, so the user cannot dismiss it; it closes only in
                            // onResponse or onFailure.
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage(((BaseActivity) context).getActivity("deleting_video"));
                            progressDialog.show();
                            ApiService api = retroClient.getApiService(context);
                            Call<SignUpAfterOtpResponse> call = api.deleteVideo(video_id_database);
                            call.enqueue(new Callback<SignUpAfterOtpResponse>() {
                                @Override
                                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                                    progressDialog.dismiss();
                                    // A response without a body, such as an HTTP error, leaves the
                                    // list unchanged and shows no message.
                                    if (response.body() == null) return;
                                    double success = response.body().getSuccess();
                                    // Only a success value of exactly 1 counts as deleted; any
                                    // other value leaves the row in place.
                                    if (success == 1) {
                                        Toast.makeText(context, "Video deleted", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                        // The entry is removed from both lists so it stays gone
                                        // after the filter is cleared. When no filter is active,
                                        // both fields point to the same list.
                                        video_array_filtered.remove(video);
                                        video_array.remove(video);
                                        notifyDataSetChanged();

                                        // The count is joined to the localized "selected" text by
                                        // string concatenation; for example, 4 remaining rows
                                        // gives "4" followed directly by that text.
                                        ActivityVideoTeacher.setTotalNumberOfResults(video_array_filtered.size() + ((BaseActivity) context).getActivity("selected"));
                                    }

                                }

                                @Override
                                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                                    progressDialog.dismiss();
                                }
                            });

                        }
                    });

                    builderDelete.show();

                    return true;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return video_array_filtered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The Filter framework runs this on a worker thread and then passes the result to
                // publishResults on the main thread.
                String charString = charSequence.toString();
                ArrayList<Map> result;
                // An empty query restores the full list object itself, not a copy, so later
                // deletes act on it directly.
                if (charString.isEmpty()) {
                    result = video_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    // Every row needs a String "video_name"; for example, the query "alg" keeps
                    // "Algebra Basics".
                    for (Map row : video_array) {
                        // case-insensitive match on the video name
                        if (((String) row.get("video_name")).toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The field is replaced wholesale, and notifyDataSetChanged redraws every row from
                // the new list.
                video_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    private  boolean readyForLoadingYoutubeThumbnail = true;

    /**
     * The id is the row's position, so it changes whenever filtering or deleting shifts rows.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position reports its own view type, so RecyclerView recycles a holder only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the row's views, found once per inflated item view, so binding does not repeat
     * findViewById.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_video_title;
        TextView tv_view_analysis;
        ImageView video_thumbnail_image_view;

        LinearLayout ll_object;

        public IndexViewHolder(View view) {
            super(view);
            tv_video_title = (TextView) view.findViewById(R.id.tv_video_title);
            tv_view_analysis = (TextView) view.findViewById(R.id.tv_view_analysis);
            video_thumbnail_image_view = (ImageView) view.findViewById(R.id.video_thumbnail_image_view);
            ll_object = (LinearLayout) view.findViewById(R.id.ll_object);
        }
    }


}
