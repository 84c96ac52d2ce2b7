/*
 * Loads one course's editable info into in-memory lists and text fields, lets the adapters edit
 * those lists in place, and sends everything back in a single updateCourseInfo request. The
 * sections list is shared by the section and content adapters, and the deleted list by the tag and
 * prerequisite adapters, so every change to a list must notify each adapter built on it. Regional
 * prices do not pass through this class's fields: they travel as a JSON string in the "Mydata"
 * preference "price_list", seeded here and edited by ActivityRegionalPrice, and save sends that
 * string as it is. After a successful save the tag lists are emptied and the whole course is
 * fetched again.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.AddCoursePreRequisiteAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.AddCourseTagAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.AddSectionAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.ContentAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.CourseDetailResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.Result;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.SectionArray;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.TagArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.CourseTagClick;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The course editor: its sections (each opening its content), description and prices, what students will learn, prerequisites, regional prices,
 * the content by section; Save keeps them on the course, Publish keeps them and puts the course on sale. */
public class ActivityCreateWithInfo extends BaseActivity implements CourseTagClick {
    /**
     * One list object backs both sectionAdapter and contentAdapter, so it is only changed in place
     * (clear, addAll, add) and never reassigned.
     */
    private final ArrayList<SectionArray> sections = new ArrayList<>();
    /**
     * deleted is handed to both tag adapters, so rows removed from either list collect here; it is
     * sent as deleted_tags and emptied only after a save succeeds.
     */
    private final ArrayList<TagArray> tags = new ArrayList<>(), preRequisites = new ArrayList<>(), deleted = new ArrayList<>();
    private AddSectionAdapter sectionAdapter;
    private ContentAdapter contentAdapter;
    private AddCourseTagAdapter tagAdapter;
    private AddCoursePreRequisiteAdapter preRequisiteAdapter;
    /**
     * Read from the "course_id" extra. It is null when the extra is missing, and is then sent that
     * way in every request made here.
     */
    private String courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_with_info);
        courseId = getIntent().getStringExtra("course_id");
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("course_title"));
        ((TextView) findViewById(R.id.tvWhatWillILearn)).setText(getActivity("what_will_i_learn"));
        ((TextView) findViewById(R.id.tvCourseContent)).setText(getActivity("course_content"));
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());
        AppCompatTextView tvAddSection = findViewById(R.id.tvAddSection);
        // Besides the shared sections list, the section adapter gets the course id, the client
        // user id and the add-section button.
        sectionAdapter = new AddSectionAdapter(this, sections, courseId, Utility.getClientUserId(this), tvAddSection);
        contentAdapter = new ContentAdapter(this, sections, "");
        // Each tag adapter gets its own "add more" view and the shared deleted list.
        tagAdapter = new AddCourseTagAdapter(this, tags, findViewById(R.id.tvAddMoreTag), deleted);
        preRequisiteAdapter = new AddCoursePreRequisiteAdapter(this, preRequisites, findViewById(R.id.tvAddMorePreRequisite), deleted);
        // Both adapters report their add events to this activity through CourseTagClick, whose two
        // methods close the class.
        tagAdapter.setClickListener(this);
        preRequisiteAdapter.setClickListener(this);
        list(R.id.rvSection, sectionAdapter);
        list(R.id.rvContent, contentAdapter);
        list(R.id.rvTag, tagAdapter);
        list(R.id.rvPreRequisite, preRequisiteAdapter);
        tvAddSection.setOnClickListener(v -> addSection());
        // The regional price screen reads and rewrites "price_list", the preference that save
        // sends as regional_prices.
        findViewById(R.id.tvRegionalPrice).setOnClickListener(v -> startActivity(new Intent(this, ActivityRegionalPrice.class)));
        // An empty status only saves. "Published" saves and publishes, and it also picks the toast
        // text shown after success.
        findViewById(R.id.tvSave).setOnClickListener(v -> save(""));
        findViewById(R.id.tvPublish).setOnClickListener(v -> save("Published"));
        // With "selection" true the existing course is loaded with all its info. Otherwise the
        // editor starts blank, with one empty section, one empty tag and one empty prerequisite,
        // so every list has a row to type into.
        if (getIntent().getBooleanExtra("selection", false)) {
            getCourse(true);
        } else {
            addSection();
            onCourseTagNewItemadd("tag");
            onCourseTagNewItemadd("prerequisite");
            // Stores an empty list as the regional prices, so rows kept for another course are not
            // sent with this one.
            Utility.addPriceToGson(this, new ArrayList<>());
        }
    }

    /** Back from a section, which may have been renamed or deleted there. */
    @Override
    protected void onRestart() {
        // onRestart runs each time the activity returns after being stopped, including the return
        // from the regional price screen.
        super.onRestart();
        // Only sections are reloaded (all is false), so unsaved edits to the description, prices
        // and tag lists survive the trip.
        getCourse(false);
    }

    /**
     * Shared setup for the four lists: a vertical LinearLayoutManager plus the given adapter.
     */
    private void list(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = findViewById(id);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
    }

    /**
     * A blank section carries empty id and name strings rather than nulls. Both adapters are
     * notified because they read the same list.
     */
    private void addSection() {
        SectionArray section = new SectionArray();
        section.setSectionId("");
        section.setSectionName("");
        sections.add(section);
        sectionAdapter.notifyDataSetChanged();
        contentAdapter.notifyDataSetChanged();
    }

    /**
     * With all false only sections are refreshed; with all true the description, prices, tags,
     * prerequisites and regional prices are filled too. Tags are appended, not replaced, so both
     * tag lists must be empty first: they start empty in onCreate, and save clears them before
     * calling this.
     */
    private void getCourse(boolean all) {
        SharedPreferences sp = getSharedPreferences("Mydata", MODE_PRIVATE);
        // The "client_client_id" preference goes out as the form field client_id. A missing
        // preference is sent as an empty string.
        new RetroClient().getApiService(this).getCourseDetailsStudent(courseId, sp.getString("client_client_id", ""), sp.getString("client_user_id", ""))
                .enqueue(new Callback<CourseDetailResponse>() {
                    @Override
                    public void onResponse(Call<CourseDetailResponse> call, Response<CourseDetailResponse> response) {
                        // A missing body or result leaves every list and field as it was.
                        if (response.body() == null || response.body().getResult() == null) {
                            Utility.showToast(ActivityCreateWithInfo.this, "No data found");
                            return;
                        }
                        Result course = response.body().getResult();
                        // The server's sections replace the local ones. If there are none, one
                        // blank section is added so the list always shows a row.
                        sections.clear();
                        sections.addAll(course.getSectionArray());
                        if (sections.isEmpty()) addSection();
                        sectionAdapter.notifyDataSetChanged();
                        contentAdapter.notifyDataSetChanged();
                        // A reload from onRestart stops here, after the sections.
                        if (!all) return;
                        ((TextView) findViewById(R.id.etDescription)).setText(course.getCourseDescription());
                        ((TextView) findViewById(R.id.etCoursePrice)).setText(String.valueOf(course.getCoursePrice()));
                        ((TextView) findViewById(R.id.etDiscountPrice)).setText(String.valueOf(course.getDiscountPrice()));
                        // Each tag is sorted by its type. Only "prerequisite" goes to
                        // preRequisites; any other type goes to tags, null included, because
                        // equals on null is false. For example, types "tag", "prerequisite" and
                        // null give two tags and one prerequisite.
                        for (TagArray tag : course.getTagArray()) ("prerequisite".equals(tag.getTagType()) ? preRequisites : tags).add(tag);
                        // A group the server returns empty still gets one blank row.
                        if (tags.isEmpty()) onCourseTagNewItemadd("tag");
                        if (preRequisites.isEmpty()) onCourseTagNewItemadd("prerequisite");
                        tagAdapter.notifyDataSetChanged();
                        preRequisiteAdapter.notifyDataSetChanged();
                        // A null regional price list is stored as an empty list, not left over
                        // from earlier.
                        Utility.addPriceToGson(ActivityCreateWithInfo.this, course.getRegionalPrices() == null ? new ArrayList<>() : course.getRegionalPrices());
                    }

                    @Override
                    public void onFailure(Call<CourseDetailResponse> call, Throwable t) {
                        // A network failure changes nothing on screen.
                        Utility.showToast(ActivityCreateWithInfo.this, getString(R.string.generic_failure_msg));
                    }
                });
    }

    /** One save of the editor's info (tags and prerequisites with the deleted ones, the regional prices of "price_list"); a status publishes. */
    private void save(String status) {
        // Gson writes each TagArray list as a JSON array string, blank rows included. Description
        // and prices are trimmed text, so an empty field is sent as an empty string.
        Gson gson = new Gson();
        // Arguments must follow updateCourseInfo's field order; all of them are Strings, so a swap
        // still compiles and sends values under the wrong names. Regional prices are the raw
        // "price_list" string, or "[]" when nothing was stored.
        new RetroClient().getApiService(this).updateCourseInfo(courseId, text(R.id.etDescription), text(R.id.etCoursePrice), text(R.id.etDiscountPrice), gson.toJson(tags),
                gson.toJson(preRequisites), gson.toJson(deleted), getSharedPreferences("Mydata", MODE_PRIVATE).getString("price_list", "[]"), status)
                .enqueue(new Callback<SuccessResponse>() {
                    @Override
                    public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                        // Only success 1 counts. On anything else, or on a failure, the lists and
                        // deleted are kept so Save can be pressed again.
                        if (response.body() == null || response.body().getSuccess() != 1) {
                            Utility.showToast(ActivityCreateWithInfo.this, getString(R.string.generic_failure_msg));
                            return;
                        }
                        Utility.showToast(ActivityCreateWithInfo.this, status.isEmpty() ? "Saved" : "Published");
                        // the tags again as stored, with their ids
                        tags.clear();
                        preRequisites.clear();
                        // These deletions have now been sent, so they are not sent again on the
                        // next save.
                        deleted.clear();
                        // Clearing both tag lists first keeps getCourse(true) from appending the
                        // stored tags onto the edited ones. The reload also refreshes sections,
                        // description and prices from the server.
                        getCourse(true);
                    }

                    @Override
                    public void onFailure(Call<SuccessResponse> call, Throwable t) {
                        Utility.showToast(ActivityCreateWithInfo.this, getString(R.string.generic_failure_msg));
                    }
                });
    }

    /**
     * Surrounding whitespace is trimmed, so "  499 " is sent as "499".
     */
    private String text(int id) {
        return ((TextView) findViewById(id)).getText().toString().trim();
    }

    /**
     * The size and both lists passed in are ignored; only the type decides where a blank row goes.
     */
    @Override
    public void onCourseTagItemadd(int size, ArrayList<TagArray> list, String type, ArrayList<TagArray> deleteList) {
        onCourseTagNewItemadd(type);
    }

    /**
     * "tag" adds to tags; any other type, such as "prerequisite", adds to preRequisites. The row
     * is appended and only its position is notified: with two tags, the new one is inserted at
     * index 2.
     */
    @Override
    public void onCourseTagNewItemadd(String type) {
        TagArray tag = new TagArray();
        tag.setTagName("");
        if (type.equals("tag")) {
            tags.add(tag);
            tagAdapter.notifyItemInserted(tags.size() - 1);
        } else {
            preRequisites.add(tag);
            preRequisiteAdapter.notifyItemInserted(preRequisites.size() - 1);
        }
    }
}
