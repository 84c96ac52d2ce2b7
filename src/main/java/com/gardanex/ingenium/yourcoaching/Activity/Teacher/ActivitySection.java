/*
 * Shows the content of one course section, named by the section_id, section_name and course_id
 * extras, and lets a teacher add a test to it, rename it or delete it. The content list is fetched
 * again on every onResume, so it also refreshes after returning from the assignment list or any
 * other screen. Renaming opens a dialog and, once the server accepts the change, updates the
 * heading and the stored name in place. Deleting sends a single request and finishes the activity
 * when it succeeds. The static fa holds the most recently created instance, so other screens can
 * reach it.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.SectionContentAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.AddSectionResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.contentList.ContentResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.contentList.Result;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A course section's content, and what a teacher does with the section: add a test to it, rename it, delete it. */
public class ActivitySection extends BaseActivity {
    /**
     * Assigned in onCreate, so it points at the latest ActivitySection created.
     */
    public static Activity fa;

    ImageButton ivBack;
    AppCompatTextView tvHeading;
    AppCompatImageView ivMenu;
    RelativeLayout header;
    View view;
    TextView tvAddNew, tvGallery, tvFile, tvAssignment, tvArticle, tvResources, tvLiveClass;
    LinearLayout bottom_sheet, bottom_sheet_rename;
    ProgressBar pbLoad;
    AppCompatImageView menu;
    RecyclerView rvContentList;
    ImageButton ivSelectionCancel;
    TextView tvTotalSelectedCount;
    LinearLayout llSelectionToolbar;
    TextView tvFileFolderName;
    AppCompatTextView tvTo, tvSentTo;
    LinearLayout llSentTo;
    TextView tvDelete;
    LinearLayout llDelete;
    TextView tvRename;
    LinearLayout llRename;

    /**
     * Read from the intent extras; sectionName is also replaced after a successful rename, so
     * later dialogs and the menu sheet show the new name.
     */
    private String sectionId, sectionName, courseId;
    /**
     * The same list object is handed to the adapter, so refreshes change its contents rather than
     * replacing it.
     */
    private final ArrayList<Result> contentList = new ArrayList<>();
    private SectionContentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section);
        // Binding has to run before any view field is used in the lines below.
        ButterKnife.bind(this);
        fa = this;
        sectionId = getIntent().getStringExtra("section_id");
        sectionName = getIntent().getStringExtra("section_name");
        courseId = getIntent().getStringExtra("course_id");
        tvHeading.setText(sectionName);
        tvAddNew.setText(getActivity("add_content"));
        tvAssignment.setText(getActivity("assignments"));
        tvRename.setText(getActivity("rename"));
        tvDelete.setText(getActivity("delete"));
        adapter = new SectionContentAdapter(this, contentList, false);
        rvContentList.setLayoutManager(new LinearLayoutManager(this));
        rvContentList.setAdapter(adapter);
        // The add-content sheet toggles between visible and gone each time the button is tapped.
        tvAddNew.setOnClickListener(v -> bottom_sheet.setVisibility(bottom_sheet.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        // a test of the saved or sent ones, made the course's in the marks step (ActivitySendAssignment comes back here)
        tvAssignment.setOnClickListener(v -> startActivity(new Intent(this, ActivityAssignmentList.class).putExtra("fromWhere", "ActivitySection")
                .putExtra("course_id", courseId).putExtra("section_id", sectionId).putExtra("section_name", sectionName)));
        llRename.setOnClickListener(v -> rename());
        llDelete.setOnClickListener(v -> deleteSection());
    }

    /**
     * Runs after onCreate as well, so this is also where the first load happens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getContent();
    }

    /**
     * ivBack goes back, ivMenu opens the rename/delete sheet with the current name shown, and any
     * other view closes that sheet.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        } else if (v.getId() == R.id.ivMenu) {
            tvFileFolderName.setText(sectionName);
            bottom_sheet_rename.setVisibility(View.VISIBLE);
        } else {
            bottom_sheet_rename.setVisibility(View.GONE);
        }
    }

    private void getContent() {
        pbLoad.setVisibility(View.VISIBLE);
        new RetroClient().getApiService(this).getSectionContent(sectionId).enqueue(new Callback<ContentResponse>() {
            @Override
            public void onResponse(Call<ContentResponse> call, Response<ContentResponse> response) {
                pbLoad.setVisibility(View.GONE);
                // With no body the spinner is hidden and the old list is kept.
                if (response.body() == null) return;
                // Clearing and refilling the adapter's own list keeps the adapter pointing at the
                // same data.
                contentList.clear();
                contentList.addAll(response.body().getResult());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ContentResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Utility.showToast(ActivitySection.this, getString(R.string.generic_failure_msg));
            }
        });
    }

    /**
     * Offers an edit box filled with the current name; the server is only called once a non-blank
     * name is confirmed.
     */
    private void rename() {
        EditText etName = new EditText(this);
        etName.setText(sectionName);
        new AlertDialog.Builder(this).setTitle(getActivity("rename")).setView(etName).setNegativeButton(getActivity("cancel"), null)
                .setPositiveButton(getActivity("update"), (dialog, which) -> {
                    String name = etName.getText().toString().trim();
                    // A blank or whitespace-only name shows a toast and sends nothing; the dialog
                    // still closes because it is the positive button.
                    if (name.isEmpty()) {
                        Utility.showToast(this, "*required");
                        return;
                    }
                    // Renaming reuses the add-section call, passing this section's id together
                    // with the new name.
                    new RetroClient().getApiService(this).addSectionToCourse(courseId, name, sectionId, Utility.getClientUserId(this)).enqueue(new Callback<AddSectionResponse>() {
                        @Override
                        public void onResponse(Call<AddSectionResponse> call, Response<AddSectionResponse> response) {
                            if (response.body() != null && response.body().getSuccess() == 1) {
                                sectionName = name;
                                tvHeading.setText(name);
                                // The menu sheet is closed only after a successful rename.
                                bottom_sheet_rename.setVisibility(View.GONE);
                            } else Utility.showToast(ActivitySection.this, "Section not renamed");
                        }

                        @Override
                        public void onFailure(Call<AddSectionResponse> call, Throwable t) {
                            Utility.showToast(ActivitySection.this, getString(R.string.generic_failure_msg));
                        }
                    });
                }).show();
    }

    /**
     * Sends the delete request as soon as the option is tapped; if it succeeds the activity
     * closes, otherwise the screen stays open with a toast.
     */
    private void deleteSection() {
        new RetroClient().getApiService(this).deleteSection(sectionId).enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                if (response.body() != null && response.body().getSuccess() == 1) {
                    Utility.showToast(ActivitySection.this, "Section deleted");
                    finish();
                } else Utility.showToast(ActivitySection.this, "Section not deleted");
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                Utility.showToast(ActivitySection.this, getString(R.string.generic_failure_msg));
            }
        });
    }
}
