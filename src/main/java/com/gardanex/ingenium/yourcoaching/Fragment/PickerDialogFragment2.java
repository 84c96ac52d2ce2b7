/*
 * Duration picker limited to hours and minutes, starting at zero. It keeps the picked value for
 * getSelectedTime and, when it was built with a view, writes the value into that view's time text.
 */
package com.gardanex.ingenium.yourcoaching.Fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.R;

import mobi.upod.timedurationpicker.TimeDurationPicker;
import mobi.upod.timedurationpicker.TimeDurationPickerDialogFragment;

public class PickerDialogFragment2 extends TimeDurationPickerDialogFragment {

    Long Duration = 0L;
    String activityName;
    RelativeLayout r1_live;
    TextView date_text;
    public PickerDialogFragment2() {
    }

    /**
     * The given view is cast to RelativeLayout and must contain a TextView with id time.
     */
    public PickerDialogFragment2(View v) {
        r1_live = (RelativeLayout) v;
        date_text = (TextView)v.findViewById(R.id.time);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requires an arguments bundle with an activityName entry.
        activityName = getArguments().getString("activityName");
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDurationSet(TimeDurationPicker view, long duration) {
        Duration = duration;

        long millis = duration;
        // For example, 5,400,000 ms gives hours 1, totalMinutes 90 and mins 30, shown as "1 hour
        // 30 min ".
        long hours = millis / 1000 / 3600;
        long totalMinutes = millis / (60 * 1000);
        long mins = totalMinutes % 60;

        // date_text is null when the no-argument constructor was used, so only Duration is stored.
        if (date_text != null) {
            date_text.setText(String.valueOf(hours)+" hour "+String.valueOf(mins)+" min ");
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
