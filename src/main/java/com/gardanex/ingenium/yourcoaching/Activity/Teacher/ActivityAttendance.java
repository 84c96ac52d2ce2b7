/*
 * Shows a batch's attendance on two tabs, today and previous, both built from one Bundle with
 * client_batch_id and batch_name from the launching intent. The submit button asks the today
 * fragment to save, passing the SMS checkbox as "true" or "false", and the search box filters that
 * same fragment. The calendar icon opens a date picker capped at today and starts
 * ActivityAttendanceSheet for the chosen day. buttonClickable and changeButtonText let code
 * outside the activity drive the submit button.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentAttendancePrevious;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentAttendanceToday;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;
import java.util.Locale;

/** A batch's attendance: today's sheet to mark and submit (optionally texting parents), the previous days', any day's. */
public class ActivityAttendance extends BaseActivity {

    /**
     * Kept as a field because the submit button and the search box both call into this fragment
     * after setup.
     */
    FragmentAttendanceToday fragmentAttendanceToday;
    Button btn_submit;
    String client_batch_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        client_batch_id = getIntent().getStringExtra("client_batch_id");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("batch_name"));

        // One Bundle serves both fragments, so they always receive the same batch id and name.
        Bundle bundle = new Bundle();
        bundle.putString("client_batch_id", client_batch_id);
        bundle.putString("batch_name", getIntent().getStringExtra("batch_name"));
        fragmentAttendanceToday = new FragmentAttendanceToday();
        fragmentAttendanceToday.setArguments(bundle);
        FragmentAttendancePrevious fragmentAttendancePrevious = new FragmentAttendancePrevious();
        fragmentAttendancePrevious.setArguments(bundle);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(fragmentAttendanceToday, getActivity("today"));
        adapter.addFragment(fragmentAttendancePrevious, "Previous");
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(viewPager);

        CheckBox cb_send_sms = findViewById(R.id.cb_send_sms);
        cb_send_sms.setText(getActivity("also_send_sms"));
        btn_submit = findViewById(R.id.btn_submit);
        // The checkbox is read at click time, so ticking it after opening the screen still counts.
        btn_submit.setOnClickListener(v -> fragmentAttendanceToday.saveAttendance(String.valueOf(cb_send_sms.isChecked())));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.iv_calendar).setOnClickListener(v -> openDay());
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The search text is passed as typed, without trimming.
                fragmentAttendanceToday.filterList(editable.toString());
            }
        });
    }

    /** Picks a past day and opens that day's sheet. */
    void openDay() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, (picker, year, month, day) -> {
            Intent intent = new Intent(this, ActivityAttendanceSheet.class);
            intent.putExtra("client_batch_id", client_batch_id);
            // The picker's month is zero-based, hence month + 1: month 0 and day 7 give "01" and
            // "07" after the four-digit year. Locale.US keeps the digits ASCII whatever the device
            // language.
            intent.putExtra("date", String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
            startActivity(intent);
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The maximum is the current time, so no future day can be chosen.
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        dialog.show();
    }

    /**
     * Public so code outside the activity can turn the submit button's clicks off and back on.
     */
    public void buttonClickable(boolean clickable) {
        btn_submit.setClickable(clickable);
    }

    public void changeButtonText(String text) {
        btn_submit.setText(text);
    }
}
