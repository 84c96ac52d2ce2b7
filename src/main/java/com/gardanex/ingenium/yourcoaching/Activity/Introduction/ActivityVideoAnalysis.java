/*
 * Shows who engaged with one item, fetched from the backend: either the viewers of a YouTube video
 * or the attendees of a live stream, picked by the "type" intent extra. onCreate reads stored
 * preferences to decide on screenshot blocking and header visibility, then calls exactly one of
 * two loaders. Each loader enqueues a Retrofit call, flattens the untyped result maps into string
 * maps, and hands them to AdapterTestAnalysisList. Both loaders share the rv_students,
 * progress_bar and arrayListAnalysisFinal fields, and both finish through runLayoutAnimation,
 * which needs the adapter set first.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterTestAnalysisList;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityVideoAnalysis extends BaseActivity  {

    LinearLayout ll_video;
    RecyclerView rv_students;
    /**
     * Rebuilt from scratch in each successful response, so a later response replaces the rows
     * rather than appending to them.
     */
    ArrayList<Map<String, String>> arrayListAnalysisFinal;
    AdapterTestAnalysisList adapterTestAnalysisList;
    ProgressBar progress_bar;
    TextView tv_analysis;
    RelativeLayout rl_analysis;
    String stream_id,stream_type;

    String VIDEO_ID;
    String video_id_database;
    @BindView(R.id.ivBack)ImageButton ivBack;
    RetroClient retroClient = new RetroClient();
    /**
     * Assigned from retroClient at the start of each loader rather than here.
     */
    ApiService apiService;

    private String allow_screenshot;

    String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_analysis);
        ButterKnife.bind(this);
        // Defaults matter here: a missing "allow_screenshot" key reads as "false", so screenshots
        // are blocked unless a stored value says otherwise. A missing role reads as
        // "role_role_id", which never matches "1.0", so the header stays visible.
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        allow_screenshot = sharedPreferences.getString("allow_screenshot", "false");
        String role = sharedPreferences.getString("role_role_id", "role_role_id");
        if(allow_screenshot.equalsIgnoreCase("false")){
            // FLAG_SECURE keeps this activity's window out of screenshots and non-secure displays.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        ll_video=findViewById(R.id.ll_video);
        tv_analysis=findViewById(R.id.tv_analysis);
        rl_analysis=findViewById(R.id.rl_analysis);
        // Only the exact string "1.0" hides both the heading text and its container.
        if (role.equals("1.0")){
            tv_analysis.setVisibility(View.GONE);
            rl_analysis.setVisibility(View.GONE);

        }



         // The extra is compared case-insensitively, so "YouTube" or "LIVE CLASSES" also match.
         // Any other value starts neither request, and the list never gets an adapter.
         type=getIntent().getStringExtra("type");
         if(type.equalsIgnoreCase("youtube")){
             tv_analysis.setText("Analysis");
             VIDEO_ID = getIntent().getStringExtra("videoId");
             // The analysis request sends video_id_database, not VIDEO_ID.
             video_id_database = getIntent().getStringExtra("video_id_database");
             getVideoAnalysis();

         }else if(type.equalsIgnoreCase("live classes")){
             tv_analysis.setText("Live Stream Attendees");
             stream_id=getIntent().getStringExtra("stream_id");
             // Both stream extras go straight into the attendance request without checks.
             stream_type=getIntent().getStringExtra("stream_type");
             getLiveStreamAttendance();
         }

    }









    public void getVideoAnalysis(){
        apiService = retroClient.getApiService(this);
        // The views are looked up before enqueueing because the callback reads these fields when
        // the response arrives.
        rv_students=findViewById(R.id.rv_students);
        progress_bar=findViewById(R.id.progress_bar);
        Call<ClassSubjectResponse> callStudentList;
        callStudentList = apiService.getVideoAnalysis(video_id_database);
        callStudentList.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                progress_bar.setVisibility(View.GONE);
                // Retrofit leaves the body null for non-2xx responses, so an error status ends
                // here with the spinner hidden and no list shown.
                if (response.body() == null) {
                    return;
                }
                ArrayList<Map>result=response.body().getResult();
                arrayListAnalysisFinal=new ArrayList<>();
                progress_bar.setVisibility(View.GONE);
                for(int j=0;j<result.size();j++) {
                    // Numbers in the untyped result maps arrive as Double, so an id of 57 becomes
                    // the string "57.0". A missing id becomes "null" because String.valueOf takes
                    // the Object overload.
                    Map entry = result.get(j);
                    // each entry holds client_user_id, first_name, last_name, status and watched_at
                    String client_user_id = String.valueOf((Double) entry.get("client_user_id"));
                    String first_name = (String) entry.get("first_name");
                    String last_name = (String) entry.get("last_name");
                    String status = (String) entry.get("status");
                    String watched_at = (String) entry.get("watched_at");

                    // Copying into a fresh String map gives the adapter fixed keys; absent fields
                    // are stored as null values.
                    Map<String, String> map = new HashMap<>();
                    map.put("client_user_id", client_user_id);
                    map.put("first_name", first_name);
                    map.put("last_name", last_name);
                    map.put("status", status);
                    map.put("watched_at", watched_at);


                    arrayListAnalysisFinal.add(map);
                }
                // The same adapter class serves both loaders. Only the last argument differs
                // ("video" here, "live stream attendance" in the attendance loader); the three
                // other strings are identical literals.
                adapterTestAnalysisList = new AdapterTestAnalysisList(ActivityVideoAnalysis.this, arrayListAnalysisFinal, "test_id", "language_type", "test_name", "video");
                rv_students.setAdapter(adapterTestAnalysisList);
                // The adapter and layout manager must both be in place before runLayoutAnimation,
                // which calls the adapter.
                rv_students.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                runLayoutAnimation(rv_students);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Does the same for live streams as getVideoAnalysis does for videos: same fields, same
     * adapter and same animation, but a different request and different row keys.
     */
    public void getLiveStreamAttendance(){
        apiService = retroClient.getApiService(this);
        rv_students=findViewById(R.id.rv_students);
        progress_bar=findViewById(R.id.progress_bar);
        Call<ClassSubjectResponse> callStudentList;
        callStudentList = apiService.getAttendanceOfStream(stream_id,stream_type);

        callStudentList.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                progress_bar.setVisibility(View.GONE);
                if (response.body() == null) {
                    return;
                }
                ArrayList<Map>result=response.body().getResult();
                arrayListAnalysisFinal=new ArrayList<>();
                progress_bar.setVisibility(View.GONE);
                for(int j=0;j<result.size();j++) {
                    Map entry = result.get(j);
                    String first_name = (String) entry.get("first_name");
                    String last_name = (String) entry.get("last_name");
                    String profile_image = (String) entry.get("profile_image");
                    // join_count is numeric in the response, so 3 is stored as "3.0".
                    String join_count = String.valueOf((Double) entry.get("join_count"));
                    // The response key "value" is renamed to "attendance_value" in the row map.
                    String attendance_value=(String) entry.get("value");

                    Map<String, String> map = new HashMap<>();
                    map.put("first_name", first_name);
                    map.put("last_name", last_name);
                    map.put("profile_image", profile_image);
                    map.put("join_count", join_count);
                    map.put("attendance_value", attendance_value);

                    arrayListAnalysisFinal.add(map);
                }
                adapterTestAnalysisList = new AdapterTestAnalysisList(ActivityVideoAnalysis.this, arrayListAnalysisFinal, "test_id", "language_type","test_name","live stream attendance");
                rv_students.setAdapter(adapterTestAnalysisList);
                rv_students.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                runLayoutAnimation(rv_students);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                // The stream id is appended with no separator, e.g. "API Failure12" for stream 12.
                Toast.makeText(getApplicationContext(),"API Failure"+stream_id,Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Replays the slide-from-bottom entry animation over the current rows.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_slide_from_bottom);

        recyclerView.setLayoutAnimation(controller);
        // getAdapter() is dereferenced, so this must run after setAdapter. notifyDataSetChanged
        // forces a relayout, which gives scheduleLayoutAnimation a pass to animate on.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Wired by ButterKnife.bind in onCreate; closes this screen.
     */
    @OnClick(R.id.ivBack)
    public void onClick() {
        finish();
    }

}
