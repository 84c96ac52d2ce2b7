/*
 * Shows a teacher's course list in a paged RecyclerView, fetched from one of two endpoints: the
 * plain course list or a text search, with a dialog for creating a new course. Both fetches share
 * the paging state (currentPage, isLoading, isLastPage) and the list backing the adapter, and the
 * scroll listener, search box, sort setter and closeSearchBar all reset or advance that state
 * before requesting again. isSearchFromBackendCalled picks which endpoint the next page, sort
 * change or view recreation uses. A successful course creation, or a tap on a listed course, opens
 * ActivityCreateWithInfo with the course id and title.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityCreateWithInfo;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Adapter.MyCourseListAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.PaginationListener;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.CourseTitleResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist.CourseListResult;
import com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist.TeacherCourseListResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentMyCourses extends BaseFragment implements ItemClickViewPositionListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    @BindView(R.id.rvMyCourseList)
    RecyclerView rvMyCourseList;
    @BindView(R.id.btnCreateCourse)
    AppCompatButton btnCreateCourse;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    @BindView(R.id.tvNoData)
    AppCompatTextView tvNoData;
    private Context mContext;
    private OnFragmentInteractionListener listener;
    /**
     * The same list instance is handed to MyCourseListAdapter in setAdapter, and the fetch
     * callbacks read its size after adapter.addItems to decide whether the empty-state text shows.
     */
    private ArrayList<CourseListResult> list = new ArrayList<>();
    private MyCourseListAdapter adapter;
    private String client_user_id;
    private String client_id;
    LinearLayoutManager linearLayoutManager;
    /**
     * Set to true after a search response succeeds and back to false only by closeSearchBar; while
     * true, paging, sorting and view recreation all call the search endpoint.
     */
    boolean isSearchFromBackendCalled = false;
    String searchText = "";
    private String sort_by;
    private String isAdmin;
    /**
     * One-based page index sent with each request; reset to 1 by search edits, sort changes and
     * closeSearchBar, and raised by the scroll listener.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    private boolean isLoading = false;
    /**
     * Sent as the per-request page size and compared with the first page's result count to decide
     * whether the loading footer is removed.
     */
    private final int PAGE_LIMIT = PaginationListener.setNGetPageSize(20);
    private AppCompatEditText etSearch;
    /**
     * Default label used in the create button text, the dialog hint and the extras passed to
     * ActivityCreateWithInfo; onCreate may replace it from the arguments.
     */
    String client_feature_name = "Course";

    public FragmentMyCourses() {

    }

    /**
     * Only this constructor supplies etSearch, so only instances built this way get a search
     * listener in setSearchBar.
     */
    public FragmentMyCourses(AppCompatEditText etSearch) {
        this.etSearch = etSearch;
    }

    /**
     * Stores both params in the arguments Bundle so onCreate can read them back, including after
     * the fragment is recreated from its saved arguments.
     */
    public static FragmentMyCourses newInstance(String param1, String param2) {
        FragmentMyCourses fragment = new FragmentMyCourses();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // Local copy shadows the field; the field is referenced explicitly with this below.
            String client_feature_name = getArguments().getString("client_feature_name");
            if (client_feature_name != null) {
                // The argument replaces the default only when it does not contain the current
                // value "Course": "Workshop" replaces it, while "Course Batch" leaves "Course".
                if (!client_feature_name.contains(this.client_feature_name))
                    this.client_feature_name = client_feature_name;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_courses, container, false);
        ButterKnife.bind(this, view);
        // Must run after ButterKnife.bind, since btnCreateCourse is null until binding.
        btnCreateCourse.setText("Create "+ client_feature_name);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // Each lookup falls back to its own key name as the value when the preference is missing,
        // and these values are sent as request parameters.
        SharedPreferences sp = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = sp.getString("client_user_id", "client_user_id");
        client_id = sp.getString("client_client_id", "client_client_id");
        isAdmin = sp.getString("isAdmin", "isAdmin");
        setAdapter();
        setSearchBar();
        // isSearchFromBackendCalled is a field, so if the view is recreated after a search it
        // reloads in search mode rather than the full list.
        if (isSearchFromBackendCalled) {
            searchCourseListForBackend();
        } else callCourseListApi();
    }

    /**
     * Reuses an existing LinearLayoutManager but builds a new adapter over the shared list each
     * time, then wires item clicks back to onItemClick.
     */
    public void setAdapter() {
        if (linearLayoutManager == null)
            linearLayoutManager = new LinearLayoutManager(mContext);
        adapter = new MyCourseListAdapter(mContext, list);
        rvMyCourseList.setAdapter(adapter);
        rvMyCourseList.setLayoutManager(linearLayoutManager);
        adapter.setClickListener(this);
        // PaginationListener asks isLastPage and isLoading before calling loadMoreItems, so those
        // two flags gate every extra page request.
        rvMyCourseList.addOnScrollListener(new PaginationListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Marked loading and advanced before the request so further scrolls wait; the
                // failure callbacks roll currentPage back if this page fails.
                isLoading = true;
                currentPage++;
                if (isSearchFromBackendCalled) {
                    searchCourseListForBackend();
                } else callCourseListApi();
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
     * Leaves search mode and reloads the unfiltered list from page 1.
     */
    public void closeSearchBar() {
        currentPage = 1;
        isLoading = false;
        isLastPage = false;
        isSearchFromBackendCalled = false;
        callCourseListApi();
    }

    /**
     * Requests one page of courses matching searchText, with the same response handling as
     * callCourseListApi, and additionally switches the fragment into search mode once a reply
     * arrives with a session.
     */
    private void searchCourseListForBackend() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            // The full-screen progress bar is shown only for the first page; later pages rely on
            // the adapter's loading footer.
            if (currentPage == 1)
                pbLoad.setVisibility(View.VISIBLE);
            new RetroClient().getApiService(mContext).searchInCourses2(client_id, client_user_id, isAdmin,
                    searchText, Integer.toString(currentPage),
                    Integer.toString(PAGE_LIMIT), sort_by).enqueue(new Callback<TeacherCourseListResponse>() {
                @Override
                public void onResponse(Call<TeacherCourseListResponse> call, Response<TeacherCourseListResponse> response) {
                    if (currentPage == 1) {
                        pbLoad.setVisibility(View.GONE);
                    }

                    if (response.body() != null && response.body().getSession_status()) {
                        ArrayList<CourseListResult> result = new ArrayList<>(response.body().getResult());
                        // On page 1 the footer is removed only when fewer than PAGE_LIMIT items
                        // came back, e.g. 12 of 20; on later pages it is always removed before
                        // appending.
                        if (currentPage == 1) {
                            if (result.size() < PAGE_LIMIT) {
                                adapter.removeLoading();
                            }
                        } else {
                            adapter.removeLoading();
                        }
                        // A fresh page 1 replaces whatever the list held from earlier searches or
                        // sorts instead of appending to it.
                        if (currentPage == 1) {
                            if (list.size() > 0) {
                                adapter.clear();
                            }
                        }
                        isSearchFromBackendCalled = true;
                        adapter.addItems(result);
                        if (list.size() > 0)
                            tvNoData.setVisibility(View.GONE);
                        else
                            tvNoData.setVisibility(View.VISIBLE);
                        // isLastPage and isLoading change only when both next and its page are
                        // present. For example, currentPage 2 with next page 3 adds the loading
                        // footer, while currentPage 3 with next page 3 marks the last page.
                        if (response.body().getNext() != null) {
                            if (response.body().getNext().getPage() != null) {
                                if (currentPage < response.body().getNext().getPage())
                                    adapter.addLoading();
                                else isLastPage = true;
                                isLoading = false;
                            }
                        }
                    } else {
                        tvNoData.setVisibility(View.VISIBLE);
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<TeacherCourseListResponse> call, Throwable t) {
                    t.printStackTrace();
                    // For page 2 onward, an in-flight load rolls currentPage back, e.g. 3 to 2,
                    // and clears isLoading so the next scroll requests page 3 again.
                    if (currentPage == 1) {
                        pbLoad.setVisibility(View.GONE);
                    } else if (isLoading) {
                        currentPage--;
                        isLoading = false;
                    }
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
    }

    public void setSearchBar() {
        // Without an etSearch from the constructor, no search listener is attached and only the
        // full list is shown.
        if (etSearch != null) {
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (adapter != null) {
                        // Every edit resets paging and fires a new search for the lowercased,
                        // trimmed text; the adapter check skips edits made before setAdapter has
                        // run.
                        searchText = editable.toString().toLowerCase(Locale.getDefault()).trim();
                        currentPage = 1;
                        isLastPage = false;
                        isLoading = false;
                        searchCourseListForBackend();

                    }
                }
            });
        }
    }

    @OnClick({R.id.btnCreateCourse})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCreateCourse:
                openPopup();
                break;
        }
    }

    /**
     * Builds the create-course dialog, forces the soft keyboard open for the title field, and
     * sends the title only when the validation helper reports no error.
     */
    private void openPopup() {
        Dialog dialogCreateCourse = new Dialog(mContext, R.style.MaterialDialogSheet);
        dialogCreateCourse.setContentView(R.layout.popup_create_course);
        dialogCreateCourse.setCancelable(true);
        Objects.requireNonNull(dialogCreateCourse.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        AppCompatTextView tvCancel = dialogCreateCourse.findViewById(R.id.tvCancel);
        tvCancel.setText(getActivity("cancel"));
        AppCompatTextView tvCount = dialogCreateCourse.findViewById(R.id.tvCount);

        AppCompatTextView tvOk = dialogCreateCourse.findViewById(R.id.tvOk);
        tvOk.setText(getActivity("create"));

        EditTextCustomClass etCourseTitle = dialogCreateCourse.findViewById(R.id.etCourseTitle);
        etCourseTitle.setHint(client_feature_name+" title");
        etCourseTitle.setFocusable(true);
        etCourseTitle.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);

        AppCompatTextView tvCourseTitleHint = dialogCreateCourse.findViewById(R.id.tvCourseTitleHint);
        AppCompatTextView tvCourseTitleError = dialogCreateCourse.findViewById(R.id.tvCourseTitleError);

        setEditTextHintAspectss(etCourseTitle, mContext.getResources().getString(R.string.course_title), tvCourseTitleHint);

        dialogCreateCourse.show();

        tvCancel.setOnClickListener(v -> dialogCreateCourse.dismiss());

        tvOk.setOnClickListener(v -> {
            boolean isHaveError = false;
            // The helper's return value is treated as an error flag; when true, the dialog stays
            // open and no request is sent.
            isHaveError = checkErrorAndSetColorsEditText(etCourseTitle, tvCourseTitleHint, tvCourseTitleError, false, false);
            etCourseTitle.refreshDrawableState();
            if (!isHaveError) {
                Editable courseTitle = etCourseTitle.getText();
                Objects.requireNonNull(courseTitle);
                callCourseTitleApi(courseTitle.toString().trim());
                // The dialog closes as soon as the request is enqueued; the outcome is reported
                // later by callCourseTitleApi's callbacks.
                dialogCreateCourse.dismiss();
            }
        });
    }

    /**
     * Makes tv act as a floating label for editText: shown with the hint cleared while focused,
     * and hidden again on blur only when the field is empty, restoring editTextHint.
     */
    public void setEditTextHintAspectss(EditTextCustomClass editText, String editTextHint, TextView tv) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Red takes precedence over the focus colour whenever the field is flagged with an
                // error, both on gaining and on losing focus.
                if (hasFocus) {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        tv.setTextColor(getResources().getColor(R.color.red));
                    } else tv.setTextColor(getAccentColor());
                    tv.setVisibility(View.VISIBLE);
                    editText.setHint("");
                } else {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        tv.setTextColor(getResources().getColor(R.color.red));
                    } else
                        tv.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));

                    // A non-empty field keeps its label visible after focus leaves, so the entered
                    // text stays labelled.
                    if (TextUtils.isEmpty(editText.getText()))
                        tv.setVisibility(View.INVISIBLE);
                    editText.setHint(editTextHint);
                }
            }
        });
    }

    /**
     * Posts the new title for client_user_id; only a response with success equal to 1 leads to
     * ActivityCreateWithInfo, while any other value or an empty body just shows a toast.
     */
    private void callCourseTitleApi(String courseTitle) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            new RetroClient().getApiService(mContext).addCourse(courseTitle, client_user_id).enqueue(new Callback<CourseTitleResponse>() {
                @Override
                public void onResponse(Call<CourseTitleResponse> call, Response<CourseTitleResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess() == 1) {
                            Intent intent = new Intent(mContext, ActivityCreateWithInfo.class);
                            // The course id is passed as a String; selection false marks this as a
                            // newly created course, unlike onItemClick.
                            intent.putExtra("course_id", String.valueOf(response.body().getCourseId()));
                            intent.putExtra("course_title", courseTitle);
                            intent.putExtra("selection", false);
                            intent.putExtra("client_feature_name", client_feature_name);
                            startActivity(intent);
                        } else {
                            Utility.showToast(mContext, "Course Title Not Added.");
                        }
                    } else {
                        Utility.showToast(getActivity(), "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<CourseTitleResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
    }

    /**
     * Requests one page of the unfiltered course list; paging, footer and empty-state handling
     * match searchCourseListForBackend, except that a reply with a session does not set search
     * mode.
     */
    private void callCourseListApi() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            if (currentPage == 1)
                pbLoad.setVisibility(View.VISIBLE);
            new RetroClient().getApiService(mContext).getCoursesOfCoachingLatest3(client_id, client_user_id, isAdmin,
                    Integer.toString(currentPage),
                    Integer.toString(PAGE_LIMIT), sort_by).enqueue(new Callback<TeacherCourseListResponse>() {
                @Override
                public void onResponse(Call<TeacherCourseListResponse> call, Response<TeacherCourseListResponse> response) {
                    if (currentPage == 1) {
                        pbLoad.setVisibility(View.GONE);
                    }

                    if (response.body() != null && response.body().getSession_status()) {
                        ArrayList<CourseListResult> result = new ArrayList<>(response.body().getResult());
                        if (currentPage == 1) {
                            if (result.size() < PAGE_LIMIT) {
                                adapter.removeLoading();
                            }
                        } else {
                            adapter.removeLoading();
                        }
                        if (currentPage == 1) {
                            if (list.size() > 0) {
                                adapter.clear();
                            }
                        }
                        adapter.addItems(result);
                        if (list.size() > 0)
                            tvNoData.setVisibility(View.GONE);
                        else
                            tvNoData.setVisibility(View.VISIBLE);
                        if (response.body().getNext() != null) {
                            if (response.body().getNext().getPage() != null) {
                                if (currentPage < response.body().getNext().getPage())
                                    adapter.addLoading();
                                else isLastPage = true;
                                isLoading = false;
                            }
                        }
                    } else {
                        tvNoData.setVisibility(View.VISIBLE);
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<TeacherCourseListResponse> call, Throwable t) {
                    t.printStackTrace();
                    if (currentPage == 1) {
                        pbLoad.setVisibility(View.GONE);
                    } else if (isLoading) {
                        currentPage--;
                        isLoading = false;
                    }
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
    }

    /**
     * Opens the tapped course from the shared list with selection true; position indexes list
     * directly.
     */
    @Override
    public void onItemClick(int position, String tag) {
        Intent intent = new Intent(mContext, ActivityCreateWithInfo.class);
        intent.putExtra("course_id", String.valueOf(list.get(position).getCourseId()));
        intent.putExtra("course_title", list.get(position).getCourseTitle());
        intent.putExtra("selection", true);
        intent.putExtra("client_feature_name", client_feature_name);
        startActivity(intent);
    }

    /**
     * Maps "Date wise" to date and "Alphabetical" to name, ignoring case; any other string keeps
     * the previous sort_by, which starts out null.
     */
    public void setSortOrder(String sortOrder) {
        if (sortOrder.equalsIgnoreCase("Date wise")) {
            sort_by = "date";
        } else if (sortOrder.equalsIgnoreCase("Alphabetical")) {
            sort_by = "name";
        }
        // Changing the order restarts paging at page 1 in whichever mode is active, so the
        // response replaces the current list.
        currentPage = 1;
        isLoading = false;
        isLastPage = false;
        if (isSearchFromBackendCalled)
            searchCourseListForBackend();
        else callCourseListApi();
    }

    /**
     * Callback type for handing a course list to the host; the fragment keeps a reference in the
     * listener field.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentSeList(ArrayList<CourseListResult> courseListResult);
    }
}
