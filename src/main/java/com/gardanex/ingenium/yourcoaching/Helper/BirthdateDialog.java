/*
 * Shows a date picker that starts on today and allows no later date, then writes the picked day as
 * dd-MM-yyyy into tv_date_of_birth, looked up in the given view or its parent, and reveals the
 * hint label if the layout has one.
 */
package com.gardanex.ingenium.yourcoaching.Helper;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gardanex.ingenium.yourcoaching.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Date-of-birth picker (up to today) writing dd-MM-yyyy into tv_date_of_birth of {@code view}. */
public class BirthdateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private final View view;

    public BirthdateDialog(View view) {
        this.view = view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(requireActivity(), this,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The max date is set to the current moment, so only days up to today can be picked.
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // clear zeroes the time fields, so only the picked day counts; the picker's month is
        // 0-based, so year 2001, month 2 and day 5 format as "05-03-2001".
        c.clear();
        c.set(year, month, day);
        ((TextView) find(R.id.tv_date_of_birth)).setText(new SimpleDateFormat("dd-MM-yyyy").format(c.getTime()));
        View hint = find(R.id.tv_date_of_birth_hint);
        // The hint label is optional, so a layout without tv_date_of_birth_hint just gets the
        // date.
        if (hint != null) {
            hint.setVisibility(View.VISIBLE);
        }
    }

    /** The field inside the date layout (or beside it, when the layout is a plain view). */
    private View find(int id) {
        View found = view.findViewById(id);
        if (found == null && view.getParent() instanceof View) {
            found = ((View) view.getParent()).findViewById(id);
        }
        return found;
    }
}
