/*
 * Shows a date picker limited by optional minimum and maximum millis, then writes the chosen day
 * as dd-MM-yyyy into the field chosen by the fromWhere screen name, storing the day's millis as
 * the field's tag. Fields are found through find, which looks in the given view and then in its
 * parent. The hint label beside the field is shown when it exists.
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

/**
 * Date picker writing the chosen date (dd-MM-yyyy) into the date field of {@code view}; which field
 * depends on the screen ({@code fromWhere}). Min/max are millis, 0 = none (min then defaults to today).
 */
public class DialogDate extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private final View view;
    private final String fromWhere;
    private final Long minDate, maxDate;

    public DialogDate(View view, String fromWhere) {
        // Zero for both bounds means no maximum and a minimum of today.
        this(view, fromWhere, 0L, 0L);
    }

    public DialogDate(View view, String fromWhere, Long minDate, Long maxDate) {
        this.view = view;
        this.fromWhere = fromWhere;
        this.minDate = minDate;
        this.maxDate = maxDate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(requireActivity(), this,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // With no minimum, the limit is the current time minus one second, so today can still be
        // picked but earlier days cannot.
        dialog.getDatePicker().setMinDate(minDate != null && minDate > 0 ? minDate : c.getTimeInMillis() - 1000);
        if (maxDate != null && maxDate > 0) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // clear drops the time of day, so the tag below holds midnight of the chosen day in the
        // default time zone.
        c.clear();
        c.set(year, month, day);
        String date = new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
        int field, hint;
        // A null fromWhere throws a NullPointerException here, because a switch on a String cannot
        // take null.
        switch (fromWhere) {
            case "ActivityFeePlan":
                field = R.id.tv_installment_due_date;
                hint = R.id.tv_installment_due_date_hint;
                break;
            case "ActivitySendAnalysisDate":
                field = R.id.tv_analysis_date;
                hint = R.id.tv_analysis_date_hint;
                break;
            case "ActivityLiveClassSchedule":
                field = R.id.tv_date;
                hint = R.id.tv_date_hint;
                break;
            default: // "ActivitySend": assignment due date, or the attachment due date line
                // Uses tv_due_date when the layout has it, and otherwise tv_due_date_description;
                // both share tv_due_date_hint.
                field = find(R.id.tv_due_date) != null ? R.id.tv_due_date : R.id.tv_due_date_description;
                hint = R.id.tv_due_date_hint;
        }
        TextView textView = (TextView) find(field);
        // Callers can read the chosen day back from the tag as millis, for example to compare
        // dates or send them on.
        textView.setTag(c.getTimeInMillis());
        textView.setText(date);
        View hintView = find(hint);
        if (hintView != null) {
            hintView.setVisibility(View.VISIBLE);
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
