/*
 * Drives the first page of a homework-creation pager, where a teacher picks one course, one or
 * more of its subjects, then chapters and a question count. On creation it reads session values
 * from shared preferences, asks the backend for courses with their nested subjects, and draws them
 * as tappable chips through setFilters. Tapping a course collapses the list to that chip plus a
 * cross and fills the subject list. Toggling subjects requests the chapters again, and chapters
 * move between an unselected list and a selected list. The fetch button writes the choices into
 * static fields of ActivityHomeWorkCreator and moves the pager to page 1.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentList;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.CoustomViewPager;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentHomeWorkCreator1 extends BaseFragment implements View.OnClickListener {

    /**
     * Created from retroClient in init, so init must run before any request method.
     */
    ApiService apiService;

    RetroClient retroClient = new RetroClient();

    CheckBox cb_select_all;
    TextView tv_selected_chapters_count, tv_step2,
            tv_step3, tv_step4,
            tv_selected, tv_cancel_chapters, tv_done_chapters, tv_select_chapter;

    LinearLayout ll_subjects_list, ll_unselected_chapters, ll_selected_chapters,
            ll_classes_list,
            ll_step2_corner, ll_step3_corner, ll_step4_corner,
            ll_subject, ll_chapters, ll_total_question;

    CardView cv_select_chapter, cv_steps;

    ScrollView sv_selected_chapters;

    Context context;

    /**
     * Parallel lists of the toggled subjects' class_subject_id and subject_id, added and removed
     * together in filterClicked. The first decides whether a subject counts as selected, and the
     * second is sent with the chapters request. Ids are stored as String.valueOf of a Gson Double,
     * so 12 becomes "12.0".
     */
    ArrayList<String> arrayListSelectedClassSubjectId = new ArrayList<>(),
            arrayListSelectedSubjectId = new ArrayList<>();

    /**
     * Chapter maps from the chapters response, split by the list each chapter currently sits in.
     * unselected_chapter_list is replaced by the list object of each new response.
     */
    ArrayList<Map> unselected_chapter_list = new ArrayList<>(),
            selected_chapter_list = new ArrayList<>();

    /**
     * total_number_of_questions stays "10" until the seek bar reports progress. class_id is set
     * from the tapped course and is cleared whenever a non-empty course list is redrawn.
     */
    String class_id, subject_id,
            total_number_of_questions = "10";


    /**
     * Ids of the selected chapters, in tap order, serialized to JSON when the fetch button is
     * pressed.
     */
    ArrayList<String> selected_chapter_id_array = new ArrayList<>();

    BubbleSeekBar questions_seek_bar;

    Button fetch_btn;

    ViewGroup container;

    LinearLayout ll_other_options;

    TextView tv_advanced_options, add_questions_from_test;

    /**
     * Read from the "Mydata" preferences in init. A missing key falls back to the key's own name
     * as its value.
     */
    private String client_user_id, client_id, token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context comes from the parent container, so this relies on a non-null container
        // being passed in.
        context = container.getContext();
        this.container = container;

        View view = inflater.inflate(R.layout.fragment_homework_creator1, container, false);

        // init must come first because it builds apiService and loads the token that
        // getClassAndSubject sends.
        init(view);

        getClassAndSubject();
        return view;
    }


    /**
     * Loads session values, builds the API service, binds the views, sets fixed labels and
     * registers this fragment as the click handler for the chapter, fetch and add-from-tests
     * controls. The select-all checkbox is hidden.
     */
    public void init(View view) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);

        token = sharedPreferences.getString("token", "token");

        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");

        client_id = sharedPreferences.getString("client_id", "client_id");

        apiService = retroClient.getApiService(context);

        ll_unselected_chapters = view.findViewById(R.id.ll_unselected_chapters);
        ll_selected_chapters = view.findViewById(R.id.ll_selected_chapters);
        sv_selected_chapters = view.findViewById(R.id.sv_selected_chapters);
        tv_selected = view.findViewById(R.id.tv_selected);
        cb_select_all = view.findViewById(R.id.cb_select_all);
        cb_select_all.setVisibility(View.GONE);

        ll_subjects_list = view.findViewById(R.id.ll_subjects_list);

        ll_classes_list = view.findViewById(R.id.ll_classes_list);
        ll_step2_corner = view.findViewById(R.id.ll_step2_corner);
        ll_step3_corner = view.findViewById(R.id.ll_step3_corner);
        ll_step4_corner = view.findViewById(R.id.ll_step4_corner);
        ll_subject = view.findViewById(R.id.ll_subject);
        ll_chapters = view.findViewById(R.id.ll_chapters);
        ll_total_question = view.findViewById(R.id.ll_total_question);

        tv_step2 = view.findViewById(R.id.tv_step2);
        tv_step3 = view.findViewById(R.id.tv_step3);
        tv_step4 = view.findViewById(R.id.tv_step4);

        tv_select_chapter = view.findViewById(R.id.tv_select_chapter);
        tv_done_chapters = view.findViewById(R.id.tv_done_chapters);
        tv_cancel_chapters = view.findViewById(R.id.tv_cancel_chapters);
        tv_selected_chapters_count = view.findViewById(R.id.tv_selected_chapters_count);
        cv_select_chapter = view.findViewById(R.id.cv_select_chapter);
        cv_steps = view.findViewById(R.id.cv_steps);

        questions_seek_bar = (BubbleSeekBar) view.findViewById(R.id.questions_seek_bar);
        questions_seek_bar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Each progress change overwrites the count as text, so progress 25 gives "25".
                // The other two callbacks do nothing.
                total_number_of_questions = String.valueOf(progress);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });

        // Step labels

        ((TextView) view.findViewById(R.id.tv_step1)).setText("Step-1");
        ((TextView) view.findViewById(R.id.tv_step2)).setText("Step-2");
        ((TextView) view.findViewById(R.id.tv_step3)).setText("Step-3");
        ((TextView) view.findViewById(R.id.tv_step4)).setText("Step-4");

        ((TextView) view.findViewById(R.id.tv_class)).setText("Courses");
        ((TextView) view.findViewById(R.id.tv_subject)).setText("Subject");

        ((TextView) view.findViewById(R.id.tv_total_questions)).setText("Total Questions");

        ((TextView) view.findViewById(R.id.tv_unselected)).setText("Chapters");

        tv_select_chapter.setOnClickListener(this);
        tv_select_chapter.setText("Select Chapters");

        tv_done_chapters.setOnClickListener(this);
        tv_done_chapters.setText("next");

        tv_cancel_chapters.setOnClickListener(this);
        tv_cancel_chapters.setText("cancel");

        ll_other_options = view.findViewById(R.id.other_options_ll);
        fetch_btn = view.findViewById(R.id.button_fetch);
        fetch_btn.setOnClickListener(this);

        tv_advanced_options = view.findViewById(R.id.show_advanced_options);

        add_questions_from_test = view.findViewById(R.id.add_question_from_tests);
        add_questions_from_test.setOnClickListener(this);
    }

    /**
     * Requests the course list with the stored token and ids. A null body is ignored, and a body
     * whose session status is false logs the user out through Utility.logout. Otherwise the result
     * maps are drawn as course chips. On a network failure nothing happens and no chips are added.
     */
    public void getClassAndSubject() {
        Call<ClassSubjectResponse> call = apiService.getClassesForHomeworkCreator(token, client_user_id, client_id);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                if (response.body() == null) return;
                if (response.body().getSession_status()) {
                    ArrayList<Map> result = response.body().getResult();
                    setFilters(ll_classes_list, result, "class");
                } else {
                    Utility.logout(context, true);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Rebuilds ll with one chip per map, using the course layout for "class" and the subject
     * layout for any other type. Both layouts are searched for tv_class_name. Each listener
     * captures its own index, so filterClicked can read the matching map from arrayList.
     */
    public void setFilters(LinearLayout ll, ArrayList<Map> arrayList, final String filterType) {
        ll.removeAllViews();
        for (int i = 0; i < arrayList.size(); i++) {
            final int finalI = i;

            LayoutInflater inflater = LayoutInflater.from(context);

            // Inflated without attaching, because the view is added explicitly at the end of the
            // loop.
            View layout = filterType.equalsIgnoreCase("class") ? inflater.inflate(R.layout.adapter_object_class_list, ll, false) : inflater.inflate(R.layout.adapter_object_subject_list, ll, false);

            final TextView tv;
            tv = layout.findViewById(R.id.tv_class_name);

            // Course chips show class_name and subject chips show subject_name. Any other
            // filterType leaves the chip without text.
            if (filterType.equalsIgnoreCase("class")) {
                tv.setText((String) arrayList.get(i).get("class_name"));
                // These resets run once per chip drawn, so redrawing a non-empty list clears the
                // id, while an empty list leaves it unchanged.
                class_id = null;
            } else if (filterType.equalsIgnoreCase("subject")) {
                tv.setText((String) arrayList.get(i).get("subject_name"));
                subject_id = null;
            }

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterClicked(finalI, ll, arrayList, filterType, tv);
                }
            });
            ll.addView(layout);
        }
    }

    /**
     * On a course tap it clears the subject selections, shows step 2, fills the subject list from
     * the course's subject_array, and replaces the course list with a fresh chip for that course
     * plus a cross. On a subject tap it toggles that subject, then either requests chapters or
     * hides steps 3 and 4.
     */
    public void filterClicked(int outerLoopCount,
                              LinearLayout ll,
                              ArrayList<Map> arrayList,
                              final String filterType, TextView tvclicked) {

        if (filterType.equalsIgnoreCase("class")) {

            arrayListSelectedClassSubjectId.clear();
            arrayListSelectedSubjectId.clear();

            setStepVisibility(true, ll_step2_corner, ll_subject, tv_step2);

            // A new chip is inflated instead of reusing the tapped one, because every chip in ll
            // is removed a few lines below.
            TextView clickedTextView = LayoutInflater.from(context).inflate(R.layout.adapter_object_class_list, ll, false)
                    .findViewById(R.id.tv_class_name);

            clickedTextView.setText((String) arrayList.get(outerLoopCount).get("class_name"));

            // The id arrives as a Gson Double, so a course id of 7 is stored as "7.0".
            class_id = String.valueOf(((Double) arrayList.get(outerLoopCount).get("class_id")));

            // Drawing the subjects also resets subject_id through setFilters.
            setFilters(ll_subjects_list, (ArrayList<Map>) arrayList.get(outerLoopCount).get("subject_array"), "subject");

            ll.removeAllViews();
            // The chip was inflated without attaching, so its parent is normally null, and this
            // only guards addView against a view that already has a parent.
            if (clickedTextView.getParent() != null) {
                ((ViewGroup) clickedTextView.getParent()).removeView(clickedTextView);
            }
            clickedTextView.setTextColor(getResources().getColor(R.color.white));
            clickedTextView.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_blue));

            // Tinting needs API 21 or later. On older devices the chip keeps the drawable's own
            // blue.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                clickedTextView.getBackground().setTint(getAccentColor());
            }

            ll.addView(clickedTextView);

            View crossView = LayoutInflater.from(context).inflate(R.layout.object_cross, ll, false);
            crossView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full course list is passed, so the cross can redraw every course chip.
                    crossClicked(ll, arrayList, filterType);
                }
            });

            ll.addView(crossView);

        } else if (filterType.equalsIgnoreCase("subject")) {
            // Selection is keyed on class_subject_id, and subject_id is mirrored alongside it. For
            // example, a first tap adds "5.0" and "3.0", and a second tap on the same chip removes
            // both and restores the outlined style.
            String classSubjectId = String.valueOf((Double) arrayList.get(outerLoopCount).get("class_subject_id"));
            String subjectId = String.valueOf((Double) arrayList.get(outerLoopCount).get("subject_id"));
            if (arrayListSelectedClassSubjectId.contains(classSubjectId)) {
                arrayListSelectedClassSubjectId.remove(classSubjectId);
                arrayListSelectedSubjectId.remove(subjectId);
                tvclicked.setTextColor(getResources().getColor(R.color.black));
                tvclicked.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
            } else {
                arrayListSelectedClassSubjectId.add(classSubjectId);
                arrayListSelectedSubjectId.add(subjectId);
                tvclicked.setTextColor(getResources().getColor(R.color.white));
                tvclicked.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_blue));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tvclicked.getBackground().setTint(getAccentColor());
                }
            }

            // If at least one subject is selected, chapters are requested again for the whole
            // selection and step 3 is shown. If none is left, steps 3 and 4 are hidden, and the
            // fetch button and other options are shown again.
            if (arrayListSelectedClassSubjectId.size() != 0) {
                getChapters();
                setStepVisibility(true, ll_step3_corner, ll_chapters, tv_step3);
            } else {
                setStepVisibility(false, ll_step3_corner, ll_chapters, tv_step3);
                setStepVisibility(false, ll_step4_corner, ll_total_question, tv_step4);
                fetch_btn.setVisibility(View.VISIBLE);
                ll_other_options.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * For "class" it clears class_id and hides steps 2 to 4, the fetch button and the
     * advanced-options link. For "subject" it clears subject_id and hides the same two controls.
     * In both cases it then redraws the full list it was given.
     */
    public void crossClicked(LinearLayout ll,
                             ArrayList<Map> arrayList,
                             final String filterType) {

        if (filterType.equalsIgnoreCase("class")) {
            class_id = null;
            setStepVisibility(false, ll_step2_corner, ll_subject, tv_step2);
            setStepVisibility(false, ll_step3_corner, ll_chapters, tv_step3);
            setStepVisibility(false, ll_step4_corner, ll_total_question, tv_step4);
            fetch_btn.setVisibility(View.GONE);
            tv_advanced_options.setVisibility(View.GONE);
        } else if (filterType.equalsIgnoreCase("subject")) {
            subject_id = null;
            fetch_btn.setVisibility(View.GONE);
            tv_advanced_options.setVisibility(View.GONE);
        }

        setFilters(ll, arrayList, filterType);
    }

    /**
     * With selected true, the step's content is shown and its placeholder label is hidden, and
     * with false it is the other way round. The corner view is set to INVISIBLE in both branches.
     * INVISIBLE keeps the layout space, unlike GONE.
     */
    public void setStepVisibility(Boolean selected, LinearLayout ll_step_corner, LinearLayout ll_step, TextView tv_step) {
        if (selected) {
            ll_step_corner.setVisibility(View.INVISIBLE);
            ll_step.setVisibility(View.VISIBLE);
            tv_step.setVisibility(View.INVISIBLE);
        } else {
            ll_step_corner.setVisibility(View.INVISIBLE);
            ll_step.setVisibility(View.INVISIBLE);
            tv_step.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends class_id and the selected subject ids as a JSON array, for example ["3.0","8.0"]. On a
     * successful response with a body, it clears both chapter lists, the selected ids and step 4,
     * then draws every returned chapter as unselected. Because of this, toggling any subject drops
     * the chapters already chosen. A failed call does nothing.
     */
    public void getChapters() {
        String subjectIdsJson = new Gson().toJson(arrayListSelectedSubjectId);
        Call<ClassSubjectResponse> getChapters = apiService.getChaptersOfClassSubject(class_id, subjectIdsJson);
        getChapters.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ll_unselected_chapters.removeAllViews();
                    ll_selected_chapters.removeAllViews();
                    tv_selected_chapters_count.setText("Click to Select Chapters");

                    // The selected list and its ids are emptied so that they match the cleared
                    // views. The unselected list is then replaced by the response's list.
                    if (selected_chapter_list.size() > 0) selected_chapter_list.clear();
                    if (unselected_chapter_list.size() > 0) unselected_chapter_list.clear();

                    if (selected_chapter_id_array.size() > 0) selected_chapter_id_array.clear();

                    setStepVisibility(false, ll_step4_corner, ll_total_question, tv_step4);

                    fetch_btn.setVisibility(View.GONE);
                    tv_advanced_options.setVisibility(View.GONE);

                    unselected_chapter_list = response.body().getResult();

                    for (int i = 0; i < unselected_chapter_list.size(); i++) {
                        addUnselectedChapter(unselected_chapter_list.get(i));
                    }
                } else {
                    // This runs for an unsuccessful status or a null body.
                    Utility.showToast(getActivity(), "No Data Found");
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Appends a chapter row to the unselected list. Tapping it records the chapter id, moves the
     * map from the unselected list to the selected list, removes the row and draws it again
     * through addSelectedChapter. Map removal from the lists relies on map equality.
     */
    public void addUnselectedChapter(final Map chapter) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View layout = inflater.inflate(R.layout.object_select_batch, ll_unselected_chapters, false);

        ((TextView) layout.findViewById(R.id.tv_batch_name)).setText((String) chapter.get("chapter_name"));

        ll_unselected_chapters.addView(layout);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selected_chapter_id_array.add(String.valueOf((Double) chapter.get("chapter_id")));
                selected_chapter_list.add(chapter);
                unselected_chapter_list.remove(chapter);
                ll_unselected_chapters.removeView(layout);
                addSelectedChapter(chapter);
            }
        });

        // Called after each row is added, so the labels follow selected_chapter_list. While
        // getChapters draws a fresh response, nothing is selected yet, so step 4 stays hidden.
        changeChapterCount();
    }

    /**
     * Mirrors addUnselectedChapter for the selected side. The row is tinted with the variant
     * colour, and tapping it sends the chapter back to the unselected list.
     */
    public void addSelectedChapter(final Map chapter) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View layout = inflater.inflate(R.layout.object_select_batch, ll_selected_chapters, false);

        TextView chapter_tv = layout.findViewById(R.id.tv_batch_name);
        chapter_tv.setText((String) chapter.get("chapter_name"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later the existing background is tinted. Below that, the background is
            // replaced with a flat colour.
            chapter_tv.getBackground().setTint(getVariantThreeColor());
        } else {
            chapter_tv.setBackgroundColor(getVariantThreeColor());
        }

        ll_selected_chapters.addView(layout);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is removed by its string value, such as "14.0", which removes the first
                // equal entry.
                selected_chapter_id_array.remove(String.valueOf((Double) chapter.get("chapter_id")));
                unselected_chapter_list.add(chapter);
                selected_chapter_list.remove(chapter);
                ll_selected_chapters.removeView(layout);
                addUnselectedChapter(chapter);
            }
        });

        // Posted so that the scroll runs after the new row has been laid out, and therefore
        // reaches the real bottom.
        sv_selected_chapters.post(new Runnable() {
            public void run() {
                sv_selected_chapters.fullScroll(View.FOCUS_DOWN);
            }
        });

        changeChapterCount();
    }

    /**
     * Updates both labels from the selected count. For example, 3 chapters gives "3 Selected" and
     * "3 Chapter Selected" and shows step 4, while 0 restores the prompt and hides step 4. The
     * fetch button and advanced link are hidden in both cases, and only the done or cancel buttons
     * show the fetch button again.
     */
    public void changeChapterCount() {
        tv_selected.setText(selected_chapter_list.size() + " Selected");
        if (selected_chapter_list.size() != 0) {
            tv_selected_chapters_count.setText(selected_chapter_list.size() + " Chapter Selected");
            setStepVisibility(true, ll_step4_corner,
                    ll_total_question, tv_step4);
            fetch_btn.setVisibility(View.GONE);
            tv_advanced_options.setVisibility(View.GONE);
        } else {
            tv_selected_chapters_count.setText("Click to Select Chapters");
            setStepVisibility(false, ll_step4_corner,
                    ll_total_question, tv_step4);
            fetch_btn.setVisibility(View.GONE);
            tv_advanced_options.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Select Chapters swaps the steps card and toolbar1 for the chapter picker and toolbar2.
        // Done and cancel both swap them back and show the fetch button. Cancel does not undo
        // chapter selections.
        switch (view.getId()) {
            case R.id.tv_select_chapter:
                cv_steps.setVisibility(View.GONE);
                cv_select_chapter.setVisibility(View.VISIBLE);
                ((LinearLayout) getActivity().findViewById(R.id.toolbar1)).setVisibility(View.GONE);
                ((LinearLayout) getActivity().findViewById(R.id.toolbar2)).setVisibility(View.VISIBLE);
                ll_other_options.setVisibility(View.GONE);
                break;
            case R.id.tv_done_chapters:
            case R.id.tv_cancel_chapters:
                cv_steps.setVisibility(View.VISIBLE);
                cv_select_chapter.setVisibility(View.GONE);
                fetch_btn.setVisibility(View.VISIBLE);
                ((LinearLayout) getActivity().findViewById(R.id.toolbar1)).setVisibility(View.VISIBLE);
                ((LinearLayout) getActivity().findViewById(R.id.toolbar2)).setVisibility(View.GONE);
                ll_other_options.setVisibility(View.VISIBLE);
                break;
            case R.id.button_fetch:
                // The chapter ids and class_subject ids are serialized with Gson and written,
                // together with the course id and question count, into static fields of
                // ActivityHomeWorkCreator. The pager then animates to page 1.
                Gson gson = new Gson();
                String chapter_list = gson.toJson(selected_chapter_id_array);
                String class_subject_id_list = gson.toJson(arrayListSelectedClassSubjectId);
                Bundle bundle = new Bundle();
                bundle.putString("language_type", "english");
                bundle.putString("no_of_question", total_number_of_questions);
                bundle.putString("chapter_array", chapter_list);
                bundle.putString("ClassID", class_id);
                bundle.putString("SubjectID", subject_id);
                bundle.putString("class_subject_id_list", class_subject_id_list);

                ActivityHomeWorkCreator.class_id_stat = class_id;
                ActivityHomeWorkCreator.subject_id_stat = subject_id;
                ActivityHomeWorkCreator.class_subject_id_list = class_subject_id_list;
                ActivityHomeWorkCreator.no_of_que = total_number_of_questions;
                ActivityHomeWorkCreator.chap_array = chapter_list;
                ActivityHomeWorkCreator.trans12 = 1;
                ActivityHomeWorkCreator.count = 0;

                ViewPager viewPager = getActivity().findViewById(R.id.viewpager);
                viewPager.setCurrentItem(1, true);
                break;


            // Opens ActivityAssignmentList with request code 1 and a fromWhere marker. The result
            // is handled in onActivityResult.
            case R.id.add_question_from_tests:
                Log.d("devlog", "hiiiii");
                Intent intent = new Intent(getContext(), ActivityAssignmentList.class);
                intent.putExtra("fromWhere", "ActivityHomeWorkCreatorFragment1");
                startActivityForResult(intent, 1);
                break;

        }
    }

    /**
     * Handles only request code 1. Result 1 jumps the pager to page 0, then animates to page 1
     * after 300 ms. Result 2 first sets two static fields of ActivityHomeWorkCreator, then does
     * the same jump to page 0 and moves to page 2 after 300 ms. Any other result code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == 1) {
            final CoustomViewPager viewPager = getActivity().findViewById(R.id.viewpager);
            viewPager.setCurrentItem(0);
            // new Handler() binds to the current thread's looper, which here is the main thread
            // running this callback, so the delayed page change runs on the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(1, true);
                }
            }, 300);
        }

        if (requestCode == 1 && resultCode == 2) {

            final CoustomViewPager viewpager = getActivity().findViewById(R.id.viewpager);
            ActivityHomeWorkCreator.trans12 = 2;
            ActivityHomeWorkCreator.to_scroll23 = 1;
            viewpager.setCurrentItem(0);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewpager.setCurrentItem(2, true);
                }
            }, 300);
        }


    }
}
