/*
 * Fragment that shows batch fee data chosen by its "name" argument. For "Students" it fetches the
 * fee records of the batch given in "batch_id" through Retrofit and lists them in a RecyclerView.
 * For "Summary" it only shows a placeholder message. init runs from onCreateView, reads the client
 * ids from the "Mydata" preferences, binds the views and picks the branch. The adapter is created
 * only inside the network callback, so getSearchResults filters nothing until a successful
 * response has arrived.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Admin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterFeesStudents;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentBatchFees extends BaseFragment {

    RecyclerView rv_users;
    TextView tv_no_users;
    ProgressBar progress_bar_fields;
    AdapterFeesStudents adapterFeesStudents;
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    String client_id, client_user_id, client_batch_id;
    String name;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_batch_fees,container,false);
        init(view);
        return view;
    }

    public void init(View view) {
        apiService = retroClient.getApiService(getActivity());
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Mydata",Context.MODE_PRIVATE);
        // A missing key falls back to the key name itself as the value, so these fields are never
        // null.
        client_id = sharedPreferences.getString("client_client_id","client_client_id");
        client_user_id = sharedPreferences.getString("client_user_id","client_user_id");

        rv_users = view.findViewById(R.id.rv_users);
        progress_bar_fields = view.findViewById(R.id.progress_bar_fields);
        tv_no_users = view.findViewById(R.id.tv_no_user);
        // Arguments must be present and carry "name". Any value other than Students or Summary
        // leaves the views as inflated and makes no request.
        name = getArguments().getString("name");
        client_batch_id = getArguments().getString("batch_id");
        if (name.equalsIgnoreCase("Students")){
            getStudents();
        }else if (name.equalsIgnoreCase("Summary")){
            progress_bar_fields.setVisibility(View.GONE);
            rv_users.setVisibility(View.GONE);
            tv_no_users.setText(getActivity("coming_soon"));
            tv_no_users.setVisibility(View.VISIBLE);
        }
    }

    public void getSearchResults(Editable editable) {
        if (adapterFeesStudents != null) {
            // The query is lowercased with the device locale and trimmed, so " Ravi " becomes
            // "ravi", before the adapter's Filter runs it.
            String text = editable.toString().toLowerCase(Locale.getDefault()).trim();
            adapterFeesStudents.getFilter().filter(text);
        }
    }

    public void getStudents(){
        // The progress bar shows and the list hides until the callback decides what to display.
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_users.setVisibility(View.GONE);
        apiService.getFeeDataForBatch(client_batch_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // The progress bar is hidden before branching, so it clears on both the data path
                // and the toast path.
                progress_bar_fields.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null){
                    ArrayList<Map> mapArrayList = response.body().getResult();
                    // An empty result shows the no-entries message and keeps the list hidden. An
                    // adapter is still attached below, so later searches have a target.
                    if (mapArrayList.size()==0){
                        tv_no_users.setText(getActivity("no_entries_found"));
                        tv_no_users.setVisibility(View.VISIBLE);
                    }else {
                        tv_no_users.setVisibility(View.GONE);
                        rv_users.setVisibility(View.VISIBLE);
                    }
                    // Each call replaces any earlier adapter and layout manager with new ones.
                    adapterFeesStudents = new AdapterFeesStudents(getActivity(), mapArrayList,rv_users);
                    rv_users.setAdapter(adapterFeesStudents);
                    rv_users.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
                }else {
                    Utility.showToast(getContext(),"No Data Found");
                }
            }
            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }
}
