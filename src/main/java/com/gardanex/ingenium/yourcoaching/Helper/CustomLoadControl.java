/*
 * Gives the app's ExoPlayer instances a LoadControl whose every callback and query is passed
 * unchanged to one DefaultLoadControl built with its default settings. Buffering, the back buffer
 * and the start of playback therefore behave exactly as in DefaultLoadControl, and this class is
 * the place to change any of those decisions.
 */
package com.gardanex.ingenium.yourcoaching.Helper;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaPeriodId;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;

/** LoadControl of the app's players: buffers through a DefaultLoadControl. */
public class CustomLoadControl implements LoadControl {

    /**
     * One instance per CustomLoadControl, so players that share this object share its allocator
     * and buffering state.
     */
    private final DefaultLoadControl loadControl = new DefaultLoadControl();

    @Override
    public void onPrepared() {
        loadControl.onPrepared();
    }

    @Override
    public void onTracksSelected(Timeline timeline, MediaPeriodId mediaPeriodId, Renderer[] renderers,
                                 TrackGroupArray trackGroups, ExoTrackSelection[] trackSelections) {
        loadControl.onTracksSelected(timeline, mediaPeriodId, renderers, trackGroups, trackSelections);
    }

    @Override
    public void onStopped() {
        loadControl.onStopped();
    }

    @Override
    public void onReleased() {
        loadControl.onReleased();
    }

    @Override
    public Allocator getAllocator() {
        return loadControl.getAllocator();
    }

    @Override
    public long getBackBufferDurationUs() {
        return loadControl.getBackBufferDurationUs();
    }

    @Override
    public boolean retainBackBufferFromKeyframe() {
        return loadControl.retainBackBufferFromKeyframe();
    }

    @Override
    public boolean shouldContinueLoading(long playbackPositionUs, long bufferedDurationUs, float playbackSpeed) {
        // Called repeatedly during playback; returning false pauses loading until the player asks
        // again.
        return loadControl.shouldContinueLoading(playbackPositionUs, bufferedDurationUs, playbackSpeed);
    }

    @Override
    public boolean shouldStartPlayback(Timeline timeline, MediaPeriodId mediaPeriodId, long bufferedDurationUs,
                                       float playbackSpeed, boolean rebuffering, long targetLiveOffsetUs) {
        // Decides whether buffering has gone far enough to begin or resume playback, with
        // rebuffering true after a stall.
        return loadControl.shouldStartPlayback(timeline, mediaPeriodId, bufferedDurationUs, playbackSpeed,
                rebuffering, targetLiveOffsetUs);
    }
}
