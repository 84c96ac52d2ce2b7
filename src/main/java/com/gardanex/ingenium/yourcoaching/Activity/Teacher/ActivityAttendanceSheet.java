/*
 * Loads and lists a batch's attendance for one date, both taken from the launching Intent's
 * "client_batch_id" and "date" extras. onCreate sets the layout and calls init to bind views and
 * read the extras. It then shows the date as the title and sends one asynchronous request. The
 * request's callback either fills the RecyclerView or shows a toast when the server returns no
 * rows.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ResponseDateAttendance;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAttendanceAnyDay;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAttendanceSheet extends BaseActivity {

    // initializing objects and recycler view
    RecyclerView rv_attendance_batch;
    String client_batch_id, Date;
    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    AdapterAttendanceAnyDay adapterAttendanceAnyDay;
    TextView tv_present, tv_absent, tv_late;

    /**
     * Must run after setContentView because it looks up views; it also fills client_batch_id and
     * Date, which onCreate then uses for the title and the request. Either extra is null if the
     * caller did not supply it.
     */
    public void init(){

        apiService              = retroClient.getApiService(ActivityAttendanceSheet.this);
        rv_attendance_batch = (RecyclerView) findViewById(R.id.rv_attendance_batch);
        client_batch_id  = getIntent().getStringExtra("client_batch_id");
        Date             = getIntent().getStringExtra("date");

        tv_present       = (TextView) findViewById(R.id.tv_present);
        tv_absent       = (TextView) findViewById(R.id.tv_absent);
        tv_late       = (TextView) findViewById(R.id.tv_late);

        tv_present.setText(getActivity("present"));
        tv_absent.setText(getActivity("absent"));
        tv_late.setText(getActivity("late"));

        ImageView iv_back  = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_sheet);

        init();

        TextView tv_title  = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(Date);
        // getting data from server
        getAttendanceOfBatchOfDate(client_batch_id,Date);

    }

    // getting data from server
    public void getAttendanceOfBatchOfDate(String client_batch_id, String date) {

        // enqueue runs the request off the main thread and delivers onResponse or onFailure back
        // on it, so the callback can change views directly.
        Call<ResponseDateAttendance> call = apiService.getAttendanceOfBatchOfDate(client_batch_id,date);
        call.enqueue(new Callback<ResponseDateAttendance>() {
            @Override
            public void onResponse(Call<ResponseDateAttendance> call, Response<ResponseDateAttendance> response) {
                ResponseDateAttendance responseDateAttendance = response.body();
                // A null body, which Retrofit gives for an unsuccessful HTTP status, leaves the
                // list empty and shows no message.
                if (responseDateAttendance == null) {
                    return;
                }
                ArrayList<ArrayList<Map>> result = responseDateAttendance.getResult();

                // An empty outer list means nothing was recorded for that day; in that case the
                // toast is shown and the RecyclerView gets no adapter.
                if(result.size() > 0) {

                    // created adapter for recycler view
                    adapterAttendanceAnyDay = new AdapterAttendanceAnyDay(getApplicationContext(), result);
                    rv_attendance_batch.setAdapter(adapterAttendanceAnyDay);
                    rv_attendance_batch.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                }
                else{
                    Toast.makeText(getApplicationContext(), "No attendance for this day.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseDateAttendance> call, Throwable t) {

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
}
