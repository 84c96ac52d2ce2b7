/*
 * Fragment that lists CRM data for the client stored in the "Mydata" preferences, choosing the
 * data set from its "name" argument. "Enquiries" and "Admission" share one request and take the
 * "inquiry" or "admission" list from its result, while "Demo Content" loads public test analysis
 * rows. Each loaded list is kept in mapArrayListTests and shown through a RecyclerView adapter,
 * which getSearchResults later filters. showDialog confirms an export, and its positive button
 * passes whatever list mapArrayListTests holds to createCSV. createCSV asks for storage
 * permissions and writes the rows as a CSV file in the public Downloads directory.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Admin;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterBatchList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterCRM;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterStudentsCornerRecent;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.R;
import com.opencsv.CSVWriter;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCRM extends BaseFragment {
        ProgressBar progress_bar;
        LinearLayout ll_main,ll_tool_bar,ll_search_bar;
        RecyclerView rv_attendance_batch;
        TextView tv_no_batches,tv_title;
        /**
         * Set only after an Enquiries or Admission response arrives, so getSearchResults checks it
         * for null.
         */
        public AdapterCRM adapterCRM;
        AdapterBatchList adapterBatchList;
        /**
         * Set only after a Demo Content response arrives, and it is the adapter filtered for the
         * "Content" search type.
         */
        public AdapterStudentsCornerRecent adapterStudentsCornerRecent;
        EditText et_search;
        /**
         * Holds the last list received by either request. showDialog exports it, so it must be
         * loaded before the dialog's positive button is pressed.
         */
        ArrayList<Map> mapArrayListTests;
        RetroClient retroClient = new RetroClient();
        ApiService apiService;
        String client_user_id,client_client_id,token,name;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_batch_and_live_class_attendance,container,false);
            apiService = retroClient.getApiService(getContext());
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("Mydata",Context.MODE_PRIVATE);
            // A missing key falls back to the key name itself as its value.
            client_user_id = sharedPreferences.getString("client_user_id","client_user_id");
            client_client_id = sharedPreferences.getString("client_client_id","client_client_id");
            token = sharedPreferences.getString("token","token");

            rv_attendance_batch = view.findViewById(R.id.rv_attendance_batch);
            tv_no_batches = view.findViewById(R.id.tv_no_batches);
            progress_bar = view.findViewById(R.id.progress_bar_fields);
            ll_main = view.findViewById(R.id.ll_main);
            // Arguments must carry "name". Admission reuses getCRMEnquiries, which reads name
            // again in its callback to pick the admission list.
            name = getArguments().getString("name");
            if (name.equalsIgnoreCase("Enquiries")){
                getCRMEnquiries();
            }else if (name.equalsIgnoreCase("Demo Content")){
                getCRMDemoContent();
            }else if (name.equalsIgnoreCase("Admission")){
                getCRMEnquiries();
            }
            return view;
        }

        public void getCRMEnquiries(){
            progress_bar.setVisibility(View.VISIBLE);
            tv_no_batches.setVisibility(View.GONE);
            // The result of this request is keyed by "inquiry" and "admission", so one call serves
            // both tabs.
            apiService.getInquiryAndAdmissionDetailsOfClient(client_client_id)
                    .enqueue(new Callback<SignUpAfterOtpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                            // A null body only clears the progress bar and leaves any previous
                            // list and adapter in place.
                            if (response.body() == null) {
                                progress_bar.setVisibility(View.GONE);
                                return;
                            }
                            // name is read at response time, so the chosen list matches the tab
                            // this fragment was created for.
                            if (name.equalsIgnoreCase("Enquiries")){
                                mapArrayListTests = (ArrayList<Map>) response.body().getResult().get("inquiry");
                            }else if (name.equalsIgnoreCase("Admission")){
                                mapArrayListTests = (ArrayList<Map>) response.body().getResult().get("admission");
                            }
                            // An empty list still gets an adapter below, so the message appears
                            // alongside an empty, visible RecyclerView.
                            if (mapArrayListTests.size()==0){
                                tv_no_batches.setText("No users available");
                                tv_no_batches.setVisibility(View.VISIBLE);
                            }
                            progress_bar.setVisibility(View.GONE);
                            ll_main.setVisibility(View.VISIBLE);
                            // A new adapter replaces any earlier one and also receives the
                            // RecyclerView itself.
                            adapterCRM = new AdapterCRM(getActivity(),mapArrayListTests,rv_attendance_batch);
                            rv_attendance_batch.setAdapter(adapterCRM);
                            rv_attendance_batch.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
                            rv_attendance_batch.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                        }
                    });
        }
    public void getCRMDemoContent(){
        progress_bar.setVisibility(View.VISIBLE);
        tv_no_batches.setVisibility(View.GONE);
        apiService.getPublicTestAnalysisUsingFilter(client_client_id)
        .enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() == null) {
                    progress_bar.setVisibility(View.GONE);
                    return;
                }
                // The result here is a plain list of row maps, unlike the keyed result of the
                // enquiry request.
                mapArrayListTests = response.body().getResult();
                if (mapArrayListTests.size()==0){
                    tv_no_batches.setText("No users available");
                    tv_no_batches.setVisibility(View.VISIBLE);
                }
                progress_bar.setVisibility(View.GONE);
                ll_main.setVisibility(View.VISIBLE);
                // A fresh adapter replaces any earlier one and becomes the one filtered for the
                // "Content" search type.
                adapterStudentsCornerRecent = new AdapterStudentsCornerRecent(getContext(),mapArrayListTests,
                        "public_assignments_analysis");
                rv_attendance_batch.setAdapter(adapterStudentsCornerRecent);
                rv_attendance_batch.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
                rv_attendance_batch.setVisibility(View.VISIBLE);
            }
            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }
        /**
         * Enquiries and Admission both filter adapterCRM, and Content filters
         * adapterStudentsCornerRecent. Any other type, or an adapter not yet created, does
         * nothing. Queries are lowercased with the device locale and trimmed before filtering.
         */
        public void getSearchResults(Editable editable,String type) {
            if (type.equalsIgnoreCase("Enquiries")){
                if (adapterCRM != null) {
                    String text = editable.toString().toLowerCase(Locale.getDefault()).trim();
                    adapterCRM.getFilter().filter(text);
                }
            }else if (type.equalsIgnoreCase("Admission")){
                if (adapterCRM != null) {
                    String text = editable.toString().toLowerCase(Locale.getDefault()).trim();
                    adapterCRM.getFilter().filter(text);
                }
            }else if (type.equalsIgnoreCase("Content")){
                if (adapterStudentsCornerRecent != null) {
                    String text = editable.toString().toLowerCase(Locale.getDefault()).trim();
                    adapterStudentsCornerRecent.getFilter().filter(text);
                }
            }
        }

                        /**
                         * Any ServiceName other than "SMSReport" gets the admission download
                         * title. Both variants run the same positive action, which exports
                         * mapArrayListTests.
                         */
                        public void showDialog(String ServiceName){
                            String BUTTON_TEXT;

                            AlertDialog.Builder builder =new AlertDialog.Builder(getContext());
                            if (ServiceName.equalsIgnoreCase("SMSReport")){
                                builder.setTitle(getActivity("report_will_be_sent"));
                                BUTTON_TEXT = getActivity("send");
                            }else {
                                builder.setTitle("Admission data will be downloaded in Downloads directory. Are you sure?");
                                BUTTON_TEXT = getActivity("yes");
                            }
                            builder.setNegativeButton(getActivity("cancel"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setPositiveButton(BUTTON_TEXT, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The size check keeps createCSV from being given an empty
                                    // list, where reading the headings from element 0 would fail.
                                    if (mapArrayListTests.size()>0){
                                        createCSV(mapArrayListTests);
                                    }else {
                                        Toast.makeText(getActivity(),"No Data Available",Toast.LENGTH_SHORT).show();
                                    }
                                    dialog.dismiss();
                                }
                            });
                            // Not cancelable, so the dialog closes only through one of its two
                            // buttons.
                            builder.setCancelable(false);
                            builder.show();
                        }


    private void requestAppPermissions() {
        // Below Lollipop no runtime permission request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        // Check if we have read or write permission
        if (hasReadPermissions() && hasWritePermissions()) {
            return;
        }
        // Requests both storage permissions together with request code 1. The call only starts the
        // system prompt, and the grant result arrives later through the activity's permission
        // callback.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 1);
    }

    /**
     * Check to see we have the necessary permissions for this app.
     */
    private boolean hasReadPermissions() {
        return (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Check to see we have the necessary permissions for this app.
     */
    private boolean hasWritePermissions() {
        return (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

            public void createCSV(ArrayList<Map> mapArrayList) {

        // The write below follows in the same call, without waiting for the prompt's answer.
        requestAppPermissions();

        String baseDir = android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS).toString();
        // FileWriter opens this fixed path without append, so each export replaces the previous
        // file of the same name.
        String fileName = "AdmissionFromData.csv";
        String filePath = baseDir + "/" + fileName;

        try {

            CSVWriter csvWriter = new CSVWriter(new FileWriter(filePath));
            List<String[]> data = new ArrayList<String[]>();

            // Column headings without the user id columns
            ArrayList<String> listOfColumnHeading = new ArrayList<>();
            // Headings come from the first row's keys, in that map's iteration order, dropping
            // user_id and client_user_id in any letter case. Every later row is read by these same
            // keys.
            for (Object key : mapArrayList.get(0).keySet()) {
                if (!key.toString().equalsIgnoreCase("user_id") && !key.toString().equalsIgnoreCase("client_user_id")){
                    listOfColumnHeading.add(key.toString());
                }
                }
            // One extra slot puts the serial-number column first. For example, keys name, phone
            // and user_id give the header S.No., name, phone.
            String[] startingIndexColumns = new String[listOfColumnHeading.size() + 1];
            startingIndexColumns[0] = "S.No.";
            for (int i = 0; i < listOfColumnHeading.size(); i++) {
                startingIndexColumns[i + 1] = listOfColumnHeading.get(i);
            }
            data.add(startingIndexColumns);
            for (int i=0;i<mapArrayList.size();i++){
                Map map = mapArrayList.get(i);
                String[] columns = new String[listOfColumnHeading.size() + 1];
                // Serial numbers are 1-based, so the third row (i = 2) gets "3".
                columns[0] = String.valueOf(i+1);
                for (int j = 0; j < listOfColumnHeading.size(); j++) {
                    // Values are cast to String, and a key missing from this row leaves a null
                    // cell.
                    columns[j + 1] = (String) map.get(listOfColumnHeading.get(j));
                }
                data.add(columns);
            }
            Toast.makeText(getContext(),fileName + " is downloaded in you downloads directory.",Toast.LENGTH_SHORT).show();
            // writeAll writes the header and all rows in one pass, and close flushes them to the
            // file.
            csvWriter.writeAll(data);
            csvWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(),"Error downloading file." + e.getMessage(),Toast.LENGTH_SHORT).show();
        }

    }
}
