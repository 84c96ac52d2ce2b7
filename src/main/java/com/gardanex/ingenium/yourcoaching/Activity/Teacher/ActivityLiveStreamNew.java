/*
 * Shows a teacher's live classes. On create and on every resume it fetches class data from the
 * backend. It then shows either a single rejoin card for the first ongoing class or, when none is
 * ongoing, three tabs that each get the full result map. The card's rejoin button goes to
 * rejoinStream, which dispatches on stream_type to an in-app stream screen, an external link or a
 * YouTube player. Its delete button goes to deleteStream, which reloads on success. The app bar
 * sits in a static field so collapseToolBar and expandToolBar work without an instance once
 * onCreate has run.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityLiveStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.PlayYouTubeVideoLiveStream;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterLiveStream;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentLiveStreamNew;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityLiveStreamNew extends BaseActivity {

    int currentTabPosition = 0;
    AdapterLiveStream liveStream;
    RelativeLayout rl_liveC;
    LinearLayout ll_tool_bar, ll_search_bar;
    ImageView iv_search;
    EditText et_search;
    String client_user_id, isAdmin, first_name, last_name;
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    FragmentLiveStreamNew fragmentLiveStreamNewLive, fragmentLiveStreamNewSchedule, fragmentLiveStreamNewOthers;
    String fromWhere, name;
    TabLayout tabLayout;
    ViewPager viewPager;
    ProgressDialog progressDialog;
    /**
     * Static so the static collapse and expand helpers can reach it; it holds the view of the most
     * recently created instance and is null until onCreate assigns it.
     */
    static AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_stream_new);
        apiService = retroClient.getApiService(this);
        progressDialog = new ProgressDialog(this);

        // Each lookup defaults to its own key name, so a missing preference yields that literal
        // string (a missing client_user_id becomes "client_user_id") rather than null.
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        isAdmin = sharedPreferences.getString("isAdmin", "isAdmin");
        first_name = sharedPreferences.getString("first_name", "first_name");
        last_name = sharedPreferences.getString("last_name", "last_name");

        name = getIntent().getStringExtra("name");
        fromWhere = getIntent().getStringExtra("fromWhere");

        String feature_icon = getIntent().getStringExtra("feature_icon");
        String description = getIntent().getStringExtra("description");
        String client_feature_name = getIntent().getStringExtra("client_feature_name");
        TextView tv_title_rejoin =  (TextView)findViewById(R.id.tv_title_rejoin);
        TextView tv_title_liveC =  (TextView)findViewById(R.id.tv_title_collapsed_liveC);
        tv_title_rejoin.setText(client_feature_name);
        tv_title_liveC.setText(client_feature_name);
        ImageView iv_feature_icon = (ImageView)findViewById(R.id.iv_feature_icon);
        PicassoProvider.get()
                .load(feature_icon)
                .into(iv_feature_icon);
        TextView tv_description = (TextView)findViewById(R.id.tv_description);
        tv_description.setText(description);

        et_search = findViewById(R.id.et_search_liveC);
        ll_tool_bar = findViewById(R.id.ll_tool_bar_liveC);
        ll_search_bar = findViewById(R.id.ll_search_bar_liveC);
        tabLayout = findViewById(R.id.htab_tabs_liveC);
        viewPager = findViewById(R.id.htab_viewpager_liveC);
        appBarLayout = findViewById(R.id.htab_appbar_liveC);
        // setupViewPager adds three tabs; a limit of 2 keeps two pages on each side of the current
        // one, so all three fragments stay created while swiping.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        rl_liveC = (RelativeLayout)findViewById(R.id.rl_liveC);
        et_search = findViewById(R.id.et_search_liveC);
        ll_tool_bar = findViewById(R.id.ll_tool_bar_liveC);
        ll_search_bar = findViewById(R.id.ll_search_bar_liveC);
        iv_search = findViewById(R.id.iv_search_liveC);

        ImageView iv_back = findViewById(R.id.iv_back);
        ImageView iv_back1 = findViewById(R.id.iv_back1);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        iv_back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_custom_tab, null);
            tabLayout.getTabAt(i).setCustomView(tv);
        }

        getLiveClasses();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Reloads on every return to the foreground, so the rejoin card or tabs follow the server
        // after a class is started or deleted elsewhere; on first launch this runs after the
        // onCreate call too, giving two requests.
        getLiveClasses();
    }

    /**
     * Hides the content and shows the dialog until the response picks a layout; both success paths
     * (showCurrentOngoingClass and setupViewPager) dismiss the dialog and unhide rl_liveC, while
     * onFailure only dismisses it.
     */
    public void getLiveClasses() {
        rl_liveC.setVisibility(View.INVISIBLE);
        progressDialog.show();
        progressDialog.setMessage("Getting live classes...");
        Log.e("---->", client_user_id + getClientId() + isAdmin +  first_name + last_name);
        apiService.getAllScheduledClassesForTeacher(client_user_id, getClientId(), isAdmin,  first_name, last_name).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // Retrofit delivers a non-2xx reply here with a null body rather than to
                // onFailure; that case, or a missing result, ends the load with a toast and
                // reveals the content as it was.
                if (response.body() == null || response.body().getResult() == null) {
                    progressDialog.dismiss();
                    rl_liveC.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map result = response.body().getResult();
                ArrayList live_array = (ArrayList) result.get("live_array");
                // Only the first ongoing entry is used: with live_array of size 3, index 0 fills
                // the rejoin card and the other two are ignored; an empty array switches to the
                // tabs.
                if (live_array.size() != 0) {
                    Map map = (Map) live_array.get(0);
                    showCurrentOngoingClass(map);
                } else setupViewPager(result);

                // Runs after either layout branch, so the Zoom meeting id and password in Mydata
                // are refreshed on every successful load.
                Map map = (Map) result.get("zoom_credentials");
                SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("zoom_meeting_id", (String) map.get("meeting_id"));
                editor.putString("zoom_meeting_password", (String) map.get("password"));
                editor.apply();
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                // After a network failure only the dialog goes away; rl_liveC stays INVISIBLE.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Switches to the rejoin layout by hiding the pager and app bar and showing the rejoin title
     * bar and card. The card's rejoin and delete clicks capture this class's map.
     */
    public void showCurrentOngoingClass(Map map) {
        viewPager.setVisibility(View.GONE);
        TextView tv_teacher_name = findViewById(R.id.tv_teacher_name);
        TextView tv_topic = findViewById(R.id.tv_topic);
        TextView tv_batches = findViewById(R.id.tv_batches);
        TextView tv_rejoin = findViewById(R.id.tv_rejoin);
        ImageView iv_delete = findViewById(R.id.iv_delete);

        appBarLayout.setVisibility(View.GONE);
        findViewById(R.id.rl_title_bar_rejoin).setVisibility(View.VISIBLE);
        findViewById(R.id.cv_rejoin).setVisibility(View.VISIBLE);

        // The class title is relabelled only when getClientId() equals "321.0", ignoring case.
        if (getClientId().equalsIgnoreCase("321.0")) {
            TextView tv_title = (TextView) findViewById(R.id.tv_title_class);
            tv_title.setText("Interaction");
        }

        tv_teacher_name.setText("by " + (String) map.get("first_name") + " " + (String) map.get("last_name"));
        tv_topic.setText((String) map.get("topic"));

        tv_rejoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejoinStream(map);
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteStream(map);
            }
        });

        // Example: batch_array ["A","B","C"] gives "with A and 2 others."; one entry gives "with
        // A"; an empty list leaves tv_batches as laid out.
        ArrayList batch_list = (ArrayList) map.get("batch_array");
        int batch_count = batch_list.size();
        if (batch_count == 1)
            tv_batches.setText("with " + (String) batch_list.get(0));
        else if (batch_count >= 2) {
            tv_batches.setText("with " + (String) batch_list.get(0) + " and " + String.valueOf(batch_count - 1) + " others.");
            tv_batches.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        progressDialog.dismiss();
        rl_liveC.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches on stream_type compared ignoring case: jitsi, big_blue_button, zoom, meet and
     * youtube each open a different screen or link, and any other value does nothing.
     */
    public void rejoinStream(Map map) {
        String stream_type = (String) map.get("stream_type");
        if (stream_type.equalsIgnoreCase("jitsi")) {
            String room_id = (String) map.get("stream_link");
            String server_url = (String) map.get("server_url");
            String user_auth = (String) map.get("user_auth");
            String token = (String) map.get("moderator_password");
            Intent intent;
            SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);

            // The alpha_method preference picks the path. "sdk" in any case opens the native
            // stream screen with separate room, server and auth extras. Any other value, including
            // the missing-key default, builds one address for ActivityBBBStream.
            if(sharedPreferences.getString("alpha_method", "alpha_method").equalsIgnoreCase("sdk")){
                intent = new Intent(ActivityLiveStreamNew.this, ActivityLiveStream.class);
                intent.putExtra("roomName", room_id);
                intent.putExtra("serverUrl", server_url);
                intent.putExtra("userType", "Teacher");
                intent.putExtra("user_auth", user_auth);
                // The token extra is added only when user_auth is the string "true" in any case;
                // otherwise it is absent.
                if (user_auth.equalsIgnoreCase("true"))
                    intent.putExtra("token", token);
            }
            else {
                intent = new Intent(ActivityLiveStreamNew.this, ActivityBBBStream.class);
                if (user_auth.equalsIgnoreCase("true")) {
                    // Example: server_url "S", room "R", token "T" give "S/R?jwt=T".
                    server_url = server_url + "/" + room_id + "?jwt=" + token;
                }
                else {
                    // Without auth, the teacher's display name and room options travel in the
                    // fragment after '#' instead of a token, e.g. "S/R#userInfo.displayName="First
                    // Last"&config...".
                    server_url = server_url + "/" + room_id + "#userInfo.displayName=\"" + first_name + " " + last_name + "\"&config.remoteVideoMenu.disableKick=true&config.disableDeepLinking=true&config.prejoinPageEnabled=false";
                }
                intent.putExtra("type", "jitsi");
                intent.putExtra("serverUrl", server_url);
            }


            startActivity(intent);
        } else if (stream_type.equalsIgnoreCase("big_blue_button")) {
            // stream_id arrives as a Double, so String.valueOf turns 42 into "42.0", and that is
            // the form sent to joinLiveStream.
            String stream_id = String.valueOf((Double) map.get("stream_id"));
            apiService.joinLiveStream(stream_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    if (response.body() == null) {
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Double success = response.body().getSuccess();
                    String meeting_id = (String) response.body().getResult().get("meeting_id");
                    String attendee_password = (String) response.body().getResult().get("attendee_password");
                    String moderator_password = (String) response.body().getResult().get("moderator_password");
                    String url = (String) response.body().getResult().get("meeting_url");

                    String secret = (String) response.body().getResult().get("secret");
                    String name = first_name + " " + last_name;
                    // Only spaces are escaped: "First Last" becomes "First%20Last"; other reserved
                    // characters go unchanged into both the checksum input and the join address.
                    String encoded_name = name.replace(" ", "%20");
                    // The checksum input is "join", then the same query text that join_url carries
                    // before &checksum, then the secret. Any parameter added or reordered in one
                    // must be mirrored in the other, because the digest covers that exact text.
                    String checksum_string = "joinfullName=" + encoded_name + "&meetingID=" + meeting_id + "&userID=" + client_user_id +
                            "&password=" + moderator_password + "&allowStartStopRecording=true&redirect=true" + secret;
                    String checksum = null;
                    try {
                        checksum = SHA1(checksum_string);
                        // meeting_url is joined directly to "bigbluebutton/api/join", so it must
                        // end with a slash, e.g. "H/" gives
                        // "H/bigbluebutton/api/join?fullName=...".
                        String join_url = url +
                                "bigbluebutton/api/join?fullName=" + encoded_name +
                                "&meetingID=" + meeting_id + "&userID=" + client_user_id +
                                "&password=" + moderator_password + "&allowStartStopRecording=true&redirect=true&checksum=" + checksum;

                        // success is unboxed here; the checksum and address are built before this
                        // test, and any value other than 1 only shows a toast.
                        if (success == 1) {
                            Intent intent = new Intent(ActivityLiveStreamNew.this, ActivityBBBStream.class);
                            intent.putExtra("serverUrl", join_url);
                            intent.putExtra("type", "bbb");
                            startActivity(intent);
                        } else
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    } catch (NoSuchAlgorithmException e) {
                        // Every Java platform must provide SHA-1 and ISO-8859-1, so these catch
                        // blocks only log and no screen opens.
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "API Failure", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (stream_type.equalsIgnoreCase("zoom")) {
            // Builds the Zoom join address from meeting_id and password and hands it to whichever
            // app handles ACTION_VIEW.
            Uri uri = Uri.parse("https://zoom.us/j/" + (String) map.get("meeting_id") + "?pwd=" + (String) map.get("password"));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if(stream_type.equalsIgnoreCase("meet")) {
            // For Meet, meeting_id alone is appended to the Meet base address.
            Uri uri = Uri.parse("https://meet.google.com/" + (String) map.get("meeting_id"));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if(stream_type.equalsIgnoreCase("youtube")) {
            // For YouTube, meeting_id carries the video id; stream_id goes through toString, so a
            // Double 42 becomes "42.0".
            String youtube_stream_id = (String) map.get("meeting_id");
            Intent intent = new Intent(ActivityLiveStreamNew.this, PlayYouTubeVideoLiveStream.class);
            intent.putExtra("videoId", youtube_stream_id);
            intent.putExtra("chat_allowed", "true");
            intent.putExtra("stream_id", map.get("stream_id").toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    // Hashes a string with SHA-1 and returns the digest as lowercase hex
    public static String SHA1(String s) throws NoSuchAlgorithmException, UnsupportedEncodingException  {
// Create MessageDigest object for SHA-1
        MessageDigest digest = MessageDigest.getInstance("SHA-1");

        // Update input string in message digest
        byte[] bytes = s.getBytes("iso-8859-1");
        // getBytes maps each char to one byte; characters outside ISO-8859-1 become '?' before
        // hashing, so such names are hashed in that replaced form.
        digest.update(bytes, 0, bytes.length);

        // Converts message digest value in base 16 (hex)
        return convertToHex(digest.digest());
    }

    /**
     * Turns each byte into two lowercase hex digits, high nibble first; a 20-byte SHA-1 digest
     * yields 40 characters.
     */
    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte aData : data) {
            // The byte is sign-extended to int before >>>, so the & 0x0F is what isolates the high
            // nibble: for 0xA3 (-93) it yields 10.
            int halfbyte = (aData >>> 4) & 0x0F;
            int two_halfs = 0;
            // The body runs exactly twice (two_halfs 0, then 1): first the high nibble, then the
            // low nibble set at the end of the first pass, so 0xA3 gives "a3".
            do {
                // 0–9 map to '0'–'9' and 10–15 to 'a'–'f'.
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                halfbyte = aData & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    /**
     * Deletes the ongoing class by its id (a Double turned into a string such as "42.0") and its
     * stream_type. On success it reloads so the screen falls back to the tabs or the next ongoing
     * class.
     */
    public void deleteStream(Map map) {
        progressDialog.setMessage("Deleting stream...");
        progressDialog.show();
        String stream_id = String.valueOf((Double) map.get("stream_id"));
        String stream_type = (String) map.get("stream_type");
        apiService.deleteLiveStreamLatest(stream_id, stream_type).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // A null body counts as failure. On success the dialog is left up on purpose:
                // getLiveClasses shows it again and dismisses it when the reload finishes.
                Double success = response.body() != null ? response.body().getSuccess() : null;
                if(success != null && success == 1) {
                    Toast.makeText(getApplicationContext(), "Live stream deleted.", Toast.LENGTH_SHORT).show();
                    getLiveClasses();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Resets search: clears the text, drops focus and the keyboard, and shows the toolbar in place
     * of the search bar.
     */
    public void closeSearchBar() {
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }

    /**
     * Static and reads the static appBarLayout, so it works only after an instance's onCreate has
     * set the field, and it acts on that latest instance's view.
     */
    public static void collapseToolBar() {
        appBarLayout.setExpanded(false);
    }

    public static void expandToolBar() {
        appBarLayout.setExpanded(true);
    }

    /**
     * Restores the tabbed layout, undoing showCurrentOngoingClass's visibility changes, and
     * installs a fresh adapter with three new fragments on each load that finds no ongoing class.
     */
    private void setupViewPager(Map result) {
        viewPager.setVisibility(View.VISIBLE);
        appBarLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_title_bar_rejoin).setVisibility(View.GONE);
        findViewById(R.id.cv_rejoin).setVisibility(View.GONE);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        ArrayList arrayList = new ArrayList<Map>();
        arrayList = (ArrayList) result.get("to_be_live_array");


        //Live fragment
        fragmentLiveStreamNewLive = new FragmentLiveStreamNew();
        Bundle bundle = new Bundle();
        bundle.putString("name1", "Live");
        // All three tabs get the same full result map under "arrayList", differing only by the
        // name1 label. The cast needs the map's runtime class to be Serializable or it throws
        // ClassCastException.
        bundle.putSerializable("arrayList", (Serializable) result);
        fragmentLiveStreamNewLive.setArguments(bundle);
        adapter.addFragment(fragmentLiveStreamNewLive, "Live");

        //Schedule Fragment
        fragmentLiveStreamNewSchedule = new FragmentLiveStreamNew();
        Bundle bundle2 = new Bundle();
        bundle2.putString("name1", "Schedule");
        bundle2.putSerializable("arrayList", (Serializable) result);
        fragmentLiveStreamNewSchedule.setArguments(bundle2);
        adapter.addFragment(fragmentLiveStreamNewSchedule, "Schedule");

        //Others fragment
        fragmentLiveStreamNewOthers = new FragmentLiveStreamNew();
        Bundle bundle1 = new Bundle();
        bundle1.putString("name1", "Others");
        bundle1.putSerializable("arrayList", (Serializable) result);
        fragmentLiveStreamNewOthers.setArguments(bundle1);
        adapter.addFragment(fragmentLiveStreamNewOthers, "Others");

        viewPager.setAdapter(adapter);

        progressDialog.dismiss();
        rl_liveC.setVisibility(View.VISIBLE);
    }
}
