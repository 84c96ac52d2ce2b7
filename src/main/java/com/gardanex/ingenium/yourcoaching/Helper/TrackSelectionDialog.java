/*
 * Lists the tracks of the first video renderer that has track groups, with an "Auto" entry first,
 * and turns a tap into a video override on the track selector. The selector and dismiss listener
 * arrive through createForTrackSelector. willHaveContent tells the caller beforehand whether there
 * is anything to show.
 */
package com.gardanex.ingenium.yourcoaching.Helper;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;

import java.util.ArrayList;
import java.util.List;

/** Video quality picker: "Auto" or one of the playable video tracks of the player's track selector. */
public class TrackSelectionDialog extends DialogFragment {

    private DefaultTrackSelector trackSelector;
    private DialogInterface.OnDismissListener onDismissListener;

    /** Whether the current media has video tracks to choose from. */
    public static boolean willHaveContent(DefaultTrackSelector trackSelector) {
        MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        // Uses the same renderer search as onCreateDialog. onCreateDialog expects this to have
        // returned true, since it reads the mapped track info and track groups without null or
        // index checks.
        return info != null && videoRenderer(info) != C.INDEX_UNSET;
    }

    public static TrackSelectionDialog createForTrackSelector(DefaultTrackSelector trackSelector,
                                                              DialogInterface.OnDismissListener onDismissListener) {
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        dialog.trackSelector = trackSelector;
        dialog.onDismissListener = onDismissListener;
        return dialog;
    }

    /**
     * Returns the first renderer of video type with at least one track group, or C.INDEX_UNSET
     * when none has any.
     */
    private static int videoRenderer(MappedTrackInfo info) {
        for (int i = 0; i < info.getRendererCount(); i++) {
            if (info.getRendererType(i) == C.TRACK_TYPE_VIDEO && info.getTrackGroups(i).length > 0) {
                return i;
            }
        }
        return C.INDEX_UNSET;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        int renderer = videoRenderer(info);
        TrackGroupArray groups = info.getTrackGroups(renderer);
        List<String> labels = new ArrayList<>();
        // labels and choices grow in step, so one dialog position indexes both; position 0 pairs
        // "Auto" with null, meaning no override.
        List<TrackSelectionOverride> choices = new ArrayList<>();
        labels.add("Auto");
        choices.add(null);
        int checked = 0;
        for (int g = 0; g < groups.length; g++) {
            TrackGroup group = groups.get(g);
            TrackSelectionOverride current = trackSelector.getParameters().overrides.get(group);
            for (int t = 0; t < group.length; t++) {
                // Tracks the device cannot play get no entry, so list positions need not match
                // track indices.
                if (info.getTrackSupport(renderer, g, t) != C.FORMAT_HANDLED) {
                    continue;
                }
                Format format = group.getFormat(t);
                // The row of a track included in the current override for its group becomes the
                // checked row; with none, "Auto" stays checked, and if several qualify the last
                // one listed wins.
                if (current != null && current.trackIndices.contains(t)) {
                    checked = labels.size();
                }
                // A track 720 pixels high shows "720p"; one with no height and a bitrate of
                // 1500000 shows "1500 kbps".
                labels.add(format.height != Format.NO_VALUE ? format.height + "p" : (format.bitrate / 1000) + " kbps");
                choices.add(new TrackSelectionOverride(group, t));
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle("Quality")
                .setSingleChoiceItems(labels.toArray(new String[0]), checked, (dialog, which) -> {
                    // Every existing video override is dropped first, so at most one remains after
                    // a tap, and picking "Auto" leaves none, letting the selector choose on its
                    // own.
                    DefaultTrackSelector.Parameters.Builder builder =
                            trackSelector.buildUponParameters().clearOverridesOfType(C.TRACK_TYPE_VIDEO);
                    if (choices.get(which) != null) {
                        builder.addOverride(choices.get(which));
                    }
                    trackSelector.setParameters(builder);
                    dismiss();
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Forwards every dismissal, whether after a pick or from closing the dialog, to the
        // listener given at creation.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
