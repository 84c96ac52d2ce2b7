/*
 * Shows an hours-and-minutes duration picker that starts at zero, then keeps the confirmed
 * duration and notifies the host activity named by the "activityName" argument, which callers must
 * supply before the dialog is created.
 */
package com.gardanex.ingenium.yourcoaching.Fragment;

import android.app.Dialog;
import android.os.Bundle;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityStartLiveStream;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySendAssignment;

import mobi.upod.timedurationpicker.TimeDurationPicker;
import mobi.upod.timedurationpicker.TimeDurationPickerDialogFragment;

public class PickerDialogFragment extends TimeDurationPickerDialogFragment {

    /**
     * Last confirmed duration; stays 0 until onDurationSet runs.
     */
    Long Duration = 0L;
    String activityName;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activityName = getArguments().getString("activityName");
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDurationSet(TimeDurationPicker view, long duration) {
        // Stored before notifying, so getSelectedTime already returns the new value during either
        // callback.
        Duration = duration;
        // Names match ignoring case; the host must be that activity class or the cast throws, and
        // unmatched names only store the value.
        if(activityName.equalsIgnoreCase("ActivityStartLiveStream")){
            ActivityStartLiveStream mActivityStartLiveStream = (ActivityStartLiveStream) getActivity();
            mActivityStartLiveStream.setFragmentDuration(duration);
        }else if(activityName.equalsIgnoreCase("ActivitySendAssignment")) {
            ActivitySendAssignment mActivitySendAssignment = (ActivitySendAssignment) getActivity();
            mActivitySendAssignment.setDuration();
        }
    }


    @Override
    protected int setTimeUnits() {
        return TimeDurationPicker.HH_MM;
    }

    public long getSelectedTime() {
        return Duration;
    }

    @Override
    protected long getInitialDuration() {
        return 0;
    }
}
