/*
 * Loads the notices visible to the logged-in user and shows them in a vertical list. onCreateView
 * reads session values from the "Mydata" preferences and binds the views. showNotices then
 * attaches an adapter and calls loadNotices, which starts an asynchronous Retrofit request. On
 * success, one placeholder entry is put at index 0 of both noticeList and the adapter, ahead of
 * the real notices, so both keep the same offset. A false session status logs the user out, and a
 * null body is treated as a failure.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBottomNavigationHamburger;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.Notice;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterNoticeBoard;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentNoticeBoard extends BaseFragment {

    String client_user_id, client_client_id, role_role_id, isAdmin, token;
    private AdapterNoticeBoard adapterNoticeBoard;
    /**
     * The same list instance is handed to the adapter in showNotices, so it is only appended to
     * and never replaced.
     */
    private final List<Notice> noticeList = new ArrayList<>();
    private LinearLayoutManager mLinearLayout;
    RecyclerView rv_notice;
    RelativeLayout rl_notice;
    TextView tv_no_notice;
    ProgressBar progressBar;

    /**
     * Starts empty when the adapter is built and is reassigned to the server's result list in
     * onResponse.
     */
    ArrayList<Map> noticeArrayMap = new ArrayList<>();

    public FragmentNoticeBoard() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notice_board, container, false);
        init(view);
        // Each default is the key name itself, so a missing entry yields text such as "token"
        // rather than null, and that text is what the request sends.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        role_role_id = sharedPreferences.getString("role_role_id", "role_role_id");
        isAdmin = sharedPreferences.getString("isAdmin", "isAdmin");
        token = sharedPreferences.getString("token", "token");

        if(role_role_id.equals("1.0")){
        }
        else{
        }
        ((ActivityBottomNavigationHamburger)getActivity()).setTitle("Notice Board");
        // These views must be bound before showNotices, because loadNotices touches progressBar
        // and rl_notice straight away.
        tv_no_notice = (TextView)view.findViewById(R.id.tv_no_notice);
        rl_notice = (RelativeLayout)view.findViewById(R.id.rl_notice);
        rv_notice = (RecyclerView)view.findViewById(R.id.recycler_view_chat);
        progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
        showNotices();
        return view;
    }

    public void init(View view){

    }

    public void showNotices(){

        // The adapter is attached before the request starts, so the list exists, still empty,
        // while the data loads.
        adapterNoticeBoard = new AdapterNoticeBoard(getActivity(), noticeList, "forum", noticeArrayMap);
        mLinearLayout = new LinearLayoutManager(getActivity());
        rv_notice.setHasFixedSize(true);
        rv_notice.setLayoutManager(mLinearLayout);
        // Items run top to bottom from index 0, so the placeholder entry is drawn first.
        mLinearLayout.setReverseLayout(false);
        mLinearLayout.setStackFromEnd(false);
        rv_notice.setAdapter(adapterNoticeBoard);

        loadNotices();

    }

    public void loadNotices(){

        // The spinner shows and the notice area stays hidden until a successful response makes
        // rl_notice visible.
        progressBar.setVisibility(View.VISIBLE);
        rl_notice.setVisibility(View.GONE);

        RetroClient retroClient = new RetroClient();
        retroClient.getApiService(getContext())
                .getAllNoticesOfUser(client_user_id, client_client_id, isAdmin, token)
                .enqueue(new Callback<ClassSubjectResponse>() {
                    @Override
                    public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                        // A response with no body is routed to onFailure with a null throwable;
                        // that path only hides the spinner and shows a toast, so the null is never
                        // read.
                        if(response.body() == null){
                            onFailure(call, null);
                            return;
                        }

                        // A false session status sends the user through Utility.logout instead of
                        // showing data.
                        if(response.body().getSession_status()){

                            noticeArrayMap = response.body().getResult();
                            rl_notice.setVisibility(View.VISIBLE);
                            // The field values are just placeholders; what matters is that real
                            // notices start at index 1 of noticeList.
                            Notice headerNotice = new Notice("first_name", "last_name", "notice_text", "notice_time", 1.0, 1.0, "profile_image");
                            noticeList.add(headerNotice);

                            // Each row is read through casts that expect Strings and Doubles; a
                            // value of another type throws ClassCastException inside the callback.
                            for(int x=0; x<noticeArrayMap.size(); x++){
                                String first_name = (String) noticeArrayMap.get(x).get("first_name");
                                String last_name = (String) noticeArrayMap.get(x).get("last_name");
                                String profile_image = (String) noticeArrayMap.get(x).get("profile_image");
                                String message = (String) noticeArrayMap.get(x).get("notice_text");
                                String time = (String) noticeArrayMap.get(x).get("time_of_notice");
                                Double notice_id = (Double) noticeArrayMap.get(x).get("notice_id");
                                // This local shadows the field only inside the loop, so the
                                // client_user_id sent with the request is unchanged.
                                Double client_user_id = (Double) noticeArrayMap.get(x).get("client_user_client_user_id");

                                Notice notice = new Notice(first_name, last_name, message, time, client_user_id, notice_id, profile_image);
                                noticeList.add(notice);

                            }

                            adapterNoticeBoard.addItem(0, new java.util.HashMap()); // the write-post card's place, as headerNotice in noticeList
                            adapterNoticeBoard.addItems(noticeArrayMap);
                            progressBar.setVisibility(View.INVISIBLE);

                            // An empty result still adds the placeholder entry, then shows the
                            // no-notice text as well.
                            if(noticeArrayMap.size()==0){
                                tv_no_notice.setVisibility(View.VISIBLE);
                                tv_no_notice.setText("No notice available");
                            }
                        }
                        else{
                            Utility.logout(getContext(), true);
                        }

                    }

                    @Override
                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                        progressBar.setVisibility(View.INVISIBLE);
                        // The fragment may already be detached when the callback arrives, and a
                        // toast needs a live context.
                        if(getContext() != null){
                            Toast.makeText(getContext(), "Unable to load notices", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

}
