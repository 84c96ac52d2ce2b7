/*
 * Binds a list of live or recorded class entries, each a Map of server fields, into RecyclerView
 * rows and routes each row's button to the right viewer. onBindViewHolder fills the texts from
 * video_array_filtered. The button either opens a recording in ActivityBBBStream or, for a live
 * class, marks attendance through markLiveClassAttendance and opens Jitsi, Zoom, Google Meet, or a
 * BigBlueButton join URL that recreateBBBStream signs with SHA1. getFilter narrows
 * video_array_filtered by name while video_array keeps the full list, and every lookup by position
 * reads the filtered list. In recording mode a long press can delete a recording on the server and
 * drop it from the displayed list.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityLiveStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.gardanex.ingenium.yourcoaching.interfaces.ZoomMeetingInterface;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterLiveClasses extends RecyclerView.Adapter<AdapterLiveClasses.IndexViewHolder> implements Filterable {

    Context context;
    /**
     * Rows come as raw Maps, so numeric fields such as stream_id are cast to Double and text
     * fields to String; a row holding another type makes those casts throw ClassCastException.
     */
    ArrayList<Map> video_array, video_array_filtered;
    String KEY;
    /**
     * Only the value "bin" (any case) shows the row menu icon.
     */
    String type;
    private LayoutInflater inflater;

    /**
     * Receives the row position when the menu icon is tapped; it may stay null, and then taps do
     * nothing.
     */
    private ItemClickViewPositionListener listener;

    /**
     * Told the Zoom meeting details after the Zoom link opens; when null, the user sees a retry
     * toast instead.
     */
    private ZoomMeetingInterface mClickListener;

    public void setClickListeners(ItemClickViewPositionListener listener) {
        this.listener = listener;
    }

    public void setClickListener(ZoomMeetingInterface itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    Boolean allowedToDelete;
    /**
     * Selects recording mode (Watch button, recorded-by title, long-press delete) instead of the
     * live join flow.
     */
    Boolean isRecording;

    public AdapterLiveClasses(Context context, ArrayList<Map> video_array, String KEY,Boolean allowedToDelete, Boolean recording, String type) {
        this.context = context;
        this.video_array = video_array;
        // Both fields start as the same list object, so while no non-empty filter is published,
        // removing a displayed row also removes it from video_array.
        this.video_array_filtered = video_array;
        this.allowedToDelete = allowedToDelete;
        this.isRecording = recording;
        this.KEY = KEY;
        this.type = type;
        inflater = (LayoutInflater.from(context));
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only for the same position and creates a new holder for each new position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are removed or the filter changes.
        return position;
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so after a search only matching rows are shown.
        return video_array_filtered.size();
    }


    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.adapter_object_live_classes, parent, false);
        final IndexViewHolder viewHolder = new IndexViewHolder(view);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(IndexViewHolder holder, final int position) {




        if(type.equalsIgnoreCase("bin")){
            holder.ivMenu.setVisibility(View.VISIBLE);
        }else{
            holder.ivMenu.setVisibility(View.GONE);
        }

        // Both a missing and an empty duration are skipped, because Long.valueOf throws
        // NumberFormatException on text that is not a number.
        if (video_array_filtered.get(position).get("duration") != null && !((String) video_array_filtered.get(position).get("duration")).equalsIgnoreCase("")) {

            Long duration = Long.valueOf((String) video_array_filtered.get(position).get("duration"));

            // duration is in milliseconds: for 5400000, hours = 5400000/1000/3600 = 1 and minutes
            // = (5400000/60000)%60 = 90%60 = 30, giving "1 hour 30 min ".
            Long hours = duration / 1000 / 3600;
            Long minutes = (duration / 60000) % 60;

            holder.tv_current_stream_duration.setText(hours + " hour " + minutes + " min ");

        }


        // String.valueOf on a Double keeps the decimal part, so an id of 42 becomes "42.0".
        final String stream_id= String.valueOf((Double) video_array_filtered.get(position).get("stream_id"));
        // Captured by the button listener to choose the join flow for this row.
        final String stream_type = (String) video_array_filtered.get(position).get("stream_type");


        if(isRecording){
            holder.tv_name.setText("Recorded class by "+(String) video_array_filtered.get(position).get("first_name")+" "+(String) video_array_filtered.get((position)).get("last_name"));

            holder.button_attend_live.setText("Watch");

            SharedPreferences sp = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);


            // Identifies the recording for the delete call, turned into text the same way as
            // stream_id.
            final String bbb_stream_id= String.valueOf((Double) video_array_filtered.get(position).get("bbb_stream_id"));

            // The default is the key name itself, so a missing role never equals "1.0" or "2.0"
            // and the long-press delete stays enabled.
            String role_role_id = sp.getString("role_role_id", "role_role_id");


            // roles 1.0 and 2.0 cannot delete recordings
            if(!(role_role_id.equals("1.0") || role_role_id.equals("2.0"))){

                // The long press asks for confirmation in a dialog whose content is a single
                // message TextView in a vertical layout.
                holder.object_layout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LinearLayout layout = new LinearLayout(context);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        final TextView titleBox = new TextView(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        titleBox.setText("This recording will be deleted. Are you sure?");
                        titleBox.setTextSize(18);
                        titleBox.setPadding(70, 50, 70, 0);
                        titleBox.setLayoutParams(params);
                        layout.addView(titleBox);

                        builder.setView(layout);


                        // Button labels come from BaseActivity.getActivity, so context must be a
                        // BaseActivity or this cast throws ClassCastException on long press.
                        builder.setNegativeButton(((BaseActivity) context).getActivity("cancel"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.cancel();

                            }
                        });

                        builder.setPositiveButton(((BaseActivity) context).getActivity("yes"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialoge, int i) {

                                final ProgressDialog progressDialogue = new ProgressDialog(context);
                                progressDialogue.setCancelable(false);
                                progressDialogue.setMessage("Deleting Recording");
                                // The non-cancelable progress dialog blocks the screen until the
                                // request answers; both callbacks dismiss it.
                                progressDialogue.show();

                                RetroClient retroClient = new RetroClient();
                                ApiService apiService = retroClient.getApiService(context);

                                // Deletion is requested as a status change to "deleted" for
                                // bbb_stream_id.
                                apiService.changeRecordingStatus(bbb_stream_id,"deleted").enqueue(new Callback<SignUpAfterOtpResponse>() {
                                    @Override
                                    public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                                        progressDialogue.dismiss();
                                        // A null body, as Retrofit gives for a non-2xx reply, is
                                        // treated as failure; only success exactly 1.0 counts as
                                        // deleted.
                                        Double success = response.body() != null ? response.body().getSuccess() : null;


                                        if(success != null && success==1.0){

                                            Toast.makeText(context, "Video deleted", Toast.LENGTH_SHORT).show();
                                            dialoge.dismiss();

                                            // Removes by the position captured at bind time; while
                                            // the displayed list is video_array itself (before any
                                            // non-empty search or after clearing it), the source
                                            // list shrinks too.
                                            video_array_filtered.remove(position);

                                            // A full refresh rebinds every row, so each listener
                                            // captures its shifted position again.
                                            notifyDataSetChanged();

                                        }else{
                                            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                                        }

                                    }

                                    @Override
                                    public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                                        progressDialogue.dismiss();
                                        Toast.makeText(context, "API Failure", Toast.LENGTH_SHORT).show();
                                    }
                                });




                            }
                        });
                        builder.show();


                        // Returning true consumes the long press so no ordinary click follows it.
                        return true;
                    }
                });

            }


        }else{
            holder.tv_name.setText((String) video_array_filtered.get(position).get("first_name") + " " + (String) video_array_filtered.get(position).get("last_name") + " is streaming live");
        }

        // created_at is parsed as a number of seconds; rows without it keep the layout's text in
        // tv_time.
        if (video_array_filtered.get(position).get("created_at") != null) {

            long created_at_seconds = Long.parseLong((String) video_array_filtered.get(position).get("created_at"));
            holder.tv_time.setText(Utility.getDateCurrentTimeZone(context, created_at_seconds));

        }


        // batch_array must be present, since its size is read without a check; names are joined
        // with ", ", so ["A","B","C"] gives "A, B, C" and an empty list gives an empty string.
        ArrayList batch_array = (ArrayList) video_array_filtered.get(position).get("batch_array");

        StringBuilder batches = new StringBuilder();

        for (int i = 0; i < batch_array.size(); i++) {

            if (i == 0) {
                batches.append((String) batch_array.get(i));
            } else {
                batches.append(", " + (String) batch_array.get(i));
            }

        }

        holder.tv_streaming_to.setText(batches.toString());

        // The menu tap reports the bound position with an empty second argument.
        holder.ivMenu.setOnClickListener(view -> {
            if (listener != null){
                listener.onItemClick(position, "");
            }
        });

        holder.button_attend_live.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {




                // Recordings play recording_link in ActivityBBBStream tagged "bbb"; live rows
                // branch on stream_type, compared case-insensitively.
                if (isRecording) {

                    Intent i = new Intent(context, ActivityBBBStream.class);
                    i.putExtra("serverUrl",(String)  video_array_filtered.get(position).get("recording_link"));
                    i.putExtra("type","bbb");
                    context.startActivity(i);

                }else{


                    // stream_id is read again inside the listener, in the same "42.0" form.
                    final String stream_id= String.valueOf((Double) video_array_filtered.get(position).get("stream_id"));

                    // The jitsi, zoom and meet branches send attendance before opening the room
                    // without waiting for its answer, so the room opens even if attendance fails.
                    if (stream_type.equalsIgnoreCase("jitsi")) {

                        // add attendance
                        markLiveClassAttendance("alpha",stream_id);

                        String roomName = (String) video_array_filtered.get(position).get("stream_link");
                        String serverUrl = (String) video_array_filtered.get(position).get("server_url");

                        SharedPreferences sp = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                        String firstName = sp.getString("first_name", "first_name");
                        String lastName = sp.getString("last_name", "last_name");

                        // "sdk" (any case) joins in-app through ActivityLiveStream; any other
                        // value, including a missing one that defaults to the key name, opens a
                        // web URL in ActivityBBBStream.
                        String alpha_method = sp.getString("alpha_method", "alpha_method");

                        Intent intent;

                        if(alpha_method.equalsIgnoreCase("sdk")){

                            intent = new Intent(context, ActivityLiveStream.class);
                            intent.putExtra("roomName", roomName);
                            intent.putExtra("serverUrl", serverUrl);
                            intent.putExtra("userType", "Student");
                            intent.putExtra("user_auth", "false");

                        }else{

                            intent = new Intent(context, ActivityBBBStream.class);

                            // The display name and config flags follow "#" in the URL fragment:
                            // room abc and user Ana Lee give serverUrl +
                            // "/abc#userInfo.displayName=\"Ana Lee\"&config...".
                            intent.putExtra("serverUrl", serverUrl+ "/" + roomName + "#userInfo.displayName=\"" + firstName + " "+lastName+ "\"&config.remoteVideoMenu.disableKick=true&config.disableDeepLinking=true&config.prejoinPageEnabled=false");
                            intent.putExtra("type", "jitsi");

                        }


                        context.startActivity(intent);



                    } else if (stream_type.equalsIgnoreCase("big_blue_button")) {

                        // BigBlueButton needs a freshly signed join URL from the server, so this
                        // join completes asynchronously in recreateBBBStream.
                        recreateBBBStream(stream_id);



                    } else if (stream_type.equalsIgnoreCase("zoom")) {



                        markLiveClassAttendance("zoom",stream_id);

                        SharedPreferences sp = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);

                        String firstName = sp.getString("first_name", "first_name");
                        String lastName = sp.getString("last_name", "last_name");


                        Uri webpage = Uri.parse("https://zoom.us/j/" + (String) video_array_filtered.get(position).get("meeting_id") +"?pwd=" +(String) video_array_filtered.get(position).get("password"));
                        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                        context.startActivity(intent);

                        // The listener also gets the same id and password plus the user's names;
                        // without a listener only a retry toast appears, although the link has
                        // already opened.
                        if (mClickListener != null) {
                            mClickListener.onMeetingStart(
                                    (String) video_array_filtered.get(position).get("meeting_id")
                                    , (String) video_array_filtered.get(position).get("password")
                                    , (String) video_array_filtered.get(position).get("stream_status")
                                    , firstName
                                    , lastName
                            );
                        } else {
                            Utility.showToast(context, "Please try again");
                        }



                    } else if (stream_type.equalsIgnoreCase("meet")) {

                        // add attendance
                        markLiveClassAttendance("meet",stream_id);

                        // Meet rows store only the meeting code, appended to the meet.google.com
                        // path.
                        Uri webpage = Uri.parse("https://meet.google.com/" + (String) video_array_filtered.get(position).get("meeting_id"));
                        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                        context.startActivity(intent);

                    }
                }

            }
        });


    }


    /**
     * Posts one attendance record (user id from preferences, stream id, platform tag) and ignores
     * both the response and failures, so callers never learn whether it was stored.
     */
    public void markLiveClassAttendance(String type,String stream_id){
        RetroClient retroClient = new RetroClient();
        ApiService apiService = retroClient.getApiService(context);

        SharedPreferences sp = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // A missing client_user_id falls back to the literal key name, which is then sent as the
        // user id.
        String client_user_id = sp.getString("client_user_id", "client_user_id");

        apiService.addLiveStreamAttendanceOfStudent(client_user_id,stream_id,type).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Fetches the BigBlueButton meeting for stream_id, builds and signs a join URL for the current
     * user as attendee, and opens it in ActivityBBBStream; failures end in a toast or a logged
     * exception, never a thrown one.
     */
    public void recreateBBBStream(String stream_id){

        ApiService apiService = new RetroClient().getApiService(context);

        SharedPreferences sp = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String client_user_id = sp.getString("client_user_id", "client_user_id");
        String first_name = sp.getString("first_name", "first_name");
        String last_name = sp.getString("last_name", "last_name");

        apiService.joinLiveStream(stream_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                // A missing body, a success other than 1.0, or a missing result stops here, so the
                // reads below can rely on the result map.
                if (response.body() == null || response.body().getSuccess() == null
                        || response.body().getSuccess() != 1.0 || response.body().getResult() == null) {
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                    return;
                }

                Double success = response.body().getSuccess();
                String meetingID = (String) response.body().getResult().get("meeting_id");
                String attendee_password = (String) response.body().getResult().get("attendee_password");
                String moderator_password = (String) response.body().getResult().get("moderator_password");
                String meeting_url = (String) response.body().getResult().get("meeting_url");
                // The shared secret is used only to compute the checksum and is not placed in the
                // URL.
                String secret_key = (String) response.body().getResult().get("secret");


                StringBuilder sb;

                String user_name = first_name + " " + last_name;
                // Spaces become %20 before hashing so the name is identical in the checksum input
                // and the URL: "Ana Lee" becomes "Ana%20Lee".
                user_name = user_name.replace(" ","%20");

                // checksum input: API call name, query string and shared secret
                sb = new StringBuilder();
                // This query string must match the one in joinURL exactly (same parameters, order
                // and encoding), because the server recomputes the checksum from the query it
                // receives.
                sb.append("joinfullName=");
                sb.append(user_name);
                sb.append("&");
                sb.append("meetingID=");
                sb.append(meetingID);
                sb.append("&");
                sb.append("userID=");
                sb.append(client_user_id);
                sb.append("&");
                sb.append("password=");
                sb.append(attendee_password);
                sb.append("&");
                sb.append("allowStartStopRecording=true&redirect=true");
                sb.append(secret_key);

                String hashString = sb.toString();

                try {

                    String checksum = SHA1(hashString);

                    // meeting_url must end with a slash, since "bigbluebutton/api/join?" is
                    // appended directly.
                    String joinURL = meeting_url + "bigbluebutton/api/join?" +
                            "fullName=" + user_name +
                            "&meetingID=" + meetingID +
                            "&userID=" + client_user_id +
                            "&password=" + attendee_password +
                            "&allowStartStopRecording=true&redirect=true" +
                            "&checksum=" + checksum;



                    if(success==1.0){

                        Intent intent;

                        intent = new Intent(context, ActivityBBBStream.class);
                        intent.putExtra("serverUrl", joinURL);
                        intent.putExtra("type", "bbb");
                        context.startActivity(intent);

                    }else{
                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }

                } catch (NoSuchAlgorithmException e) {
                    // Exceptions are only logged, so the user sees nothing if hashing fails.
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }




            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(context, "API Failure", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public Filter getFilter() {

        // Android runs performFiltering on a worker thread and publishResults on the UI thread;
        // video_array is only read here.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                ArrayList<Map> resultList;
                // An empty query restores the original list object itself, not a copy.
                if (charString.isEmpty()) {
                    resultList = video_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    for (Map row : video_array) {


                        // Matching is case-insensitive anywhere in "first last": query "LEE" keeps
                        // "Ana Lee", and "a l" matches across the space.
                        String title = (String) row.get("first_name") + " " + (String) row.get("last_name");


                        // name match condition
                        if (title.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swapping the list reference and then refreshing makes getItemCount and every
                // bind see only the filtered rows.
                video_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }
        };

    }

    /**
     * Helper method to convert a byte array to lowercase hexadecimal format
     *
     * @param bytes - Byte array to be converted
     * @return String containing converted Byte Array in Hexadecimal Format
     */
    private static String convertToHex(byte[] bytes) {

        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes two lowercase hex digits, high nibble first, and the loop then
            // reuses msb for the low nibble; >>> with & 0x000F isolates the nibble even for
            // negative bytes. For 0xAF, 10 gives 'a' (10+97-10) and 15 gives 'f', so "af"; digits
            // 0-9 add 48, the code of '0'.
            int msb = (b >>> 4) & 0x000F;
            int lsb = b & 0x000F;
            for (int i = 0; i < 2; i++) {
                if (msb >= 0 && msb <= 9) {
                    sb.append((char) (msb + 48));
                } else {
                    sb.append((char) (msb + 97 - 10));
                }
                msb = lsb;
            }
        }
        return sb.toString();

    }

    /**
     * Function to compute the SHA-1 digest of a text
     *
     * @param text   - String on which digest is to be computed
     * @return hexadecimal string of the digest
     * @throws UnsupportedEncodingException declared for callers; not thrown with the fixed charset.
     * @throws NoSuchAlgorithmException     if SHA-1 algorithm is not available.
     */
    public static String SHA1(String text)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {

        MessageDigest md = MessageDigest.getInstance("SHA-1");
        byte[] sha1hash;
        // ISO-8859-1 maps each char up to U+00FF to one byte, so ASCII query text hashes byte for
        // byte; the 20-byte digest becomes 40 hex characters.
        byte[] textBytes = text.getBytes(StandardCharsets.ISO_8859_1);
        md.update(textBytes, 0, textBytes.length);
        sha1hash = md.digest();

        return convertToHex(sha1hash);
    }



    /**
     * Looks up the row views once per holder, so binding does not repeat findViewById.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_time, tv_streaming_to, tv_current_stream_duration;
        Button button_attend_live;
        LinearLayout object_layout;
        AppCompatImageView ivMenu;

        public IndexViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_current_stream_duration = itemView.findViewById(R.id.tv_current_stream_duration);
            tv_streaming_to = itemView.findViewById(R.id.tv_streaming_to);
            button_attend_live = itemView.findViewById(R.id.button_attend_live);
            object_layout = itemView.findViewById(R.id.object_layout);
            ivMenu = itemView.findViewById(R.id.ivMenu);
        }
    }

}
