/*
 * Plays one user's stories in sequence, taking the story list as a serialized list of maps from
 * the launching intent. Images are shown through Picasso and videos through one ExoPlayer
 * playlist, and a StoriesProgressView drives both, its onNext, onPrev and onComplete callbacks
 * moving a shared counter. getStories builds parallel lists of URLs, types, ids and per-video
 * flags indexed like the story list, queues every video in order and works out each bar's
 * duration. Taps on the reverse and skip areas step through the stories, and holding them pauses
 * bars and video. stopPlayer saves the playlist index and position that later play and seekTo
 * calls restore, and for the signed-in owner, view counts, a viewers bottom sheet and a delete
 * option are shown.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityChatList;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.AddTestSectionResponse;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.shts.android.storiesprogressview.StoriesProgressView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Acts as the StoriesListener of its own progress view, so a bar finishing or being skipped is
 * what advances the counter and the media on screen.
 */
public class StoryActivity extends BaseActivity implements StoriesProgressView.StoriesListener {
    ApiService apiService;
    Context mContext;
    String current_client_user_id;
    /**
     * Index of the story on screen into storyArray and its parallel lists; it stays -1 until
     * getStories moves it to 0, and onNext and onPrev keep it within 0 to size minus 1.
     */
    int counter = -1;
    TextView seen_number, story_time, tv_caption, story_username;
    LinearLayout r_seen, ll_caption, bottom_sheet_story_viewed;
    ImageView image, story_photo, story_delete;
    StoriesProgressView storiesProgressView;
    PlayerView playerView;
    String profileImage, firstName;
    /**
     * Each map is one story from the intent; ids and view counts are read as Double, while
     * duration and created_at are read as String.
     */
    ArrayList<Map> storyArray;
    /**
     * Filled in getStories in the same order as storyArray, so index counter addresses the same
     * story in every list.
     */
    List<String> filesUrl, filesType;
    List<Double> storiesId;
    /**
     * One entry per video story, in playlist order; setWindow marks an entry true when that video
     * is sought to. The list being non-empty is how the code knows the player holds any videos.
     */
    List<Boolean> videoWindowCheck;
    ExoPlayer exoPlayer;
    DefaultTrackSelector trackSelector;
    /**
     * pressTime is stamped on touch down; playBackPosition is the offset stopPlayer saved, so the
     * next play and seekTo continue from it.
     */
    long pressTime = 0L, playBackPosition = 0L;
    /**
     * Presses held longer than this many milliseconds count as hold-to-pause rather than taps; see
     * onTouchListener.
     */
    long limit = 500L;
    /* Check whether player is playing */
    boolean playWhenReady = true;
    String userId;
    /**
     * currentWindow is the ExoPlayer playlist index of the current video, which counts only video
     * stories, so it differs from counter whenever images come first. orientation is refreshed by
     * changeSystemUiOnOrientationChange and read by initPlayer.
     */
    int currentWindow = 0, orientation = Configuration.ORIENTATION_PORTRAIT;
    TextView tv_viewed_by;
    RecyclerView rv_story_viewed;
    ArrayList<Map> storyArrayViewed;
    private StoryViewedAdapter storyViewedAdapter;
    private BottomSheetBehavior sheetBehaviorStoryViewed;
    AppCompatTextView tvNoData;
    RetroClient retroClient = new RetroClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);
        mContext = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Keeping the screen on while story is playing
        apiService = retroClient.getApiService(mContext);
        storiesProgressView = findViewById(R.id.stories);
        image = findViewById(R.id.image);
        playerView = findViewById(R.id.video);
        story_photo = findViewById(R.id.story_photo);
        story_username = findViewById(R.id.story_username);
        story_time = findViewById(R.id.story_time);
        r_seen = findViewById(R.id.r_seen);
        bottom_sheet_story_viewed = findViewById(R.id.bottom_sheet_story_viewed);
        ll_caption = findViewById(R.id.ll_caption);
        seen_number = findViewById(R.id.seen_number);
        tv_caption = findViewById(R.id.tv_caption);
        story_delete = findViewById(R.id.story_delete);
        // The seen count and the delete icon start hidden and are shown below only when the
        // stories belong to the stored user.
        r_seen.setVisibility(View.GONE);
        story_delete.setVisibility(View.GONE);
        /*-----For Story Viewed BottomSheet Start -----*/
        rv_story_viewed = bottom_sheet_story_viewed.findViewById(R.id.rv_story_viewed);
        tvNoData = bottom_sheet_story_viewed.findViewById(R.id.tvNoData);
        tv_viewed_by = bottom_sheet_story_viewed.findViewById(R.id.tv_viewed_by);
        // get the bottom sheet view
        sheetBehaviorStoryViewed = BottomSheetBehavior.from(bottom_sheet_story_viewed);
        /*----- For Story Viewed BottomSheet End -----*/
        storyArray = (ArrayList<Map>) getIntent().getSerializableExtra("story_array"); // NO I18N
        // The id is built from a Double, so 12.0 becomes "12.0"; the equalsIgnoreCase check below
        // matches the stored id only when it is stored in that same form.
        userId = String.valueOf((Double) storyArray.get(0).get("client_user_id"));
        profileImage = (String) storyArray.get(0).get("profile_image");
        firstName = (String) storyArray.get(0).get("first_name");
        SharedPreferences prefs = mContext.getSharedPreferences("Mydata", MODE_PRIVATE); // NO I18N
        // With no stored id the literal default is returned, which cannot match the Double text,
        // so the owner controls stay hidden.
        current_client_user_id = prefs.getString("client_user_id", "client_user_id"); // NO I18N
        if (userId.equalsIgnoreCase(current_client_user_id)) {
            r_seen.setVisibility(View.VISIBLE);
            story_delete.setVisibility(View.VISIBLE);
        }
        // userInfo needs the owner fields read above; getStories then builds the lists, sets up
        // the player and starts the first bar, so counter is 0 once onCreate returns.
        userInfo();
        getStories();
        //bind reverse view
        View reverse = findViewById(R.id.reverse);
        reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storiesProgressView.reverse();
            }
        });
        // Both areas share one touch listener, and its return value on release decides whether the
        // click listener above fires.
        reverse.setOnTouchListener(onTouchListener);
        //bind skip view
        View skip = findViewById(R.id.skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storiesProgressView.skip();
            }
        });
        skip.setOnTouchListener(onTouchListener);
        r_seen.setOnClickListener(view -> {
            openBottomSheetStoryViewed();
        });
        story_delete.setOnClickListener(view -> {
            showDeleteStoryDialog();
        });
    }

    /**
     * Freezes playback before asking, with stopPlayer saving the video position; the dialog is not
     * cancelable, so back and outside touches are ignored and only its two buttons act.
     */
    private void showDeleteStoryDialog() {
        if (exoPlayer != null) {
            // This guard recurs across the class: a player exists, at least one video was queued,
            // and the current story is a video; only then is the player touched.
            if (videoWindowCheck != null && !videoWindowCheck.isEmpty() && filesType.get(counter).equalsIgnoreCase("video")) {
                stopPlayer();
            }
        }
        storiesProgressViewPause();
        AlertDialog feesDialog;
        AlertDialog.Builder dialogBuilder;
        dialogBuilder = new AlertDialog.Builder(mContext);
        feesDialog = dialogBuilder.create();
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        View createView = LayoutInflater.from(mContext).inflate(R.layout.layout_fees_dialogue, linearLayout, false);
        TextView titleHeading = createView.findViewById(R.id.tv_heading);
        titleHeading.setText("Are you sure you want to delete this status? This action is irreversible.");
        TextView cancelHeading = createView.findViewById(R.id.tv_cancel);
        // Button labels are looked up by key through getActivity.
        cancelHeading.setText(getActivity("cancel")); // NO I18N
        TextView assignHeading = createView.findViewById(R.id.tv_assign);
        assignHeading.setText(getActivity("yes")); // NO I18N
        TypedValue typedValue1 = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.accentColor, typedValue1, true);
        cancelHeading.setOnClickListener(view12 -> {
            if (exoPlayer != null) {
                if (videoWindowCheck != null && !videoWindowCheck.isEmpty() && filesType.get(counter).equalsIgnoreCase("video")) {
                    exoPlayer.play();
                    // play then seekTo returns to the window and offset that stopPlayer saved when
                    // the dialog opened.
                    exoPlayer.seekTo(currentWindow, playBackPosition);
                }
            }
            storiesProgressViewResume();
            feesDialog.dismiss();
        });
        assignHeading.setOnClickListener(view1 -> {
            // Deletes the story under counter; the dialog stays up while the request runs, and
            // success leaves the activity.
            deleteStatus(String.valueOf(storiesId.get(counter)));
        });
        linearLayout.addView(createView);
        feesDialog.setView(linearLayout);
        feesDialog.setCancelable(false);
        feesDialog.show();
    }

    /**
     * The id arrives as Double text, e.g. 37.0 becomes "37.0". Success returns to the chat list; a
     * refused response or a failure resumes the video and bars where they stopped, while with no
     * network only a toast is shown and playback stays paused.
     */
    private void deleteStatus(String status_id) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            apiService.deleteStatus(status_id, current_client_user_id).enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    // Success needs an HTTP success code, a body, and a success flag equal to 1;
                    // anything else takes the failure branch.
                    if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1) {
                        Utility.showToast(mContext, "Status Deleted");
                        callActivityChatList();
                    } else {
                        if (exoPlayer != null) {
                            if (videoWindowCheck != null && !videoWindowCheck.isEmpty() && filesType.get(counter).equalsIgnoreCase("video")) {
                                exoPlayer.play();
                                exoPlayer.seekTo(currentWindow, playBackPosition);
                            }
                        }
                        storiesProgressViewResume();
                        Utility.showToast(mContext, "Deleting Failed");
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    if (exoPlayer != null) {
                        if (videoWindowCheck != null && !videoWindowCheck.isEmpty() && filesType.get(counter).equalsIgnoreCase("video")) {
                            exoPlayer.play();
                            exoPlayer.seekTo(currentWindow, playBackPosition);
                        }
                    }
                    storiesProgressViewResume();
                }
            });
        } else {
            Utility.showToast(mContext,
                    mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Gives hold-to-pause on the reverse and skip areas: touch down pauses the bars and any
     * playing video, touch up resumes both.
     */
    private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressTime = System.currentTimeMillis();
                    storiesProgressViewPause();
                    if (exoPlayer != null) {
                        if (videoWindowCheck != null && !videoWindowCheck.isEmpty() && filesType.get(counter).equalsIgnoreCase("video")) {
                            stopPlayer();

                        }
                    }
                    // Returning false lets the view keep tracking the gesture, so its click can
                    // still fire on release.
                    return false;
                case MotionEvent.ACTION_UP:
                    long now = System.currentTimeMillis();
                    storiesProgressViewResume();
                    if (exoPlayer != null) {
                        if (videoWindowCheck != null && !videoWindowCheck.isEmpty() && filesType.get(counter).equalsIgnoreCase("video")) {
                            exoPlayer.play();
                            exoPlayer.seekTo(currentWindow, playBackPosition);
                        }
                    }
                    // A press longer than 500 ms returns true and consumes the up event, so the
                    // click listener does not step stories; down at 1000 and up at 1600 gives 600,
                    // nothing skips, while up at 1300 gives 300 and the tap reverses or skips.
                    return limit < now - pressTime;
            }
            return false;
        }
    };

    @Override
    public void onNext() {
        if (!isFinishing()) {
            if ((counter + 1) >= storyArray.size()) {
                return;
            }
            counter = counter + 1;
            // Stopping the player first keeps a video's sound from running behind the picture, and
            // stopPlayer also saves that video's index and position.
            if (filesType.get(counter).equalsIgnoreCase("image")) {
                stopPlayer();
                PicassoProvider.get().load(filesUrl.get(counter))
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder).into(image);
                image.setVisibility(View.VISIBLE);
                playerView.setVisibility(View.GONE);
            } else if (filesType.get(counter).equalsIgnoreCase("video")) {
                // The playlist holds only videos, so the window is the number of video stories
                // before counter; for types image, video, image, video and counter 3, one video
                // precedes it and window 1 plays.
                currentWindow = 0;
                for (int j = 0; j < counter; j++)
                    if (filesType.get(j).equalsIgnoreCase("video")) currentWindow++;
                setWindow(currentWindow);
                image.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);
            }
            // seenNumber refreshes caption, time and owner counts for the new story before it is
            // reported as viewed.
            seenNumber();
            updateStatusViewState(String.valueOf(storiesId.get(counter)));
        }
    }

    @Override
    public void onPrev() {
        if ((counter - 1) < 0) return;
        --counter;
        if (filesType.get(counter).equalsIgnoreCase("image")) {
            stopPlayer();
            PicassoProvider.get().load(filesUrl.get(counter))
                    .placeholder(R.drawable.image_place_holder)
                    .error(R.drawable.image_place_holder).into(image);
            image.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
        } else if (filesType.get(counter).equalsIgnoreCase("video")) {
            // Steps the playlist window back by one, clamped at 0: a window of 0 is first set to
            // 1, so the decrement lands on 0 again.
            if ((currentWindow - 1) < 0) currentWindow = 1;
            setWindow(--currentWindow);
            image.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
        }
        seenNumber();
    }

    @Override
    public void onComplete() {
        // Fires once the last bar has ended and leaves for the chat list.
        callActivityChatList();
    }

    private void storiesProgressViewPause() {
        // A Handler on the current thread's looper runs the pause after the current callback
        // returns, and posted pauses and resumes run in the order they were made.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                storiesProgressView.pause();
            }
        });
    }

    private void storiesProgressViewResume() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                storiesProgressView.resume();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the player's index and position and pauses it so onResume can continue from there;
        // the keep-screen-on flag set in onCreate is cleared here.
        stopPlayer();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        // Very important !
        storiesProgressView.destroy();
        // The progress view is torn down first, then releasePlayer frees the player and nulls its
        // fields.
        releasePlayer();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        storiesProgressViewPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        storiesProgressViewResume();
        // When videos are queued, a missing player is built and moved to currentWindow by
        // initPlayer; otherwise a video story resumes at the saved window and position with the
        // saved play-when-ready flag.
        if (videoWindowCheck != null && !videoWindowCheck.isEmpty()) {
            if (exoPlayer == null) {
                initPlayer();
                changeSystemUiOnOrientationChange();
            } else if (filesType.get(counter).equalsIgnoreCase("video")) {
                exoPlayer.setPlayWhenReady(playWhenReady);
                exoPlayer.seekTo(currentWindow, playBackPosition);
            }
        }
        super.onResume();
    }

    private void getStories() {
        // Every per-story list is recreated, so a second call starts over from empty lists.
        filesUrl = new ArrayList<>();
        filesType = new ArrayList<>();
        storiesId = new ArrayList<>();
        videoWindowCheck = new ArrayList<>();
        storyArrayViewed = new ArrayList<>();
        // Bar durations in story order; images keep the map's duration text, while videos take the
        // file's own length below.
        long[] secs = new long[storyArray.size()];
        int i = 0;
        // One retriever serves every video and is released after the loop.
        FFmpegMediaMetadataRetriever mediaMetadataRetriever = new FFmpegMediaMetadataRetriever();
        for (Map map : storyArray) {
            long duration = 0;
            filesUrl.add((String) map.get("file_url")); // NO I18N
            filesType.add((String) map.get("file_type")); // NO I18N
            storiesId.add((Double) map.get("status_id")); // NO I18N
            duration = Long.parseLong((String) map.get("duration")); // NO I18N
            if (((String) map.get("file_type")).equalsIgnoreCase("video")) {
                String url = (String) map.get("file_url");
                // Each video is appended to the single playlist in story order, creating the
                // player on the first one; that order is what makes the window count in onNext
                // valid.
                preparePlayer(url);
                videoWindowCheck.add(false);
                try {
                    mediaMetadataRetriever.setDataSource(url);
                    // The metadata duration is in milliseconds; if setDataSource rejects the URL
                    // with IllegalArgumentException, the map's duration stays. Only that exception
                    // is caught.
                    duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            secs[i] = duration;
            i++;
        }
        if (!videoWindowCheck.isEmpty()) {
            // prepare runs once, after all videos are queued, and only when at least one video
            // exists.
            exoPlayer.prepare();
        }
        mediaMetadataRetriever.release();
        // Moves counter from -1 to 0, the first story.
        counter = counter + 1;
        // The count is set before the durations and the listener, and startStories begins the bar
        // at counter.
        storiesProgressView.setStoriesCount(filesUrl.size()); // <- set stories
        storiesProgressView.setStoriesCountWithDurations(secs);
        storiesProgressView.setStoriesListener(this);
        storiesProgressView.startStories(counter);// <- start progress
        if (filesType.get(counter).equalsIgnoreCase("image")) {
            PicassoProvider.get().load(filesUrl.get(counter))
                    .placeholder(R.drawable.image_place_holder)
                    .error(R.drawable.image_place_holder).into(image);
            image.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
        } else if (filesType.get(counter).equalsIgnoreCase("video")) {
            // currentWindow is still 0 here, so a leading video plays the first playlist item.
            setWindow(currentWindow);
            image.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
        }
        seenNumber();
        updateStatusViewState(String.valueOf(storiesId.get(counter)));
    }

    private void userInfo() {
        String photoUrl = null;
        // A null or empty image leaves the URL null, so Picasso shows the default profile
        // drawable.
        if (profileImage != null) {
            if (!profileImage.isEmpty()) {
                photoUrl = profileImage;
            }
        }
        PicassoProvider.get().load(photoUrl)
                .placeholder(R.drawable.profile_male)
                .error(R.drawable.profile_male).into(story_photo);
        story_username.setText(firstName);
    }

    private CharSequence getRelativeTime(long time) {
        // Times within one minute of now, in either direction, show "just now"; others get the
        // DateUtils relative phrase, e.g. a time five minutes back gives "5 minutes ago".
        long now = System.currentTimeMillis();
        if (Math.abs(now - time) > TimeUnit.MINUTES.toMillis(1)) {
            return DateUtils.getRelativeTimeSpanString(time);
        } else {
            return "just now";
        }
    }

    private void seenNumber() {
        // For the owner it fetches the viewer list and shows the view count; caption and time are
        // set for everyone.
        if (userId.equalsIgnoreCase(current_client_user_id)) {
            getAllViewersOfStatus(String.valueOf(storiesId.get(counter)));
            // The count arrives as a Double, so String.valueOf gives text like "5.0", and cutting
            // at the last dot leaves "5".
            String no_of_view = String.valueOf(storyArray.get(counter).get("no_of_views"));
            int lastIndex = no_of_view.lastIndexOf(".");
            no_of_view = no_of_view.substring(0, lastIndex);

            seen_number.setText(no_of_view);
        }
        String story_text = (String) storyArray.get(counter).get("status_text");
        String time = (String) storyArray.get(counter).get("created_at");
        if (story_text != null && !story_text.isEmpty()) {
            ll_caption.setVisibility(View.VISIBLE);
            tv_caption.setText(story_text);
        } else {
            ll_caption.setVisibility(View.GONE);
        }
        // created_at is taken as seconds; appending three zeros turns it into milliseconds, e.g.
        // "1234" becomes "1234000", before the relative time is built.
        time = time + "000";
        story_time.setText(getRelativeTime(Long.parseLong(time)));
        // Resumes the bars after the media switch through the same posted Handler path.
        storiesProgressViewResume();
    }

    private void initPlayer() {
        // Small load control: keep at least 2 s and at most 30 s buffered, start after 1 s of
        // media and after 2 s following a rebuffer, with time limits taking priority over byte
        // limits.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setAllocator(new DefaultAllocator(true, 16))
                .setBufferDurationsMs(2000, 30000, 1000, 2000)
                .setTargetBufferBytes(DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES)
                .setPrioritizeTimeOverSizeThresholds(true)
                .build();
        trackSelector = new DefaultTrackSelector(mContext);
        exoPlayer = new ExoPlayer.Builder(mContext).setTrackSelector(trackSelector)
                .setLoadControl(loadControl).build();
        playerView.setPlayer(exoPlayer);
        // Built-in controls are off; playback is driven by the story taps and bars.
        playerView.setUseController(false);
        setWindow(currentWindow);
        // A landscape value left by an earlier changeSystemUiOnOrientationChange locks the
        // activity to landscape and hides the system bars.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            changeSystemUiOnOrientationChange();
        }
        // Skip to the next story when playback ends and keep the progress bar in step with playback
        exoPlayer.addListener(new com.google.android.exoplayer2.Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                switch (state) {
                    case Player.STATE_ENDED:
                        // skip makes the progress view call onNext, which moves on to the next
                        // story.
                        storiesProgressView.skip();
                        break;
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                try {
                    if (filesType.get(counter).equalsIgnoreCase("video")) {
                        if (isPlaying) {
                            storiesProgressViewResume();
                        } else {
                            storiesProgressViewPause();
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void changeSystemUiOnOrientationChange() {
        // Reads the current orientation into the field, showing the system bars in portrait and
        // hiding them otherwise.
        orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            showSystemUi();
        } else {
            hideSystemUI();
        }
    }

    private void showSystemUi() {
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private void hideSystemUI() {
        // Immersive sticky mode: status and navigation bars are hidden and come back only briefly
        // on a swipe, with a stable layout so content does not jump.
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Creates the player lazily on the first video, then appends; items are only ever added here,
     * never removed.
     */
    private void preparePlayer(String url) {
        if (exoPlayer == null) {
            initPlayer();
        }
        //on runtime adition
        exoPlayer.addMediaItem(MediaItem.fromUri(url));
    }

    private void setWindow(int pos) {
        // Does nothing unless the current story is a video; then it restarts that playlist item
        // from 0 and marks its flag. pos must be a valid index, or videoWindowCheck.set throws.
        if (videoWindowCheck != null && !videoWindowCheck.isEmpty() && filesType.get(counter).equalsIgnoreCase("video")) {
            playBackPosition = 0;
            exoPlayer.setPlayWhenReady(true);
            videoWindowCheck.set(pos, true);
            exoPlayer.seekTo(pos, playBackPosition);
        }
    }

    private void stopPlayer() {
        if (exoPlayer != null) {
            // Play-when-ready, playlist index and position are read before pausing, so a later
            // play plus seekTo(currentWindow, playBackPosition) continues; the system UI is
            // refreshed even with no player.
            playWhenReady = exoPlayer.getPlayWhenReady();
            currentWindow = exoPlayer.getCurrentMediaItemIndex();
            playBackPosition = exoPlayer.getCurrentPosition();
            exoPlayer.pause();
            storiesProgressViewPause();
        }
        changeSystemUiOnOrientationChange();
    }

    private void releasePlayer() {
        if (exoPlayer != null) {
            // Nulling the fields after release makes every exoPlayer null check skip the player
            // and lets onResume build a new one.
            exoPlayer.release();
            exoPlayer = null;
            trackSelector = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back closes an open viewers sheet and resumes playback; otherwise it leaves for the chat
        // list. Returning true consumes the key in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sheetBehaviorStoryViewed.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                if (exoPlayer != null) {
                    if (videoWindowCheck != null && !videoWindowCheck.isEmpty() && filesType.get(counter).equalsIgnoreCase("video")) {
                        exoPlayer.play();
                        exoPlayer.seekTo(currentWindow, playBackPosition);
                    }
                }
                storiesProgressViewResume();
                sheetBehaviorStoryViewed.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                callActivityChatList();
            }
            return true;
        }
        return false;
    }

    private void callActivityChatList() {
        Intent intent = new Intent(mContext, ActivityChatList.class);
        // CLEAR_TOP reuses a chat list activity already in the task and drops those above it;
        // finish also removes this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void openBottomSheetStoryViewed() {
        // Opening the sheet stops the video and bars, closing it resumes them; the header count
        // uses the same Double-to-text trim as seenNumber.
        String no_of_view = String.valueOf(storyArray.get(counter).get("no_of_views"));
        int lastIndex = no_of_view.lastIndexOf(".");
        no_of_view = no_of_view.substring(0, lastIndex);
        tv_viewed_by.setText("Viewed by " + no_of_view);

        if (sheetBehaviorStoryViewed.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            if (exoPlayer != null) {
                if (videoWindowCheck != null && !videoWindowCheck.isEmpty() && filesType.get(counter).equalsIgnoreCase("video")) {
                    stopPlayer();
                }
            }
            storiesProgressViewPause();
            sheetBehaviorStoryViewed.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            if (exoPlayer != null) {
                if (videoWindowCheck != null && !videoWindowCheck.isEmpty() && filesType.get(counter).equalsIgnoreCase("video")) {
                    exoPlayer.play();
                    exoPlayer.seekTo(currentWindow, playBackPosition);
                }
            }
            storiesProgressViewResume();
            sheetBehaviorStoryViewed.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    private void updateStatusViewState(String status_id) {
        // Reports the story as viewed; the response is ignored, so failures pass silently apart
        // from the no-network toast.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            apiService.updateStatusViewState(status_id, current_client_user_id).enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {

                }
            });
        } else {
            Utility.showToast(mContext,
                    mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    private void getAllViewersOfStatus(String status_id) {
        // A non-empty result replaces storyArrayViewed and rebinds a fresh adapter; an empty or
        // unsuccessful response shows the no-data text, and a network failure only shows a toast.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            apiService.getAllViewersOfStatus(status_id, current_client_user_id).enqueue(new Callback<AddTestSectionResponse>() {
                @Override
                public void onResponse(@NonNull Call<AddTestSectionResponse> call, @NonNull Response<AddTestSectionResponse> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getResult() != null && response.body().getResult().size() > 0) {
                        if (storyArrayViewed.size() > 0) {
                            storyArrayViewed.clear();
                        }
                        storyArrayViewed.addAll(response.body().getResult());
                        setStoryViewedAdapter(storyArrayViewed);
                        tvNoData.setVisibility(View.GONE);
                        rv_story_viewed.setVisibility(View.VISIBLE);
                    } else {
                        rv_story_viewed.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AddTestSectionResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext,
                            mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext,
                    mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    private void setStoryViewedAdapter(final ArrayList<Map> storyArrays) {
        // A new layout manager and adapter are set on each call, and the adapter keeps the list
        // object passed in.
        rv_story_viewed.setLayoutManager(new LinearLayoutManager(mContext));
        storyViewedAdapter = new StoryViewedAdapter(mContext, storyArrays);
        rv_story_viewed.setAdapter(storyViewedAdapter);
    }

    /**
     * Lists story viewers, binding name, view time and profile image from each map into
     * item_statistic_detail rows.
     */
    static class StoryViewedAdapter extends RecyclerView.Adapter<StoryViewedAdapter.UserViewHolder> {
        private final Context mContext;
        private ArrayList<Map> storyArrayViewed;

        public StoryViewedAdapter(Context mContext, ArrayList<Map> storyArrayViewed) {
            this.mContext = mContext;
            this.storyArrayViewed = storyArrayViewed;
        }

        @Override
        public void onBindViewHolder(UserViewHolder holder, int position) {
            Map map = storyArrayViewed.get(position);
            String first_name = (String) map.get("first_name");
            String last_name = (String) map.get("last_name");
            String profile_image = (String) map.get("profile_image");
            Double client_user_id = (Double) map.get("client_user_id");
            String viewed_at = (String) map.get("viewed_at");
            // Names join as first, space, last; with only a first name "Ana" the text is "Ana "
            // with a trailing space.
            String name = "";
            if (first_name != null) {
                name = name + first_name + " ";
            }
            if (last_name != null) {
                name = name + last_name;
            }
            holder.tvCourseName.setText(name);
            holder.tvCourseName.setTextColor(mContext.getColor(R.color.white));
            holder.tvStatus.setVisibility(View.GONE);
            // When viewed_at is present it is parsed as a long and formatted by
            // Utility.getDateCurrentTimeZone; when missing the date stays unset and the name view
            // is hidden.
            if (viewed_at != null) {
                holder.tv_date.setText(Utility.getDateCurrentTimeZone(mContext, Long.parseLong(viewed_at)));
                holder.tv_date.setTextColor(mContext.getColor(R.color.white));
            } else {
                holder.tvCourseName.setVisibility(View.GONE);
            }
            // A missing or empty image URL loads the bundled profile drawable directly.
            if (profile_image == null || profile_image.equalsIgnoreCase("")) {
                PicassoProvider.get().load(R.drawable.profile_male)
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male).into(holder.ivCourse);
            } else {
                PicassoProvider.get().load(profile_image)
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male).into(holder.ivCourse);
            }
        }

        @Override
        public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistic_detail, parent, false);
            return new UserViewHolder(rowItem);
        }

        @Override
        public int getItemCount() {
            // A null list is swapped for an empty one, so the count is 0 instead of a null
            // dereference.
            if (storyArrayViewed == null) {
                storyArrayViewed = new ArrayList<>();
            }
            return storyArrayViewed.size();
        }

        class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            AppCompatTextView tvCourseName, tvStatus, tv_date;
            CircleImageView ivCourse;

            /**
             * Each inflated row looks its views up once and caches them for later binds.
             */
            UserViewHolder(View itemView) {
                super(itemView);
                tvCourseName = itemView.findViewById(R.id.tvCourseName);
                tvStatus = itemView.findViewById(R.id.tvStatus);
                ivCourse = itemView.findViewById(R.id.ivCourse);
                tv_date = itemView.findViewById(R.id.tv_date);
            }

            public void clearViews() {
                // Clears both texts and gives the status view a white background.
                tvStatus.setText("");
                tvCourseName.setText("");
                tvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }

            @Override
            public void onClick(View view) {

            }
        }
    }
}
