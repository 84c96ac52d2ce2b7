/*
 * Plays a YouTube video whose id comes from the launching intent and shows a live chat for the
 * stream id beside it. Chat history is loaded once over REST by getAllChat. New comments arrive as
 * "LiveStreamComments" socket events, and messages are posted over REST by sendMsgApi. The socket
 * is a static field that connectSocket reassigns. The EVENT_CONNECT listener and isSocketConnected
 * gate sending, and each connect emits joinLiveStream for the stream. chatList is the list the
 * ChatAdapter holds, so all changes to it happen in place on the UI thread and are followed by
 * notifyDataSetChanged.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Adapter.ChatAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Socket1;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.chat.AllChatResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.chat.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayYouTubeVideoLiveStream extends BaseActivity {

    /**
     * Static, so it outlives this activity and is reassigned by every connectSocket call; that is
     * why onDestroy must detach this instance's listeners from it.
     */
    public static Socket socket;
    YouTubePlayerView youTubePlayerView;
    YouTubePlayer mYoutubePlayer;
    DefaultPlayerUiController playerUiController;
    /**
     * VIDEO_ID is what the player loads; stream_id is the key used to join the socket room, fetch
     * the history and post comments.
     */
    private String VIDEO_ID, VIDEO_ID_DB, KEY, stream_id;
    private ChatAdapter chatAdapter;
    /**
     * Same list object that setChatAdapter hands to ChatAdapter; it must only be cleared or
     * appended to, never replaced, or the adapter would keep showing the old list.
     */
    private ArrayList<Result> chatList;
    @BindView(R.id.rvChat)
    RecyclerView rvChat;
    @BindView(R.id.etMsg)
    AppCompatEditText etMsg;
    @BindView(R.id.ivSend)
    AppCompatImageView ivSend;
    @BindView(R.id.llTextMsg)
    LinearLayout llTextMsg;
    @BindView(R.id.pbSearch)
    ProgressBar pbSearch;
    LinearLayout ll_video;
    /**
     * Set by connectSocket and by the EVENT_CONNECT listener; onViewClicked only sends when it is
     * true.
     */
    boolean isSocketConnected = false;
    ProgressBar progressBar;
    /**
     * Kept equal to etMsg's text by the TextWatcher in setMsgField, so clearing etMsg after a
     * successful send also resets this to "".
     */
    private String msgText = "";
    private String chat_allowed;
    /**
     * Becomes true only after getAllChat receives a non-empty history; onCreate reads it before
     * that async call can finish.
     */
    private boolean load = false;
    private Context mContext;
    /**
     * References are kept so onDestroy can remove exactly these listeners from the shared socket.
     */
    private Emitter.Listener onConnect, onDisconnect, onConnectError, onComments;

    Timer timer;
    TimerTask timerTask;
    //we are going to use a handler to be able to run in our TimerTask
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_you_tube_video);
        progressBar = findViewById(R.id.progress_bar);
        SharedPreferences sharedpreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String role_id = sharedpreferences.getString("role_role_id", "role_role_id");

        // Must run before setChatAdapter and setMsgField, which use the bound rvChat and etMsg.
        ButterKnife.bind(this);
        // Set before setChatAdapter, which passes mContext to LinearLayoutManager and ChatAdapter.
        mContext = PlayYouTubeVideoLiveStream.this;
        chatList = new ArrayList<>();
        setChatAdapter();
        setMsgField();

        //to hide screenshots and screen record
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        VIDEO_ID = getIntent().getStringExtra("videoId");
        VIDEO_ID_DB = getIntent().getStringExtra("videoIdDb");
        KEY = getIntent().getStringExtra("KEY");
        getIntent().getStringExtra("chat_allowed");
        chat_allowed = "true";

        stream_id = getIntent().getStringExtra("stream_id");

        ll_video = findViewById(R.id.ll_video);

        // Runs before the listeners below are registered, so a connection that completes
        // immediately is handled by connectSocket's own joinLiveStream call instead of by
        // onConnect.
        connectSocket();

        if (socket != null) {
            // Fires on the socket's thread at every connect and reconnect, so the room is joined
            // again each time the connection comes back.
            socket.on(Socket.EVENT_CONNECT, onConnect = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    isSocketConnected = true;
                    joinLiveStream(stream_id);
                }
            });
            // A drop or a failed attempt both go back through connectSocket, which calls connect()
            // on the socket again.
            socket.on(Socket.EVENT_DISCONNECT, onDisconnect = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    connectSocket();
                }
            });
        }
        if (socket != null) {
            socket.on(Socket.EVENT_CONNECT_ERROR, onConnectError = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    connectSocket();
                }
            });
        }
        if (socket != null) {
            socket.on("LiveStreamComments", onComments = new Emitter.Listener() {

                @Override
                public void call(final Object... args) {
                    Log.e("---->", args.toString());
                    // Assumes the first event argument is a JSONObject; any other type throws
                    // ClassCastException inside this listener.
                    JSONObject data = (JSONObject) args[0];
                    Log.d("Socket called", data.toString());

                    Result result = new Result();
                    try {
                        result.setChatText(data.get("chat_text").toString());
                        result.setUsername(data.get("chat_text").toString());
                        result.setFirstName(data.get("first_name").toString());
                        result.setLastName(data.get("last_name").toString());
                        result.setCreatedAt(data.get("created_at").toString());
                        // The id can arrive in floating form, so ".0" is stripped before parsing;
                        // for example "42.0" becomes "42" and parses to 42.
                        result.setClientUserId(Integer.parseInt(data.get("client_user_id").toString().replace(".0", "")));
                        result.setProfileImage(data.get("profile_image").toString());


                        // Posted to the UI thread so that only the main thread touches chatList.
                        // Runnables posted to the same looper run in order, so this add happens
                        // before the notify posted below.
                        runOnUiThread(() -> chatList.add(result));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Also queued when parsing failed; the list is then unchanged and the refresh
                    // is harmless.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            chatAdapter.notifyDataSetChanged();
                            rvChat.scrollToPosition(chatList.size() - 1);

                        }
                    });
                }
            });
        }

        // The same three chat views are hidden here, in both fullscreen callbacks and in onResume
        // whenever chat_allowed is "false".
        if (chat_allowed.equalsIgnoreCase("false")) {
            llTextMsg.setVisibility(View.GONE);
            pbSearch.setVisibility(View.GONE);
            rvChat.setVisibility(View.GONE);
        }
        // Called after setChatAdapter because its callback uses chatAdapter and chatList.
        getAllChat();

        youTubePlayerView = new YouTubePlayerView(this);
        getLifecycle().addObserver(youTubePlayerView);

        // controls(0) turns off the iframe player's own controls, so the DefaultPlayerUiController
        // set up in onReady supplies them; rel(0) limits related videos.
        IFramePlayerOptions options = new IFramePlayerOptions.Builder()
                .controls(0)
                .rel(0)
                .build();

        // The player library only accepts a manual initialize call with custom IFramePlayerOptions
        // when automatic initialization is switched off.
        youTubePlayerView.setEnableAutomaticInitialization(false);

        // The boolean lets the player view handle network changes itself. Everything below in
        // onReady needs a ready player.
        youTubePlayerView.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull final YouTubePlayer youTubePlayer) {
                // Starts loading at 0 seconds into the video.
                youTubePlayer.loadVideo(VIDEO_ID, 0f);

                //track the playback position for the seek buttons
                YouTubePlayerTracker tracker = new YouTubePlayerTracker();
                youTubePlayer.addListener(tracker);

                // The controller is created here because it needs the player.
                // setForwardAndBackwardButton and initPictureInPicture both read
                // playerUiController, so they must follow this line.
                playerUiController = new DefaultPlayerUiController(youTubePlayerView, youTubePlayer);
                youTubePlayerView.setCustomPlayerUi(playerUiController.getRootView());
                playerUiController.showYouTubeButton(false);
                setForwardAndBackwardButton(youTubePlayerView, youTubePlayer, tracker);
                initPictureInPicture(youTubePlayerView);

                mYoutubePlayer = youTubePlayer;
            }

        }, true, options);

        // Entering fullscreen forces landscape and hides the message list and input. Leaving
        // restores portrait and shows them again unless chat is disabled.
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                if (chat_allowed.equalsIgnoreCase("false")) {
                    llTextMsg.setVisibility(View.GONE);
                    pbSearch.setVisibility(View.GONE);
                    rvChat.setVisibility(View.GONE);
                } else {
                    rvChat.setVisibility(View.GONE);
                    llTextMsg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                if (chat_allowed.equalsIgnoreCase("false")) {
                    llTextMsg.setVisibility(View.GONE);
                    pbSearch.setVisibility(View.GONE);
                    rvChat.setVisibility(View.GONE);
                } else {
                    rvChat.setVisibility(View.VISIBLE);
                    llTextMsg.setVisibility(View.VISIBLE);
                }
            }
        });

        // The player view is built in code and then placed inside the layout's ll_video container.
        ll_video.addView(youTubePlayerView);

        // load is still false at this point because getAllChat has only queued its request, so the
        // history spinner is always shown here and hidden in getAllChat's callbacks.
        if (!load) {
            pbSearch.setVisibility(View.VISIBLE);

        }
    }

    /**
     * A cancelled Timer cannot be rescheduled, so each onResume creates a new Timer; stopTimerTask
     * in onStop cancels it.
     */
    private void startTimer() {
        //set a new Timer
        timer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();

        //schedule the timer, after the first 500ms the TimerTask will run every 10000ms
        timer.schedule(timerTask, 500, 10000);
    }

    /**
     * Stops the timer if it is running.
     */
    public void stopTimerTask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            // Cleared so that stopTimerTask is a no-op when nothing is scheduled.
            timer = null;
        }
    }

    /**
     * Initialize the work you want to schedule in the timer task we created before
     */
    public void initializeTimerTask() {
        // TimerTask runs on the Timer's own thread, so its work is passed to handler to run on the
        // main thread.
        timerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                    }
                });
            }
        };
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with startTimer in onResume, so the periodic task only runs while the activity is
        // visible.
        stopTimerTask();
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy; otherwise the static socket would keep calling into
        // this destroyed activity's views and lists.
        if (socket != null) {
            socket.off(Socket.EVENT_CONNECT, onConnect);
            socket.off(Socket.EVENT_DISCONNECT, onDisconnect);
            socket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
            socket.off("LiveStreamComments", onComments);
        }
        super.onDestroy();
    }

    private void setMsgField() {
        etMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the final text is needed, so the other two callbacks stay empty.
                msgText = s.toString();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With chat allowed and a non-empty stream_id the timer starts. Without a stream_id the
        // chat views are hidden, since there is no stream to join or post to.
        if (chat_allowed.equalsIgnoreCase("false")) {
            llTextMsg.setVisibility(View.GONE);
            pbSearch.setVisibility(View.GONE);
            rvChat.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(stream_id)) {
                startTimer();
            } else {
                llTextMsg.setVisibility(View.GONE);
                pbSearch.setVisibility(View.GONE);
                rvChat.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.ivSend)
    public void onViewClicked() {
        // Only an empty string is rejected; text made of spaces has length > 0 and is sent.
        if (msgText.length() > 0) {
            // The spinner replaces the send button until a callback or a failure path restores it,
            // so the same message cannot be sent twice in one go.
            progressBar.setVisibility(View.VISIBLE);
            ivSend.setVisibility(View.GONE);
            if (isSocketConnected) {

                sendMsgApi(msgText);
            } else {
                // The message is not sent in this branch; the user has to tap send again once the
                // connection is up.
                connectSocket();
                Utility.showToast(mContext, "Trying to connect to socket");
            }
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.add_comment));
        }
    }

    private void connectSocket() {
        try {
            // The static socket is replaced with whatever Socket1.getInstance() returns before
            // connecting.
            socket = Socket1.getInstance();
            socket.connect();

            // The socket.io client's connect() is asynchronous, so connected() may still be false
            // here; the EVENT_CONNECT listener later sets the flag and joins the stream.
            isSocketConnected = socket.connected();

            if (isSocketConnected) {
                joinLiveStream(stream_id);
            } else {
                Utility.showToast(mContext, "Error in Connecting Socket");
                progressBar.setVisibility(View.GONE);
                ivSend.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends {"stream_id": id} as the "joinLiveStream" event. With a null id, JSONObject.put
     * removes the key, so an empty object is emitted.
     */
    private void joinLiveStream(String stream_id) {
        JSONObject object = new JSONObject();
        try {
            object.put("stream_id", stream_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (socket != null) {
            socket.emit("joinLiveStream", object);
        }
    }

    private void sendMsgApi(final String msg) {
        SharedPreferences sharedpreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);

        if (Utility.isNetworkConnectedSimple(mContext)) {

            try {
                // The profile fields come from the "Mydata" preferences; a missing entry falls
                // back to its own key name as the value.
                Call<SuccessResponse> call = new RetroClient().getApiService(PlayYouTubeVideoLiveStream.this).addCommentYoutubeStream(this.stream_id, msg, Utility.getClientUserId(mContext), sharedpreferences.getString("first_name", "first_name"), sharedpreferences.getString("last_name", "last_name"), sharedpreferences.getString("profile_image", "profile_image"));
                call.enqueue(new Callback<SuccessResponse>() {
                    @Override
                    public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {

                        // On success only the input is reset; the list is not touched here and
                        // changes only through socket events or getAllChat.
                        if (response.isSuccessful()) {

                            etMsg.setText("");
                            progressBar.setVisibility(View.GONE);
                            ivSend.setVisibility(View.VISIBLE);

                        } else {
                            progressBar.setVisibility(View.GONE);
                            ivSend.setVisibility(View.VISIBLE);

                            Utility.showToast(mContext, "Error in sending message");
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResponse> call, Throwable t) {
                        t.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        ivSend.setVisibility(View.VISIBLE);
                        Utility.showToast(mContext, "Error in sending message");
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                });
            } catch (Exception e) {
                progressBar.setVisibility(View.GONE);
                ivSend.setVisibility(View.VISIBLE);
                Utility.showToast(mContext, "Error in sending message");
                e.printStackTrace();
            }
        } else {
            // Offline: nothing is queued, so the button is restored at once.
            progressBar.setVisibility(View.GONE);
            ivSend.setVisibility(View.VISIBLE);
            Utility.showToast(mContext, "Error in sending message");
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    private void getAllChat() {

        if (Utility.isNetworkConnectedSimple(mContext)) {
            try {
                Call<AllChatResponse> call = new RetroClient().getApiService(PlayYouTubeVideoLiveStream.this).getCommentsOfYoutubeLiveStream(this.stream_id);
                call.enqueue(new Callback<AllChatResponse>() {
                    @Override
                    public void onResponse(Call<AllChatResponse> call, Response<AllChatResponse> response) {

                        // A successful response with a null body counts as no data and shows the
                        // same toast as an HTTP error.
                        if (response.isSuccessful() && response.body() != null) {

                            if (pbSearch.getVisibility() == View.VISIBLE)
                                pbSearch.setVisibility(View.GONE);

                            // An empty history leaves chatList and load untouched. Otherwise clear
                            // and addAll replace any socket comments that arrived before the
                            // history.
                            if (response.body().getResult().size() > 0) {

                                if (chatList.size() > 0)
                                    chatList.clear();

                                chatList.addAll(response.body().getResult());
                                chatAdapter.notifyDataSetChanged();
                                rvChat.scrollToPosition(chatList.size() - 1);
                                load = true;
                            }

                        } else {
                            Utility.showToast(PlayYouTubeVideoLiveStream.this.getApplicationContext(), "No Data Found");
                        }
                    }

                    @Override
                    public void onFailure(Call<AllChatResponse> call, Throwable t) {
                        t.printStackTrace();
                        if (pbSearch.getVisibility() == View.VISIBLE)
                            pbSearch.setVisibility(View.GONE);

                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));

                    }
                });
            } catch (Exception e) {
                if (pbSearch.getVisibility() == View.VISIBLE)
                    pbSearch.setVisibility(View.GONE);


                e.printStackTrace();
            }
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));

        }
    }

    private void setChatAdapter() {
        // The adapter also gets the client user id, read once here; changing users requires a new
        // adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvChat.setLayoutManager(layoutManager);
        chatAdapter = new ChatAdapter(mContext, chatList, Utility.getClientUserId(mContext));
        rvChat.setAdapter(chatAdapter);
    }

    public void setForwardAndBackwardButton(YouTubePlayerView youTubePlayerView, YouTubePlayer youTubePlayer, YouTubePlayerTracker tracker) {
        playerUiController
                .setCustomAction1(getResources().getDrawable(R.drawable.ic_backward_10_black_24dp), view -> {
                    // Seeks relative to the tracked position; at 25.3 seconds backward goes to
                    // 15.3, while at 4 seconds seekTo receives -6.
                    float currentTime = tracker.getCurrentSecond();
                    youTubePlayer.seekTo(tracker.getCurrentSecond() - 10f);
                });

        playerUiController
                .setCustomAction2(getResources().getDrawable(R.drawable.ic_forward_10_black_24dp), view -> {
                    float currentTime = tracker.getCurrentSecond();
                    // Forward adds 10 seconds to the tracked position, for example from 25.3 to
                    // 35.3.
                    youTubePlayer.seekTo(tracker.getCurrentSecond() + 10f);
                });
    }

    /**
     * The icon is added to the custom controller. On API 24 and above it enters picture-in-picture
     * only if the device has the feature, and does nothing otherwise. Below API 24 it shows a
     * dialog.
     */
    private void initPictureInPicture(YouTubePlayerView youTubePlayerView) {
        ImageView pictureInPictureIcon = new ImageView(this);
        pictureInPictureIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_picture_in_picture_24dp));

        pictureInPictureIcon.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE))
                    enterPictureInPictureMode();
            } else {
                // show appropriate error message
                new AlertDialog.Builder(this)
                        .setTitle("Can't enter picture in picture mode")
                        .setMessage("Your Android Version doesn't support this feature.")
                        .show();
            }
        });

        playerUiController.addView(pictureInPictureIcon);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);

        // Entering fullscreen also runs the fullscreen listener, which sets landscape and hides
        // the chat. The controls are hidden because the small window cannot be used for input.
        if (isInPictureInPictureMode) {
            youTubePlayerView.enterFullScreen();
            playerUiController.showUi(false); // hide player UI
        } else {
            // show the player UI
            youTubePlayerView.exitFullScreen();
            playerUiController.showUi(true);

        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen, which triggers the exit listener, and only finishes the
        // activity when the player is not fullscreen.
        if (youTubePlayerView.isFullScreen()) {
            youTubePlayerView.exitFullScreen();
        } else
            super.onBackPressed();
    }

}
