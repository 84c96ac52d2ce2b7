/*
 * Shows the server's recorded live-class streams in a list and lets most roles act on each one
 * through a bottom sheet: share it with batches, rename it, delete it, or switch it between active
 * and inactive. Each action first asks for confirmation or input, then calls the API. On success
 * it updates the matching entry in video_array and refreshes the adapter, so the list changes
 * without a reload. Sharing swaps the list for a batch picker card whose rows move between an
 * unselected and a selected container. Done sends both lists as JSON, and only then can
 * changeBatch run, because it reads the stream and owner values that shareWithBatches stored in
 * fields. One search bar serves both screens: it filters recordings or batches depending on
 * whether the picker card is showing.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAllLiveClasses;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adapter's row-click listener and as a View.OnClickListener. The second role handles
 * the back button and the picker's Cancel and Done buttons.
 */
public class ActivityLiveClassRecording extends BaseActivity implements ItemClickViewPositionListener,
        View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageButton ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_search)
    ImageButton ivSearch;
    @BindView(R.id.ll_tool_bar)
    LinearLayout llToolBar;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_close_search)
    ImageView ivCloseSearch;
    @BindView(R.id.ll_search_bar)
    LinearLayout llSearchBar;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.tvNoData)
    TextView tvNoData;

    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    @BindView(R.id.tv_sharing_folder_name)
    TextView tvSharingFolderName;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_rename)
    TextView tvRename;
    @BindView(R.id.tv_move)
    TextView tvMove;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_rename)
    LinearLayout llRename;
    @BindView(R.id.ll_move)
    LinearLayout llMove;
    @BindView(R.id.ll_copy)
    LinearLayout llCopy;
    @BindView(R.id.tv_file_folder_name)
    TextView tvFileFolderName;
    @BindView(R.id.tv_details)
    TextView tvDetails;
    @BindView(R.id.ll_details)
    LinearLayout llDetails;
    @BindView(R.id.ll_active_inactive)
    LinearLayout llActiveInactive;
    @BindView(R.id.tv_active_inactive)
    TextView tvActiveInactive;
    @BindView(R.id.bottom_sheet)
    LinearLayout bottomSheet;

    /**
     * Drives the bottom_sheet layout. openBottomSheet toggles it between expanded and collapsed,
     * and every sheet action collapses it again.
     */
    private BottomSheetBehavior sheetBehavior;
    @BindView(R.id.tv_sent_to)
    AppCompatTextView tvSentTo;
    @BindView(R.id.tv_to)
    AppCompatTextView tvTo;
    @BindView(R.id.ll_sent_to)
    LinearLayout llSentTo;
    @BindView(R.id.cb_select_all)
    CheckBox cbSelectAll;
    @BindView(R.id.et_search_batch)
    EditText etSearchBatch;
    @BindView(R.id.ll_unselected_batches)
    LinearLayout llUnselectedBatches;
    @BindView(R.id.tv_selected)
    TextView tvSelected;
    @BindView(R.id.tv_unselected)
    TextView tvUnselected;
    @BindView(R.id.ll_selected_batches)
    LinearLayout llSelectedBatches;
    @BindView(R.id.tv_done_batches)
    TextView tvDoneBatches;
    @BindView(R.id.tv_cancel_batches)
    TextView tvCancelBatches;
    @BindView(R.id.cv_select_batches)
    CardView cvSelectBatches;

    @BindView(R.id.rvFileList)
    RecyclerView rvFileList;

    private Context mContext;
    private AdapterAllLiveClasses adapterLiveClasses;
    /**
     * The role and user values come from the "Mydata" preferences in onCreate. A missing key falls
     * back to the key's own name, so a missing isAdmin reads as the string "isAdmin". stream_name
     * is overwritten by shareWithBatches, changeFileFolderStatus and renameRecording, and
     * changeBatch sends whatever value is there at that moment.
     */
    private String client_user_id = "", isAdmin = "", isTeacher = "", role_role_id, stream_name = "";
    /**
     * Together these back the batch picker. Each Map sits in exactly one of the two lists while
     * the picker is open, and the rows in llUnselectedBatches and llSelectedBatches mirror them.
     * Clicking a row moves the same Map object to the other list.
     */
    ArrayList<Map> unselected_batch_list = new ArrayList<>();
    ArrayList<Map> selected_batch_list = new ArrayList<>();
    /**
     * Holds the rename dialog in a field so the network callbacks created inside renameRecording
     * can dismiss it.
     */
    AlertDialog alert;
    /**
     * The adapter is built on this very list object. In-place edits such as remove or put,
     * followed by notifyDataSetChanged, therefore show up on screen.
     */
    private ArrayList<Map> video_array = new ArrayList<>();
    /**
     * Index of the last clicked row; it stays -1 until onItemClick runs.
     */
    int pos = -1;
    /**
     * Written by shareWithBatches and read by changeBatch when Done is confirmed. They identify
     * the recording whose batches are being changed.
     */
    String client_user_id_change_batch = "", created_at_change_batch = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_class_recording);
        ButterKnife.bind(this);
        mContext = ActivityLiveClassRecording.this;

        // BottomSheetBehavior.from throws unless bottomSheet's layout params come from a
        // CoordinatorLayout with a bottom sheet behavior, so the layout must keep that parent.
        sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        etSearch.setHint(getActivity("search_for_users"));
        Intent in = getIntent();
        String category_name = in.getStringExtra("category_name");
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(category_name);
        SharedPreferences pref = getSharedPreferences("Mydata", MODE_PRIVATE);
        isAdmin = pref.getString("isAdmin", "isAdmin");
        client_user_id = pref.getString("client_user_id", "client_user_id");
        isTeacher = pref.getString("isTeacher", "isTeacher");
        role_role_id = pref.getString("role_role_id", "role_role_id");

        // The fetch starts before the search listeners are attached. That is harmless, because the
        // search watcher ignores text until adapterLiveClasses exists.
        getRecordings();

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llToolBar.setVisibility(View.INVISIBLE);
                llSearchBar.setVisibility(View.VISIBLE);
                // The picker card's visibility decides which field the search bar shows. While
                // batches are on screen, typing filters batches instead of recordings.
                if (cvSelectBatches.getVisibility() == View.VISIBLE) {
                    etSearchBatch.setVisibility(View.VISIBLE);
                    etSearch.setVisibility(View.GONE);
                    etSearchBatch.requestFocus();
                    // showSoftInput takes effect only on a focused view, so requestFocus must run
                    // first.
                    InputMethodManager imm = (InputMethodManager) ActivityLiveClassRecording.this.getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etSearchBatch, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    etSearch.setVisibility(View.VISIBLE);
                    etSearchBatch.setVisibility(View.GONE);
                    etSearch.requestFocus();
                    InputMethodManager imm = (InputMethodManager) ActivityLiveClassRecording.this.getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        ImageView ivCloseSearch = findViewById(R.id.iv_close_search);
        ivCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSearchBar();
            }
        });

        // Attaches the text watchers once. Both stay active for the life of the activity, even
        // while their field is hidden.
        setSearchBar();

    }

    private void setSearchBar() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Null until the first non-empty response reaches setAdapter, so typing before
                // then is ignored.
                if (adapterLiveClasses != null) {
                    // The text is lowercased with the default locale and trimmed before filtering;
                    // for example, "  Math " becomes "math".
                    String searchText = editable.toString().toLowerCase(Locale.getDefault()).trim();
                    adapterLiveClasses.getFilter().filter(searchText);

                }
            }
        });

        etSearchBatch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Unlike the recording search, the batch text is passed untrimmed; filterBatches
                // does the case folding itself.
                filterBatches(editable.toString());
            }
        });
    }


    /**
     * Rebuilds the unselected rows so that only batches whose batch_name contains the search text,
     * ignoring case, remain. An empty string matches every batch, so clearing the search restores
     * the full list. Selected rows are never touched.
     */
    public void filterBatches(String search) {
        ArrayList<Map> arr_filter_batch = new ArrayList<>();
        if (unselected_batch_list != null && unselected_batch_list.size() > 0) {
            for (Map<String, Object> item : unselected_batch_list) {
                // A null batch_name would throw at toLowerCase. Example: the search "sci" keeps
                // "Science A" and drops "Maths B".
                if (((String) item.get("batch_name")).toLowerCase().contains(search.toLowerCase())) {
                    arr_filter_batch.add(item);
                }
            }
            // Only the views are replaced; unselected_batch_list itself is not narrowed. If the
            // list is empty this whole block is skipped and the existing rows stay.
            llUnselectedBatches.removeAllViews();
            for (int i = 0; i < arr_filter_batch.size(); i++) {
                addUnselectedBatches(arr_filter_batch.get(i));
            }
        }
    }

    @Override
    public void onBackPressed() {

        // A focused search field makes Back close the search bar instead of leaving the activity.
        // Clearing the text also resets any filter through the watchers.
        if (checkSearchFocus()) {
            etSearch.setText("");
            etSearch.clearFocus();

            etSearchBatch.setText("");
            etSearchBatch.clearFocus();

            Utility.hideKeyboard(ActivityLiveClassRecording.this);
            llToolBar.setVisibility(View.VISIBLE);
            llSearchBar.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * The batch field is checked first. The null checks cover calls made before ButterKnife has
     * bound the fields.
     */
    public boolean checkSearchFocus() {
        if (etSearchBatch != null && etSearchBatch.isFocused()) {
            return true;
        } else if (etSearch != null) {
            return etSearch.isFocused();
        }
        return false;
    }


    /**
     * Emptying both fields fires their watchers, which restores the unfiltered recording list and
     * batch rows before the toolbar is shown again.
     */
    public void closeSearchBar() {
        etSearch.setText("");
        etSearch.clearFocus();

        etSearchBatch.setText("");
        etSearchBatch.clearFocus();

        Utility.hideKeyboard(ActivityLiveClassRecording.this);
        llToolBar.setVisibility(View.VISIBLE);
        llSearchBar.setVisibility(View.INVISIBLE);
    }


    /**
     * The annotation binds only the back and cancel views. The Done case is reached because
     * shareWithBatches registers this activity as Done's click listener.
     */
    @OnClick({R.id.iv_back, R.id.tv_cancel_batches})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            // Cancel discards picker changes only on screen. The batch lists are refilled from the
            // recording the next time shareWithBatches runs.
            case R.id.tv_cancel_batches:
                cvSelectBatches.setVisibility(View.GONE);
                rvFileList.setVisibility(View.VISIBLE);
                llUnselectedBatches.removeAllViews();
                llSelectedBatches.removeAllViews();
                break;

            case R.id.tv_done_batches:
                // Nothing is sent until the user confirms; the positive button then calls
                // changeBatch.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ActivityLiveClassRecording.this, R.style.DialogCustomThemeNew);
                LinearLayout layout = new LinearLayout(ActivityLiveClassRecording.this);
                layout.setOrientation(LinearLayout.VERTICAL);
                final TextView tvMessage = new TextView(ActivityLiveClassRecording.this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvMessage.setText(getActivity("sure_to_change_batches"));
                tvMessage.setTextSize(18);
                tvMessage.setPadding(70, 50, 70, 0);
                tvMessage.setLayoutParams(lp);
                layout.addView(tvMessage);
                builder.setView(layout);
                builder.setNegativeButton(getActivity("cancel"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                builder.setPositiveButton(getActivity("yes"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        changeBatch();
                    }
                });
                builder.show();
                break;
        }
    }

    /**
     * Fetches recordings for this user and client with the admin flag. pbLoad is hidden in both
     * callbacks, so the spinner stops whether the call succeeds or fails.
     */
    public void getRecordings() {
        new RetroClient().getApiService(mContext).getRecordedLiveStreamOfCoachingLatest
                (client_user_id, getClientId(), isAdmin).enqueue(new Callback<ClassSubjectResponse>
                () {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                pbLoad.setVisibility(View.GONE);
                if (response.body() == null)
                    return;
                // Clearing empties the list object the current adapter still holds, and the
                // response's list then replaces the field. When the result is empty, setAdapter is
                // skipped and no new adapter is created.
                if (video_array.size() > 0)
                    video_array.clear();
                video_array = response.body().getResult();

                if (video_array.size() != 0) {
                    setAdapter(video_array);
                }

            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a new adapter on each successful load and passes a flag list with one false per
     * recording, so its size always matches the data. The adapter is therefore replaced, not
     * updated, by every reload, including the one after a batch change.
     */
    private void setAdapter(ArrayList<Map> video_array) {
        ArrayList<Boolean> check_Array_final = new ArrayList<>();
        for (int i = 0; i < video_array.size(); i++) {
            check_Array_final.add(false);
        }
        rvFileList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapterLiveClasses = new AdapterAllLiveClasses(mContext, video_array, false, true, "bin", check_Array_final);
        rvFileList.setAdapter(adapterLiveClasses);
        // The cast is needed because setClickListeners expects the ItemClickViewPositionListener
        // type, which this activity implements.
        adapterLiveClasses.setClickListeners((ItemClickViewPositionListener) ActivityLiveClassRecording.this);
    }

    @Override
    public void onItemClick(int position, String type) {
        // Users whose role_role_id is the string "1.0" get no action sheet; every other role does.
        // The position is used directly as an index into video_array.
        pos = position;
        if (!role_role_id.equals("1.0")) {
            openBottomSheet(video_array.get(pos), (String) video_array.get(pos).get("status"));
        }
    }

    /**
     * Refreshes the sheet's labels and rebinds every action to this file and status on each call.
     * Because the listeners are replaced each time, an action always refers to the most recently
     * tapped row.
     */
    public void openBottomSheet(Map<String, Object> file, String status) {
        Utility.hideKeyboard(ActivityLiveClassRecording.this);

        ((TextView) bottomSheet.findViewById(R.id.tv_share)).setText(getActivity("share"));
        ((TextView) bottomSheet.findViewById(R.id.tv_delete)).setText(getActivity("delete"));
        ((TextView) bottomSheet.findViewById(R.id.tv_rename)).setText(getActivity("rename"));
        ((TextView) bottomSheet.findViewById(R.id.tv_move)).setText(getActivity("move"));
        ((TextView) bottomSheet.findViewById(R.id.tv_copy)).setText(getActivity("copy"));

        TextView tvFolderFileName = bottomSheet.findViewById(R.id.tv_file_folder_name);
        LinearLayout llShare = bottomSheet.findViewById(R.id.ll_share);
        LinearLayout llRename = bottomSheet.findViewById(R.id.ll_rename);
        LinearLayout llDelete = bottomSheet.findViewById(R.id.ll_delete);
        LinearLayout llInactive = bottomSheet.findViewById(R.id.ll_active_inactive);
        TextView tvInactive = bottomSheet.findViewById(R.id.tv_active_inactive);

        // Move and copy never apply to recordings, so they are hidden every time the sheet opens.
        llMove.setVisibility(View.GONE);
        llCopy.setVisibility(View.GONE);

        if (status.equalsIgnoreCase("active")) {
            tvInactive.setText(getActivity("make_inactive"));
        } else {
            tvInactive.setText(getActivity("make_active"));
        }

        // Share opens the batch picker and collapses the sheet; nothing is sent until Done is
        // confirmed.
        llShare.setOnClickListener(view -> {
            shareWithBatches(file);
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        });

        llRename.setOnClickListener(view -> {
            renameRecording(file);
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        });

        llDelete.setOnClickListener(view -> {
            changeFileFolderStatus(file, "deleted");
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        });

        llInactive.setOnClickListener(view -> {
            // Any status other than "active", compared ignoring case, is treated as inactive. For
            // example, "Active" offers "inactive", while "pending" offers "active".
            if (status.equalsIgnoreCase("active")) {
                changeFileFolderStatus(file, "inactive");
            } else {
                changeFileFolderStatus(file, "active");
            }
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        });

        tvFolderFileName.setText("Recording");

        // A second tap while the sheet is expanded collapses it rather than reopening it.
        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

    }

    /**
     * Asks for confirmation, then sends the new status ("deleted", "inactive" or "active") for the
     * file, identified by stream_name, owner id and created_at. On success it mirrors the change
     * into the local list, so no reload is needed.
     */
    public void changeFileFolderStatus(Map<String, Object> file,
                                       String status) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder
                (ActivityLiveClassRecording.this, R.style.DialogCustomThemeNew);
        LinearLayout layout = new LinearLayout(ActivityLiveClassRecording.this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView tvMessage = new TextView(ActivityLiveClassRecording.this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        final ProgressDialog progress_bar = new ProgressDialog(this);


        // Deletion gets its own prompt and progress text; the two status changes share the
        // "changing_status" progress message.
        if (status.equalsIgnoreCase("deleted")) {
            tvMessage.setText(getActivity("sure_to_delete"));
            progress_bar.setMessage("Deleting...");
        } else {
            if (status.equalsIgnoreCase("inactive")) {
                tvMessage.setText(getActivity("sure_to_make_inactive"));
            } else {
                tvMessage.setText(getActivity("sure_to_make_active"));
            }
            progress_bar.setMessage(getActivity("changing_status"));
        }

        // These are read when the dialog is built, not when Yes is pressed. stream_name goes into
        // the shared field, so a later share, status change or rename that runs before this
        // request is sent will overwrite it. The owner id is stored as a Double, so String.valueOf
        // turns 42.0 into "42.0", and that is the form sent to the server.
        stream_name = (String) file.get("stream_name");
        String client_user_id = String.valueOf((Double) file.get("client_user_id"));
        String created_at = (String) file.get("created_at");
        tvMessage.setTextSize(18);
        tvMessage.setPadding(70, 50, 70, 0);
        tvMessage.setLayoutParams(lp);
        layout.addView(tvMessage);
        builder.setView(layout);
        builder.setNegativeButton(getActivity("cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(getActivity("yes"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                progress_bar.show();
                new RetroClient().getApiService(mContext).changeLiveRecordingFileStatus
                        (stream_name, status, client_user_id, created_at)
                        .enqueue(new Callback<SignUpAfterOtpResponse>() {
                            @Override
                            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                                // Success requires both a body and getSuccess() equal to 1.
                                // Anything else, including an error response, shows the retry
                                // message.
                                if (response.body() != null && response.body().getSuccess() == 1) {
                                    progress_bar.dismiss();
                                    if (status.equalsIgnoreCase("deleted")) {
                                        // remove relies on Map equality, so it drops the first
                                        // entry equal to this file from the list the adapter
                                        // shares.
                                        video_array.remove(file);
                                        adapterLiveClasses.notifyDataSetChanged();
                                        openDialog("Record deleted successfully.");
                                    } else {
                                        // Status changes edit the shared Map in place. The sheet's
                                        // next opening reads the new status from this same Map.
                                        file.put("status", status);
                                        adapterLiveClasses.notifyDataSetChanged();
                                        openDialog("Status changed successfully.");
                                    }
                                } else {
                                    progress_bar.dismiss();
                                    openDialog("Status not changed. Please try again.");
                                }
                            }

                            @Override
                            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                                // On a network failure only a toast is shown; the local list is
                                // left unchanged.
                                Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                                progress_bar.dismiss();
                            }
                        });
            }
        });
        builder.show();
    }

    /**
     * Sends the picker's final state for the recording chosen in shareWithBatches. That method
     * must have run first, because the stream and owner values come from the fields it set.
     */
    public void changeBatch() {
        final ProgressDialog progress_bar = new ProgressDialog(this);
        progress_bar.setMessage("Changing...");
        progress_bar.show();
        ArrayList<Map> arraySelectedBatches = new ArrayList<>();
        ArrayList<Map> arrayUnSelectedBatches_final = new ArrayList<>();

        // Every selected batch is sent as-is.
        for (int i = 0; i < selected_batch_list.size(); i++) {
            arraySelectedBatches.add(selected_batch_list.get(i));
        }

        for (int i = 0; i < unselected_batch_list.size(); i++) {
            // Unselected batches are sent only when they carry a batch_file_id. Entries without
            // one are left out of the request.
            if ((Double) unselected_batch_list.get(i).get("batch_file_id") != null) {
                arrayUnSelectedBatches_final.add(unselected_batch_list.get(i));
            }
        }

        // Gson serializes the Maps into JSON arrays; an empty list becomes "[]".
        Gson gson = new Gson();
        String selected_batches = gson.toJson(arraySelectedBatches);
        String unselected_batch = gson.toJson(arrayUnSelectedBatches_final);

        new RetroClient().getApiService(mContext).shareRecordedStream(stream_name, selected_batches,
                unselected_batch,
                client_user_id_change_batch, created_at_change_batch)
                .enqueue(new Callback<ClassSubjectResponse>() {
                    @Override
                    public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                        progress_bar.dismiss();
                        // On success the picker closes and getRecordings reloads the list, so each
                        // recording's batch lists come from the server again. On failure the
                        // picker stays open with the user's choices intact.
                        if (response.body() != null && response.body().getSuccess() == 1) {
                            openDialog("Batches changed successfully");
                            cvSelectBatches.setVisibility(View.GONE);
                            rvFileList.setVisibility(View.VISIBLE);
                            llUnselectedBatches.removeAllViews();
                            llSelectedBatches.removeAllViews();
                            getRecordings();
                        } else {
                            openDialog("Batches not updated. Please try again.");
                        }
                    }

                    @Override
                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                        // No dialog is shown on a network failure; the progress dialog is closed
                        // and the picker stays open.
                        t.printStackTrace();
                        progress_bar.dismiss();
                    }
                });
    }

    /**
     * Shows a single-button message dialog built in code with the same text size and padding as
     * the confirmation dialogs.
     */
    private void openDialog(String textToDisplay) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ActivityLiveClassRecording.this, R.style.DialogCustomThemeNew);
        LinearLayout layout = new LinearLayout(ActivityLiveClassRecording.this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView tvMessage = new TextView(ActivityLiveClassRecording.this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvMessage.setText(textToDisplay);
        tvMessage.setTextSize(18);
        tvMessage.setPadding(70, 50, 70, 0);
        tvMessage.setLayoutParams(lp);
        layout.addView(tvMessage);
        builder.setView(layout);
        builder.setPositiveButton(getActivity("OK"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Opens the batch picker for one recording. It stores that recording's stream name, owner id
     * and creation time for changeBatch, fills the two lists from the file's batches, and swaps
     * the recording list for the picker card.
     */
    public void shareWithBatches(Map<String, Object> file) {
        stream_name = (String) file.get("stream_name");
        client_user_id_change_batch = String.valueOf((Double) file.get("client_user_id"));
        created_at_change_batch = (String) file.get("created_at");

        // Looks up the same view ids ButterKnife already bound and stores them back into the
        // fields.
        llUnselectedBatches = findViewById(R.id.ll_unselected_batches);
        llSelectedBatches = findViewById(R.id.ll_selected_batches);
        tvSelected = findViewById(R.id.tv_selected);
        // Starts the label at zero. The addSelectedBatches calls below raise it through
        // changeChapterCount, so it ends at the real selected count.
        tvSelected.setText(0 + getActivity("selected"));
        tvUnselected = findViewById(R.id.tv_unselected);
        tvUnselected.setText(getActivity("batches"));
        tvDoneBatches = findViewById(R.id.tv_done_batches);
        tvDoneBatches.setText(getActivity("done"));
        // Registering here is what routes Done into onClick, since the OnClick annotation does not
        // cover it.
        tvDoneBatches.setOnClickListener(this);
        tvCancelBatches = findViewById(R.id.tv_cancel_batches);
        tvCancelBatches.setText(getActivity("cancel"));
        tvCancelBatches.setOnClickListener(this);

        // Clearing first keeps a previous recording's batches from carrying over.
        if (unselected_batch_list.size() > 0) {
            unselected_batch_list.clear();
        }
        if (selected_batch_list.size() > 0) {
            selected_batch_list.clear();
        }

        ArrayList<Map> final_batch = new ArrayList<>();
        // The file's "final_batch" entries become the unselected list and its "current_batch"
        // entries the selected list. addAll copies references into this activity's own lists, so
        // moving batches later does not change the file's lists.
        final_batch = (ArrayList<Map>) file.get("final_batch");
        ArrayList<Map> current_batch = new ArrayList<>();
        current_batch = (ArrayList<Map>) file.get("current_batch");

        // addAll throws if either key is missing from the file.
        unselected_batch_list.addAll(final_batch);
        selected_batch_list.addAll(current_batch);

        for (int i = 0; i < unselected_batch_list.size(); i++) {
            addUnselectedBatches(unselected_batch_list.get(i));
        }

        for (int i = 0; i < selected_batch_list.size(); i++) {
            addSelectedBatches(selected_batch_list.get(i));
        }
        cvSelectBatches.setVisibility(View.VISIBLE);
        rvFileList.setVisibility(View.GONE);
    }

    /**
     * Appends one batch row to the unselected container. A tap on it moves the batch to the
     * selected list and container. The count label is refreshed after each row is added.
     */
    public void addUnselectedBatches(Map<String, Object> batch) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.object_select_batch, llUnselectedBatches, false);
        TextView tvBatchName = view.findViewById(R.id.tv_batch_name);
        tvBatchName.setText((String) batch.get("batch_name"));
        llUnselectedBatches.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_batch_list.add(batch);
                // remove takes out the first Map equal to this batch, so the two lists stay
                // disjoint only while no two batches are equal Maps.
                unselected_batch_list.remove(batch);
                // Removing this exact view leaves the other rows, and any active filter result, in
                // place.
                llUnselectedBatches.removeView(view);
                addSelectedBatches(batch);
            }
        });
        changeChapterCount();
    }

    /**
     * Mirror of addUnselectedBatches for the selected container. Rows here are tinted with the
     * variant color so chosen batches stand out.
     */
    public void addSelectedBatches(Map<String, Object> batch) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.object_select_batch, llSelectedBatches, false);
        TextView tvBatchName = view.findViewById(R.id.tv_batch_name);
        tvBatchName.setText((String) batch.get("batch_name"));
        // Drawable.setTint exists only from API 21, so older devices get a flat background color
        // instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            tvBatchName.getBackground().setTint(getVariantThreeColor());
        } else {
            tvBatchName.setBackgroundColor(getVariantThreeColor());
        }
        llSelectedBatches.addView(view);
        // A tap on this row undoes the selection. The batch goes back to the end of the unselected
        // container, even if a filter is active.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselected_batch_list.add(batch);
                selected_batch_list.remove(batch);
                llSelectedBatches.removeView(view);
                addUnselectedBatches(batch);
            }
        });
        changeChapterCount();
    }


    /**
     * The label is the size of selected_batch_list followed by the "selected" text, so three
     * chosen batches show "3" plus that text. It is called after every row is added, so it also
     * runs during the initial fill.
     */
    public void changeChapterCount() {
        tvSelected.setText(selected_batch_list.size() + getActivity("selected"));
    }

    /**
     * Opens an editable dialog prefilled with the recording's file name. The send button appears
     * only while the text is non-blank, and the new name is sent with the file's owner id and
     * created_at.
     */
    public void renameRecording(Map<String, Object> file) {
        alert = new AlertDialog.Builder(mContext).create();
        androidx.appcompat.app.AlertDialog.Builder adb = new androidx.appcompat.app.AlertDialog.Builder(mContext);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View viewDialog = inflater.inflate(R.layout.card_view_write_a_post, layout, false);
        layout.addView(viewDialog);
        // This re-reads client_user_id from preferences into the activity field. The request below
        // uses the owner id from the file instead.
        SharedPreferences pref = mContext.getSharedPreferences("Mydata", MODE_PRIVATE);
        String role_role_id = pref.getString("role_role_id", "role_role_id");
        client_user_id = pref.getString("client_user_id", "client_user_id");

        LinearLayout llSms = viewDialog.findViewById(R.id.ll_sms);
        FrameLayout flProfileImage = viewDialog.findViewById(R.id.fl_profile_image);
        llSms.setVisibility(View.GONE);
        flProfileImage.setVisibility(View.GONE);
        EditTextCustomClass et_your_post = viewDialog.findViewById(R.id.et_your_post);
        TextView tvFileNameHint = viewDialog.findViewById(R.id.tv_et_your_post_hint);

        TextView create_post = viewDialog.findViewById(R.id.tv_create_post);
        final TextView tv_send_notice = viewDialog.findViewById(R.id.tv_send_notice);
        tv_send_notice.setText(getActivity("rename"));

        et_your_post.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank or whitespace-only text hides the send button, so an empty name cannot be
                // submitted.
                if (s.toString().trim().length() > 0) {
                    tv_send_notice.setVisibility(View.VISIBLE);
                } else {
                    tv_send_notice.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        stream_name = (String) file.get("stream_name");
        // This local shadows the field of the same name. It holds the file's owner id as a Double
        // string, for example "42.0".
        String client_user_id = String.valueOf((Double) file.get("client_user_id"));
        String created_at = (String) file.get("created_at");

        et_your_post.setHint(getActivity("file_name"));
        tvFileNameHint.setText(getActivity("file_name"));
        create_post.setText(getActivity("rename"));

        // Setting the text here fires the watcher attached above, so the send button starts
        // visible whenever the current name is non-blank.
        et_your_post.setText((String) file.get("file_name"));

        setEditTextHintAspects(et_your_post, getActivity("file_name"), tvFileNameHint);

        final ProgressDialog progress_bar = new ProgressDialog(mContext);
        progress_bar.setMessage(getActivity("changing_name"));
        // One ApiService is created per dialog and reused for every send tap in it.
        ApiService apiService = new RetroClient().getApiService(mContext);
        tv_send_notice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The name is read at tap time. Each tap starts a new request while the progress
                // dialog is showing.
                progress_bar.show();
                apiService.changeLiveRecordingFileName
                        (et_your_post.getText().toString(), client_user_id, created_at)
                        .enqueue(new Callback<SignUpAfterOtpResponse>() {
                            @Override
                            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                                // Success updates the file's Map and refreshes the adapter. The
                                // dialog closes whether the server accepts the name or not.
                                if (response.body() != null && response.body().getSuccess() == 1) {
                                    file.put("stream_name", et_your_post.getText().toString());
                                    adapterLiveClasses.notifyDataSetChanged();
                                    progress_bar.dismiss();
                                    alert.dismiss();
                                    Toast.makeText(mContext, "Name Changed", Toast.LENGTH_SHORT).show();
                                } else {
                                    progress_bar.dismiss();
                                    alert.dismiss();
                                    Toast.makeText(mContext, "Name not changed", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                                // A network failure leaves the rename dialog open, so the user can
                                // tap send again.
                                Toast.makeText(mContext, "API failure", Toast.LENGTH_SHORT).show();
                                progress_bar.dismiss();
                            }
                        });
            }
        });
        ImageView ivClose = viewDialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        // alert comes from the framework AlertDialog builder. Close and both server responses
        // dismiss it through this field.
        alert.setView(layout);
        alert.show();

    }

}
