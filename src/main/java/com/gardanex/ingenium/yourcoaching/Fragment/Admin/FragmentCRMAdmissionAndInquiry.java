/*
 * Lists a client's admissions or inquiries from a backend one page at a time, with optional
 * server-side search and sort, and can export the loaded rows to a CSV file in the public
 * Downloads folder. onViewCreated reads stored credentials and the fragment arguments, builds the
 * adapter and scroll listener, then requests page 1. The fields currentPage, isLastPage,
 * isLoading, isSearchFromBackendCalled and searchText are shared by every request path and decide
 * which of four endpoints runs next. Text changes, closeSearchBar and setSortOrder each set the
 * page back to 1 before requesting again, and a page-1 response replaces rows already shown.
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
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterCRMAdmissionAndInquiry;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.PaginationListener;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.opencsv.CSVWriter;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCRMAdmissionAndInquiry extends BaseFragment implements View.OnClickListener{




    /**
     * Shown only while page 1 is loading; later pages rely on the adapter's loading footer
     * instead.
     */
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;

    /**
     * Empty-state label, made visible when a successful response leaves no rows or when a response
     * fails the session check.
     */
    @BindView(R.id.tv_no_user)
    TextView tv_no_batches;

    @BindView(R.id.rc_tests)
    RecyclerView rvMyCourseList;


    ApiService apiService;
    /**
     * Rows backing the list; the same instance is handed to the adapter in setAdapter, and the
     * empty checks and CSV export read it directly.
     */
    private ArrayList<Map> list = new ArrayList<>();
    private AdapterCRMAdmissionAndInquiry adapter;
    LinearLayoutManager linearLayoutManager;
    RetroClient retroClient = new RetroClient();
    /**
     * These three are read from preferences in onViewCreated and sent with every request; a
     * missing key yields the key name itself as the value.
     */
    String client_user_id;
    String client_id;
    String token;
    String name;
    Context mContext;
    /**
     * Sort key sent to the backend, first taken from the arguments and then replaced by
     * setSortOrder with "date" or "name".
     */
    String sort_by;


    View view;
    private AppCompatEditText etSearch;
    /**
     * Picks search endpoints over plain list endpoints for paging and re-sorting. It becomes true
     * only after a search response passes the session check, and only closeSearchBar sets it back
     * to false.
     */
    boolean isSearchFromBackendCalled = false;
    /**
     * Lower-cased, trimmed text from the search box; sent with search requests only.
     */
    String searchText = "";

    /**
     * The search box is owned by the host screen and passed in, so setSearchBar can attach its
     * watcher to it.
     */
    public FragmentCRMAdmissionAndInquiry(AppCompatEditText etSearch) {
        this.etSearch = etSearch;
    }

    /**
     * Page numbers start at 1, and every reset path returns here before issuing a new request.
     */
    private int currentPage = 1;
    private boolean isLastPage=false;
    /**
     * Guards the scroll listener against firing a second request while one is pending; set in
     * loadMoreItems and cleared only when a response carries a next-page number.
     */
    private boolean isLoading=false;
    /**
     * Rows requested per page; also the threshold below which page 1 is treated as complete.
     */
    private final int PAGE_LIMIT = PaginationListener.setNGetPageSize(20);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binds the annotated views against this inflated layout, so the layout must
        // contain all three ids.
        view = inflater.inflate(R.layout.fragment_sent_assignment, container,false);
        ButterKnife.bind(this,view);
        return  view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The activity serves as the context for preferences, the API client, toasts and the
        // adapter.
        mContext = getActivity();
        SharedPreferences preferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = preferences.getString("client_user_id","client_user_id");
        client_id = preferences.getString("client_client_id","client_client_id");
        token = preferences.getString("token","token");

        // Both arguments are required: name chooses inquiries or admissions, and any other value
        // means no request is sent.
        name = getArguments().getString("name");
        sort_by = getArguments().getString("sort_by");

        apiService = retroClient.getApiService(mContext);
        // Adapter and search watcher must exist before the first request, because response
        // handlers call adapter methods.
        setAdapter();
        setSearchBar();

        // On first creation the flag is false, so the plain list endpoint is used; it is true only
        // if this view is rebuilt after a successful search.
        if(isSearchFromBackendCalled){
            if(name.equalsIgnoreCase("inquiries")){
                searchInquiriesOfClient();
            } else if(name.equalsIgnoreCase("admission")){
                searchAdmissionsOfClient();
            }
        } else {
            if(name.equalsIgnoreCase("inquiries")){
                getInquiriesOfClient();
            } else if(name.equalsIgnoreCase("admission")){
                getAdmissionsOfClient();
            }
        }

    }

    /**
     * Fetches the current page of admissions, or shows a network toast when offline and sends
     * nothing.
     */
    private void getAdmissionsOfClient() {
        if(Utility.isNetworkConnectedSimple(mContext)){
            // Only page 1 uses the full-screen progress bar.
            if(currentPage==1){
                progress_bar.setVisibility(View.VISIBLE);
            }
            apiService.getAdmissionsOfClient(client_id, client_user_id, sort_by, Integer.toString(currentPage), Integer.toString(PAGE_LIMIT)).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if(currentPage==1)
                        progress_bar.setVisibility(View.GONE);
                    // A missing body or a false session status is handled as "no data" rather than
                    // as a failure.
                    if (response.body()!=null && response.body().getSession_status()){
                        // Copies the result so the adapter receives its own list of this page's
                        // rows.
                        ArrayList list1 = new ArrayList<>(response.body().getResult());

                        // Takes off the footer shown for the previous page. On page 1 it also runs
                        // when the page is short, e.g. with a limit of 20, a first page of 12
                        // rows.
                        if(currentPage != 1 || list1.size() < PAGE_LIMIT){
                            adapter.removeLoading();
                        }

                        // A first page after a reset (search, sort, close) clears old rows so
                        // results are not appended to a stale list.
                        if(currentPage == 1 && list.size()>0){
                            adapter.clear();
                        }

                        adapter.addItems(list1);

                        // Reads the shared list after addItems, so the empty state reflects
                        // everything shown, not just this page.
                        if(list.size()>0) {
                            tv_no_batches.setVisibility(View.GONE);
                            rvMyCourseList.setVisibility(View.VISIBLE);
                        }
                        else {
                            tv_no_batches.setVisibility(View.VISIBLE);
                            rvMyCourseList.setVisibility(View.GONE);
                        }
                        // Paging state only changes when the server supplies a next-page number.
                        // For example, on page 2 with next page 3 a footer is added; with next
                        // page 2 or lower, paging stops.
                        if(response.body().getNext() != null && response.body().getNext().getPage() != null){
                            //add loading footer
                            if(currentPage < response.body().getNext().getPage()) {
                                adapter.addLoading();
                            } else {
                                isLastPage = true;
                            }
                            isLoading = false;
                        }
                    }
                    else {
                        // The label is shown but the list view is left as it was, so earlier rows
                        // may stay visible.
                        tv_no_batches.setVisibility(View.VISIBLE);
                        Utility.showToast(mContext,"No data found");
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    // The progress bar is only hidden for page 1, matching where it was shown;
                    // paging flags stay as they are.
                    t.printStackTrace();
                    if (currentPage == 1)
                        progress_bar.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }

    }

    /**
     * Same flow as getAdmissionsOfClient, but against the inquiries endpoint.
     */
    private void getInquiriesOfClient() {

        if(Utility.isNetworkConnectedSimple(mContext)){
            if(currentPage==1){
                progress_bar.setVisibility(View.VISIBLE);
            }
            apiService.getInquiriesOfClient(client_id, client_user_id, sort_by, Integer.toString(currentPage), Integer.toString(PAGE_LIMIT)).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if(currentPage==1)
                        progress_bar.setVisibility(View.GONE);
                    if (response.body()!=null && response.body().getSession_status()){
                        ArrayList list1 = new ArrayList<>(response.body().getResult());

                        if(currentPage != 1 || list1.size() < PAGE_LIMIT){
                            adapter.removeLoading();
                        }

                        if(currentPage == 1 && list.size()>0){
                            adapter.clear();
                        }

                        adapter.addItems(list1);

                        if(list.size()>0) {
                            tv_no_batches.setVisibility(View.GONE);
                            rvMyCourseList.setVisibility(View.VISIBLE);
                        }
                        else {
                            tv_no_batches.setVisibility(View.VISIBLE);
                            rvMyCourseList.setVisibility(View.GONE);
                        }
                        if(response.body().getNext() != null && response.body().getNext().getPage() != null){
                            //add loading footer
                            if(currentPage < response.body().getNext().getPage()) {
                                adapter.addLoading();
                            } else {
                                isLastPage = true;
                            }
                            isLoading = false;
                        }
                    }
                    else {
                        tv_no_batches.setVisibility(View.VISIBLE);
                        Utility.showToast(mContext,"No data found");
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    if (currentPage == 1)
                        progress_bar.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Search variant for admissions; sends searchText along with the same paging and sort values.
     */
    private void searchAdmissionsOfClient() {
        if(Utility.isNetworkConnectedSimple(mContext)){
            if(currentPage==1){
                progress_bar.setVisibility(View.VISIBLE);
            }
            apiService.searchAdmissionsOfClient(client_id, client_user_id, sort_by, searchText, Integer.toString(currentPage), Integer.toString(PAGE_LIMIT)).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if(currentPage==1)
                        progress_bar.setVisibility(View.GONE);
                    if (response.body()!=null && response.body().getSession_status()){
                        ArrayList list1 = new ArrayList<>(response.body().getResult());

                        if(currentPage != 1 || list1.size() < PAGE_LIMIT){
                            adapter.removeLoading();
                        }

                        if(currentPage == 1 && list.size()>0){
                            adapter.clear();
                        }

                        // Marks search as active once results arrive, so scrolling and re-sorting
                        // keep using the search endpoint.
                        isSearchFromBackendCalled = true;
                        adapter.addItems(list1);

                        if(list.size()>0) {
                            tv_no_batches.setVisibility(View.GONE);
                            rvMyCourseList.setVisibility(View.VISIBLE);
                        }
                        else {
                            tv_no_batches.setVisibility(View.VISIBLE);
                            rvMyCourseList.setVisibility(View.GONE);
                        }
                        if(response.body().getNext() != null && response.body().getNext().getPage() != null){
                            //add loading footer
                            if(currentPage < response.body().getNext().getPage()) {
                                adapter.addLoading();
                            } else {
                                isLastPage = true;
                            }
                            isLoading = false;
                        }
                    }
                    else {
                        tv_no_batches.setVisibility(View.VISIBLE);
                        Utility.showToast(mContext,"No data found");
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    if (currentPage == 1)
                        progress_bar.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }

    }

    /**
     * Search variant for inquiries, with the same handling as searchAdmissionsOfClient.
     */
    private void searchInquiriesOfClient() {
        if(Utility.isNetworkConnectedSimple(mContext)){
            if(currentPage==1){
                progress_bar.setVisibility(View.VISIBLE);
            }
            apiService.searchInquiriesOfClient(client_id, client_user_id, sort_by, searchText, Integer.toString(currentPage), Integer.toString(PAGE_LIMIT)).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if(currentPage==1)
                        progress_bar.setVisibility(View.GONE);
                    if (response.body()!=null && response.body().getSession_status()){
                        ArrayList list1 = new ArrayList<>(response.body().getResult());

                        if(currentPage != 1 || list1.size() < PAGE_LIMIT){
                            adapter.removeLoading();
                        }

                        if(currentPage == 1 && list.size()>0){
                            adapter.clear();
                        }

                        isSearchFromBackendCalled = true;
                        adapter.addItems(list1);

                        if(list.size()>0) {
                            tv_no_batches.setVisibility(View.GONE);
                            rvMyCourseList.setVisibility(View.VISIBLE);
                        }
                        else {
                            tv_no_batches.setVisibility(View.VISIBLE);
                            rvMyCourseList.setVisibility(View.GONE);
                        }
                        if(response.body().getNext() != null && response.body().getNext().getPage() != null){
                            //add loading footer
                            if(currentPage < response.body().getNext().getPage()) {
                                adapter.addLoading();
                            } else {
                                isLastPage = true;
                            }
                            isLoading = false;
                        }
                    }
                    else {
                        tv_no_batches.setVisibility(View.VISIBLE);
                        Utility.showToast(mContext,"No data found");
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    if (currentPage == 1)
                        progress_bar.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }

    }


    /**
     * Wires the list to the shared rows and installs the pagination listener that drives pages
     * after the first.
     */
    public void setAdapter() {
        // Reuses an existing layout manager so a rebuilt view keeps the same instance.
        if(linearLayoutManager ==null)
            linearLayoutManager = new LinearLayoutManager(mContext);
        adapter = new AdapterCRMAdmissionAndInquiry(mContext, list, name);
        // Stable ids let the RecyclerView match items across updates; the adapter must supply ids
        // that fit this.
        adapter.setHasStableIds(true);
        rvMyCourseList.setAdapter(adapter);
        rvMyCourseList.setLayoutManager(linearLayoutManager);

        rvMyCourseList.addOnScrollListener(new PaginationListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request so further scroll events are ignored until a response
                // clears it.
                isLoading = true;
                // Advances to the next page before the request, because every fetch method reads
                // currentPage when it builds its call.
                currentPage =currentPage+1;
                // Keeps paging on whichever endpoint produced the rows currently shown.
                if (isSearchFromBackendCalled){
                    if(name.equalsIgnoreCase("inquiries")){
                        searchInquiriesOfClient();
                    } else if(name.equalsIgnoreCase("admission")){
                        searchAdmissionsOfClient();
                    }
                } else {
                    if(name.equalsIgnoreCase("inquiries")){
                        getInquiriesOfClient();
                    } else if(name.equalsIgnoreCase("admission")){
                        getAdmissionsOfClient();
                    }
                }
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
    }


    /**
     * Returns to the unsearched list: resets paging and the search flag, then fetches page 1 from
     * the plain endpoint.
     */
    public void closeSearchBar(){
        currentPage = 1;
        isLoading = false;
        isLastPage = false;
        isSearchFromBackendCalled = false;
        if(name.equalsIgnoreCase("inquiries")){
            getInquiriesOfClient();
        } else if(name.equalsIgnoreCase("admission")){
            getAdmissionsOfClient();
        }

    }


    /**
     * Each edit of the search box starts a new search from page 1, including when the text becomes
     * empty.
     */
    public void setSearchBar() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Skips edits made before the adapter exists, since responses would otherwise call
                // into a null adapter.
                if (adapter != null) {
                    // Lower-cases with the device locale and trims, so "  Ram " is sent as "ram".
                    searchText = editable.toString().toLowerCase(Locale.getDefault()).trim();
                    // Paging is reset before the call; the response then clears old rows because
                    // currentPage is 1.
                    currentPage = 1;
                    isLastPage = false;
                    isLoading = false;
                    if(name.equalsIgnoreCase("inquiries")){
                        searchInquiriesOfClient();
                    } else if(name.equalsIgnoreCase("admission")){
                        searchAdmissionsOfClient();
                    }
                }
            }
        });
    }

    /**
     * Maps the display labels to backend keys; any other label leaves sort_by unchanged but still
     * reloads page 1.
     */
    public void setSortOrder(String sortOrder){
        if(sortOrder.equalsIgnoreCase("Date wise")){
            sort_by = "date";
        } else if(sortOrder.equalsIgnoreCase("Alphabetical")){
            sort_by = "name";
        }
        currentPage = 1;
        isLoading = false;
        isLastPage = false;
        // Re-sorts within the active search if one has returned results, otherwise reloads the
        // plain list.
        if(isSearchFromBackendCalled){
            if(name.equalsIgnoreCase("inquiries")){
                searchInquiriesOfClient();
            } else if(name.equalsIgnoreCase("admission")){
                searchAdmissionsOfClient();
            }
        } else {
            if(name.equalsIgnoreCase("inquiries")){
                getInquiriesOfClient();
            } else if(name.equalsIgnoreCase("admission")){
                getAdmissionsOfClient();
            }
        }
    }


    @Override
    public void onClick(View v) {

    }


    /**
     * Asks for confirmation, then exports the rows already loaded (not the whole server data set)
     * to a file named from the message.
     */
    public void showDialog(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // set dialog message
        alertDialogBuilder
                .setMessage(message + " data will be downloaded in Downloads directory. Are you sure?")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (list.size() > 0) {
                            // Drops all whitespace from the message for the file name, e.g.
                            // "Admission List" becomes "AdmissionListFromData.csv".
                            String filename = message.replaceAll("\\s","");
                            createCSV(list, filename +"FromData.csv");
                        } else {
                            Toast.makeText(getActivity(), "No Data Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // Set an OnShowListener for the dialog
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Get the positive button and set its text color
                Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // The button colours can only be set here, after show() has created the buttons.
                positiveButton.setTextColor(getResources().getColor(R.color.red));

                // Get the negative button and set its text color
                Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                negativeButton.setTextColor(getResources().getColor(R.color.blue));
            }
        });

        // show it
        alertDialog.show();
    }

    /**
     * Asks for the three storage permissions at once with request code 1; the answer comes back
     * through the activity's permission callback.
     */
    private void requestAppPermissions() {
        // Below Lollipop nothing is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;

        // Returns early only when all three are granted; if any one is missing, all three are
        // requested again.
        if (hasReadPermissions() && hasWritePermissions() && hasManagePermissions() ) {
            return;
        }

        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE}, 1);
    }

    private boolean hasReadPermissions() {
        return (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasWritePermissions() {
        return (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasManagePermissions() {
        return (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.MANAGE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }
    /**
     * Builds the CSV in memory from the given rows, then writes it in one call to the public
     * Downloads folder under the given name.
     */
    public void createCSV(ArrayList<Map> list, String name) {

        requestAppPermissions();
        String filePath = "";
        // The path is the Downloads directory plus the given name, so a file with the same name is
        // replaced.
        filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + name;

        try {
            // FileWriter opens the file here, so a missing permission or path shows up as an
            // IOException caught below.
            CSVWriter csvWriter = new CSVWriter(new FileWriter(filePath));
            List<String[]> data = new ArrayList();
            List<String> columns = new ArrayList<>();
            // Columns come from the first row's keys only, in that map's iteration order; keys
            // found only in later rows are not exported.
            Set<String> keys = list.get(0).keySet();
            for (Object key : keys) {
                // Only these contact, address, question and sign-up fields are exported;
                // comparison ignores case, and the original key spelling is kept for the header.
                if(key.toString().equalsIgnoreCase("first_name") ||
                        key.toString().equalsIgnoreCase("last_name") ||
                        key.toString().equalsIgnoreCase("contact") ||
                        key.toString().equalsIgnoreCase("email")||
                        key.toString().equalsIgnoreCase("address") ||
                        key.toString().equalsIgnoreCase("parent_contact") ||
                        key.toString().equalsIgnoreCase("parent_name") ||
                        key.toString().equalsIgnoreCase("question_array") ||
                        key.toString().equalsIgnoreCase("signup_time")
                ) {
                    columns.add(key.toString());
                }
                if (key.toString().equalsIgnoreCase("question_array")){
                }
            }
            // One extra leading column holds a running serial number.
            String[] headers = new String[columns.size()+1];
            headers[0] = "S.No.";
            for (int i = 0; i < columns.size(); i++) {
                headers[i+1] = columns.get(i);
            }
            data.add(headers);
            int j = 0;
            for (int i = 0; i < list.size(); i++) {
                Map map = list.get(i);

                // Read once per row; null when the row has no question_array, which yields an
                // empty cell.
                ArrayList questionAnswersArray = (ArrayList<Map>)map.get("question_array");

                String[] rowData = new String[columns.size()+1];

                // Serial numbers start at 1 and follow the rows' order in the list.
                rowData[0] = String.valueOf(j+1);
                for (int k = 0; k < columns.size(); k++) {
                    // Flattens the question list into one cell, each entry as "Q: <question>" then
                    // "A: <response>" on separate lines, entries separated by a newline.
                    if(columns.get(k).equalsIgnoreCase("question_array")){
                        StringBuilder answers = new StringBuilder();
                        if(questionAnswersArray != null){
                            for(int l=0; l< questionAnswersArray.size(); l++){
                                if (l > 0) answers.append("\n");
                                answers.append("Q: " + (String)((Map)questionAnswersArray.get(l)).get("question") + "\nA: " + (String)((Map)questionAnswersArray.get(l)).get("response"));
                            }
                        }
                        rowData[k + 1] = answers.toString();
                    } else if(columns.get(k).equalsIgnoreCase("signup_time")){
                        // The sign-up time is expected as a Double holding seconds, the form a
                        // JSON number takes when parsed into a Map.
                        Double timeStamp = ((Double)  map.get(columns.get(k))).doubleValue();
                        // Drops the fraction and converts seconds to milliseconds, e.g. 90.5
                        // becomes 90 and then 90000.
                        long longTime = timeStamp.longValue() * 1000;
                        Date date = new Date(longTime);
                        // Formats in the Asia/Kolkata zone as "HH:mm dd/MM/yyyy", whatever the
                        // device's own zone.
                        TimeZone timezone = TimeZone.getTimeZone("Asia/Kolkata");
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd/MM/yyyy");
                        sdf.setTimeZone(timezone);
                        String formattedDate = sdf.format(date);
                        rowData[k + 1] =  formattedDate;
                    } else {
                        // Other values are written with String.valueOf, so a missing key becomes
                        // the text "null".
                        rowData[k + 1] = String.valueOf(map.get(columns.get(k)));
                    }
                }

                data.add(rowData);
                Log.d("---->", rowData.toString());
                j++;
            }

            // The toast is shown before writeAll runs, so it appears even if writing later fails.
            Toast.makeText(getContext(), name + " is downloaded in you downloads directory.", Toast.LENGTH_SHORT).show();
            // All rows, header first, are written in one call and the writer is then closed to
            // flush the file.
            csvWriter.writeAll(data);
            csvWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Error downloading file." + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
