/*
 * Shows a batch's earlier attendance as a list with up to five day-of-month column headers. When
 * the view is created, the batch id is read from the fragment arguments and the batch's attendance
 * history is requested through the API service. The response is a list of rows, each a list of
 * maps. The first row supplies the header days, and the whole list goes to the previous-attendance
 * adapter. A progress overlay hides the content while the request runs. The outcome then shows
 * either the attendance layout or the empty-state text.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ResponsePreviousAttendance;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAttendanceSheetPrevious;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentAttendancePrevious extends BaseFragment {


    ApiService apiService;
    ProgressBar progress_bar;
    TextView tv_progress_bar;
    RecyclerView rv_attendance_batch;
    AdapterAttendanceSheetPrevious adapterAttendanceSheetPrevious;
    RetroClient retroClient = new RetroClient();
    String client_batch_id;
    /**
     * Header cells filled in order from the first five entries of the first response row; later
     * entries leave them untouched.
     */
    TextView tv_date1, tv_date2, tv_date3, tv_date4, tv_date5;
    RelativeLayout rl_progress_bar;
    LinearLayout ll_previous_attendance;
    TextView tv_no_previous_attendance;

    public FragmentAttendancePrevious() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_attendance_previous, container, false);
        // Must run before getStudentsOfBatch, which enqueues its request on this service.
        apiService = retroClient.getApiService(getContext());
        rl_progress_bar = view.findViewById(R.id.rl_progress_bar);
        progress_bar = view.findViewById(R.id.progress_bar);
        tv_progress_bar = view.findViewById(R.id.tv_progress_bar);
        rv_attendance_batch = view.findViewById(R.id.rv_attendance_batch);
        tv_date1 = view.findViewById(R.id.tv_date1);
        tv_date2 = view.findViewById(R.id.tv_date2);
        tv_date3 = view.findViewById(R.id.tv_date3);
        tv_date4 = view.findViewById(R.id.tv_date4);
        tv_date5 = view.findViewById(R.id.tv_date5);
        ll_previous_attendance = view.findViewById(R.id.ll_previous_attendance);
        tv_no_previous_attendance = view.findViewById(R.id.tv_no_previous_attendance);

        // The fragment must be created with an arguments bundle that carries "client_batch_id".
        Bundle bundle = this.getArguments();
        client_batch_id = bundle.getString("client_batch_id");
        // Position 0 makes the list open at its first row.
        getStudentsOfBatch(client_batch_id, 0);

        return view;
    }

    /**
     * Reloads the batch's history; student_position is the adapter row scrolled to once the new
     * adapter is attached, so a caller can restore its place after a reload.
     */
    public void getStudentsOfBatch(final String client_batch_id, final int student_position) {
        // The content stays hidden until a response arrives; the overlay replaces it meanwhile.
        ll_previous_attendance.setVisibility(View.GONE);
        rl_progress_bar.setVisibility(View.VISIBLE);
        apiService.getAttendanceOfBatch(client_batch_id).enqueue(new Callback<ResponsePreviousAttendance>() {
            @Override
            public void onResponse(Call<ResponsePreviousAttendance> call, Response<ResponsePreviousAttendance> response) {
                // A response without a body goes through onFailure with a null throwable, so the
                // overlay is hidden and the error toast shown just as for a network failure.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                final ArrayList<ArrayList<Map>> array = response.body().getResult();

                // Header days come only from the first row; an empty result leaves the five
                // headers as laid out.
                if(array.size()>0){
                    ArrayList<Map> maps = array.get(0);
                    for(int i =0;i<maps.size();i++){
                        // substring(8,10) keeps the two characters after the first eight, which
                        // the existing comment reads as the day; a value shorter than ten
                        // characters throws StringIndexOutOfBoundsException.
                        String date_time = (String) maps.get(i).get("time_of_attendance");
                        // day of month from the attendance timestamp
                        String date = date_time.substring(8,10);
                        // Index 0 to 4 map to tv_date1 to tv_date5, so for a row of seven entries
                        // only the first five set a header.
                        if(i==0){
                            tv_date1.setText(date);
                        }else if(i==1){
                            tv_date2.setText(date);
                        }else if(i==2){
                            tv_date3.setText(date);
                        }else if(i==3){
                            tv_date4.setText(date);
                        }else if(i==4){
                            tv_date5.setText(date);
                        }

                    }
                }


                // The callback can arrive after the fragment has left its activity; then the views
                // and adapter are left unchanged.
                if (getActivity() != null) {
                    rl_progress_bar.setVisibility(View.INVISIBLE);
                    // A non-empty result reveals the attendance layout, an empty one only the
                    // no-previous-attendance text.
                    if(array.size()!=0) {
                        ll_previous_attendance.setVisibility(View.VISIBLE);
                    }else{
                        tv_no_previous_attendance.setVisibility(View.VISIBLE);
                    }
                    // The adapter receives every row, including the first one already read for the
                    // headers, plus the batch id.
                    adapterAttendanceSheetPrevious = new AdapterAttendanceSheetPrevious(getContext(), array, client_batch_id);
                    rv_attendance_batch.setAdapter(adapterAttendanceSheetPrevious);
                    rv_attendance_batch.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                    rv_attendance_batch.scrollToPosition(student_position);


                }

            }

            @Override
            public void onFailure(Call<ResponsePreviousAttendance> call, Throwable t) {
                // Only the overlay is hidden here, so the attendance layout stays gone after a
                // failure.
                if (getActivity() != null) {
                    rl_progress_bar.setVisibility(View.INVISIBLE);
                    Toast.makeText(getContext(), "Unable to load attendance", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
