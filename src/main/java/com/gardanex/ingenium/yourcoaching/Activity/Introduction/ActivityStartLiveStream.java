package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityLiveStreamNew;

/** The home screen's "go live": the live classes of ActivityLiveStreamNew (live now with the platforms to start on, scheduled, others'). */
public class ActivityStartLiveStream extends ActivityLiveStreamNew {
    long duration;

    /** The length set in the duration picker (PickerDialogFragment). */
    public void setFragmentDuration(long duration) {
        this.duration = duration;
    }
}
