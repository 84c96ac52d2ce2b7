/*
 * Shows the students' corner screen. On creation it reads the saved user id and token, wires the
 * back button, and then asks the backend for paper categories through Retrofit. The asynchronous
 * callback hides the progress bar and fills two lists: a horizontal strip of recent items, whose
 * section is hidden when empty, and a vertical list of all results. If the reply's session flag is
 * false the user is logged out, and an empty body shows a generic failure toast.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ResponseStudentsCorner;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterStudentsCorner;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterStudentsCornerRecent;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityStudentsCorner extends BaseActivity {

    RecyclerView rv_recent,rv_students_corner;
    String client_user_id,token;
    AdapterStudentsCorner adapterStudentsCorner;
    LinearLayout ll_recent;
    NestedScrollView nsv;
    ProgressBar progress_bar_fields;
    AdapterStudentsCornerRecent adapterStudentsCornerRecent;

    /**
     * Must run after setContentView, because every findViewById below looks in the inflated
     * layout. It ends by starting the request, so all fields the callback touches are assigned
     * first.
     */
    public void init() {

        TextView tv_title=findViewById(R.id.tv_title);
        tv_title.setText(getActivity("students_corner"));

        // When nothing is stored, each key name is returned as its own default, so the request is
        // still sent, carrying those literal strings.
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id =sharedPreferences.getString("client_user_id","client_user_id");
        token =sharedPreferences.getString("token","token");

        rv_recent = findViewById(R.id.rv_recent);
        rv_students_corner = findViewById(R.id.rv_students_corner);
        // Lets this list scroll together with the enclosing NestedScrollView instead of scrolling
        // on its own.
        rv_students_corner.setNestedScrollingEnabled(false);
        ll_recent = findViewById(R.id.ll_recent);
        progress_bar_fields=findViewById(R.id.progress_bar_fields);
        nsv=findViewById(R.id.nsv);

        ImageView iv_back = findViewById(R.id.iv_back);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getStudentsCornerItems();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_students_corner);
        init();
    }

    public void getStudentsCornerItems() {

        // The request is enqueued, so it runs asynchronously and this method returns at once. On
        // Android, Retrofit delivers the callbacks on the main thread, which is why they can touch
        // views directly.
        Call<ResponseStudentsCorner> call = new RetroClient().getApiService(ActivityStudentsCorner.this)
                .getPaperCategory(client_user_id,token);
        call.enqueue(new Callback<ResponseStudentsCorner>() {
            @Override
            public void onResponse(Call<ResponseStudentsCorner> call, Response<ResponseStudentsCorner> response) {
                // The body is null for non-2xx replies or when the body can't be parsed, so it is
                // checked before any getter is called on it.
                if (response.body() == null) {
                    progress_bar_fields.setVisibility(View.GONE);
                    Utility.showToast(ActivityStudentsCorner.this, getString(R.string.generic_failure_msg));
                    return;
                }
                // A false session flag means the stored token is no longer accepted.
                if (response.body().getSession_status()){
                    if ((response.body().getSuccess())==1){

                        progress_bar_fields.setVisibility(View.GONE);
                        nsv.setVisibility(View.VISIBLE);

                        ArrayList<Map> item = response.body().getRecent();
                        // With zero recent items the whole recent section, not just its list, is
                        // hidden.
                        if(item.size()!=0) {
                            adapterStudentsCornerRecent=new AdapterStudentsCornerRecent(getApplicationContext(),item,"student_corner_recent");
                            rv_recent.setAdapter(adapterStudentsCornerRecent);
                            rv_recent.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                        } else {
                            ll_recent.setVisibility(View.GONE);
                        }

                        ArrayList<Map> studentsCornerItems = response.body().getResult();
                        // The result list is handed to the adapter as is; it is not checked for
                        // emptiness the way the recent list is.
                        adapterStudentsCorner = new AdapterStudentsCorner(getApplicationContext(), studentsCornerItems);
                        rv_students_corner.setAdapter(adapterStudentsCorner);
                        rv_students_corner.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                    }
                } else {
                    Utility.logout(ActivityStudentsCorner.this,true);
                }
            }
            @Override
            public void onFailure(Call<ResponseStudentsCorner> call, Throwable t) {
            }
        });
    }



}
