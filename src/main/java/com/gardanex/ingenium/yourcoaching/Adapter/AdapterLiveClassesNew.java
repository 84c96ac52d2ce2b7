/*
 * Lists a user's scheduled live streams in a RecyclerView and, when the list mode is "Live",
 * appends one card per enabled streaming platform that opens batch selection for a new class. Each
 * bound stream card may get a countdown timer, kept in the timer view's tag so it can be cancelled
 * when the holder is bound again. Tapping a stream either joins it (list mode "Others" or role
 * 1.0) or starts it; either way a server call follows, then an in-app activity or an external
 * meeting URL opens. Zoom, Meet and YouTube starts first collect a meeting id or link in a dialog.
 * User profile fields, the ApiService and the ProgressDialog are filled in onCreateViewHolder, so
 * startStream, deleteStream and deleteStreamCompletely rely on at least one holder having been
 * created first.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityLiveStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.PlayYouTubeVideoLiveStream;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySelectBatchLiveClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.MeetResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.ZoomMeetingResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ZoomMeetingInterface;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows are raw Map objects read by string keys with casts: stream maps supplied by the caller and
 * platform maps the constructor appends. Each key must hold the type its cast expects, such as a
 * Double stream_id, a String stream_start_time and an ArrayList of Strings for batch_array.
 */
public class AdapterLiveClassesNew extends RecyclerView.Adapter<AdapterLiveClassesNew.IndexViewHolder>{

    public static String meetKey;
    public static String meetSecret;

    private LayoutInflater inflater;

    private ZoomMeetingInterface mClickListener;
    public void setClickListener(ZoomMeetingInterface itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    /**
     * Opened from the "Mydata" preferences in the constructor and again in onCreateViewHolder;
     * startStream's callback also reads alpha_method from it.
     */
    SharedPreferences sharedPreferences;
    /**
     * Profile fields are copied from preferences in onCreateViewHolder. When a key is missing, its
     * default is the key name itself, so a missing first_name yields the text "first_name".
     * client_client_id is also read in the constructor because the platform descriptions depend on
     * it before any holder exists.
     */
    String client_user_id ;String client_client_id;String first_name ;String last_name ;String contact;String role_role_id;
    /**
     * Set by startStream for Alpha streams just before the server call, and read again inside that
     * call's callback to build the launch intent.
     */
    String roomName ;
    Context context;
    /**
     * This is the caller's own list, not a copy. The constructor appends platform maps to it and
     * deletes remove stream maps from it, so the caller sees both changes.
     */
    ArrayList<Map> video_array = null;
    /**
     * List mode: "Live" adds platform cards; "Others" makes every stream join-only and hides the
     * delete icon.
     */
    String name;
    /**
     * Number of platform maps appended to the end of video_array; onBindViewHolder uses it to tell
     * platform rows from stream rows.
     */
    int allowedLivePlatform = 0;
    /**
     * Created in onCreateViewHolder rather than in the constructor, so any method that uses
     * apiService or progressDialog must run after a holder exists.
     */
    RetroClient retroClient; ApiService apiService;ProgressDialog progressDialog;
    /**
     * Builds the five possible platform descriptors, then appends only those whose preference
     * string equals "true", ignoring case, and counts each one. The defaults differ: alpha, beta
     * and zoom default to "true" and so show when unset, while meet defaults to "false" and
     * youtube to "youtube", so those two show only when stored as "true". Example: with alpha and
     * zoom stored as "true" and beta as "false", two maps are appended and allowedLivePlatform
     * becomes 2.
     */
    public AdapterLiveClassesNew(Context ctx, ArrayList<Map> video_array, String name){
        this.context = ctx ;
        this.video_array = video_array;
        this.name = name;
        sharedPreferences = ctx.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_client_id=sharedPreferences.getString("client_client_id", "client_client_id");
        // Only "Live" mode gets platform cards; in any other mode the list holds streams only and
        // allowedLivePlatform stays 0.
        if(name.equalsIgnoreCase("Live")){
            String alpha = sharedPreferences.getString("alpha", "true");
            String beta = sharedPreferences.getString("beta", "true");
            String zoom = sharedPreferences.getString("zoom", "true");
            String meet = sharedPreferences.getString("meet", "false");
            String youtube = sharedPreferences.getString("youtube", "youtube");
            // The role words stored under student and teacher are spliced into the YouTube
            // description text.
            String student=sharedPreferences.getString("student", "Student");
            String teacher=sharedPreferences.getString("teacher", "Teacher");
            // Each platform map carries four entries. id is matched by inflateLivePlatform to pick
            // the logo and passed to batch selection. The display name and description are shown
            // on the card. color is a resolved color int that inflateLivePlatform casts back to
            // Integer.
            Map alphaMap = new HashMap();
            alphaMap.put("id","jitsi");
            alphaMap.put("name","Alpha Live");
            // For client id 321.0 the wording says "interactions" instead of "classes". The same
            // comparison recurs across the adapter for card titles and dialog text.
            if(client_client_id.equalsIgnoreCase("321.0")) {
                alphaMap.put("description", "Free unlimited live interactions with recording, screen sharing & OBS compatibility.(alpha channel)");
            }else{
                alphaMap.put("description", "Free unlimited live classes with recording, screen sharing & OBS compatibility.(alpha channel)");
            }
            alphaMap.put("color", ContextCompat.getColor(context, R.color.alpha));

            Map betaMap = new HashMap();
            betaMap.put("id","big_blue_button");
            betaMap.put("name","Beta Live");
            if(client_client_id.equalsIgnoreCase("321.0")) {
                betaMap.put("description", "Free unlimited live interactions with recording, screen sharing & OBS compatibility.(beta channel)");
            }else{
                betaMap.put("description", "Free unlimited live classes with recording, screen sharing & OBS compatibility.(beta channel)");
            }
            betaMap.put("color", ContextCompat.getColor(context, R.color.beta));

            Map zoomMap = new HashMap();
            zoomMap.put("id","zoom");
            zoomMap.put("name","Zoom Live");
            if(client_client_id.equalsIgnoreCase("321.0")) {
                zoomMap.put("description", "Start ZOOM interactions right from your own app. No need to share link, users can join directly.");
            }else{
                zoomMap.put("description", "Start ZOOM classes right from your own app. No need to share link, users can join directly.");
            }
            zoomMap.put("color", ContextCompat.getColor(context, R.color.zoom));

            Map meetMap = new HashMap();
            meetMap.put("id","meet");
            meetMap.put("name","Google meet");
            if(client_client_id.equalsIgnoreCase("321.0")) {
                meetMap.put("description", "Start Google MEET interactions right from your own app. No need to share link, users can join directly.");
            }else{
                meetMap.put("description", "Start Google MEET classes right from your own app. No need to share link, users can join directly.");
            }
            meetMap.put("color", ContextCompat.getColor(context, R.color.meet));

            Map youtubeMap = new HashMap();
            youtubeMap.put("id","youtube");
            youtubeMap.put("name","YouTube");
            // Both branches build the same YouTube text; only the other platforms vary their
            // wording by client id.
            if(client_client_id.equalsIgnoreCase("321.0")) {
                youtubeMap.put("description", "YouTube Live is an easy way for "+teacher+" to reach their " + student
                        + " in real time. Stream on YouTube and let your users join directly through your own app.");
            }else{
                youtubeMap.put("description", "YouTube Live is an easy way for "+teacher+" to reach their " + student
                        + " in real time. Stream on YouTube and let your users join directly through your own app.");
            }
            youtubeMap.put("color", ContextCompat.getColor(context, R.color.youtube));
            // The order of these adds fixes the order of the platform cards: alpha, beta, zoom,
            // meet, youtube.
            if(alpha.equalsIgnoreCase("true")){
                video_array.add(alphaMap);
                allowedLivePlatform++;
            }
            if(beta.equalsIgnoreCase("true")){
                video_array.add(betaMap);
                allowedLivePlatform++;
            }
            if(zoom.equalsIgnoreCase("true")){
                video_array.add(zoomMap);
                allowedLivePlatform++;
            }
            if(meet.equalsIgnoreCase("true")){
                video_array.add(meetMap);
                allowedLivePlatform++;
            }
            if(youtube.equalsIgnoreCase("true")){
                video_array.add(youtubeMap);
                allowedLivePlatform++;
            }
        }
        // The inflater is created once here and reused by every onCreateViewHolder call.
        inflater = LayoutInflater.from(ctx);
    }
    /**
     * Inflates the single card layout that holds both a stream card and a platform card; binding
     * decides which one is visible. Each call also refreshes the user profile from preferences and
     * recreates retroClient, apiService and progressDialog, so those fields always belong to the
     * most recently created holder.
     */
    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.card_view_live_class, parent, false);
        IndexViewHolder viewHolder = new IndexViewHolder(view);

        sharedPreferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        first_name = sharedPreferences.getString("first_name", "first_name");
        last_name = sharedPreferences.getString("last_name", "last_name");
        contact = sharedPreferences.getString("contact","contact");
        role_role_id = sharedPreferences.getString("role_role_id", "role_role_id");
        retroClient = new RetroClient();
        apiService = retroClient.getApiService(context);
        // One ProgressDialog is shared by the start and delete calls, each of which sets its own
        // message before showing it.
        progressDialog = new ProgressDialog(context);
        return viewHolder;

    }

    /**
     * The position doubles as the item id, so ids shift when a stream is deleted and the later
     * rows move up.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position as the view type gives every row its own type, so RecyclerView only
     * hands a recycled holder to a row at the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Chooses the card for a row from its position. Platform maps sit at the tail of video_array,
     * so in "Live" mode a row is a platform when position >= size - allowedLivePlatform. Example:
     * 4 streams followed by 3 platforms give a size of 7; positions 4, 5 and 6 become platform
     * cards and positions 0 to 3 are streams. Deletes remove only stream maps, which sit before
     * the platforms, so the rule keeps holding.
     */
    @Override
    public void onBindViewHolder(final IndexViewHolder holder, int position) {


        final Map object = video_array.get(position);
        final int item_count = video_array.size();

        if(name.equalsIgnoreCase("Live")){
            // the last entries of the list are the live platforms
            if(position >= item_count - allowedLivePlatform) {
                inflateLivePlatform(holder,object );
            }else{
                // show live Streams
                inflateLiveClass(holder,object);
            }
        }else{
            inflateLiveClass(holder,object);
        }



    }



    /**
     * Fills the stream card from a stream map: teacher name, topic, start date and time, batch
     * summary, delete and start handlers, then the timer state. stream_start_time must be a string
     * holding whole seconds, because it is parsed both as a Double for the timer arithmetic and as
     * a Long for the date helpers. current_time must already be a Double. The context must be a
     * BaseActivity because of those helper casts.
     */
    public void inflateLiveClass(final IndexViewHolder holder, final Map object){
        // Stops any timer left on this holder by an earlier bind before a new one may start;
        // otherwise two timers would write into the same view.
        cancelCountdownTimer(holder.tv_timer);
        if(client_client_id.equalsIgnoreCase("321.0")) {
            holder.tv_title_class.setText("Interaction");
        }
        // line to show live Stream
        holder.cv_live_class.setVisibility(View.VISIBLE);
        holder.cv_live_platform.setVisibility(View.GONE);

        // A missing first_name or last_name key shows as the text "null" through string
        // concatenation.
        holder.tv_teacher_name.setText("by " + (String) object.get("first_name") + " " + (String) object.get("last_name"));
        holder.tv_topic.setText((String) object.get("topic"));

        String stream_start_time_string = (String) object.get("stream_start_time");
        // Both values are in seconds, as the thresholds below show (a day is 60*60*24); the timers
        // convert the difference to milliseconds.
        Double stream_start_time = Double.parseDouble((String) object.get("stream_start_time"));
        Double current_time = (Double) object.get("current_time");

        String date = ((BaseActivity) context).getDateOnly(Long.parseLong(stream_start_time_string));
        String time = ((BaseActivity) context).getTimeOnly(Long.parseLong(stream_start_time_string));
        holder.tv_time.setText("Starts @ " + time + " on " + date);

        ArrayList<String>  batches = (ArrayList<String>) object.get("batch_array");
        int length = batches.size();
        // One batch prints its name; more print the first name plus a count. Example: batches A, B
        // and C give "with A and 2 others." An empty list leaves the text view as inflated.
        if(length == 1) {
            holder.tv_batches.setText("with " + batches.get(0));
        }else if(length >= 2) {
            holder.tv_batches.setText("with " + batches.get(0)+ " and "+(String.valueOf(length-1)) + " others.");
            holder.tv_batches.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        // Join-only rows, meaning mode "Others" or role 1.0, get no delete icon; the same test
        // picks attendLive over startStream in the click handler below.
        if((name.equalsIgnoreCase("Others")) || (role_role_id.equalsIgnoreCase("1.0"))){
            holder.iv_delete.setVisibility(View.GONE);
        }

        // Deleting asks first through showDialogToDelete, which then calls deleteStream or
        // deleteStreamCompletely depending on the stream's frequency and the option picked.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogToDelete(object);
            }
        });
        // The same button serves both roles: join-only rows attend, and all other rows start the
        // stream on the server first.
        holder.tv_start_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(role_role_id.equalsIgnoreCase("1.0") || name.equalsIgnoreCase("Others")){
                    attendLive(object);
                }else {
                    startStream(object);
                }
            }
        });

        // stream status is active
        if (((String) object.get("stream_status")).equalsIgnoreCase("active")) {
            // An active stream shows "Attend Now" for every role and hides the schedule line; the
            // click handler above still decides between attending and starting.
            holder.tv_start_now.setText("Attend Now");
            holder.tv_start_now.setVisibility(View.VISIBLE);
            holder.tv_time.setVisibility(View.GONE);
            holder.tv_timer.setText("Live!");
            holder.iv_feature.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_smartwatch1));
            }else{
            // seconds left until the stream start time
            Double difference = stream_start_time - current_time;
            // There are four cases by seconds left. From 15 minutes to one day starts an
            // hour-and-minute timer. From 0 to 15 minutes starts a minute-and-second timer. Below
            // 0 shows a waiting label. Anything else hides the timer, including one day or more
            // and exactly 900 or 0 seconds. Example: a start of 10000 and a current time of 7000
            // leave 3000 seconds, the first case, and a 3,000,000 ms timer.
            if(difference < 60*60*24 && difference > 60*15){
                holder.tv_timer.setVisibility(View.VISIBLE);
                // The cast applies to the difference before multiplying by 1000, so fractions of a
                // second are dropped: 3000.7 seconds becomes 3,000,000 ms.
                setCountdownTimerHourAndMinute((long) (stream_start_time - current_time) * 1000,  holder.tv_timer,  holder.tv_time,holder.tv_start_now);
                holder.iv_feature.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_smartwatch1));
                // if current time is approaching class time, start the timer
            }else if(difference < 60*15 && difference > 0){
                holder.tv_timer.setVisibility(View.VISIBLE);
                // Inside 15 minutes, rows that start the stream show the start button at once,
                // while join-only rows keep the schedule line instead.
                setCountdownTimerMinuteAndSeconds((long) (stream_start_time - current_time)*1000, holder.tv_timer);
                if((name.equalsIgnoreCase("Others")) || (role_role_id.equalsIgnoreCase("1.0"))){
                    holder.tv_time.setVisibility(View.VISIBLE);
                    holder.tv_start_now.setVisibility(View.GONE);
                }else {
                    holder.tv_time.setVisibility(View.GONE);
                    holder.tv_start_now.setVisibility(View.VISIBLE);
                }
                holder.iv_feature.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_smartwatch1));
                // start time has passed but the stream is not active yet
            }else if(difference < 0){
                holder.tv_timer.setVisibility(View.VISIBLE);
                // Past the start time without an active status, the timer shows a fixed label in
                // smaller text instead of counting; the text size set here stays on the view.
                holder.tv_timer.setText("Waiting\nto start...");
                holder.tv_timer.setTextSize(10);
                if((name.equalsIgnoreCase("Others")) || (role_role_id.equalsIgnoreCase("1.0"))){
                    holder.tv_time.setVisibility(View.VISIBLE);
                    holder.tv_start_now.setVisibility(View.GONE);
                }else {
                    holder.tv_time.setVisibility(View.GONE);
                    holder.tv_start_now.setVisibility(View.VISIBLE);
                }
                holder.iv_feature.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_smartwatch1));
            }else{
                // class is far ahead
                holder.tv_timer.setVisibility(View.GONE);
                // Streams a day or more away use the plain class icon instead of the watch icon
                // used by every nearer case.
                holder.iv_feature.setImageDrawable(context.getResources().getDrawable(R.drawable.live_class));
            }

        }

    }


    /**
     * Joins a stream as a participant, choosing the route by stream_type. Jitsi, Zoom, Meet and
     * YouTube first record attendance with markLiveClassAttendance, whose result is not awaited,
     * and then launch at once. Beta streams go through recreateBBBStream, which needs a server
     * round trip before anything opens. An unknown stream_type does nothing.
     */
    public void attendLive(Map stream){
        // stream_id arrives as a Double, so its string form keeps the decimal part: 42.0 becomes
        // "42.0", and that text is what the server calls receive.
        String stream_id_string = String.valueOf((Double) stream.get("stream_id"));
        String type = (String) stream.get("stream_type");
        if (type.equalsIgnoreCase("jitsi")) {
            // Attendance for Jitsi streams is recorded under the label "alpha", matching the
            // platform's display name rather than its stream_type.
            markLiveClassAttendance("alpha", stream_id_string);
            String roomName = (String) stream.get("stream_link");
            String serverUrl = (String) stream.get("server_url");
            SharedPreferences sharedPreferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
            String first_name = sharedPreferences.getString("first_name", "first_name");
            String last_name = sharedPreferences.getString("last_name", "last_name");
            Intent intent;
            // alpha_method chooses the client. "sdk" opens the in-app ActivityLiveStream with the
            // room and server. Any other value, including the missing-key default, loads the
            // meeting page in ActivityBBBStream. The web URL carries the display name and config
            // switches in the fragment after '#'.
            String method = sharedPreferences.getString("alpha_method", "alpha_method");
            if(method.equalsIgnoreCase("sdk")){
                intent = new Intent(context, ActivityLiveStream.class);
                intent.putExtra("roomName", roomName);
                intent.putExtra("serverUrl",serverUrl);
                intent.putExtra("userType","Student");
                intent.putExtra("user_auth","false");
            }else{
                intent = new Intent(context, ActivityBBBStream.class);
                intent.putExtra("serverUrl", serverUrl + "/" + roomName + "#userInfo.displayName="+"\""+first_name+" " +last_name+"\"&config.remoteVideoMenu.disableKick=true&config.disableDeepLinking=true&config.prejoinPageEnabled=false");
                intent.putExtra("type", "jitsi");
            }
            context.startActivity(intent);
        } else if (type.equalsIgnoreCase("big_blue_button")) {
            // No attendance call is made for this type in this method; a fresh signed join URL is
            // built from the server's reply instead.
            recreateBBBStream(stream_id_string);
        } else if (type.equalsIgnoreCase("zoom")) {
            markLiveClassAttendance("zoom",stream_id_string);
            SharedPreferences sharedPreferences = context.getSharedPreferences("Mydata",Context.MODE_PRIVATE);
            String first_name = sharedPreferences.getString("first_name", "first_name");
            String last_name = sharedPreferences.getString("last_name", "last_name");

            Uri uri = Uri.parse("https://zoom.us/j/" + (String) stream.get("meeting_id") + "?pwd=" + (String) stream.get("password"));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }else if (type.equalsIgnoreCase("meet")){
            markLiveClassAttendance("meet",stream_id_string);
            // The stored meeting_id is the bare Meet code, appended as the URL path.
            Uri uri = Uri.parse("https://meet.google.com/" + (String) stream.get("meeting_id"));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }else if (type.equalsIgnoreCase("youtube")){
            markLiveClassAttendance("youtube",stream_id_string);
            // Participants get the in-app player with chat enabled; the host path in
            // saveYouTubeMeetingDetails opens the same player with chat off.
            Intent intent = new Intent(context, PlayYouTubeVideoLiveStream.class);
            intent.putExtra("videoId",(String) stream.get("meeting_id"));
            intent.putExtra("stream_id",stream_id_string);
            intent.putExtra("chat_allowed","true");
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an
            // Activity context.
            intent. setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
    /**
     * Joins a Beta (BigBlueButton) stream as an attendee. joinLiveStream returns the meeting id,
     * the passwords, meeting_url and the shared secret. The method builds a signed join URL with
     * the attendee password and opens it in ActivityBBBStream. User id and name are read from
     * preferences here, not from the adapter fields, so this path does not depend on
     * onCreateViewHolder having run.
     */
    public void recreateBBBStream(String stream_id_string){

        RetroClient retroClient1 = new RetroClient();
        ApiService apiService1 = retroClient1.getApiService(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        final String userid = sharedPreferences.getString("client_user_id", "client_user_id");
        final String firstname = sharedPreferences.getString("first_name", "first_name");
        final String lastname = sharedPreferences.getString("last_name", "last_name");
        apiService1.joinLiveStream(stream_id_string).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // An unsuccessful HTTP status or an empty body stops here with a toast; the
                // success value inside the body is only checked after the URL is built.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                    return;
                }

                Double success = response.body().getSuccess();
                String meeting_id = (String) response.body().getResult().get("meeting_id");
                String attendee_password = (String) response.body().getResult().get("attendee_password");
                String moderator_password = (String) response.body().getResult().get("moderator_password");
                String url = (String) response.body().getResult().get("meeting_url");
                String secret = (String) response.body().getResult().get("secret");

                String names = firstname + " " + lastname;
                // Spaces become %20 before hashing, so the hashed query and the sent query are the
                // same text. Example: first name "A" and last name "B" give "A%20B".
                names = names.replace(" ", "%20");
                // "join" is glued to the first parameter because the checksum input starts with
                // the API call name; the URL itself uses "?fullName=" in that place.
                String fullName = "joinfullName=" + names;
                String meetingid = "&meetingID=" + meeting_id;
                String userId = "&userID=" + userid;
                // Attendees join with attendee_password; startStream's Beta branch puts
                // moderator_password in the same slot.
                String pass = "&password=" + attendee_password;
                String func = "&allowStartStopRecording=true&redirect=true";

                // BigBlueButton checksum: SHA-1 of the call name, its query and the shared secret
                String hashingString = fullName + meetingid + userId + pass + func + secret;
                try {
                    String hashString = SHA1(hashingString);
                    String checksum = "&checksum=" + hashString;

                    // meeting_url is joined without a separator, so it must already end with '/'.
                    String joinMeeting = url + "bigbluebutton/api/join?fullName=" + names + meetingid + userId + pass + func + checksum;

                    if (success == 1) {
                        Intent intent = new Intent(context, ActivityBBBStream.class);
                        intent.putExtra("serverUrl", joinMeeting);
                        intent.putExtra("type", "bbb");
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (NoSuchAlgorithmException e) {
                    // Hash errors are only printed; no toast appears and nothing opens.
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                // A network or parsing failure shows a generic toast, and nothing is retried.
                Toast.makeText(context, "API Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the platform card from a map built in the constructor: name and description in the
     * platform's color, a logo picked by id, and a click that opens ActivitySelectBatchLiveClass
     * with that id. An id outside the five known values leaves whatever image the layout already
     * had.
     */
    public void inflateLivePlatform(final IndexViewHolder holder, final Map object){
        holder.cv_live_class.setVisibility(View.GONE);
        holder.cv_live_platform.setVisibility(View.VISIBLE);

        holder.tv_platform_name.setText((String) object.get("name"));
        holder.tv_platform_description.setText((String) object.get("description"));

        // color holds a resolved color int stored as an Integer, not a resource id, so it goes
        // straight to setTextColor.
        holder.tv_platform_name.setTextColor((Integer) object.get("color"));
        holder.tv_platform_description.setTextColor((Integer) object.get("color"));

        if(((String) object.get("id")).equalsIgnoreCase("jitsi")){
            holder.iv_platform_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.alpha));
        }else if(((String) object.get("id")).equalsIgnoreCase("big_blue_button")){
            holder.iv_platform_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.beta));
        }else if(((String) object.get("id")).equalsIgnoreCase("zoom")){
            holder.iv_platform_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.zoom));
        }else if(((String) object.get("id")).equalsIgnoreCase("meet")){
            holder.iv_platform_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.meet));
        }else if(((String) object.get("id")).equalsIgnoreCase("youtube")){
            holder.iv_platform_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.youtube_live));
        }
        holder.cv_live_platform.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivitySelectBatchLiveClass.class);
                intent.putExtra("id",(String) object.get("id"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
    /**
     * Asks before deleting a stream. A one-off stream (frequency "do_not_repeat") gets a single
     * confirmation that calls deleteStream. A repeating stream gets two choices, and the selected
     * one is remembered in tv_heading's tag as "delete" or "delete_all". The delete button reads
     * that tag and calls deleteStream or deleteStreamCompletely, or shows tv_error when nothing
     * was picked. The dialog is not cancelable, so only its two buttons close it.
     */
    public void showDialogToDelete(final Map object){

        String frequency = (String) object.get("frequency");
        final AlertDialog alertDialog2 = new AlertDialog.Builder(context).create();
        final LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The layout's ll_main container is emptied so that only the option rows added below
        // appear in it.
        View formView = layoutInflater.inflate(R.layout.layout_fees_dialogue, ll, false);

        TextView tv_heading = formView.findViewById(R.id.tv_heading);

        LinearLayout linearLayout = formView.findViewById(R.id.ll_main);
        linearLayout.removeAllViews();

        final TextView btn_neg = (TextView)formView.findViewById(R.id.tv_cancel);
        // Button labels come from BaseActivity.getActivity, which requires the context to be a
        // BaseActivity.
        btn_neg.setText(((BaseActivity) context).getActivity("cancel"));
        final TextView btn_pos = (TextView)formView.findViewById(R.id.tv_assign);

        btn_pos.setText(((BaseActivity) context).getActivity("delete"));
        final TextView tv_error=formView.findViewById(R.id.tv_error);

        // The theme's accentColor attribute is resolved once here and reused to mark the selected
        // option.
        TypedValue typedValue = new TypedValue();
        ((BaseActivity) context).getTheme().resolveAttribute(R.attr.accentColor, typedValue,
                true);
        final int accentColor = typedValue.data;

        final int white= ((BaseActivity) context).getResources().getColor(R.color.white);
        final int black= ((BaseActivity) context).getResources().getColor(R.color.black);



        if (frequency.equalsIgnoreCase("do_not_repeat")) {
            if(client_client_id.equalsIgnoreCase("321.0")) {
                tv_heading.setText("Are you sure to delete this live interaction?");
            }else{
                tv_heading.setText("Are you sure to delete this live class?");
            }
        } else {
            View popUp1 = layoutInflater.inflate(R.layout.layout_text_view_popup_options, ll, false);
            View popUp2 = layoutInflater.inflate(R.layout.layout_text_view_popup_options, ll, false);

            final TextView tv_pop_up_1 = popUp1.findViewById(R.id.textview);
            final TextView tv_pop_up_2 = popUp2.findViewById(R.id.textview);

            if(client_client_id.equalsIgnoreCase("321.0")) {
                tv_pop_up_1.setText("Delete this live interaction.");
                tv_pop_up_2.setText("Delete all upcoming versions of this live interaction.");
                tv_heading.setText("The frequency of this live interaction is  \"" + frequency + "\". " +
                        "Please select if you want to delete this live interaction or delete all upcoming versions of this live interaction.");
            }else{
                tv_pop_up_1.setText("Delete this live class.");
                tv_pop_up_2.setText("Delete all upcoming versions of this live class.");
                tv_heading.setText("The frequency of this live class is  \"" + frequency + "\". " +
                        "Please select if you want to delete this live class or delete all upcoming versions of this live class.");
            }

            // Selecting an option writes its tag first, then swaps the colors. On Lollipop and
            // later, the picked row's background drawable is tinted and the other row gets a fresh
            // background drawable; on earlier versions plain background colors are set.
            tv_pop_up_1.setOnClickListener(view -> {
                tv_heading.setTag("delete");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    tv_pop_up_1.getBackground().setTint(accentColor);
                } else {
                    tv_pop_up_1.setBackgroundColor(accentColor);
                    tv_pop_up_2.setBackgroundColor(white);
                }
                tv_pop_up_1.setTextColor(white);
                tv_pop_up_2.setTextColor(black);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    tv_pop_up_2.setBackground(((BaseActivity)context).getResources().getDrawable(R.drawable.object_admission_background));
                }
            });

            tv_pop_up_2.setOnClickListener(view -> {
                tv_heading.setTag("delete_all");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_pop_up_2.getBackground().setTint(accentColor);
                } else {
                    tv_pop_up_2.setBackgroundColor(accentColor);
                    tv_pop_up_1.setBackgroundColor(white);
                }
                tv_pop_up_2.setTextColor(white);
                tv_pop_up_1.setTextColor(black);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    tv_pop_up_1.setBackground(((BaseActivity) context).getResources().getDrawable(R.drawable.object_admission_background));
                }
            });

            linearLayout.addView(popUp1);
            linearLayout.addView(popUp2);
        }

        btn_neg.setOnClickListener(view -> {
            InputMethodManager imm = (InputMethodManager) ((BaseActivity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before dismissing so it does not stay up over the list.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            alertDialog2.dismiss();

        });
        btn_pos.setOnClickListener(view -> {
            InputMethodManager imm = (InputMethodManager) ((BaseActivity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            if (frequency.equalsIgnoreCase("do_not_repeat")) {
                deleteStream(object);
                alertDialog2.dismiss();
            } else {
                // The tag stays null until an option is tapped, and TextUtils.isEmpty treats null
                // as empty, so an unanswered choice shows the error instead of deleting.
                String check= (String) tv_heading.getTag();
                if (!TextUtils.isEmpty(check)) {
                    if (check.equalsIgnoreCase("delete")) {
                        deleteStream(object);
                        alertDialog2.dismiss();
                    } else {
                        deleteStreamCompletely(object);
                        alertDialog2.dismiss();
                    }
                }else{
                    tv_error.setVisibility(View.VISIBLE);
                }
            }

        });
        ll.addView(formView);
        alertDialog2.setView(ll);
        alertDialog2.setCancelable(false);
        alertDialog2.show();

    }
    /**
     * Deletes one occurrence on the server, sending stream_id and stream_type. When success equals
     * 1, the same map object is removed from video_array and the whole list is redrawn; a missing
     * body or any other success value shows a generic failure toast. The progress dialog used here
     * is the one made in onCreateViewHolder.
     */
    public void deleteStream(Map object){
        progressDialog.setMessage("Deleting stream...");
        progressDialog.show();
        RetroClient retroClient1 = new RetroClient();
        ApiService apiService1 = retroClient1.getApiService(context);
        if(Utility.isNetworkConnectedSimple(context)){
            apiService1.deleteLiveStreamLatest(String.valueOf((Double) object.get("stream_id")), (String) object.get("stream_type")).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                    // The body may be absent on an HTTP error, so success is null-checked before
                    // it is compared with 1.
                    Double success = response.body() != null ? response.body().getSuccess() : null;
                    if(success != null && success == 1){
                        Toast.makeText(context, "Live stream deleted.", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        // Removal uses equals on the map. Platform maps stay at the tail, so the
                        // position test in onBindViewHolder stays correct after
                        // notifyDataSetChanged.
                        video_array.remove(object);
                        notifyDataSetChanged();
                    } else {
                        progressDialog.dismiss();
                        Utility.showToast(context, context.getResources().getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                    t.printStackTrace();
                    Utility.showToast(context, context.getResources().getString(R.string.generic_failure_msg));
                    progressDialog.dismiss();
                }
            });
        } else {
            Utility.showToast(context, context.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Same flow as deleteStream, but calls deleteLiveStreamCompletely for the "delete all upcoming
     * versions" choice. Locally only this one map is removed from the list; other occurrences
     * already in it stay until the list is supplied again.
     */
    public void deleteStreamCompletely(Map object){
        progressDialog.setMessage("Deleting stream...");
        progressDialog.show();
        RetroClient retroClient1 = new RetroClient();
        ApiService apiService1 = retroClient1.getApiService(context);
        if(Utility.isNetworkConnectedSimple(context)){
            apiService1.deleteLiveStreamCompletely(String.valueOf((Double) object.get("stream_id")), (String) object.get("stream_type")).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                    Double success = response.body() != null ? response.body().getSuccess() : null;
                    if(success != null && success == 1){
                        Toast.makeText(context, "Live stream deleted.", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        video_array.remove(object);
                        notifyDataSetChanged();
                    } else {
                        progressDialog.dismiss();
                        Utility.showToast(context, context.getResources().getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                    t.printStackTrace();
                    Utility.showToast(context, context.getResources().getString(R.string.generic_failure_msg));
                    progressDialog.dismiss();
                }
            });
        } else {
            Utility.showToast(context, context.getResources().getString(R.string.network_error_generic_msg));
        }
    }
    /**
     * Starts a stream as its host, branching on stream_type. Alpha and Beta call the server
     * immediately and open the stream from its reply. Zoom, Meet and YouTube first open a dialog
     * asking for a meeting id or link. The method uses apiService, progressDialog and the profile
     * fields set in onCreateViewHolder.
     */
    public void startStream(Map object){
        String type = (String) object.get("stream_type");
        if (type.equalsIgnoreCase("jitsi")) {
            progressDialog.setMessage("Starting live stream...");
            progressDialog.show();
            Long tsLong = (System.currentTimeMillis() / 1000);
            // The room name is the current epoch seconds followed by the client id and the user
            // id, each with dots removed. Example: 1000 seconds, client "12.0" and user "7.0" give
            // "1000" + "120" + "70" = "100012070".
            roomName = tsLong.toString() + client_client_id.replace(".", "") + client_user_id.replace(".", "");
            String name = first_name + " " + last_name;
            // The full name, contact and ids are sent along with the room name so the server can
            // register the host for this stream.
            apiService.startAlphaStream(roomName, String.valueOf((Double) object.get("stream_id")), client_user_id, name, contact, client_client_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    progressDialog.dismiss();
                    if (!response.isSuccessful() || response.body() == null) {
                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Double success = response.body().getSuccess();
                    if (success == 1){
                        Toast.makeText(context, "Stream started successfully", Toast.LENGTH_SHORT).show();
                        String server_url = (String) response.body().getResult().get("server_url");
                        String user_auth = (String) response.body().getResult().get("user_auth");
                        String jwt_token = (String) response.body().getResult().get("jwt_token");

                        Intent intent;
                        // Same alpha_method switch as in attendLive, but the host opens as
                        // userType Teacher and passes the server's user_auth, plus jwt_token when
                        // user_auth is "true".
                        String method = sharedPreferences.getString("alpha_method", "alpha_method");
                        if (method.equalsIgnoreCase("sdk")) {
                            intent = new Intent(context, ActivityLiveStream.class);
                            intent.putExtra("roomName", roomName);
                            intent.putExtra("serverUrl",server_url);
                            intent.putExtra("userType","Teacher");
                            intent.putExtra("user_auth",user_auth);
                            if(user_auth.equalsIgnoreCase("true")){
                                intent.putExtra("token",jwt_token);
                            }
                        }else{
                            intent = new Intent(context, ActivityBBBStream.class);
                            // For the web client a token replaces the display-name fragment: with
                            // user_auth "true" the URL becomes server/room?jwt=token; otherwise it
                            // gets the same displayName fragment as for attendees.
                            if (user_auth.equalsIgnoreCase("true")) {
                                server_url = server_url + "/" + roomName +"?jwt="+jwt_token;
                            }else {
                                server_url = server_url + "/" + roomName + "#userInfo.displayName=" + "\"" + first_name + " " + last_name + "\"&config.remoteVideoMenu.disableKick=true&config.disableDeepLinking=true&config.prejoinPageEnabled=false";
                            }
                            intent.putExtra("type", "jitsi");
                            intent.putExtra("serverUrl",server_url);
                        }
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                    progressDialog.dismiss();
                    Toast.makeText(context, "API Failure", Toast.LENGTH_SHORT).show();
                }
            });

        } else if (type.equalsIgnoreCase("big_blue_button")) {
            progressDialog.setMessage("Starting live stream...");
            progressDialog.show();
            apiService.startBetaStream(String.valueOf((Double) object.get("stream_id")), client_user_id, client_client_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    progressDialog.dismiss();
                    // Unlike recreateBBBStream, this branch also stops on a null result map before
                    // reading its fields.
                    if (!response.isSuccessful() || response.body() == null || response.body().getResult() == null) {
                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Double success = response.body().getSuccess();
                    String meeting_id = (String) response.body().getResult().get("meeting_id");
                    String attendee_password = (String) response.body().getResult().get("attendee_password");
                    String moderator_password = (String) response.body().getResult().get("moderator_password");
                    String url = (String) response.body().getResult().get("meeting_url");
                    String secret = (String) response.body().getResult().get("secret");

                    String names = first_name + " " + last_name;
                    names = names.replace(" ", "%20");
                    String fullName = "joinfullName=" + names;
                    String meetingid = "&meetingID=" + meeting_id;
                    String userId = "&userID=" + client_user_id;
                    // The host joins with moderator_password; apart from that, the checksum scheme
                    // is the same as for attendees.
                    String pass = "&password=" + moderator_password;
                    String func = "&allowStartStopRecording=true&redirect=true";

                    // BigBlueButton checksum: SHA-1 of the call name, its query and the shared secret
                    String hashingString = fullName + meetingid + userId + pass + func + secret;
                    try {
                        String hashString = SHA1(hashingString);
                        String checksum = "&checksum=" + hashString;

                        String joinMeeting = url + "bigbluebutton/api/join?fullName=" + names + meetingid + userId + pass + func + checksum;

                        if (success == 1) {
                            Intent intent = new Intent(context, ActivityBBBStream.class);
                            intent.putExtra("serverUrl", joinMeeting);
                            intent.putExtra("type", "bbb");
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                    progressDialog.dismiss();
                    Toast.makeText(context, "API Failure", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (type.equalsIgnoreCase("zoom")) {
            // Zoom hosts enter or confirm the meeting id and password in openDialog; Meet and
            // YouTube hosts enter a code or link in their own dialogs.
            openDialog(object);
        }else if (type.equalsIgnoreCase("meet")){
            openGoogleMeetDialog(object);
        }else if (type.equalsIgnoreCase("youtube")){
            openYouTubeDialog(object);
        }
    }

    /**
     * Shows the Zoom details dialog, prefilled with any meeting_id and password already on the
     * stream. A link toggles between the id-and-password fields and a single meeting-link field.
     * ll_id_password's visibility is what onZoomDialogSubmit reads to know which input mode is
     * active. Any exception during setup is caught and printed, so the dialog simply does not
     * appear.
     */
    private void openDialog(Map object) {
        String id =  (String)object.get("meeting_id");
        String password = (String) object.get("password");

        try {
            Dialog dialog = new Dialog(context, R.style.DialogCustomThemeNew);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_zoom);

            TextInputEditText etMeetingCode = dialog.findViewById(R.id.etMeetingCode);
            TextInputEditText etPassCode = dialog.findViewById(R.id.etPassCode);
            TextInputEditText etMeetingLink = dialog.findViewById(R.id.etMeetingLink);

            // Empty strings are skipped as well as null, so the field's hint stays visible.
            if (id != null && !id.equalsIgnoreCase("")) {
                etMeetingCode.setText(id);
            }
            if (password != null && !password.equalsIgnoreCase("")) {
                etPassCode.setText(password);
            }

            TextInputLayout ipPassCode = dialog.findViewById(R.id.ipPassCode);
            TextInputLayout ipMeetingCode = dialog.findViewById(R.id.ipMeetingCode);
            TextInputLayout ipMeetingLink = dialog.findViewById(R.id.ipMeetingLink);

            AppCompatTextView tvSubmit = dialog.findViewById(R.id.tvSubmit);
            AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
            ProgressBar pbLoad = dialog.findViewById(R.id.pbLoad);
            AppCompatTextView tv_enter_meeting_link = dialog.findViewById(R.id.tv_enter_meeting_link);
            LinearLayout ll_id_password = dialog.findViewById(R.id.ll_id_password);

            tv_enter_meeting_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(ll_id_password.getVisibility() == View.VISIBLE){
                            ll_id_password.setVisibility(View.GONE);
                        ipMeetingLink.setVisibility(View.VISIBLE);
                        tv_enter_meeting_link.setText("Enter ID and Password?");
                    }else{
                        ll_id_password.setVisibility(View.VISIBLE);
                        ipMeetingLink.setVisibility(View.GONE);
                        tv_enter_meeting_link.setText("Or enter meeting link?");
                    }
                }
            });

            // Typing clears any error left on the field by a failed submit.
            etMeetingCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ipMeetingCode.setErrorEnabled(false);
                    ipMeetingCode.setError(null);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            etPassCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ipPassCode.setErrorEnabled(false);
                    ipPassCode.setError(null);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });


            tvCancel.setOnClickListener(view -> dialog.dismiss());
            // Submit handling is passed to AdapterLiveClassesNewDialogClickListener together with
            // this adapter and every view it needs.
            tvSubmit.setOnClickListener(new AdapterLiveClassesNewDialogClickListener(this, ll_id_password, etMeetingCode, ipMeetingCode, etPassCode, ipPassCode, dialog, object, pbLoad, etMeetingLink, ipMeetingLink));
            dialog.show();
            dialog.setOnDismissListener(dialog1 -> {

            });
            // Outside touches do not close the dialog; the cancel link does.
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The zoom dialog's submit (AdapterLiveClassesNewDialogClickListener). */
    public void onZoomDialogSubmit(LinearLayout ll_id_password, TextInputEditText etMeetingCode, TextInputLayout ipMeetingCode, TextInputEditText etPassCode, TextInputLayout ipPassCode, Dialog dialog, Map object, ProgressBar pbLoad, TextInputEditText etMeetingLink, TextInputLayout ipMeetingLink, View view) {
        if(ll_id_password.getVisibility() == View.VISIBLE) {
            if (etMeetingCode.getText().toString().length() == 0) {
                ipMeetingCode.setErrorEnabled(true);
                ipMeetingCode.setError("*required");
            } else if (etPassCode.getText().toString().length() == 0) {
                ipPassCode.setErrorEnabled(true);
                ipPassCode.setError("*required");
            } else {
                dialog.dismiss();
                saveMeetingDetails(object, pbLoad, etMeetingCode.getText().toString(), etPassCode.getText().toString(), dialog);
            }
        }else{
            if (etMeetingLink.getText().toString().length() == 0) {
                ipMeetingLink.setErrorEnabled(true);
                ipMeetingLink.setError("*required");
            } else {
                String id_and_password[] = getZoomPasswordAndId(etMeetingLink.getText().toString());
                dialog.dismiss();
                if(id_and_password.length == 1){
                    saveMeetingDetails(object, pbLoad, id_and_password[0], "", dialog);
                } else if(id_and_password.length == 2){
                    saveMeetingDetails(object, pbLoad, id_and_password[0], id_and_password[1], dialog);
                }else{
                    ipMeetingLink.setErrorEnabled(true);
                    ipMeetingLink.setError("*Please enter correct link");
                }
            }
        }
    }

    /**
     * Takes the text after the last '/' and splits it on the literal "?pwd=". A link without '/'
     * is used whole, because lastIndexOf returns -1 and the substring then starts at 0.
     * String.split drops trailing empty parts, so "123?pwd=" gives ["123"]; a link containing
     * "?pwd=" twice gives three parts.
     */
    public String[] getZoomPasswordAndId(String link){
        String lastPart = link.substring(link.lastIndexOf('/') + 1);
        String[] id_and_password = lastPart.split("\\?pwd=");

        return id_and_password;
    }
    /**
     * Registers the Zoom meeting for the stream through startZoomStream. When the body's success
     * is 1, it opens the zoom.us join URL built from the same meetingId and passCode. A successful
     * reply with any other success value only closes the dialogs, and an HTTP error or empty body
     * shows "No Data Found". When offline, the dialog is dismissed with a network toast and no
     * call is made.
     */
    private void saveMeetingDetails(Map object, ProgressBar pbLoad, String meetingId, String passCode, Dialog dialog) {
        if (Utility.isNetworkConnectedSimple(context)) {
            RetroClient retroClient = new RetroClient();
            ApiService apiService = retroClient.getApiService(context);
            progressDialog.setMessage("Starting live stream...");
            progressDialog.show();
            String name = first_name + " " + last_name;
            Call<ZoomMeetingResponse> call = apiService.startZoomStream(String.valueOf((Double) object.get("stream_id")), meetingId, passCode, client_user_id, name, client_client_id);
            call.enqueue(new Callback<ZoomMeetingResponse>() {
                @Override
                public void onResponse(Call<ZoomMeetingResponse> call, Response<ZoomMeetingResponse> response) {
                    progressDialog.dismiss();
                    pbLoad.setVisibility(View.GONE);
                    dialog.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        // getSuccess is read through intValue, so a success of 1.0 counts as 1.
                        if (response.body().getSuccess().intValue() == 1){
                            Toast.makeText(context, "Meeting added successfully", Toast.LENGTH_SHORT).show();
                            Uri uri = Uri.parse("https://zoom.us/j/" + meetingId+"?pwd="+passCode);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                        }
                    } else {
                        Utility.showToast(context, "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<ZoomMeetingResponse> call, Throwable t) {
                    t.printStackTrace();
                    dialog.dismiss();
                    pbLoad.setVisibility(View.GONE);
                    progressDialog.dismiss();

                    Utility.showToast(context, context.getResources().getString(R.string.generic_failure_msg));

                }
            });
        } else {
            dialog.dismiss();
            Utility.showToast(context, context.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Asks the host for a Meet code or link and passes it to saveGoogleMeetDetails; empty input
     * shows "*required" on the field and keeps the dialog open.
     */
    private void openGoogleMeetDialog(Map object) {
        Dialog dialog = new Dialog(context,R.style.DialogCustomThemeNew);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_meet);

        TextInputEditText etMeetingCode = dialog.findViewById(R.id.etMeetingCode);

        TextInputLayout ipMeetingCode = dialog.findViewById(R.id.ipMeetingCode);

        AppCompatTextView tvSubmit = dialog.findViewById(R.id.tvSubmit);
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
        ProgressBar pbLoad = dialog.findViewById(R.id.pbLoad);
        etMeetingCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ipMeetingCode.setErrorEnabled(false);
                ipMeetingCode.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });



        tvCancel.setOnClickListener(view -> dialog.dismiss());
        tvSubmit.setOnClickListener(view -> {
            if(etMeetingCode.getText().toString().length() == 0){
                ipMeetingCode.setErrorEnabled(true);
                ipMeetingCode.setError("*required");
            }
            else {
                saveGoogleMeetDetails(object,pbLoad,etMeetingCode.getText().toString(),dialog);
            }
        });
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> {

        });
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Reuses the Meet layout with its heading changed to "YouTube link"; the entered URL goes to
     * saveYouTubeMeetingDetails, which extracts the video id.
     */
    private void openYouTubeDialog(Map object) {
        Dialog dialog = new Dialog(context,R.style.DialogCustomThemeNew);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_meet);

        TextInputEditText etMeetingCode = dialog.findViewById(R.id.etMeetingCode);

        TextInputLayout ipMeetingCode = dialog.findViewById(R.id.ipMeetingCode);

        AppCompatTextView tvSubmit = dialog.findViewById(R.id.tvSubmit);
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
        ProgressBar pbLoad = dialog.findViewById(R.id.pbLoad);

        AppCompatTextView tv_heading = dialog.findViewById(R.id.tv_heading);

        tv_heading.setText("YouTube link");
        etMeetingCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ipMeetingCode.setErrorEnabled(false);
                ipMeetingCode.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });



        tvCancel.setOnClickListener(view -> dialog.dismiss());
        tvSubmit.setOnClickListener(view -> {
            if(etMeetingCode.getText().toString().length() == 0){
                ipMeetingCode.setErrorEnabled(true);
                ipMeetingCode.setError("*required");
            }
            else {
                saveYouTubeMeetingDetails(object,pbLoad,etMeetingCode.getText().toString(),dialog);
            }
        });
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> {

        });
        dialog.setCanceledOnTouchOutside(false);
    }


    private void saveGoogleMeetDetails(Map object, ProgressBar pbLoad, String meetingId, Dialog dialog) {
        if (Utility. isNetworkConnectedSimple(context)) {
            // The dialog's own progress bar is shown here instead of the adapter's progress
            // dialog.
            pbLoad.setVisibility(View.VISIBLE);
            RetroClient retroClient = new RetroClient();
            ApiService apiService = retroClient.getApiService(context);
            if(meetingId.contains("meet.google.com/")){
                meetingId = meetingId.substring(meetingId.lastIndexOf('/') + 1);
            }
            // A separate final copy is needed because meetingId is reassigned above, and the
            // anonymous callback can only capture effectively final locals.
            String finalMeetingId = meetingId;

            Call<MeetResponse> call = apiService.startGoogleStream(String.valueOf((Double) object.get("stream_id")),meetingId,client_user_id,first_name+" "+last_name,client_client_id);
            call.enqueue(new Callback<MeetResponse>() {
                @Override
                public void onResponse(Call<MeetResponse> call, Response<MeetResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    dialog.dismiss();

                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess().intValue() == 1){
                            Toast.makeText(context, "Meeting added successfully", Toast.LENGTH_SHORT).show();
                            Uri uri = Uri.parse("https://meet.google.com/" + finalMeetingId);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                        }
                    } else {
                        Utility.showToast(context, "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<MeetResponse> call, Throwable t) {
                    t.printStackTrace();
                    dialog.dismiss();
                    pbLoad.setVisibility(View.GONE);

                    Utility.showToast(context, context.getResources().getString(R.string.generic_failure_msg));

                }
            });
        } else {
            dialog.dismiss();
            Utility.showToast(context, context.getResources().getString(R.string.network_error_generic_msg));
        }
    }
    public String getVideoId(String videoUrl) {
        String video_id = "";
        String regex = "http(?:s)?:\\/\\/(?:m.)?(?:www\\.)?youtu(?:\\.be\\/|be\\.com\\/(?:watch\\?(?:feature=youtu.be\\&)?v=|v\\/|embed\\/|user\\/(?:[\\w#]+\\/)+))([^&#?\\n]+)";
        Pattern compiledPattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(videoUrl); //url is youtube url for which you want to extract the id.
        if (matcher.find()) {
            video_id= matcher.group(1);
        }
        return video_id;
    }
    /**
     * Converts the entered link to a video id, registers it with startYoutubeStream and, when
     * success is 1, opens the in-app player with that id and chat turned off. The server receives
     * the extracted id, so a link the regex does not match is sent as an empty string.
     */
    private void saveYouTubeMeetingDetails(Map object, ProgressBar pbLoad, String meetingId, Dialog dialog) {
        if (Utility. isNetworkConnectedSimple(context)) {
            pbLoad.setVisibility(View.VISIBLE);
            RetroClient retroClient = new RetroClient();
            ApiService apiService = retroClient.getApiService(context);

            String finalMeetingId = getVideoId(meetingId);

            Call<MeetResponse> call = apiService.startYoutubeStream(String.valueOf((Double) object.get("stream_id")),finalMeetingId,client_user_id,first_name+" "+last_name,client_client_id);
            call.enqueue(new Callback<MeetResponse>() {
                @Override
                public void onResponse(Call<MeetResponse> call, Response<MeetResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    dialog.dismiss();

                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess().intValue() == 1){
                            Toast.makeText(context, "Meeting added successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(context, PlayYouTubeVideoLiveStream.class);
                            intent.putExtra("videoId", finalMeetingId);
                            intent.putExtra("chat_allowed","false");
                            intent. setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    } else {
                        Utility.showToast(context, "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<MeetResponse> call, Throwable t) {
                    t.printStackTrace();
                    dialog.dismiss();
                    pbLoad.setVisibility(View.GONE);

                    Utility.showToast(context, context.getResources().getString(R.string.generic_failure_msg));

                }
            });
        } else {
            dialog.dismiss();
            Utility.showToast(context, context.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Returns the SHA-1 digest of the text as 40 lowercase hex characters; it is used for the
     * BigBlueButton join checksums. The text is encoded as ISO-8859-1, one byte per character, and
     * characters outside that set are replaced during encoding.
     */
    public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md;
        md = MessageDigest.getInstance("SHA-1");
        byte[] sha1hash;
        byte[] textBytes = text.getBytes("iso-8859-1");
        md.update(textBytes, 0, textBytes.length);
        sha1hash = md.digest();
        return convertToHex(sha1hash);
    }

    /**
     * Writes each byte as two hex digits, high nibble first. The do-while runs exactly twice per
     * byte because two_halfs goes 0 then 1: the first pass uses the top four bits and the second
     * the bottom four. Masking with 0x0F after the shift removes the sign extension. Example: byte
     * 0xAF, stored as -81, gives 'a' then 'f'.
     */
    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte aData : data) {
            int halfbyte = (aData >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                halfbyte = aData & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    /**
     * Timers live in the tv_timer view's tag. This cancels the one stored there, if any, and
     * clears the tag so a later call does not cancel it again.
     */
    private void cancelCountdownTimer(TextView tv_timer) {
        Object timer = tv_timer.getTag();
        if (timer instanceof CountDownTimer) {
            ((CountDownTimer) timer).cancel();
        }
        tv_timer.setTag(null);
    }

    /**
     * Counts down the milliseconds left before a stream that is 15 minutes to a day away, ticking
     * every second. Above 900,000 ms it shows hours and minutes; for example, 5,400,000 ms gives
     * "01:30" over "hrs left". Below that it switches to minutes and seconds and, for rows that
     * start the stream, swaps the schedule line for the start button. The running timer is stored
     * in tv_timer's tag so cancelCountdownTimer can stop it on rebind.
     */
    public void setCountdownTimerHourAndMinute(long value, TextView tv_timer, TextView tv_time, TextView tv_start_now){
        tv_timer.setTag(new CountDownTimer(value, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // 900,000 ms is 15 minutes, the same boundary inflateLiveClass uses to pick the
                // shorter timer, so a row that crosses it gets the start button without being
                // bound again.
                if(millisUntilFinished < 900000){
                    if((name.equalsIgnoreCase("Others")) || (role_role_id.equalsIgnoreCase("1.0"))){
                        tv_time.setVisibility(View.VISIBLE);
                        tv_start_now.setVisibility(View.GONE);
                    }else {
                       tv_time.setVisibility(View.GONE);
                        tv_start_now.setVisibility(View.VISIBLE);
                    }

                    // Example: 754,000 ms left prints "12:34", meaning 12 minutes and 34 seconds.
                    String hms = String.format(Locale.getDefault(), "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                    tv_timer.setText(hms+"\nmin left");
                } else {
                    // Inputs here stay under one day, so the hour field ranges from 0 to 23.
                    String hms = String.format(Locale.getDefault(), "%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 60,
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60);
                    tv_timer.setText(hms+"\nhrs left");
                }
            }

            @Override
            public void onFinish() {
                // At zero the countdown stays on the waiting label until the row is bound again
                // with new data.
                tv_timer.setText("Waiting\nto start...");
                tv_timer.setTextSize(10);
            }
        }.start());
    }
    /**
     * Countdown for streams less than 15 minutes away. It always shows minutes and seconds and
     * ends on the same waiting label; like the hour version, the timer is kept in tv_timer's tag.
     */
    public void setCountdownTimerMinuteAndSeconds(long value, TextView tv_timer){
        tv_timer.setTag(new CountDownTimer(value, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String hms = String.format(Locale.getDefault(), "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                tv_timer.setText(hms+"\nmin left");
            }

            @Override
            public void onFinish() {
                tv_timer.setText("Waiting\nto start...");
                tv_timer.setTextSize(10);
            }
        }.start());
    }

    /**
     * Records that the current user joined a stream, sending the user id from preferences, the
     * stream id text and a platform label. The call is fire-and-forget: both callbacks are empty,
     * and callers launch the meeting without waiting.
     */
    public void markLiveClassAttendance(String type, String stream_id){
        RetroClient retroClient1 = new RetroClient();
        ApiService apiService1 = retroClient1.getApiService(context);
        SharedPreferences sharedpreferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String user_id = sharedpreferences.getString("client_user_id", "client_user_id");
        Call<SignUpAfterOtpResponse> call1 = apiService1.addLiveStreamAttendanceOfStudent(user_id,stream_id,type);
        call1.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });
    }
    /**
     * Counts the stream rows plus any platform rows the constructor appended.
     */
    @Override
    public int getItemCount()
    {
        return video_array.size();
    }

    /**
     * Holds the views of card_view_live_class, which contains both the stream card and the
     * platform card; each bind shows one and hides the other. The views are looked up once here,
     * so binds do not search the view tree again.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder{
        TextView tv_teacher_name;
        TextView tv_batches;
        TextView tv_topic;
        TextView tv_time;
        TextView tv_start_now;
        TextView tv_rejoin;
        TextView tv_timer;
        ImageView iv_delete;
        ImageView iv_feature;
        CardView cv_live_platform;
        CardView cv_live_class;
        TextView tv_platform_name;
        TextView tv_platform_description;
        ImageView iv_platform_image;
        TextView  tv_title_class;

        public IndexViewHolder(View itemView) {
            super(itemView);
            this.tv_teacher_name = (TextView)itemView.findViewById(R.id.tv_teacher_name);
            this.tv_batches = (TextView) itemView.findViewById(R.id.tv_batches);
            this.tv_topic = (TextView) itemView.findViewById(R.id.tv_topic);
            this.tv_time = (TextView)itemView.findViewById(R.id.tv_time);
            this.tv_start_now = (TextView)itemView.findViewById(R.id.tv_start_now);
            this.tv_rejoin = (TextView)itemView.findViewById(R.id.tv_rejoin);
            this.tv_timer = (TextView)itemView.findViewById(R.id.tv_timer);
            this.iv_delete = (ImageView)itemView.findViewById(R.id.iv_delete);
            this.iv_feature = (ImageView)itemView.findViewById(R.id.iv_feature);
            this.cv_live_platform = (CardView) itemView.findViewById(R.id.cv_live_platform);
            this.cv_live_class = (CardView) itemView.findViewById(R.id.cv_live_class);
            this.tv_platform_name = (TextView)itemView.findViewById(R.id.tv_platform_name);
            this.tv_platform_description = (TextView)itemView.findViewById(R.id.tv_platform_description);
            this.iv_platform_image =(ImageView) itemView.findViewById(R.id.iv_platform_image);
            this.tv_title_class = (TextView) itemView.findViewById(R.id.tv_title_class);

        }
    }

}
