/*
 * Shows one batch's fees in two tabbed pages, one for students and one for a summary, and exports
 * fee records for a chosen month range as a CSV file in the public Downloads directory. onCreate
 * reads the batch id and name from the intent, builds the tabs and wires the toolbar search, back
 * and download buttons. The download dialog keeps the chosen range in the startMonth, startYear,
 * endMonth and endYear fields, turns it into second-based timestamps, queries the API and hands
 * the result list to createCSV. Below Android Q, when storage permission is missing, createCSV
 * saves the data in pendingResult and pendingFileName, and onRequestPermissionsResult runs the
 * export again.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentBatchFees;
import com.gardanex.ingenium.yourcoaching.Helper.DialogDateAttendance;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;
import com.opencsv.CSVWriter;

import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityBatchFees extends BaseActivity {

    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    /**
     * Filled from the "batch_id" and "batch_name" intent extras. The id goes to the students page
     * and the fee request, and the name is used as the screen title and as the start of the CSV
     * file name.
     */
    String client_batch_id, batch_name;
    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * The students page is kept in a field so the search watcher can forward each query to it.
     */
    FragmentBatchFees fragmentBatchFees1;
    EditText et_search;
    /**
     * ll_year belongs to the duration dialog and is assigned only when addDuration inflates it.
     */
    LinearLayout ll_tool_bar, ll_search_bar, ll_year;
    Tracker mTracker;

    /**
     * These labels are null until showDurationDialogue has run once. Each new dialog rebinds them
     * to freshly inflated views.
     */
    TextView tv_start_month, tv_end_month, tv_start_year, tv_end_year;

    /**
     * Months are zero-based (0 = January), matching monthName and Calendar. These fields are never
     * reset, so a reopened dialog keeps the previous range.
     */
    private int startMonth = 0;
    private int endMonth = 0;
    private int startYear = 0;
    private int endYear = 0;

    /**
     * Indexed by the zero-based month fields, so a month must be in 0..11.
     */
    final String[] monthName = {"January", "February", "March", "April",
            "May", "June", "July", "August", "September", "October",
            "November", "December"};

    private String duration;

    /**
     * While a permission request is pending, these hold the export data. A non-null pendingResult
     * also tells createCSV that it is running as the retry, so it skips the permission check the
     * second time.
     */
    private ArrayList<Map> pendingResult;
    private String pendingFileName;

    private final Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_batch_fees);
        apiService = retroClient.getApiService(mContext);

        client_batch_id = getIntent().getStringExtra("batch_id");
        batch_name = getIntent().getStringExtra("batch_name");

        // Setting Title
        TextView title_collapsed = findViewById(R.id.tv_title_collapsed);
        title_collapsed.setText(batch_name);

        // Tracker for Analytics
        AnalyticsApplication application = (AnalyticsApplication) getApplicationContext();
        mTracker = application.getDefaultTracker();

        mTracker.setScreenName("Fee Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        tabLayout = findViewById(R.id.htab_tabs);
        viewPager = findViewById(R.id.htab_viewpager);
        // Two pages with a limit of 1 means both fragments stay alive while either one is shown.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tv_tabtitle = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_custom_tab, null);
            tabLayout.getTabAt(i).setCustomView(tv_tabtitle);
        }

        // Keeps the pager in step with taps on a tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // not used
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // not used
            }
        });

        HashMap map = new HashMap<>();

        setupViewPager(map);

        et_search = findViewById(R.id.et_search);
        et_search.setHint(getActivity("search"));

        ll_tool_bar = findViewById(R.id.ll_tool_bar);
        ll_search_bar = findViewById(R.id.ll_search_bar);

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView iv_search = findViewById(R.id.iv_search);
        // Opens the search bar and shows the keyboard. The toolbar is set INVISIBLE rather than
        // GONE, so it keeps its space and the two bars overlap in place.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.requestFocus();
                InputMethodManager keyboard = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);
            }
        });

        ImageView iv_close_search = findViewById(R.id.iv_close_search);
        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearchBar();
            }
        });

        ImageView iv_download = findViewById(R.id.iv_download);
        iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDurationDialogue();
            }
        });

        // Attaches the watcher only after et_search has been bound above.
        setSearchBar();
    }


    /**
     * When the search field has focus, Back closes the search and stays on the screen; only after
     * that does Back leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (checkSearchFocus()) {
            closeSearchBar();
        } else {
            super.onBackPressed();
        }
    }

    public boolean checkSearchFocus() {
        // Guards against calls made before onCreate has bound the field.
        if (et_search != null) {
            return et_search.isFocused();
        }
        return false;
    }

    /**
     * Stores the start of the range and updates the dialog labels. The month indexes monthName, so
     * it must be 0..11, and the labels must already be bound by addDuration.
     */
    public void setStartDate(int month, int year, Context context) {
        this.startMonth = month;
        this.startYear = year;
        tv_start_month.setText(monthName[month]);
        tv_start_year.setText(Integer.toString(this.startYear));
    }

    /**
     * Same as setStartDate for the end of the range, and it also makes the year row visible.
     */
    public void setEndDate(int month, int year, Context context) {
        this.endMonth = month;
        this.endYear = year;
        tv_end_month.setText(monthName[month]);
        tv_end_year.setText(Integer.toString(this.endYear));
        ll_year.setVisibility(View.VISIBLE);
    }

    public void setSearchBar() {
        // Every edit is forwarded, including the setText("") in closeSearchBar, so the students
        // page also receives an empty query when the search closes.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fragmentBatchFees1.getSearchResults(s);
            }
        });
    }

    public void closeSearchBar() {
        // The text is cleared before focus is dropped, so the fragment gets the empty query while
        // the bar is still open.
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }

    /**
     * Both pages are FragmentBatchFees, told apart by the "name" argument. Only the Students page
     * receives the batch id.
     */
    private void setupViewPager(Map map) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        fragmentBatchFees1 = new FragmentBatchFees();
        Bundle bundle1 = new Bundle();
        bundle1.putString("name", "Students");
        bundle1.putString("batch_id", client_batch_id);
        fragmentBatchFees1.setArguments(bundle1);
        adapter.addFragment(fragmentBatchFees1, getActivity("student"));

        FragmentBatchFees fragmentBatchFees2 = new FragmentBatchFees();
        Bundle bundle2 = new Bundle();
        bundle2.putString("name", "Summary");
        fragmentBatchFees2.setArguments(bundle2);
        adapter.addFragment(fragmentBatchFees2, getActivity("summary"));

        viewPager.setAdapter(adapter);
    }

    /**
     * Builds the range dialog in code: a title TextView above a ScrollView that holds the inflated
     * start/end selector. Each call inflates a new selector through addDuration, which rebinds the
     * label fields.
     */
    public void showDurationDialogue() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        LinearLayout layout = new LinearLayout(mContext);
        final ScrollView scrollView = new ScrollView(mContext);
        final LinearLayout linearLayout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setTextSize(18);
        // Padding is given in raw pixels, not dp.
        textView.setPadding(70, 50, 70, 50);
        textView.setLayoutParams(params);
        textView.setTextColor(getAccentColor());

        textView.setText("Select The Duration");

        addDuration(linearLayout);
        scrollView.addView(linearLayout);

        layout.addView(textView);
        layout.addView(scrollView);

        builder.setView(layout);

        builder.setNegativeButton(getActivity("cancel"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.setPositiveButton(getActivity("download"),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Both values stay empty strings if parsing fails, and the request is
                        // still sent with them.
                        String from = "", to = "";

                        // With no day field, "M-yyyy" parses to midnight on the first day of that
                        // month in the default time zone. For example, startMonth 2 becomes "3-"
                        // followed by the year, meaning the first day of March.
                        SimpleDateFormat simpleDateFormat =
                                new SimpleDateFormat("MM-yyyy");

                        try {
                            from = Long.toString(simpleDateFormat
                                    .parse((startMonth + 1) + "-" + startYear).getTime());

                            // timestamps are sent in seconds
                            from = from.substring(0, from.length() - 3);

                            // The end value is also the first instant of the end month, not its
                            // last day.
                            to = Long.toString(simpleDateFormat
                                    .parse((endMonth + 1) + "-" + endYear).getTime());

                            to = to.substring(0, to.length() - 3);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Retrofit's Android callbacks run on the main thread, so createCSV can
                        // show toasts and write from here. The file name uses one-based months.
                        apiService.getFeeDataOfUsersOfBatch(
                                client_batch_id, from, to).enqueue(
                                new Callback<ClassSubjectResponse>() {
                                    @Override
                                    public void onResponse(Call<ClassSubjectResponse> call,
                                                           Response<ClassSubjectResponse> response) {
                                        // An unsuccessful response, and onFailure below, end
                                        // without any message to the user.
                                        if (response.isSuccessful()) {
                                            createCSV(response.body().getResult(),
                                                    batch_name + "-fees-" + (startMonth + 1) +
                                                            "-" + startYear + "-to-" + (endMonth + 1) +
                                                            "-" + endYear + ".csv");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                                    }
                                });
                    }
                });

        builder.show();
    }

    /**
     * Inflates the start/end selector into the dialog's scroll content and binds the fields that
     * setStartDate and setEndDate write to.
     */
    private void addDuration(LinearLayout layout) {
        View view = LayoutInflater
                .from(mContext)
                .inflate(R.layout.select_duration_start_end, layout, false);

        tv_start_month = view.findViewById(R.id.tv_start_month);
        tv_end_month = view.findViewById(R.id.tv_end_month);
        tv_start_year = view.findViewById(R.id.tv_start_year);
        tv_end_year = view.findViewById(R.id.tv_end_year);

        LinearLayout ll_start_month = view.findViewById(R.id.ll_start_month);
        LinearLayout ll_end_month = view.findViewById(R.id.ll_end_month);
        ll_year = view.findViewById(R.id.ll_year);

        ll_start_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true opens the picker for the start of the range and false for the end.
                showDatePicker(true);
            }
        });

        ll_end_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(false);
            }
        });

        layout.addView(view);
    }

    /**
     * Logs an analytics event and opens the month/year picker dialog. The current start month and
     * year are passed whichever end of the range is being chosen.
     */
    void showDatePicker(boolean startDate) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Fee")
                .setAction("Particular month Fee clicked")
                .build());

        DialogDateAttendance numberPickerDialog = new DialogDateAttendance(this,
                startDate, startMonth, startYear);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        numberPickerDialog.show(fragmentTransaction, "DatePicker");
    }

    /**
     * Requests storage permissions on API 21 and above when they are not granted yet.
     **/
    private void requestAppPermissions() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        if (hasReadPermissions() && hasWritePermissions()) {
            return;
        }

        // Request code 1 is the value onRequestPermissionsResult checks before retrying the
        // export.
        ActivityCompat.requestPermissions(this, // request permission when it is not granted.
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);

    }

    private boolean hasReadPermissions() {
        return (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasWritePermissions() {
        return (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Retries the saved export whatever the grant results are. The retry sees pendingResult as
     * non-null, so it skips the permission check and goes straight to writing, with any
     * IOException reported by toast. The pending fields are cleared only after that call returns.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && pendingResult != null) {
            createCSV(pendingResult, pendingFileName);
            pendingResult = null;
            pendingFileName = null;
        }
    }

    @SuppressWarnings("unchecked")
    public void createCSV(ArrayList<Map> result, String fileName) {
        // An empty list ends the export with a toast and creates no file.
        if (result.size() == 0) {
            Utility.showToast(mContext, "No Data found in selected duration");
            return;
        }
        String csv;
        // On Android Q and above no storage permission is requested; the code goes straight to
        // writing.
        if (pendingResult == null && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q
                && !(hasReadPermissions() && hasWritePermissions())) {
            pendingResult = result;
            pendingFileName = fileName;
            requestAppPermissions();
            return;
        }

        csv = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS)
                .toString()
                + "/"
                + fileName;

        CSVWriter csv_writer;
        try {
            csv_writer = new CSVWriter(new FileWriter(csv));

            List<String[]> data = new ArrayList<String[]>();

            ArrayList<String> columnName = new ArrayList<String>();

            // Column names come only from the first row's keys, in that map's iteration order.
            // Later rows are read by these names, so keys found only in later rows are dropped.
            Map map0 = result.get(0);

            for (Object o : map0.keySet()) {
                columnName.add(o.toString());
            }

            // One extra slot at index 0 holds the serial-number column.
            String arr[] = new String[columnName.size() + 1];
            arr[0] = "S.No.";

            // i is incremented inside the index expression. With columns [a, b], i=0 sets arr[1]=a
            // and i=1 sets arr[2]=b, then i=2 ends the loop.
            for (int i = 0; i < columnName.size(); ) {
                arr[++i] = columnName.get(i - 1);
            }

            data.add(arr);

            String column, value;
            Map mData;
            // One Calendar in the device time zone is reused for every date cell.
            Calendar c = Calendar.getInstance(TimeZone.getDefault());

            for (int i = 0; i < result.size(); i++) {
                mData = result.get(i);
                String arr2[] = new String[columnName.size() + 1];
                arr2[0] = String.valueOf(i + 1);

                for (int j = 0; j < columnName.size(); j++) {
                    column = columnName.get(j);

                    // These two columns hold epoch seconds as strings, so the value is multiplied
                    // by 1000 before going into the Calendar. The result is printed as
                    // day/month/year without zero padding; Calendar.MONTH is zero-based, so MONTH
                    // 2 with day 5 gives "5/3/" followed by the year.
                    if (column.equalsIgnoreCase("paid_at") ||
                            column.equalsIgnoreCase("due_date")) {
                        value = (String) mData.get(column);

                        String finalDate = "";

                        // A missing or empty date leaves the cell blank instead of failing to
                        // parse.
                        if (value != null && !value.equals("")) {
                            c.setTimeInMillis(Long.parseLong(value) * 1000);

                            finalDate += c.get(Calendar.DAY_OF_MONTH) + "/";
                            finalDate += c.get(Calendar.MONTH) + 1 + "/";
                            finalDate += c.get(Calendar.YEAR);
                        }

                        arr2[j + 1] = finalDate;
                    } else
                        arr2[j + 1] = String.valueOf(mData.get(column));
                }
                data.add(arr2);
            }

            Utility.showToast(mContext, fileName + " is downloaded in you downloads directory.");

            // Every row is collected in memory first and written in one call, and close flushes
            // the file.
            csv_writer.writeAll(data);
            csv_writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from opening or writing the file is shown in a toast along with its
            // message.
            Utility.showToast(mContext, "Error downloading file." + e.getMessage());
        }
    }
}
