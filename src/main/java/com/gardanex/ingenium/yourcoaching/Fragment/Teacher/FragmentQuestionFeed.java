/*
 * Fills a teacher screen in four dependent stages: classes, subjects, chapters, then questions.
 * onCreateView must call init first, because init builds apiService, reads the session values and
 * binds every view the later steps use. Loading the class-subject rows stores them in
 * mapArrayList, which assignSubject then filters without another request. Each stage builds
 * parallel name and id lists, gives them to an adapter together with this fragment, and then loads
 * the next stage for its first or its "All" choice. The subject and chapter lists put an "All"
 * entry at index 0 with a placeholder id, which is removed before the remaining ids are sent in
 * ArrayList.toString form.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBottomNavigationHamburger;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterChapterList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterClassList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterQuestionList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSubjectList;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentQuestionFeed extends BaseFragment {

    /**
     * ClassID is set by assignSubject and SubjectID by getChapters, so they hold the most recent
     * selection.
     */
    String client_user_id, client_client_id, role_role_id, token, ClassID, SubjectID;
    /**
     * Class-subject rows from the last class request; assignSubject reads it, so it must be loaded
     * before that method runs.
     */
    ArrayList<Map> mapArrayList;
    AdapterClassList adapterClassList;
    AdapterSubjectList adapterSubjectList;
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    ProgressBar progress_bar_classes, progress_bar_subjects, progress_bar_chapters, progress_bar_questions;
    RecyclerView rv_class, rv_subject, rv_chapter, rv_questions;

    /**
     * Rebuilt on each chapter response with the distinct class_subject_id values of the returned
     * chapters.
     */
    ArrayList<String> class_subject_id_list = new ArrayList<>();
    ArrayList<String> selected_chapter_name_list = new ArrayList<>();
    ArrayList<String> selected_chapter_id_list = new ArrayList<>();
    public FragmentQuestionFeed() {
        // Required empty public constructor
    }

    public void init(View view){
        // getClasseAndSubjectOfAdmin and getQuestions use this apiService, so init has to run
        // before either of them.
        apiService = retroClient.getApiService(getContext());
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // Each default is the key name itself, so a missing preference sends that literal text to
        // the server.
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        role_role_id = sharedPreferences.getString("role_role_id", "role_role_id");
        token = sharedPreferences.getString("token", "token");
        rv_class = (RecyclerView)view.findViewById(R.id.rv_class);
        rv_subject = (RecyclerView)view.findViewById(R.id.rv_subject);
        rv_chapter = (RecyclerView)view.findViewById(R.id.rv_chapter);
        rv_questions = (RecyclerView)view.findViewById(R.id.rv_questions);

        progress_bar_classes = (ProgressBar)view.findViewById(R.id.progress_bar_classes);
        progress_bar_subjects = (ProgressBar)view.findViewById(R.id.progress_bar_subjects);
        progress_bar_chapters = (ProgressBar)view.findViewById(R.id.progress_bar_chapters);
        progress_bar_questions = (ProgressBar)view.findViewById(R.id.progress_bar_questions);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_question_feed, container, false);

        ((ActivityBottomNavigationHamburger)getActivity()).setTitle("Assignment Creator");
        setHasOptionsMenu(false);

        init(view);

        getClasseAndSubjectOfTeacher();

        return view;
    }

    public void getClasseAndSubjectOfTeacher() {

        progress_bar_classes.setVisibility(View.VISIBLE);
        retroClient.getApiService(getContext()).getClassSubjectOfTeacher(client_user_id, token)
                .enqueue(new Callback<ClassSubjectResponse>() {
                    @Override
                    public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                        // A null body returns without touching any view.
                        if (response.body() == null) {
                            return;
                        }

                        if (response.body().getSession_status()) {

                            mapArrayList = response.body().getResult();
                            int size = mapArrayList.size();

                            ArrayList<String> classNameL = new ArrayList<>();
                            ArrayList<String> classIDL = new ArrayList<>();

                            // Rows carry both class and subject fields, so a class repeats once
                            // per row and is kept only the first time its name appears. Example
                            // rows (10A, 3, Math), (10A, 3, Physics), (10B, 4, Math) give names
                            // [10A, 10B] and ids ["3.0", "4.0"]. Two classes with the same name
                            // collapse into the first one's id.
                            for (int x = 0; x < size; x++) {

                                if (!classNameL.contains((String) mapArrayList.get(x).get("class_name"))) {
                                    classNameL.add((String) mapArrayList.get(x).get("class_name"));
                                    // String.valueOf on the Double turns 3 into "3.0";
                                    // assignSubject converts row ids the same way, so the two
                                    // forms match.
                                    classIDL.add(String.valueOf((Double) mapArrayList.get(x).get("class_id")));
                                }

                            }

                            // The response can arrive after the fragment is detached, in which
                            // case the views are left alone.
                            if (getActivity() != null) {

                                progress_bar_classes.setVisibility(View.GONE);
                                adapterClassList = new AdapterClassList(getContext(), classNameL, classIDL, FragmentQuestionFeed.this, new FragmentHomeworkCreator(), mapArrayList, "fragmentQuestionFeed");
                                rv_class.setAdapter(adapterClassList);
                                rv_class.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

                                // The first class is selected automatically, and that starts the
                                // subject, chapter and question loads in turn.
                                if (!classIDL.isEmpty()) {
                                    assignSubject(classIDL.get(0));
                                }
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
     * Loads every class-subject row of the coaching, keyed by client_client_id instead of the user
     * id, builds the same class list and selects the first class.
     */
    public void getClasseAndSubjectOfAdmin() {

        progress_bar_classes.setVisibility(View.VISIBLE);
        apiService.getClassSubjectOfCoaching(client_client_id, token).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                if (response.body().getSession_status()) {

                    mapArrayList = response.body().getResult();
                    int size = mapArrayList.size();

                    ArrayList<String> classNameL = new ArrayList<>();
                    ArrayList<String> classIDL = new ArrayList<>();

                    for (int x = 0; x < size; x++) {

                        if (!classNameL.contains((String) mapArrayList.get(x).get("class_name"))) {
                            classNameL.add((String) mapArrayList.get(x).get("class_name"));
                            classIDL.add(String.valueOf((Double) mapArrayList.get(x).get("class_id")));
                        }
                    }

                    if (getActivity() != null) {

                        progress_bar_classes.setVisibility(View.GONE);
                        adapterClassList = new AdapterClassList(getContext(), classNameL, classIDL, FragmentQuestionFeed.this, new FragmentHomeworkCreator(), mapArrayList, "fragmentQuestionFeed");
                        rv_class.setAdapter(adapterClassList);
                        rv_class.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

                        assignSubject(classIDL.get(0));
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
     * Builds the subject choices for one class from mapArrayList with no request, keeping each
     * subject id once. Example: classID "3.0" with rows for subjects 7, 8 and 7 gives ids
     * ["subject_id", "7.0", "8.0"] and names ["All", name of 7, name of 8].
     */
    public void assignSubject(String classID) {

        ClassID = classID;
        int size = mapArrayList.size();
        ArrayList<String> subjectNameL = new ArrayList<>();
        ArrayList<String> subjectIDL = new ArrayList<>();
        subjectIDL.add("subject_id");
        subjectNameL.add("All");

        for (int y = 0; y < size; y++) {

            // Both sides use the String.valueOf(Double) form, so classID must look like "3.0"; a
            // plain "3" matches no row.
            if (String.valueOf((Double) mapArrayList.get(y).get("class_id")).equals(classID)) {
                if (!subjectIDL.contains(String.valueOf((Double) mapArrayList.get(y).get("subject_id")))) {
                    subjectNameL.add((String) mapArrayList.get(y).get("subject_name"));
                    subjectIDL.add(String.valueOf((Double) mapArrayList.get(y).get("subject_id")));
                }

            }
        }

        if (getActivity() != null) {

            progress_bar_subjects.setVisibility(View.GONE);
            adapterSubjectList = new AdapterSubjectList(getContext(), subjectNameL, subjectIDL, classID, FragmentQuestionFeed.this, new FragmentHomeworkCreator(), "fragmentQuestionFeed");
            rv_subject.setAdapter(adapterSubjectList);
            rv_subject.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

            // The list is copied before index 0 is dropped, so the adapter still shows "All", and
            // the placeholder id is not sent. For the example above, getChapters receives "[7.0,
            // 8.0]"; a class with no subjects sends "[]".
            ArrayList<String> newSubjectIDs = new ArrayList<>();
            newSubjectIDs.addAll(subjectIDL);
            newSubjectIDs.remove(0);

            getChapters(ClassID, newSubjectIDs.toString());
        }

    }

    /**
     * subjectID is either one id or a bracketed list from assignSubject; it is sent as given and
     * also kept in SubjectID.
     */
    public void getChapters(String classID, String subjectID) {

        rv_chapter.setVisibility(View.GONE);
        progress_bar_chapters.setVisibility(View.VISIBLE);
        SubjectID = subjectID;
        retroClient.getApiService(getContext()).getChaptersOfClassSubject(classID, subjectID).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                // A null body leaves this null, so the block below is skipped and the chapter row
                // stays hidden behind its spinner.
                ArrayList<Map> chapterMapArrayList = response.body() != null ? response.body().getResult() : null;
                ArrayList<String> chapterNameL = new ArrayList<>();
                ArrayList<String> chapterIDL = new ArrayList<>();
                chapterIDL.add("chapter_id");
                chapterNameL.add("All");

                // Cleared on every response, even one with no result, so ids from an earlier class
                // or subject never mix in.
                class_subject_id_list.clear();

                if (chapterMapArrayList != null) {

                    for (int x = 0; x < chapterMapArrayList.size(); x++) {

                        chapterNameL.add((String) chapterMapArrayList.get(x).get("chapter_name"));
                        chapterIDL.add(String.valueOf((Double) chapterMapArrayList.get(x).get("chapter_id")));

                        if (!class_subject_id_list.contains(String.valueOf((Double) chapterMapArrayList.get(x).get("class_subject_id")))) {
                            class_subject_id_list.add(String.valueOf((Double) chapterMapArrayList.get(x).get("class_subject_id")));
                        }

                    }

                    rv_chapter.setVisibility(View.VISIBLE);
                    progress_bar_chapters.setVisibility(View.GONE);

                    AdapterChapterList adapterChapterList = new AdapterChapterList(getContext(), chapterNameL, chapterIDL, classID, FragmentQuestionFeed.this, new FragmentHomeworkCreator(), "chapter", "fragmentQuestionFeed");
                    rv_chapter.setAdapter(adapterChapterList);
                    rv_chapter.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

                    // Same pattern as the subjects: the "chapter_id" placeholder is dropped, and
                    // the rest go out as, for example, "[12.0, 13.0]". That string asks for the
                    // questions of all listed chapters at once.
                    ArrayList<String> newChapterIDs = new ArrayList<>();
                    newChapterIDs.addAll(chapterIDL);
                    newChapterIDs.remove(0);

                    getQuestions(classID, newChapterIDs.toString());
                }

            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                // On failure the chapter row is shown again with whatever adapter it already had.
                rv_chapter.setVisibility(View.VISIBLE);
                progress_bar_chapters.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Only chapterID, a single id or bracketed list, is sent; the response fills rv_questions
     * vertically and its size is shown in a toast.
     */
    public void getQuestions(String classID, final String chapterID){

        apiService.getQuestionsOfChapters(chapterID).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                // A missing body, a missing result or a detached fragment ends the callback with
                // no change, and the question spinner stays as it was.
                if (response.body() == null || response.body().getResult() == null || getContext() == null) {
                    return;
                }
                ArrayList<Map> result = response.body().getResult();
                Toast.makeText(getContext(), "Total Questions : "+result.size(), Toast.LENGTH_SHORT).show();
                progress_bar_questions.setVisibility(View.GONE);
                AdapterQuestionList adapterQuestionList = new AdapterQuestionList(getContext(), result);
                rv_questions.setAdapter(adapterQuestionList);
                rv_questions.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

}
