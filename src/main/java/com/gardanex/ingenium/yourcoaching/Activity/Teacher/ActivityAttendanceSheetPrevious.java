/*
 * Shows a batch's previous attendance and lets the teacher switch batches from a spinner. The
 * batch list arrives as the serialized "batch_array" extra, with the chosen index in
 * "batch_position". init derives client_batch_id from these two extras, and each spinner selection
 * recomputes both values before getStudentsOfBatch fetches that batch's records. The response
 * fills five day-of-month headers from the first row's records and rebuilds the RecyclerView
 * adapter. The today icon finishes this screen and opens ActivityAttendanceSheet for the current
 * date with the same batch.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ResponsePreviousAttendance;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAttendanceSheetPrevious;
import com.gardanex.ingenium.yourcoaching.Adapter.NothingSelectedSpinnerAdapter;
import com.gardanex.ingenium.yourcoaching.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAttendanceSheetPrevious extends BaseActivity implements View.OnClickListener{

    // initializing objects and recycler view
    RecyclerView rv_attendance_batch;
    Spinner spinner_batch;
    ArrayList<String> BatchNameList = new ArrayList<>();
    ArrayList<Map> batch_array;
    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    AdapterAttendanceSheetPrevious adapterAttendanceSheetPrevious;
    /**
     * batch_position is the index into batch_array held as a string; client_batch_id is the text
     * form of that entry's numeric id.
     */
    String batch_position, client_batch_id;
    ImageView iv_open_today;
    TextView tv_date1, tv_date2, tv_date3, tv_date4, tv_date5;


    public void init(){

        apiService              = retroClient.getApiService(ActivityAttendanceSheetPrevious.this);
        iv_open_today           = (ImageView) findViewById(R.id.iv_open_today);
        rv_attendance_batch = (RecyclerView) findViewById(R.id.rv_attendance_batch);
        spinner_batch           = (Spinner) findViewById(R.id.spinner_batch);
        tv_date1                = (TextView) findViewById(R.id.tv_date1);
        tv_date2                = (TextView) findViewById(R.id.tv_date2);
        tv_date3                = (TextView) findViewById(R.id.tv_date3);
        tv_date4                = (TextView) findViewById(R.id.tv_date4);
        tv_date5                = (TextView) findViewById(R.id.tv_date5);

        iv_open_today.setOnClickListener(this);

        batch_position              = getIntent().getStringExtra("batch_position");
        batch_array                 = (ArrayList<Map>) getIntent().getSerializableExtra("batch_array");
        // The id is stored in the map as a Double, so String.valueOf gives its decimal form; for
        // example, an id of 12 becomes "12.0". batch_position must parse to a valid index into
        // batch_array.
        client_batch_id            = String.valueOf((Double) batch_array.get(Integer.parseInt(batch_position)).get("client_batch_id"));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_sheet_previous);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Attendance Sheet");

        // Must come before the loop below, which reads the batch_array that init fills.
        init();


        // collect the batch names for the spinner
        for(int i=0;i<batch_array.size();i++){
            // Names are added in batch_array order, so spinner entry n+1, counted after the
            // placeholder row, matches batch_array index n.
            BatchNameList.add((String) batch_array.get(i).get("batch_name"));
        }

        // Loads the batch chosen by the caller before the spinner is set up.
        getStudentsOfBatch(client_batch_id);

        // spinner for batch selection by teacher
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, R.layout.spinner_item, BatchNameList);
        dataAdapter1.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinner_batch.setAdapter(new NothingSelectedSpinnerAdapter(dataAdapter1, R.layout.spinner_class_nothing_selected, this));
        // The +1 skips the placeholder row; for example, batch_position "2" selects spinner
        // position 3, which the listener maps back to index 2.
        spinner_batch.setSelection(Integer.parseInt(batch_position) + 1);
        spinner_batch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Skips the fetch when the spinner reports no selected item; otherwise position -
                // 1 is used as the batch_array index.
                if(spinner_batch.getSelectedItem() != null) {
                    // position 0 is the "nothing selected" entry
                    batch_position = String.valueOf(position - 1);
                    // Both fields are updated before the fetch, so the today icon later opens the
                    // batch now shown.
                    client_batch_id = String.valueOf((Double) batch_array.get(position - 1).get("client_batch_id"));

                    getStudentsOfBatch(client_batch_id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    // getting data from server
    public void getStudentsOfBatch(String client_batch_id) {

        Call<ResponsePreviousAttendance> call = apiService.getAttendanceOfBatch(client_batch_id);
        call.enqueue(new Callback<ResponsePreviousAttendance>() {
            @Override
            public void onResponse(Call<ResponsePreviousAttendance> call, Response<ResponsePreviousAttendance> response) {
                ResponsePreviousAttendance responsePreviousAttendance = response.body();
                if (responsePreviousAttendance == null) {
                    return;
                }
                ArrayList<ArrayList<Map>> result = responsePreviousAttendance.getResult();

                // The date headers are read only from the first row of the result; with an empty
                // result they are left unchanged.
                if(result.size() > 0) {
                    ArrayList<Map> firstStudent= result.get(0);

                    // day of month of each of the first five attendance dates
                    for(int i=0;i<firstStudent.size();i++){
                        // Takes the two characters at indices 8 and 9 of the timestamp text, which
                        // are the day digits when it begins with a yyyy-MM-dd date.
                        String date = ((String) firstStudent.get(i).get("time_of_attendance")).substring(8, 10);
                        // Only the first five records fill a header; later ones pass through the
                        // loop without effect.
                        if(i==0){
                            tv_date1.setText(date);
                        }
                        else if(i==1){
                            tv_date2.setText(date);
                        } else if(i==2){
                            tv_date3.setText(date);
                        } else if(i==3){
                            tv_date4.setText(date);
                        } else if(i==4){
                            tv_date5.setText(date);
                        }
                    }

                }

                // created adapter for recycler view
                adapterAttendanceSheetPrevious = new AdapterAttendanceSheetPrevious(getApplicationContext(), result, client_batch_id);
                rv_attendance_batch.setAdapter(adapterAttendanceSheetPrevious);
                rv_attendance_batch.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

            }

            @Override
            public void onFailure(Call<ResponsePreviousAttendance> call, Throwable t) {

            }
        });

    }

    /* Back Navigation Bar Items is like Back Button */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        onBackPressed();

        return true;
    }

    /* Option Menu Bar Items, icons tinted white */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_attendance, menu);

        Drawable drawableCalender = menu.findItem(R.id.button_calendar).getIcon();

        if (drawableCalender != null) {
            // mutate gives this icon its own drawable state, so the white tint does not change
            // other uses of the same drawable resource.
            drawableCalender.mutate();
            drawableCalender.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        Drawable drawableSearch =  menu.findItem(R.id.button_search).getIcon();

        if (drawableSearch != null) {
            drawableSearch.mutate();
            drawableSearch.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.iv_open_today){
            // This screen is finished before the new one starts, so pressing back on the today
            // sheet does not return here.
            finish();
            Intent intent = new Intent(this, ActivityAttendanceSheet.class);
            intent.putExtra("batch_array", batch_array);
            intent.putExtra("batch_position", batch_position);
            intent.putExtra("client_batch_id", client_batch_id);
            // Today's date in yyyy-MM-dd with Locale.US, so the digits are ASCII whatever the
            // device locale; ActivityAttendanceSheet shows it as its title and sends it in its
            // request.
            intent.putExtra("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
            startActivity(intent);
            overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
        }
    }
}
