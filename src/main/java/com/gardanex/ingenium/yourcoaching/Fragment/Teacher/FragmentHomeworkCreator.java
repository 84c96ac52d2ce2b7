/*
 * Builds a homework assignment in four on-screen steps: choose a class, then a subject, then
 * chapters, then a question count, and finally open the question screen. onCreateView binds the
 * views through init, reads session values from shared preferences and loads class and subject
 * rows from a coaching-wide or a teacher-specific endpoint, depending on role. Those rows are kept
 * in mapArrayList, which assignSubject filters later, so a class can only be expanded after that
 * load has returned. getChapters fills the available-chapter list; addChapter and removeChapter
 * move entries between it and the selected list, which takeOff packs into an intent.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBottomNavigationHamburger;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentQuestions;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAssignmentCreator;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterChapterList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterClassList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSubjectList;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentHomeworkCreator extends BaseFragment implements View.OnClickListener {

    RetroClient retroClient;
    ApiService apiService;

    LinearLayout ll_chapter, ll_take_off;
    CardView cv_class, cv_subject, cv_chapter, cv_total_questions;

    ImageView button_show_chapter, iv_step_1, iv_step_2, iv_step_3;
    Button button_take_off;
    SeekBar seekBar_no_of_questions;
    TextView tv_no_of_questions, tv_step_1, tv_step_2, tv_step_3, tv_step_4;
    RecyclerView rv_class_list, rv_subject_list, rv_add, rv_added, rv_assignment_creator;
    ProgressBar progress_bar_classes;
    AdapterClassList adapterClassList;
    AdapterSubjectList adapterSubjectList;
    AdapterChapterList adapterChapterListTotal, adapterChapterListSelected;
    AdapterAssignmentCreator adapterAssignmentCreator;

    /**
     * Selected chapter names and ids, kept index-aligned; they back the second chapter adapter and
     * are the only chapters takeOff sends on.
     */
    ArrayList<String> selected_chapter_name_list = new ArrayList<>();
    ArrayList<String> selected_chapter_id_list = new ArrayList<>();

    /**
     * Only chapter_name_list is initialised here; total_chapter_name_list stays null until
     * showChapters points it at the list it is given.
     */
    ArrayList<String> total_chapter_name_list, chapter_name_list = new ArrayList<>();
    ArrayList<String> total_chapter_id_list, chapter_id_list = new ArrayList<>();

    /**
     * Raw rows from the class/subject response, read by the keys class_name, class_id,
     * subject_name and subject_id; Gson delivers the ids as Double.
     */
    ArrayList<Map> mapArrayList;
    /**
     * Distinct class_subject_id values from the latest chapter response, cleared on every fetch.
     */
    ArrayList<String> class_subject_id_list = new ArrayList<>();

    /**
     * ClassID is set by assignSubject and SubjectID by getChapters; both stay null until those
     * run.
     */
    String role_role_id, token, client_client_id, client_user_id, ClassID, SubjectID;

    public FragmentHomeworkCreator() {
        // Required empty public constructor
    }

    /**
     * The API service is created before any request is made, because forAdmin and forTeacher use
     * it straight after init returns.
     */
    public void init(View view) {
        retroClient = new RetroClient();
        apiService = retroClient.getApiService(getContext());

        seekBar_no_of_questions = view.findViewById(R.id.seekBar_no_of_questions);
        tv_no_of_questions = view.findViewById(R.id.tv_no_of_questions);
        rv_class_list = view.findViewById(R.id.rv_class);
        rv_subject_list = view.findViewById(R.id.rv_subject);
        rv_add = view.findViewById(R.id.rv_add);
        rv_added = view.findViewById(R.id.rv_added);
        rv_assignment_creator = view.findViewById(R.id.rv_assignment_creator);
        button_take_off = view.findViewById(R.id.button_take_off);
        progress_bar_classes = view.findViewById(R.id.progress_bar_classes);
        button_show_chapter = view.findViewById(R.id.button_show_chapter);
        ll_chapter = view.findViewById(R.id.ll_chapter);
        ll_take_off = view.findViewById(R.id.ll_take_off);
        cv_class = view.findViewById(R.id.cv_class);
        cv_subject = view.findViewById(R.id.cv_subject);
        cv_chapter = view.findViewById(R.id.cv_chapter);
        cv_total_questions = view.findViewById(R.id.cv_total_questions);
        tv_step_1 = view.findViewById(R.id.tv_step_1);
        tv_step_2 = view.findViewById(R.id.tv_step_2);
        tv_step_3 = view.findViewById(R.id.tv_step_3);
        tv_step_4 = view.findViewById(R.id.tv_step_4);
        iv_step_1 = view.findViewById(R.id.iv_step_1);
        iv_step_2 = view.findViewById(R.id.iv_step_2);
        iv_step_3 = view.findViewById(R.id.iv_step_3);

        button_take_off.setOnClickListener(this);
        button_show_chapter.setOnClickListener(this);
        ll_chapter.setOnClickListener(this);

        // The three assignment types are fixed labels shown as a horizontal strip; nothing here
        // reacts to picking one.
        ArrayList<String> assignment_type = new ArrayList<>();
        assignment_type.add("My Assignments");
        assignment_type.add("Offline Assignments");
        assignment_type.add("Attachments");
        adapterAssignmentCreator = new AdapterAssignmentCreator(getContext(), assignment_type);
        rv_assignment_creator.setAdapter(adapterAssignmentCreator);
        rv_assignment_creator.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Gives press feedback by resizing the view: 120x120 pixels on press and 150x150 on release.
     * Each event installs new LinearLayout params that carry only the size. Returning false leaves
     * the event unconsumed, so normal click handling still runs.
     */
    public void SetTouchListener(View p) {
        final View p1 = p;
        p.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(150, 150);
                        p1.setLayoutParams(para);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_DOWN: {
                        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(120, 120);
                        p1.setLayoutParams(para);
                        view.invalidate();
                        break;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_homework_creator, container, false);
        ((ActivityBottomNavigationHamburger) getActivity()).setTitle("Assignment Creator");
        // init must run before the role branch below, since both loaders use apiService and
        // progress_bar_classes.
        init(view);

        // Each default value is the key's own name, so a missing entry turns into that literal
        // text and is sent to the API as is.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        role_role_id = sharedPreferences.getString("role_role_id", "role_role_id");
        token = sharedPreferences.getString("token", "token");

        // Role ids are compared as Double text ("4.0"), the same form String.valueOf(Double)
        // produces; every other value, including the missing-key default, takes the teacher path.
        if (role_role_id.equals("4.0")) {
            forAdmin();
        } else {
            forTeacher();
        }


        // Keeps the label in step with the bar and sets a floor of 5. Dragging to 2 first shows
        // "2", then setProgress(5) fires this listener again, so the label ends at "5".
        seekBar_no_of_questions.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tv_no_of_questions.setText(Integer.toString(i));
                if (i < 5)
                    seekBar_no_of_questions.setProgress(5);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return view;
    }

    /**
     * Loads every class/subject pair of the coaching by client id and builds the class strip from
     * it.
     */
    public void forAdmin() {
        progress_bar_classes.setVisibility(View.VISIBLE);
        Call<ClassSubjectResponse> class_subjectCall = apiService.getClassSubjectOfCoaching(client_client_id, token);
        class_subjectCall.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // A null body returns early and leaves the spinner visible.
                if (response.body() == null) return;
                // A false session status is treated as an expired login and ends the session.
                if (response.body().getSession_status()) {
                    mapArrayList = response.body().getResult();
                    int object_size = mapArrayList.size();
                    ArrayList<String> class_list = new ArrayList<>(), class_id_list = new ArrayList<>();

                    // Removes duplicate classes by name, keeping the first id seen for each. Rows
                    // (Class 9, 9.0, Maths), (Class 9, 9.0, Science) and (Class 10, 10.0, Maths)
                    // give names [Class 9, Class 10] and ids ["9.0", "10.0"].
                    for (int i = 0; i < object_size; i++) {
                        if (!class_list.contains((String) mapArrayList.get(i).get("class_name"))) {
                            class_list.add((String) mapArrayList.get(i).get("class_name"));
                            class_id_list.add(String.valueOf((Double) mapArrayList.get(i).get("class_id")));
                        }
                    }
                    // The response can arrive after the fragment has left its activity; in that
                    // case the views and context are no longer touched.
                    if (getActivity() != null) {
                        progress_bar_classes.setVisibility(View.GONE);
                        adapterClassList = new AdapterClassList(getContext(), class_list, class_id_list, new FragmentQuestionFeed(), FragmentHomeworkCreator.this, mapArrayList, "fragmentHomeworkCreator");
                        rv_class_list.setAdapter(adapterClassList);
                        rv_class_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                    }
                } else {
                    Utility.logout(getContext(), true);
                }
            }

            // Failures are ignored here, so the spinner stays on and no classes appear.
            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Same flow as forAdmin, but only fetches the pairs assigned to this user id.
     */
    public void forTeacher() {
        progress_bar_classes.setVisibility(View.VISIBLE);
        Call<ClassSubjectResponse> class_subjectCall = apiService.getClassSubjectOfTeacher(client_user_id, token);
        class_subjectCall.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() == null) return;
                if (response.body().getSession_status()) {
                    mapArrayList = response.body().getResult();
                    int object_size = mapArrayList.size();
                    ArrayList<String> class_list = new ArrayList<>(), class_id_list = new ArrayList<>();

                    for (int i = 0; i < object_size; i++) {
                        if (!class_list.contains((String) mapArrayList.get(i).get("class_name"))) {
                            class_list.add((String) mapArrayList.get(i).get("class_name"));
                            class_id_list.add(String.valueOf((Double) mapArrayList.get(i).get("class_id")));
                        }
                    }
                    if (getActivity() != null) {
                        progress_bar_classes.setVisibility(View.GONE);
                        adapterClassList = new AdapterClassList(getContext(), class_list, class_id_list, new FragmentQuestionFeed(), FragmentHomeworkCreator.this, mapArrayList, "fragmentHomeworkCreator");
                        rv_class_list.setAdapter(adapterClassList);
                        rv_class_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                    }
                } else {
                    Utility.logout(getContext(), true);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /**
     * The chapter toggle cases both flip ll_chapter between shown and hidden and swap the arrow
     * icon to match. The take-off case starts the launch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select_chapters: {
                if (ll_chapter.getVisibility() == View.VISIBLE) {
                    ll_chapter.setVisibility(View.GONE);
                    button_show_chapter.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
                } else {
                    ll_chapter.setVisibility(View.VISIBLE);
                    button_show_chapter.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);
                }
                break;
            }
            case R.id.button_show_chapter: {
                if (ll_chapter.getVisibility() == View.VISIBLE) {
                    ll_chapter.setVisibility(View.GONE);
                    button_show_chapter.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
                } else {
                    ll_chapter.setVisibility(View.VISIBLE);
                    button_show_chapter.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);
                }
                break;
            }
            case R.id.button_take_off: {
                takeOff();
                break;
            }
        }
    }

    /**
     * Starts step 2 for a chosen class. Step 2 is highlighted and steps 3 and 4 are hidden along
     * with the launch bar, so choosing another class drops any chapter step already on screen.
     */
    public void assignSubject(String class_id) {
        cv_subject.setVisibility(View.VISIBLE);
        tv_step_2.setVisibility(View.VISIBLE);
        iv_step_1.setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        iv_step_2.setColorFilter(getAccentColor(), PorterDuff.Mode.SRC_ATOP);
        iv_step_3.setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);

        cv_chapter.setVisibility(View.GONE);
        tv_step_3.setVisibility(View.GONE);
        cv_total_questions.setVisibility(View.GONE);
        tv_step_4.setVisibility(View.GONE);
        ll_take_off.setVisibility(View.GONE);

        ClassID = class_id;

        // mapArrayList must already hold the class load result; if this runs before that response,
        // size() throws on null.
        int object_size = mapArrayList.size();
        ArrayList<String> filtered_subject_name_list = new ArrayList<>(), filtered_subject_id_list = new ArrayList<>();
        // The list starts with an "All" entry whose id is the literal "subject_id". Because that
        // text sits in the id list, the contains check also sees it.
        filtered_subject_id_list.add("subject_id");
        filtered_subject_name_list.add("All");
        for (int i = 0; i < object_size; i++) {
            // Matching needs class_id in the same Double text form, e.g. "9.0" and not "9".
            // Subjects are deduplicated by id: for class "9.0" with subject ids 1.0, 2.0, 1.0 the
            // lists become [All, Maths, Science] and ["subject_id", "1.0", "2.0"].
            if (String.valueOf((Double) mapArrayList.get(i).get("class_id")).equals(class_id) && !filtered_subject_id_list.contains(String.valueOf((Double) mapArrayList.get(i).get("subject_id")))) {
                filtered_subject_name_list.add((String) mapArrayList.get(i).get("subject_name"));
                filtered_subject_id_list.add(String.valueOf((Double) mapArrayList.get(i).get("subject_id")));
            }
        }
        if (getActivity() != null) {
            adapterSubjectList = new AdapterSubjectList(getContext(), filtered_subject_name_list, filtered_subject_id_list, class_id, new FragmentQuestionFeed(), FragmentHomeworkCreator.this, "fragmentHomeworkCreator");
            rv_subject_list.setAdapter(adapterSubjectList);
            rv_subject_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        }
    }

    public void getChapters(String class_id, String subject_id) {

        // A modal dialog blocks the screen until the response or failure dismisses it.
        final ProgressDialog materialDialog = new ProgressDialog(getContext());
        materialDialog.setMessage("Loading chapters...");
        materialDialog.show();

        // SubjectID is recorded before the request, so it holds the newest choice even if the call
        // fails.
        SubjectID = subject_id;

        Call<ClassSubjectResponse> chapterCall = apiService.getChaptersOfClassSubject(class_id, subject_id);

        chapterCall.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // A missing body or result only closes the dialog; the chapter lists on screen
                // stay as they were.
                if (response.body() == null || response.body().getResult() == null) {
                    materialDialog.dismiss();
                    return;
                }
                ArrayList<Map> map = response.body().getResult();
                // After the first showChapters, the total lists are these same objects, so
                // clearing here resets the available chapters as well as the selected ones.
                chapter_name_list.clear();
                chapter_id_list.clear();
                class_subject_id_list.clear();
                selected_chapter_name_list.clear();
                selected_chapter_id_list.clear();

                // Names and ids are appended together so each index pairs a name with its id.
                // class_subject_id values are added only once each.
                for (int i = 0; i < map.size(); i++) {
                    chapter_name_list.add((String) map.get(i).get("chapter_name"));
                    chapter_id_list.add(String.valueOf((Double) map.get(i).get("chapter_id")));
                    if (!class_subject_id_list.contains(String.valueOf((Double) map.get(i).get("class_subject_id"))))
                        class_subject_id_list.add(String.valueOf((Double) map.get(i).get("class_subject_id")));
                }
                materialDialog.dismiss();
                showChapters(chapter_name_list, chapter_id_list);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                // On failure the dialog closes and nothing else changes.
                materialDialog.dismiss();
            }
        });
    }

    /**
     * Reveals steps 3 and 4 and the launch bar, and moves the highlight to step 3.
     */
    public void showChapters(ArrayList<String> chapter_name_list, ArrayList<String> chapter_id_list) {
        cv_chapter.setVisibility(View.VISIBLE);
        tv_step_3.setVisibility(View.VISIBLE);
        cv_total_questions.setVisibility(View.VISIBLE);
        tv_step_4.setVisibility(View.VISIBLE);
        iv_step_1.setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        iv_step_2.setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        iv_step_3.setColorFilter(getAccentColor(), PorterDuff.Mode.SRC_ATOP);
        ll_take_off.setVisibility(View.VISIBLE);

        // These fields point at the given lists rather than copies, so addChapter and
        // removeChapter change the lists that getChapters fills.
        total_chapter_name_list = chapter_name_list;
        total_chapter_id_list = chapter_id_list;
        // The "1" adapter shows the available chapters; the "2" adapter below shows the selected
        // ones. New adapters are built on every call.
        adapterChapterListTotal = new AdapterChapterList(getContext(), total_chapter_name_list, total_chapter_id_list, "1", new FragmentQuestionFeed(), FragmentHomeworkCreator.this, "chapter", "fragmentHomeworkCreator");
        rv_add.setAdapter(adapterChapterListTotal);
        rv_add.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        adapterChapterListSelected = new AdapterChapterList(getContext(), selected_chapter_name_list, selected_chapter_id_list, "2", new FragmentQuestionFeed(), FragmentHomeworkCreator.this, "chapter", "fragmentHomeworkCreator");
        rv_added.setAdapter(adapterChapterListSelected);
        rv_added.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    /**
     * Moves the chapter at position from available to selected, handling id and name together so
     * both lists stay index-aligned. With available [A, B, C], addChapter(1) gives selected [B]
     * and available [A, C]. No adapter is notified here.
     */
    public void addChapter(int position) {
        selected_chapter_id_list.add(total_chapter_id_list.get(position));
        selected_chapter_name_list.add(total_chapter_name_list.get(position));

        // Removal comes after the copy, because the get above reads the same index.
        total_chapter_id_list.remove(position);
        total_chapter_name_list.remove(position);
    }

    /**
     * The reverse move: the selected chapter at position goes to the end of the available list,
     * not back to its old place. With selected [B] and available [A, C], removeChapter(0) gives
     * available [A, C, B].
     */
    public void removeChapter(int position) {
        total_chapter_id_list.add(selected_chapter_id_list.get(position));
        total_chapter_name_list.add(selected_chapter_name_list.get(position));

        selected_chapter_id_list.remove(position);
        selected_chapter_name_list.remove(position);
    }

    /**
     * Launching needs at least one selected chapter; otherwise only a toast is shown.
     */
    public void takeOff() {
        if (selected_chapter_id_list.size() != 0) {
            // The question count is read from the label that the seek bar listener writes, not
            // from the bar itself.
            String no_of_questions = tv_no_of_questions.getText().toString();
            // Gson turns the selected ids into a JSON array of strings, such as ["12.0","15.0"].
            String chapter_array = new Gson().toJson(selected_chapter_id_list);

            Intent intent = new Intent(getContext(), ActivityAssignmentQuestions.class);
            intent.putExtra("test_name", "");
            intent.putExtra("fromWhere", "fragmentHomeworkCreator");
            intent.putExtra("language_type", "english");
            intent.putExtra("no_of_question", no_of_questions);
            intent.putExtra("chapter_array", chapter_array);
            intent.putExtra("ClassID", ClassID);
            intent.putExtra("SubjectID", SubjectID);
            // This list goes out in ArrayList.toString form, e.g. "[3.0, 4.0]", not as JSON like
            // chapter_array.
            intent.putExtra("class_subject_id_list", class_subject_id_list.toString());
            startActivity(intent);
        } else {
            Toast.makeText(getContext(), "Please select at least one chapter.", Toast.LENGTH_SHORT).show();
        }
    }

}
