/*
 * Hosts an ExoPlayer video player in a fragment, with custom controls for ten-second seeking,
 * playback speed, quality choice and fullscreen. onViewCreated builds the player through
 * initPlayer and wires the controls. startPlayer and setSource load a URI and resume from the
 * saved window, position and play-when-ready flag. stopPlayer captures those values before
 * pausing, and releasePlayer frees the player so onResume or startPlayer rebuild it. Behaviour
 * depends on the host activity's simple class name, and the fragment also keeps the screen on and,
 * depending on a stored preference, blocks screenshots.
 */
package com.gardanex.ingenium.yourcoaching.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.gardanex.ingenium.yourcoaching.Helper.CustomLoadControl;
import com.gardanex.ingenium.yourcoaching.Helper.TrackSelectionDialog;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityCourseNew;
import com.gardanex.ingenium.yourcoaching.View.ActivityExoPlayerLatest;
import com.gardanex.ingenium.yourcoaching.View.ActivityPurchasedCourseNew;

import java.util.ArrayList;

public class FragmentExoPlayerLatest extends BaseFragment {

    @BindView(R.id.exoPlayerView)
    PlayerView playerView;

    /**
     * Labels for the speed dialog; the index the user taps selects the rate in the click handler
     * below, so this order must match those branches.
     */
    String[] speed = {"0.25x", "0.5x", "1x", "1.5x", "2x"};
    ExoPlayer exoPlayer;
    private String videoUri;
    /**
     * Saved playback state: position in milliseconds, the play-when-ready flag and the window
     * index. stopPlayer writes them, and initPlayer, setSource and the fullscreen intent read them
     * to resume.
     */
    long playBackPosition = 0;
    boolean playWhenReady = true;
    int currentWindow = 0;
    private Unbinder unbinder;
    /**
     * Refreshed from the current configuration before each use, so the portrait value set by the
     * constructors is only a starting point.
     */
    int orientation;
    /**
     * Stops a second track selection dialog from opening while one is showing; the dialog's
     * dismiss listener resets it.
     */
    private boolean isShowingTrackSelectionDialog;
    private DefaultTrackSelector trackSelector;
    private Context mContext;
    private String className;
    /**
     * Alternative URLs for the same video, one per quality. When non-null, the track selection
     * button opens the custom quality dialog instead of ExoPlayer's track dialog.
     */
    private ArrayList<String> fileLinkArray;
    /**
     * The row in the quality dialog that currently shows the tick and highlight.
     */
    private View selectedVideoQuality;
    /**
     * Index into fileLinkArray of the last chosen quality; it starts at 0, which the dialog labels
     * "High".
     */
    private int previousVideoQualitySelector = 0;
    /**
     * Preference string read in startPlayer. "false", in any case, adds FLAG_SECURE to the window,
     * and onDestroy checks it again to clear that flag.
     */
    private String allowScreenshot;

    /**
     * Each constructor sets orientation to portrait and stores whichever of playerView, videoUri
     * and fileLinkArray it is given.
     */
    public FragmentExoPlayerLatest(){
        orientation = Configuration.ORIENTATION_PORTRAIT;

    }
    public FragmentExoPlayerLatest(Context context){
        this.mContext = context;
        orientation = Configuration.ORIENTATION_PORTRAIT;

    }
    public FragmentExoPlayerLatest(String videoUri){
        orientation = Configuration.ORIENTATION_PORTRAIT;
        this.videoUri = videoUri;

    }
    public FragmentExoPlayerLatest(ArrayList<String> fileLinkArray){
        orientation = Configuration.ORIENTATION_PORTRAIT;
        this.fileLinkArray = fileLinkArray;

    }

    public FragmentExoPlayerLatest(PlayerView playerView, String videoUri){
        orientation = Configuration.ORIENTATION_PORTRAIT;
        this.playerView = playerView;
        this.videoUri = videoUri;
    }
    public FragmentExoPlayerLatest(String videoUri, ArrayList<String> fileLinkArray){
        orientation = Configuration.ORIENTATION_PORTRAIT;
        this.videoUri = videoUri;
        this.fileLinkArray = fileLinkArray;

    }
    public FragmentExoPlayerLatest(PlayerView playerView, String videoUri, ArrayList<String> fileLinkArray){
        orientation = Configuration.ORIENTATION_PORTRAIT;
        this.playerView = playerView;
        this.videoUri = videoUri;
        this.fileLinkArray = fileLinkArray;
    }

    public String getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }

    public ArrayList<String> getFileLinkArray() {
        return fileLinkArray;
    }

    public void setFileLinkArray(ArrayList<String> fileLinkArray) {
        this.fileLinkArray = fileLinkArray;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_exo_player_latest, container, false);


        // Assigns @BindView fields such as playerView from the inflated layout. The Unbinder is
        // kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mContext must be set before initPlayer, which builds the player and track selector from
        // it. It also supplies className, which decides behaviour throughout the class.
        mContext = getActivity();
        initPlayer();

        // Compared with literal activity names in the fullscreen handler, the end-of-playback
        // listener and onStart.
        className = mContext.getClass().getSimpleName();

        ImageView fwdView, rewView, trackSelectionView, playbackSpeedView, fullscreenView;
        TextView speedTxt;

        // These custom controls live inside the PlayerView's controller layout, so they are looked
        // up through playerView rather than the fragment root.
        fwdView = playerView.findViewById(R.id.fwd);
        rewView = playerView.findViewById(R.id.rew);
        trackSelectionView = playerView.findViewById(R.id.exo_track_selection_view);
        playbackSpeedView = playerView.findViewById(R.id.exo_playback_speed);
        speedTxt = playerView.findViewById(R.id.speed);
        fullscreenView = playerView.findViewById(R.id.fullscreen);


        playbackSpeedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                alert.setTitle("Set Speed");

                alert.setItems(speed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only one branch matches the tapped index. For example, index 3 is
                        // "1.5x": it shows the "1.5X" label and sets rate 1.5f. Index 2 (1x) hides
                        // the label because normal speed needs no indicator.
                        if (which == 0){
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("0.25X");
                            PlaybackParameters resetPlayback = new PlaybackParameters(0.25f);
                            exoPlayer.setPlaybackParameters(resetPlayback);
                        }
                        if (which == 1){
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("0.5X");
                            PlaybackParameters resetPlayback = new PlaybackParameters(0.5f);
                            exoPlayer.setPlaybackParameters(resetPlayback);
                        }
                        if (which == 2){
                            speedTxt.setVisibility(View.GONE);
                            PlaybackParameters resetPlayback = new PlaybackParameters(1f);
                            exoPlayer.setPlaybackParameters(resetPlayback);
                        }
                        if (which == 3){
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("1.5X");
                            PlaybackParameters resetPlayback = new PlaybackParameters(1.5f);
                            exoPlayer.setPlaybackParameters(resetPlayback);
                        }
                        if (which == 4){
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("2X");
                            PlaybackParameters resetPlayback = new PlaybackParameters(2f);
                            exoPlayer.setPlaybackParameters(resetPlayback);
                        }
                    }
                });
                AlertDialog dialog = alert.create();
                dialog.show();
            }
        });
        fwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps ahead 10,000 ms; at 25,000 ms it seeks to 35,000. The value is also kept
                // in playBackPosition.
                playBackPosition = exoPlayer.getCurrentPosition() + 10000;
                exoPlayer.seekTo(playBackPosition);
            }
        });
        rewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back 10,000 ms, clamped at the start: from 4,000 ms, 4,000 − 10,000 =
                // −6,000 becomes 0.
                playBackPosition = exoPlayer.getCurrentPosition() - 10000;

                if (playBackPosition < 0) {
                    playBackPosition = 0;
                }

                exoPlayer.seekTo(playBackPosition);
            }
        });
        fullscreenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orientation = mContext.getResources().getConfiguration().orientation;
                // Inside ActivityCourseNew, fullscreen moves playback to a separate activity asked
                // to run in landscape. stopPlayer runs first so the intent carries the current
                // position, window and play flag.
                if(className.equals("ActivityCourseNew")){
                    stopPlayer();
                    Intent intent = ActivityExoPlayerLatest.getStartIntent(mContext, videoUri,playBackPosition, playWhenReady, currentWindow,
                            Configuration.ORIENTATION_LANDSCAPE, fileLinkArray);
                    startActivity(intent);
                }
                else {
                    // In any other host, fullscreen toggles this activity's orientation and
                    // resizes the view and system bars to match.
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        hideSystemUI();
                    } else {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        showSystemUi();
                    }
                }


            }
        });



        // The play and pause buttons are found through the fragment's root view. They call the
        // player directly.
        this.getView().findViewById(R.id.exo_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exoPlayer.play();
            }
        });
        this.getView().findViewById(R.id.exo_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exoPlayer.pause();

            }
        });
        // Only in ActivityCourseNew: when playback ends, the player seeks back to 0 and stays
        // paused, instead of resting at the end.
        if(className.equals("ActivityCourseNew")) {
            exoPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    if (playbackState == Player.STATE_ENDED) {
                        playBackPosition = 0;
                        exoPlayer.seekTo(playBackPosition);
                        exoPlayer.setPlayWhenReady(false);
                    }
                }
            });
        }

        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {

            }
        });

        trackSelectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without alternative links, quality is chosen among the stream's own tracks. The
                // dialog opens only if it will have content and none is already showing. With
                // links, the custom dialog is used.
                if(fileLinkArray == null){
                    if (!isShowingTrackSelectionDialog
                            && TrackSelectionDialog.willHaveContent(trackSelector)) {
                        isShowingTrackSelectionDialog = true;
                        TrackSelectionDialog trackSelectionDialog =
                                TrackSelectionDialog.createForTrackSelector(
                                        trackSelector, /* onDismissListener= */ dismissedDialog -> isShowingTrackSelectionDialog = false);
                        trackSelectionDialog.show(getParentFragmentManager(), /* tag= */ null);
                    }
                }
                else{
                    showVideoQuality();
                }
            }
        });
    }

    /**
     * Portrait shows the system bars and a 200 dp player; landscape hides the bars and fills the
     * parent.
     */
    private void changeSystemUiOnOrientationChange() {
        orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            showSystemUi();
        } else {
            hideSystemUI();
        }
    }

    public void initPlayer(){
        int minBufferMs = 2000;
        int maxBufferMs = 60000;
        int bufferForPlaybackMs = 1000;
        int bufferForPlaybackAfterRebufferMs = 2000;
        int targetBufferBytes = -1;
        boolean prioritizeTimeOverSizeThresholds = true;

        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setAllocator(new DefaultAllocator(true, 16))
                .setBufferDurationsMs(
                        minBufferMs,
                        maxBufferMs,
                        bufferForPlaybackMs,
                        bufferForPlaybackAfterRebufferMs)
                .setTargetBufferBytes(targetBufferBytes)
                .setPrioritizeTimeOverSizeThresholds(prioritizeTimeOverSizeThresholds)
                .build();

        // Kept as a field because TrackSelectionDialog reads and changes this selector's
        // parameters.
        trackSelector  = new DefaultTrackSelector(mContext);
        exoPlayer = new ExoPlayer.Builder(mContext).setTrackSelector(trackSelector)
                .setLoadControl(new CustomLoadControl())
                .build();
        // No media item is set here; setSource supplies it. The seek below restores saved state,
        // which is 0 and 0 for a fresh fragment.
        playerView.setPlayer(exoPlayer);
        exoPlayer.setPlayWhenReady(playWhenReady);
        exoPlayer.seekTo(currentWindow, playBackPosition);


    }

    /**
     * Builds a dialog with a title and a scrolling list, one row per link. Tapping a row only
     * records the choice; "Select" saves the current position and reloads from the chosen
     * videoUri, so playback continues at the same point in the new file.
     */
    public void showVideoQuality(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LinearLayout layout = new LinearLayout(mContext);
        ScrollView scrollView = new ScrollView(mContext);
        LinearLayout.LayoutParams params;
        LinearLayout linearLayout = new LinearLayout(mContext);

        layout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(mContext);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setTextSize(18);
        textView.setPadding(70 ,50 ,70, 50);
        textView.setLayoutParams(params);
        textView.setTextColor(getAccentColor());
        textView.setText("Select Video Quality");
        String[] titleVideoArray = new String[]{"High", "Medium", "Low"};
        // Row i is pre-marked when i equals the last chosen index; titles come from
        // titleVideoArray by the same index.
        for (int i = 0; i < fileLinkArray.size(); i++){
            addVideoQuality(linearLayout, fileLinkArray.get(i), previousVideoQualitySelector == i, titleVideoArray[i]);
        }
        scrollView.addView(linearLayout);
        layout.addView(textView);
        layout.addView(scrollView);
        builder.setView(layout);
        builder.setNegativeButton(getActivity("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("Select", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // stopPlayer runs before setSource so the new source resumes at the position and
                // window just captured.
                stopPlayer();
                setSource(videoUri);

            }
        });
        builder.show();
    }

    private void addVideoQuality(LinearLayout linearLayout, String fileUrl, Boolean isSelected,String videoQuality) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.text_view_language, linearLayout, false);
        TextView textViewLanguage = v.findViewById(R.id.tv_language_name);
        textViewLanguage.setText(videoQuality);

        // The pre-marked row becomes selectedVideoQuality, which the click handler below reads to
        // unmark it.
        if(isSelected){
            v.findViewById(R.id.iv_tick).setVisibility(View.VISIBLE);
            selectedVideoQuality = v;
            v.setBackgroundColor(getVariantOneColor());
        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the previous row before marking this one, so only one row looks selected.
                // This relies on selectedVideoQuality having been set by a pre-marked row.
                selectedVideoQuality.findViewById(R.id.iv_tick).setVisibility(View.GONE);
                selectedVideoQuality.setBackgroundColor(getResources().getColor(R.color.white));
                v.setBackgroundColor(getVariantOneColor());
                v.findViewById(R.id.iv_tick).setVisibility(View.VISIBLE);
                selectedVideoQuality = v;
                videoUri = fileUrl;
                // Looks the index up by URL; if two links are equal, indexOf returns the first, so
                // the first of them stays marked next time.
                previousVideoQualitySelector = fileLinkArray.indexOf(fileUrl);
            }
        });

        linearLayout.addView(v);
    }



    public void startPlayer(){

            // With no source set, a fixed URL is used instead.
            if (videoUri == null || videoUri.length() == 0) {
                // The user has not chosen a source.
                videoUri = "https://files.example/Development/sample_video.mp4";
            }
        // Links containing "://youtu.be/" or "youtube.com/watch?v=" are never handed to ExoPlayer.
        // For them only the window flags below are applied.
        if (!videoUri.contains("://youtu.be/") && !videoUri.contains("youtube.com/watch?v=")) {
            if (exoPlayer == null) {
                initPlayer();
                changeSystemUiOnOrientationChange();

            }
            setSource(videoUri);
        }
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Reads the preference from the "Mydata" store. A missing key defaults to "false", so
        // screenshots are blocked unless another value is stored.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        allowScreenshot = sharedPreferences.getString("allow_screenshot","false");
        if (allowScreenshot.equalsIgnoreCase("false")){
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Tells the host activity the player fragment has started, passing back the activity's own
        // isViewPagerNotLoaded flag. The casts are safe only because className was checked first.
        if(className.equals("ActivityPurchasedCourseNew")) {
                boolean isViewPagerNotLoaded = ((ActivityPurchasedCourseNew) mContext).isViewPagerNotLoaded;
                ((ActivityPurchasedCourseNew) mContext).fragmentPlayerInitialized(isViewPagerNotLoaded);

        }else if(className.equals("ActivityCourseNew")) {
            boolean isViewPagerNotLoaded = ((ActivityCourseNew) mContext).isViewPagerNotLoaded;
            ((ActivityCourseNew) mContext).fragmentPlayerInitialized(isViewPagerNotLoaded);
        }

    }

    /**
     * Replaces the media item, prepares it and applies the saved play flag and position. exoPlayer
     * must already exist.
     */
    public void setSource(String videoUri){
        this.videoUri = videoUri;
        MediaItem mediaItem = MediaItem.fromUri(videoUri);
        exoPlayer.setMediaItem(mediaItem);
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(playWhenReady);
        exoPlayer.seekTo(currentWindow, playBackPosition);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the player after releasePlayer has nulled it, then reapplies the system UI for
        // the current orientation.
        if(exoPlayer == null){
            initPlayer();
            changeSystemUiOnOrientationChange();

        }
    }

    /**
     * Captures the state before pausing so a later setSource or the fullscreen intent can resume
     * from it. The player is not released, and the system UI is updated even when no player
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

    /**
     * Nulling both fields lets onResume and startPlayer detect the released state and build a new
     * player.
     */
    public void releasePlayer(){
        if (exoPlayer != null){
            exoPlayer.release();
            exoPlayer = null;
            trackSelector = null;
        }
    }

    /**
     * Both getters return null while the fragment is not attached to an activity.
     */
    public ExoPlayer getPlayer(){
        if(isAdded()) {
            return exoPlayer;
        }
        else{
            return null;
        }
    }
    public PlayerView getPlayerView(){
        if(isAdded()) {
            return playerView;
        }
        else{
            return null;
        }
    }

    @SuppressLint("InlinedApi")
    private void hideSystemUI() {
        // Sticky immersive mode hides the status and navigation bars until the user swipes.
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // The cast assumes the PlayerView sits in a FrameLayout; its params are widened to fill
        // the parent.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        playerView.setLayoutParams(params);

    }

    private void showSystemUi() {
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // Converts 200 dp to pixels for the portrait height; at a display density of 3.0 that
        // gives 600 px.
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, mContext.getResources().getDisplayMetrics());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = (int) height;
        playerView.setLayoutParams(params);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Saves the position and pauses; the player itself is kept until onDestroy.
        stopPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player, then undoes the window flags startPlayer added to the activity:
        // FLAG_SECURE if it was set, and keep-screen-on.
        releasePlayer();
        if (allowScreenshot.equalsIgnoreCase("false")){
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife view bindings created in onCreateView.
        unbinder.unbind();
    }
}
