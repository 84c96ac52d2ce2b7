/*
 * Plays a single video URL in an ExoPlayer shown in a PlayerView, with custom controls for
 * 10-second seeking, playback speed, fullscreen and video quality. Callers build the launch Intent
 * with a getStartIntent overload. onCreate copies those extras into the playback fields (position,
 * window, playWhenReady, orientation and an optional list of alternative links), creates the
 * player and wires the buttons. onStart then loads the URL as a media item. stopPlayer saves
 * position, window and playWhenReady back into the same fields and pauses, so that setSource and
 * onResume can seek back to that spot; onDestroy releases the player. Whether FLAG_SECURE blocks
 * screenshots depends on a stored preference, the client id and the "from" extra.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.CustomLoadControl;
import com.gardanex.ingenium.yourcoaching.Helper.TrackSelectionDialog;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;

public class ActivityExoPlayerLatest extends BaseActivity  {

    /**
     * Fallback URL that onStart loads when no usable video URI arrived in the Intent.
     */
    public static final String DEMO_URL = "https://files.example/Development/3.02534.020220817_1619521.mp4";
    /**
     * Extra keys shared by the getStartIntent overloads, which write them, and onCreate, which
     * reads them back.
     */
    private static final String KEY_VIDEO_URI = "video_uri";
    private static final String KEY_PLAY_WHEN_READY ="play_when_ready";
    private static final String KEY_CURRENT_WINDOW = "current_window";
    private static final String KEY_FROM = "from";
    private static final String KEY_ORIENTATION = "orientation";
    private static final String KEY_PLAYBACK_POSITION = "playback_position";
    private static final String KEY_FILE_LINK_ARRAY = "file_link_array";
    /**
     * Set from the KEY_FROM extra, so it is null when the launcher did not pass it; the
     * FLAG_SECURE checks test it for null first.
     */
    private String from = "";
    private final Context mContext = this;
    /**
     * Dialog labels for the speed picker; the chosen index selects the rate in the click listener,
     * so this order must match those branches.
     */
    String speed[] = { "0.25x","0.5x","1x", "1.5x", "2x" };
    private String videoUri;
    /**
     * Position in milliseconds. stopPlayer and the seek buttons write it, and initPlayer,
     * setSource and onResume seek to it.
     */
    long playBackPosition = 0;
    boolean playWhenReady = true;
    int currentWindow = 0;
    PlayerView playerView;
    ExoPlayer exoPlayer;
    /**
     * Starts from the KEY_ORIENTATION extra, then is overwritten with the device's real
     * orientation by the fullscreen button and changeSystemUiOnOrientationChange.
     */
    int orientation = Configuration.ORIENTATION_PORTRAIT;
    private DefaultTrackSelector trackSelector;
    /**
     * Keeps a second track dialog from opening; the dialog's dismiss listener sets it back to
     * false.
     */
    private boolean isShowingTrackSelectionDialog;
    private String allow_screenshot;
    /**
     * Null unless the launcher passed links; when it is null, the quality button opens the
     * track-selection dialog instead of showVideoQuality.
     */
    private ArrayList<String> fileLinkArray;
    private View selected_video_quality;
    /**
     * Index into fileLinkArray of the last tapped quality row; at 0, the first link is ticked the
     * first time the dialog opens.
     */
    private int previousVideoQualitySelector = 0;

    /**
     * Each overload puts only the extras for its own arguments; onCreate fills in the rest with
     * defaults: position 0, playWhenReady true, window 0, portrait.
     */
    public static Intent getStartIntent(Context context, String videoUrl) {
        Intent i = new Intent(context, ActivityExoPlayerLatest.class);
        i.putExtra(KEY_VIDEO_URI, videoUrl);
        return i;
    }
    public static Intent getStartIntent(Context context, String videoUrl, ArrayList<String> fileLinkArray) {
        Intent i = new Intent(context, ActivityExoPlayerLatest.class);
        i.putExtra(KEY_VIDEO_URI, videoUrl);
        i.putExtra(KEY_FILE_LINK_ARRAY, fileLinkArray);
        return i;
    }

    public static Intent getStartIntent(Context context, String videoUrl, String from) {
        Intent i = new Intent(context, ActivityExoPlayerLatest.class);
        i.putExtra(KEY_VIDEO_URI, videoUrl);
        i.putExtra(KEY_FROM, from);
        return i;
    }
    public static Intent getStartIntent(Context context, String videoUrl, String from, ArrayList<String> fileLinkArray) {
        Intent i = new Intent(context, ActivityExoPlayerLatest.class);
        i.putExtra(KEY_VIDEO_URI, videoUrl);
        i.putExtra(KEY_FROM, from);
        i.putExtra(KEY_FILE_LINK_ARRAY, fileLinkArray);
        return i;
    }
    /**
     * Relaunches at a given spot; initPlayer compares Orientation with
     * Configuration.ORIENTATION_LANDSCAPE to decide whether to start in fullscreen landscape.
     */
    public static Intent getStartIntent(Context context, String videoUrl, long playbackPosition, boolean playWhenReady,
                                        int currentWindow, int Orientation, ArrayList<String> fileLinkArray) {
        Intent i = new Intent(context, ActivityExoPlayerLatest.class);
        i.putExtra(KEY_VIDEO_URI, videoUrl);
        i.putExtra(KEY_PLAYBACK_POSITION, playbackPosition);
        i.putExtra(KEY_PLAY_WHEN_READY, playWhenReady);
        i.putExtra(KEY_CURRENT_WINDOW, currentWindow);
        i.putExtra(KEY_ORIENTATION, Orientation);
        i.putExtra(KEY_FILE_LINK_ARRAY, fileLinkArray);
        return i;
    }

    /**
     * Builds a player configured like the one in initPlayer but independent of this activity's
     * exoPlayer field, so releasePlayer never touches it.
     */
    public static ExoPlayer getPlayer(Context context) {
        return new ExoPlayer.Builder(context)
                .setTrackSelector(new DefaultTrackSelector(context))
                .setLoadControl(new CustomLoadControl())
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing "allow_screenshot" entry reads as "false", which leads to the FLAG_SECURE
        // branch below.
        SharedPreferences p = getSharedPreferences("Mydata", MODE_PRIVATE);
        allow_screenshot = p.getString("allow_screenshot","false");

        // Keeps the display awake during playback; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Read here because the screenshot check below depends on it and runs before the extras
        // block.
        from = getIntent().getStringExtra(KEY_FROM);

        // Any value other than "false" (any letter case) allows screenshots, except for client id
        // "3.0" or "137.0" combined with from equal to "studybin", which still gets FLAG_SECURE;
        // "false" is secured every time.
        if(!allow_screenshot.equalsIgnoreCase("false")) {
            if(getClientId().equalsIgnoreCase("3.0") || getClientId().equalsIgnoreCase("137.0")){
                if(from != null) {
                    if(from.equalsIgnoreCase("studybin")){
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }
                }
            }
        }else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // The layout must be inflated before findViewById can find the player view.
        setContentView(R.layout.activity_exo_player_latest);
        playerView = findViewById(R.id.exoPlayerView);

        // Without the URI extra, the fields keep their initial values and onStart falls back to
        // DEMO_URL.
        if(getIntent().hasExtra(KEY_VIDEO_URI)){
            videoUri = getIntent().getStringExtra(KEY_VIDEO_URI);
            from = getIntent().getStringExtra(KEY_FROM);
            playBackPosition = getIntent().getLongExtra(KEY_PLAYBACK_POSITION,0);
            playWhenReady = getIntent().getBooleanExtra(KEY_PLAY_WHEN_READY,true);
            currentWindow = getIntent().getIntExtra(KEY_CURRENT_WINDOW,0);
            orientation = getIntent().getIntExtra(KEY_ORIENTATION, Configuration.ORIENTATION_PORTRAIT);
            // Stays null when the extra is absent, which selects the track-selection path of the
            // quality button.
            fileLinkArray = getIntent().getStringArrayListExtra(KEY_FILE_LINK_ARRAY);
            if (from != null) {
                from.equalsIgnoreCase("");
            }
        }
        // Must run before the code below, which calls exoPlayer.addListener directly and looks up
        // controls inside playerView.
        initPlayer();

        // These controls are looked up through playerView, that is, inside the player's controller
        // layout rather than the activity root.
        final ImageView fwd = (ImageView) playerView.findViewById(R.id.fwd);
        final ImageView rew = (ImageView) playerView.findViewById(R.id.rew);
        final ImageView quality = (ImageView) playerView.findViewById(R.id.exo_track_selection_view);
        final ImageView speed = (ImageView) playerView.findViewById(R.id.exo_playback_speed);
        final TextView speedTxt = (TextView) playerView.findViewById(R.id.speed);

        // Opens a list dialog of the speed labels; e.g. picking "1.5x" gives which = 3, which sets
        // PlaybackParameters(1.5f) and shows "1.5X".
        speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Set Speed");
                // The qualified field is needed because the local ImageView named speed shadows
                // the String array.
                builder.setItems(ActivityExoPlayerLatest.this.speed, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        if(which == 0 ){

                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("0.25X");

                            PlaybackParameters param = new PlaybackParameters(0.25f);
                            exoPlayer.setPlaybackParameters(param);

                        }
                        if(which == 1 ){

                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("0.5X");

                            PlaybackParameters param = new PlaybackParameters(0.5f);
                            exoPlayer.setPlaybackParameters(param);

                        }
                        if(which == 2 ){

                            // At normal speed the label is hidden, so only a changed rate shows an
                            // indicator.
                            speedTxt.setVisibility(View.GONE);

                            PlaybackParameters param = new PlaybackParameters(1f);
                            exoPlayer.setPlaybackParameters(param);

                        }
                        if(which == 3 ){

                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("1.5X");

                            PlaybackParameters param = new PlaybackParameters(1.5f);
                            exoPlayer.setPlaybackParameters(param);

                        }
                        if(which == 4 ){

                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("2X");

                            PlaybackParameters param = new PlaybackParameters(2f);
                            exoPlayer.setPlaybackParameters(param);

                        }

                    }
                });
                builder.show();
            }
        });

        fwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps 10000 ms ahead of the live position, e.g. 65000 becomes 75000, and stores
                // the result for later restores.
                playBackPosition = exoPlayer.getCurrentPosition() + 10000;
                exoPlayer.seekTo(playBackPosition);
            }
        });

        rew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playBackPosition = exoPlayer.getCurrentPosition() - 10000;
                // Clamps at the start, e.g. 4000 - 10000 = -6000 becomes 0.
                if (playBackPosition < 0) playBackPosition = 0;

                exoPlayer.seekTo(playBackPosition);
            }
        });

        final ImageView fullscreenButton = playerView.findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // get the current orientation of device.
                orientation = mContext.getResources().getConfiguration().orientation;

                // In portrait, this requests landscape and hides the system bars; any other
                // orientation goes back to portrait with the bars shown.
                if(orientation == Configuration.ORIENTATION_PORTRAIT){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    hideSystemUI();

                }else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    showSystemUi();
                }
            }
        });

        findViewById(R.id.exo_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exoPlayer.play();
            }
        });

        findViewById(R.id.exo_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exoPlayer.pause();
            }
        });

        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {

            }
        });

        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {

            }
        });

        quality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without alternative links, this shows the player's own track choices, and only
                // when the selector has something to list and no dialog is already open.
                if (fileLinkArray == null){
                    if (!isShowingTrackSelectionDialog
                            && TrackSelectionDialog.willHaveContent(trackSelector)) {
                        isShowingTrackSelectionDialog = true;
                        TrackSelectionDialog trackSelectionDialog =
                                TrackSelectionDialog.createForTrackSelector(
                                        trackSelector, /* onDismissListener= */ dismissedDialog -> isShowingTrackSelectionDialog = false );
                        trackSelectionDialog.show(getSupportFragmentManager(), /* tag= */ null);
                    }
                }else {
                    showVideoQuality();
                }
            }
        });
    }

    /**
     * Creates trackSelector and exoPlayer, attaches the player to the view, and restores
     * playWhenReady and the saved window and position; media is set and prepared later, in
     * setSource.
     */
    private void initPlayer(){
        int minBufferDuration = 2000;
        int maxBufferDuration = 60000;
        int bufferForPlay = 1000;
        int bufferForPlayAfterRebuffer = 2000;

        // This load control is built but not handed to the player; CustomLoadControl is used below
        new DefaultLoadControl
                .Builder()
                .setAllocator(new DefaultAllocator(true, 16))
                .setBufferDurationsMs(minBufferDuration, // minimum buffered duration, in ms
                        maxBufferDuration, // maximum buffered duration, in ms
                        bufferForPlay, // buffer needed to start playback, in ms
                        bufferForPlayAfterRebuffer // buffer needed to resume after a rebuffer, in ms
                )
                .setTargetBufferBytes(-1)
                .setPrioritizeTimeOverSizeThresholds(true)
                .build();

        // Kept in a field because the track-selection dialog reads it; releasePlayer nulls it
        // together with the player.
        trackSelector = new DefaultTrackSelector(mContext);
        exoPlayer = new ExoPlayer.Builder(mContext)
                .setTrackSelector(trackSelector)
                .setLoadControl(new CustomLoadControl())
                .build();

        playerView.setPlayer(exoPlayer);
        exoPlayer.setPlayWhenReady(playWhenReady);
        // This seek happens before any media item exists; setSource seeks again after prepare.
        exoPlayer.seekTo(currentWindow, playBackPosition);

        // Reapplies fullscreen landscape when the launch extras or the last recorded orientation
        // say landscape.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // set the activity to landscape
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            hideSystemUI();
        }
    }

    /**
     * Builds the dialog in code: a title, a scrollable list with one row per link, and Cancel and
     * Select buttons. Tapping a row records the choice; Select stops the player and loads the
     * chosen URL at the same position.
     */
    public void showVideoQuality() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        LinearLayout dialog_layout = new LinearLayout(mContext);

        ScrollView scrollView = new ScrollView(mContext);

        LinearLayout options_layout = new LinearLayout(mContext);

        dialog_layout.setOrientation(LinearLayout.VERTICAL);
        options_layout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(mContext);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        textView.setTextSize(18);
        textView.setPadding(70, 50, 70, 50);
        textView.setLayoutParams(llp);
        textView.setTextColor(getAccentColor());

        textView.setText("Select Video Quality");

        // Labels are matched by index, so the list is expected to hold at most three links; e.g.
        // the link at index 1 is labelled "Medium".
        String[] qualityTxt = {"High","Medium","Low"};
        for (int i = 0; i < fileLinkArray.size(); i++) {

            // Only the row whose index equals previousVideoQualitySelector starts ticked.
            addVideoQuality(options_layout, fileLinkArray.get(i), i == previousVideoQualitySelector, qualityTxt[i]);
        }

        scrollView.addView(options_layout);

        dialog_layout.addView(textView);

        dialog_layout.addView(scrollView);

        builder.setView(dialog_layout);

        // Cancel only closes the dialog. A row tapped beforehand has already set videoUri and
        // previousVideoQualitySelector, so the next setSource, for example in onStart, uses that
        // link.
        builder.setNegativeButton(getActivity("cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.setPositiveButton("Select", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // stopPlayer runs first so the old item's window, position and playWhenReady are
                // captured; setSource then seeks the new link to them, e.g. switching at 120000 ms
                // resumes at 120000 ms.
                stopPlayer();
                setSource(videoUri);
            }
        });


        builder.show();
    }

    /**
     * Inflates one row; a checked row gets the tick and highlight, and a click moves both from the
     * currently selected row to this one.
     */
    private void addVideoQuality(LinearLayout options_layout, String videoUrl, Boolean check, String qualityTxt) {
        final View layout = LayoutInflater.from(mContext).inflate(R.layout.text_view_language, options_layout, false);
        TextView quality_name = layout.findViewById(R.id.tv_language_name);

        quality_name.setText(qualityTxt);

        if(check){
            layout.findViewById(R.id.iv_tick).setVisibility(View.VISIBLE);
            // The click handler below reads selected_video_quality, so one row is expected to be
            // marked when the dialog is built.
            selected_video_quality = layout;
            layout.setBackgroundColor(getVariantOneColor());
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selected_video_quality.findViewById(R.id.iv_tick).setVisibility(View.GONE);
                selected_video_quality.setBackgroundColor(getResources().getColor(R.color.white));

                layout.setBackgroundColor(getVariantOneColor());
                layout.findViewById(R.id.iv_tick).setVisibility(View.VISIBLE);
                selected_video_quality = layout;
                videoUri = videoUrl;
                // indexOf returns the first matching position; it decides which row is ticked the
                // next time the dialog opens.
                previousVideoQualitySelector = fileLinkArray.indexOf(videoUrl);
            }
        });
        options_layout.addView(layout);

    }

    /**
     * Nulls the player and the selector together so that the null checks in onStart and onResume
     * rebuild both through initPlayer.
     */
    private void releasePlayer(){
        if (exoPlayer != null){
            exoPlayer.release();
            exoPlayer = null;
            trackSelector = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Falls back to the demo URL for a null or empty URI.
        if(videoUri == null || videoUri.length() == 0 ) videoUri = DEMO_URL;

        // YouTube links are not played by this player
        if(!videoUri.contains("://youtu.be/") && !videoUri.contains("youtube.com/watch?v=")){
            // Builds a player only after a release; after onStop, the paused player is reused.
            if (exoPlayer == null){
                initPlayer();
                changeSystemUiOnOrientationChange();
            }
            // Loads the media and restores the window and position that stopPlayer saved during
            // onStop.
            setSource(videoUri);
        }
    }

    /**
     * Records the URI so later restarts reload it, replaces the current media item, prepares the
     * player, then restores playWhenReady and the saved window and position.
     */
    public void setSource(String videoUri) {
        this.videoUri = videoUri;
        MediaItem mediaItem = MediaItem.fromUri(videoUri);
        exoPlayer.setMediaItem(mediaItem);

        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(playWhenReady);
        exoPlayer.seekTo(currentWindow, playBackPosition);
    }

    @Override
    protected void onResume() {
        // onResume runs after onStart, so on a normal start this seek repeats the one setSource
        // just made.
        super.onResume();
        if (exoPlayer == null) {
            initPlayer();
            changeSystemUiOnOrientationChange();
        }else{
            exoPlayer.seekTo(currentWindow, playBackPosition);
            exoPlayer.setPlayWhenReady(playWhenReady);
        }
    }

    /**
     * Syncs the system bars with the device's real orientation: shown in portrait, hidden
     * otherwise.
     */
    private void changeSystemUiOnOrientationChange(){
        // get the current orientation of device.
        orientation = mContext.getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            showSystemUi();
        }else {
            hideSystemUI();
        }
    }

    /**
     * Clears the immersive flags that hideSystemUI sets, bringing the system bars back.
     */
    private void showSystemUi() {
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

    }

    private void hideSystemUI() {
        // Hides the ui while entering to fullscreen
        playerView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }

    @Override
    public void onStop() {
        super.onStop();
        // stopPlayer pauses and saves state but keeps the player, which onStart reuses.
        stopPlayer();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Releases the player first, then clears keep-screen-on.
        releasePlayer();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if(!allow_screenshot.equalsIgnoreCase("false")) {
            // Same rule as in onCreate, except that client id "25.0" is also included in the list
            // that still gets FLAG_SECURE.
            if(getClientId().equalsIgnoreCase("3.0") || getClientId().equalsIgnoreCase("137.0") || getClientId().equalsIgnoreCase("25.0")){
                if(from != null) {
                    if(from.equalsIgnoreCase("studybin")){
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }
                }
            }
        }else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Saves playWhenReady, window index and position from the player before pausing, so that
     * setSource and onResume can restore them; the system bars are synced even when no player
     * exists.
     */
    public void stopPlayer() {
        if (exoPlayer != null) {
            playWhenReady = exoPlayer.getPlayWhenReady();
            currentWindow = exoPlayer.getCurrentWindowIndex();
            playBackPosition = exoPlayer.getCurrentPosition();
            exoPlayer.pause();
        }
        changeSystemUiOnOrientationChange();
    }
}
