/*
 * Shows a teacher's sent or draft homework, filtered by class and batch; the "fromWhere" argument
 * picks the mode. onCreateView reads the user's ids from shared preferences, then
 * getClassesAndBatches loads the teacher's classes. It hands the first class to setBatches, which
 * builds that class's batch strip and calls getForClass for the class-wide list. getForBatch
 * narrows the sent list to one batch, and onClick switches the assignment type and refetches at
 * the current class or batch level. The methods share mapArrayClassesWithBatch, classIndex, the
 * current batch id and name, and AssignmentType, so calls must follow that order.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityOfflineAssignment;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySentAttachments;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSavedDrafts;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSortingBatchList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSortingClassList;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentAdmission;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentAnalysisAdmin;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentMyAssignments extends BaseFragment implements View.OnClickListener{

    /**
     * Built in init rather than the constructor, because getApiService needs a Context, which the
     * fragment has only once attached.
     */
    ApiService apiService;
    RetroClient retroClient;
    RecyclerView rv_saved_drafts,rv_class_list,rv_batch_list;
    ProgressBar progress_bar_classes,progress_bar_batches,progress_bar;
    String client_user_id,client_client_id,isAdmin,fromWhere;
    /**
     * One row per class from the server, each carrying "class_name", "class_id" (read as a Double)
     * and a "batch_array" list; replaced on every successful class response.
     */
    ArrayList<Map> mapArrayClassesWithBatch = new ArrayList<>();
    AdapterSortingClassList adapterSortingClassList;
    AdapterSortingBatchList adapterSortingBatchList;
    AdapterSavedDrafts adapterSavedDrafts;
    /**
     * Index into mapArrayClassesWithBatch of the selected class; getForClass reads the class name
     * and id at this position.
     */
    int classIndex=0;
    RelativeLayout rl_batches,rl_assignment_type;
    TextView tv_no_homework,tv_homework,tv_live_test,tv_demo_test;
    /**
     * AssignmentType starts as "homework" and is sent with every sent-mode request; onClick
     * changes it to "demo test" or "live test".
     */
    String current_batch_id,current_batch_name,AssignmentType="homework";

    public FragmentMyAssignments() {
        retroClient = new RetroClient();
    }
    public void init(View view){
        apiService = retroClient.getApiService(getContext());
        rl_batches = (RelativeLayout) view.findViewById(R.id.rl_batches);
        rl_assignment_type = (RelativeLayout) view.findViewById(R.id.rl_assignment_type);
        rv_saved_drafts = (RecyclerView) view.findViewById(R.id.rv_saved_drafts);
        rv_class_list = (RecyclerView) view.findViewById(R.id.rv_class);
        rv_batch_list = (RecyclerView) view.findViewById(R.id.rv_batch);
        progress_bar_classes = (ProgressBar) view.findViewById(R.id.progress_bar_classes);
        progress_bar_batches = (ProgressBar) view.findViewById(R.id.progress_bar_batches);
        tv_no_homework = (TextView) view.findViewById(R.id.tv_no_homework);
        tv_homework = (TextView) view.findViewById(R.id.tv_homework);
        tv_live_test = (TextView) view.findViewById(R.id.tv_live_test);
        tv_demo_test = (TextView) view.findViewById(R.id.tv_demo_test);
        tv_homework.setOnClickListener(this);
        tv_live_test.setOnClickListener(this);
        tv_demo_test.setOnClickListener(this);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // The fragment must be created with an arguments bundle holding "fromWhere"; onCreateView
        // calls equals on it, so a missing value fails there.
        fromWhere = getArguments().getString("fromWhere");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_assignments, container, false);
        init(view);
        // Each default equals its own key name, so a missing preference sends that literal text to
        // the server rather than null.
        SharedPreferences preferences = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = preferences.getString("client_user_id","client_user_id");
        client_client_id = preferences.getString("client_client_id","client_client_id");
        isAdmin = preferences.getString("isAdmin","isAdmin");
        // Sent mode keeps every section visible; draft mode hides the batch strip and the type
        // tabs because draft requests are made per class only.
        if(fromWhere.equals("sent")){
        }
        else if(fromWhere.equals("draft")){
            rl_batches.setVisibility(View.GONE);
            rl_assignment_type.setVisibility(View.GONE);
        }
        getClassesAndBatches();

        return view;
    }

    /**
     * Both strips stay hidden behind their spinners until the class response arrives, and an empty
     * result keeps them hidden.
     */
    public void getClassesAndBatches(){
        rv_batch_list.setVisibility(View.GONE);
        rv_class_list.setVisibility(View.GONE);
        progress_bar_classes.setVisibility(View.VISIBLE);
        progress_bar_batches.setVisibility(View.VISIBLE);
        apiService.getClassWithBatchesOfTeacher(client_user_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                // Retrofit gives a null body for an unsuccessful response; the spinners are hidden
                // and both strips stay hidden.
                if (response.body() == null) {
                    progress_bar_classes.setVisibility(View.GONE);
                    progress_bar_batches.setVisibility(View.GONE);
                    return;
                }
                // Replaces the shared rows, so later setBatches and getForClass calls index into
                // this response.
                mapArrayClassesWithBatch =  response.body().getResult();
                int MapSize = mapArrayClassesWithBatch.size();
                ArrayList<String> ArrayClassesName = new ArrayList<>();
                ArrayList<String> ArrayClassesId = new ArrayList<>();
                // Builds the parallel name and id lists with one entry per distinct class_name,
                // keeping the first id seen; rows A(1), A(1), B(2) give names [A, B] and ids
                // ["1.0", "2.0"], because String.valueOf on a Double keeps the ".0".
                for (int i=0;i<MapSize;i++){
                    if(!ArrayClassesName.contains((String) mapArrayClassesWithBatch.get(i).get("class_name"))){
                        ArrayClassesName.add((String) mapArrayClassesWithBatch.get(i).get("class_name"));
                        ArrayClassesId.add(String.valueOf((Double)mapArrayClassesWithBatch.get(i).get("class_id")));
                    }

                }
                // With no classes there is no index 0 for setBatches or getForClass to read, so
                // the method stops here with both strips hidden.
                if(MapSize == 0){
                    progress_bar_classes.setVisibility(View.GONE);
                    progress_bar_batches.setVisibility(View.GONE);
                    return;
                }
                if(fromWhere.equals("sent")){
                    setBatches(classIndex);
                }
                else if(fromWhere.equals("draft")){
                    getForClass();
                }
                // Always starts from classIndex, which is 0 on first load, so the first class and
                // its batches are shown; setBatches also triggers the class-wide homework request.
                setBatches(classIndex);
                rv_class_list.setVisibility(View.VISIBLE);
                progress_bar_classes.setVisibility(View.GONE);
                // The adapter gets the deduplicated names and ids, the full rows, and this
                // fragment with the "fragmentMyAssignments" tag.
                adapterSortingClassList = new AdapterSortingClassList(getContext(),ArrayClassesName,ArrayClassesId,mapArrayClassesWithBatch,FragmentMyAssignments.this,"fragmentMyAssignments");
                rv_class_list.setAdapter(adapterSortingClassList);
                rv_class_list.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
            }

            // On a network failure nothing is changed, so both spinners remain visible.
            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Stores index as classIndex before reading, so the following getForClass call targets the
     * same class.
     */
    public void setBatches(int index){
        classIndex = index;
        ArrayList<Map> mapArrayBatches = new ArrayList<>();
        // A synthetic "All" entry is placed first in the batch strip, ahead of the class's real
        // batches.
        Map map= new HashMap();
        map.put("client_batch_id","3412");
        map.put("count",25);
        map.put("batch_name","All");
        mapArrayBatches.add(map);
        // Each class row must carry a "batch_array" list; its maps are copied into the strip in
        // server order after the "All" entry.
        Iterator iterator = ((ArrayList) mapArrayClassesWithBatch.get(index).get("batch_array")).iterator();
        while (iterator.hasNext()){
            Map mapbatches = (Map) iterator.next();
            mapArrayBatches.add(mapbatches);
        }
        // Loading a class always resets the list to the class-wide view; getForClass also sets
        // current_batch_name to "All".
        getForClass();
        rv_batch_list.setVisibility(View.VISIBLE);
        progress_bar_batches.setVisibility(View.GONE);
        adapterSortingBatchList = new AdapterSortingBatchList(getContext(),new FragmentAdmission(),new ActivityOfflineAssignment(), new FragmentAnalysisTeacher(),new FragmentAnalysisAdmin(),this,new ActivitySentAttachments(),mapArrayBatches,"fragmentMyAssignments");
        rv_batch_list.setAdapter(adapterSortingBatchList);
        rv_batch_list.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));

    }
    /**
     * Resets current_batch_name to "All", so a later tab click in onClick refetches at class level
     * rather than for the last batch.
     */
    public void getForClass(){
        current_batch_name = "All";
        String current_class_name = (String) mapArrayClassesWithBatch.get(classIndex).get("class_name");
        // Formatted the same way as the class strip ids, so a class_id of 7 is sent as "7.0".
        final String current_class_id = String.valueOf((Double)mapArrayClassesWithBatch.get(classIndex).get("class_id"));
        tv_no_homework.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);
        // The list and the empty message are hidden while the request runs; only the progress bar
        // shows.
        rv_saved_drafts.setVisibility(View.GONE);
        if(fromWhere.equals("sent")){
            // Sent mode filters by class, the admin flag, the client id and the selected
            // AssignmentType.
            apiService.getSentHomeworksOfClassByTeacher(client_user_id,current_class_id,isAdmin,client_client_id,AssignmentType).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (response.body() == null) {
                        progress_bar.setVisibility(View.GONE);
                        return;
                    }
                    ArrayList<Map> arrayListsentHomeworks= response.body().getResult();

                    progress_bar.setVisibility(View.GONE);
                    // An empty result shows the message, and an empty adapter is still attached,
                    // so any previous rows are replaced.
                    if(arrayListsentHomeworks.size()==0){
                        tv_no_homework.setVisibility(View.VISIBLE);
                        tv_no_homework.setText("No sent homeworks available");
                    }
                    rv_saved_drafts.setVisibility(View.VISIBLE);
                    adapterSavedDrafts = new AdapterSavedDrafts(getActivity(),arrayListsentHomeworks,"sent","homework");
                    rv_saved_drafts.setAdapter(adapterSavedDrafts);
                    rv_saved_drafts.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                }
            });

        }
        else if(fromWhere.equals("draft")){

            // Draft requests carry no AssignmentType, so the selected tab does not affect them.
            apiService.getSavedHomeworksOfClass(client_user_id,isAdmin,client_client_id,current_class_id).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    ArrayList<Map> arrayListSavedHomeworks = response.body().getResult();
                    progress_bar.setVisibility(View.GONE);
                    if(arrayListSavedHomeworks.size()==0){
                        tv_no_homework.setVisibility(View.VISIBLE);
                        tv_no_homework.setText("No draft homeworks available");
                    }
                    rv_saved_drafts.setVisibility(View.VISIBLE);
                    adapterSavedDrafts = new AdapterSavedDrafts(getActivity(),arrayListSavedHomeworks,"draft","homework");
                    rv_saved_drafts.setAdapter(adapterSavedDrafts);
                    rv_saved_drafts.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                }
            });

        }
    }
    /**
     * Records the batch id and name so onClick can refetch this batch after the assignment type
     * changes. Only sent mode sends a request; in draft mode the list is hidden and the progress
     * bar shown, and nothing more happens.
     */
    public void getForBatch(String client_batch_id,String batch_name){
        current_batch_id = client_batch_id;
        current_batch_name = batch_name;
        tv_no_homework.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);
        rv_saved_drafts.setVisibility(View.GONE);
        if(fromWhere.equals("sent")){
            // Same response handling as the class-level sent request, but filtered by
            // client_batch_id instead of the class id.
            apiService.getSentHomeworksOfBatchByTeacher(client_user_id,client_batch_id,isAdmin,client_client_id,AssignmentType).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    ArrayList<Map> arrayListsentHomeworks= response.body().getResult();

                    progress_bar.setVisibility(View.GONE);
                    if(arrayListsentHomeworks.size()==0){
                        tv_no_homework.setVisibility(View.VISIBLE);
                        tv_no_homework.setText("No sent homeworks available");
                    }
                    rv_saved_drafts.setVisibility(View.VISIBLE);
                    adapterSavedDrafts = new AdapterSavedDrafts(getActivity(),arrayListsentHomeworks,"sent","homework");
                    rv_saved_drafts.setAdapter(adapterSavedDrafts);
                    rv_saved_drafts.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                }
            });
        }
        else if(fromWhere.equals("draft")){
        }



    }

    /**
     * Each case sets AssignmentType, draws the chosen tab white on blue with the other two grey
     * and outlined, and then refetches. current_batch_name must already be set by getForClass or
     * getForBatch; it is null until the first class loads.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_demo_test: AssignmentType = "demo test";
                tv_demo_test.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                tv_demo_test.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                tv_live_test.setTextColor(ContextCompat.getColor(getContext(),R.color.grey));
                tv_live_test.setBackgroundResource(R.drawable.stroke_text_view_background);
                tv_homework.setTextColor(ContextCompat.getColor(getContext(),R.color.grey));
                tv_homework.setBackgroundResource(R.drawable.stroke_text_view_background);
                // "All" means the class-wide view is active, so the class-level request is
                // repeated with the new type.
                if(current_batch_name.equals("All")){
                    getForClass();
                }
                else{
                    // Reuses the stored batch id but passes the literal "batch_name", so
                    // current_batch_name becomes "batch_name"; it is still not "All", so later tab
                    // clicks keep to this batch-level branch.
                    getForBatch(current_batch_id,"batch_name");
                }
                break;

            case R.id.tv_homework: AssignmentType = "homework";
                tv_homework.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                tv_homework.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                tv_live_test.setTextColor(ContextCompat.getColor(getContext(),R.color.grey));
                tv_live_test.setBackgroundResource(R.drawable.stroke_text_view_background);
                tv_demo_test.setTextColor(ContextCompat.getColor(getContext(),R.color.grey));
                tv_demo_test.setBackgroundResource(R.drawable.stroke_text_view_background);
                // Same level choice as the demo-test case: class-wide when "All" is selected,
                // otherwise the stored batch.
                if(current_batch_name.equals("All")){
                    getForClass();
                }
                else{
                    getForBatch(current_batch_id,"batch_name");
                }
                break;
            case R.id.tv_live_test: AssignmentType = "live test";
                tv_live_test.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                tv_live_test.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                tv_homework.setTextColor(ContextCompat.getColor(getContext(),R.color.grey));
                tv_homework.setBackgroundResource(R.drawable.stroke_text_view_background);
                tv_demo_test.setTextColor(ContextCompat.getColor(getContext(),R.color.grey));
                tv_demo_test.setBackgroundResource(R.drawable.stroke_text_view_background);
                // Same level choice again, this time with AssignmentType set to "live test".
                if(current_batch_name.equals("All")){
                    getForClass();
                }
                else{
                    getForBatch(current_batch_id,"batch_name");
                }
                break;
        }
    }
}
