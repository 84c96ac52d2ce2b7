/*
 * Builds a month wheel and a year wheel side by side in an AlertDialog, seeded with the month and
 * year the caller passes in, or with today when that year is not positive. OK reads both wheels
 * and calls setStartDate or setEndDate on the activity, depending on startDate, passing the
 * activity itself as the last argument. Cancel closes the dialog with no callback.
 */
package com.gardanex.ingenium.yourcoaching.Helper;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityBatchFees;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/** Month/year picker of the fee report: hands the choice to ActivityBatchFees as start or end month. */
public class DialogDateAttendance extends DialogFragment {

    private final ActivityBatchFees activity;
    private final boolean startDate;
    private final int month, year;

    /**
     * month is zero-based (0 = January), which matches the month wheel's 0–11 range and
     * Calendar.MONTH; a year of 0 or less means no month has been chosen yet.
     */
    public DialogDateAttendance(ActivityBatchFees activity, boolean startDate, int month, int year) {
        this.activity = activity;
        this.startDate = startDate;
        this.month = month;
        this.year = year;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        NumberPicker monthPicker = new NumberPicker(activity);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        // The labels are the default locale's short month names, but the wheel's value stays the
        // index, so picking the first month still yields 0.
        monthPicker.setDisplayedValues(new DateFormatSymbols().getShortMonths());
        NumberPicker yearPicker = new NumberPicker(activity);
        // the end month cannot lie before the chosen start month's year
        yearPicker.setMinValue(!startDate && year > 0 ? year : currentYear - 10);
        // No later year can be picked. For example, with a chosen start year of 2020 and a current
        // year of 2024, the end-month wheel offers 2020 to 2024.
        yearPicker.setMaxValue(currentYear);
        monthPicker.setValue(year > 0 ? month : c.get(Calendar.MONTH));
        yearPicker.setValue(year > 0 ? year : currentYear);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(monthPicker);
        layout.addView(yearPicker);
        return new AlertDialog.Builder(activity)
                .setTitle(startDate ? "Start month" : "End month")
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (startDate) {
                        activity.setStartDate(monthPicker.getValue(), yearPicker.getValue(), activity);
                    } else {
                        activity.setEndDate(monthPicker.getValue(), yearPicker.getValue(), activity);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
