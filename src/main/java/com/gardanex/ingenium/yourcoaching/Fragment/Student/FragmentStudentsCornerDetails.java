/*
 * Shows a list of papers passed in through the fragment's arguments in a vertical RecyclerView, or
 * a "No Papers available" message when that list is empty. The list is loaded when the view is
 * first created, again on each swipe-to-refresh, and again on each resume, always through
 * getHomework. Each load rebuilds the adapter from the same arguments and then stops the refresh
 * spinner.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Student;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentCornerDetails;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSamplePapers;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;

public class FragmentStudentsCornerDetails extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    TextView tv_request_pending;
    RecyclerView rv_homework_list;
    String token,client_user_id,class_name;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_normal_homework, container, false);

        ((ActivityStudentCornerDetails) getActivity()).setTitle("hahaha");
        setHasOptionsMenu(true);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // A missing key falls back to the key's own name as the stored value.
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        token = sharedPreferences.getString("token", "token");

        tv_request_pending = rootView.findViewById(R.id.tv_request_pending);

        //. Set up SwipeRefreshLayout
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        // You can set colors to be used in the indicator
        int primaryColor = getResources().getColor(android.R.color.primary_text_dark);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue));

        // Posting defers the first load until after onCreateView returns, so rv_homework_list,
        // assigned further down, is already set when getHomework runs.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                tv_request_pending.setVisibility(View.INVISIBLE);
                getHomework();
            }
        });

        rv_homework_list = rootView.findViewById(R.id.rv_homework_list);

        return rootView;
    }

    @Override
    public void onRefresh() {
        // The message is hidden first, and getHomework shows it again only if the list is still
        // empty.
        tv_request_pending.setVisibility(View.INVISIBLE);
        getHomework();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is rebuilt from the arguments each time the fragment
        // comes back.
        getHomework();
    }

    /**
     * Reads only the fragment arguments, not the network, so refreshing shows the same papers
     * unless the arguments change.
     */
    public void getHomework() {

        Bundle bundle = getArguments();
        ArrayList paperList = (ArrayList) bundle.getSerializable("paperArray");
        String paper_type_id = bundle.getString("paper_type_id");
        String hasClass = bundle.getString("hasClass");
        this.class_name = bundle.getString("class_name");

        // With an empty list, no adapter is set, so a list set by an earlier call stays on screen
        // under the message.
        if(paperList.size()!=0){
            if(getActivity()!=null){
                AdapterSamplePapers adapterSamplePapers = new AdapterSamplePapers(getActivity(), paperList,paper_type_id,hasClass,class_name);
                rv_homework_list.setAdapter(adapterSamplePapers);
                rv_homework_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            }
        }else {
            tv_request_pending.setVisibility(View.VISIBLE);
            tv_request_pending.setText("No Papers available");
        }

        // Runs in both branches, ending the spinner started by the posted runnable or by a swipe.
        swipeRefreshLayout.setRefreshing(false);
    }
}
