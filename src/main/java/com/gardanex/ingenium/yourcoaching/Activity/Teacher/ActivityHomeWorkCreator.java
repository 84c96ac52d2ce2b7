/*
 * Keeps the whole paper being built in public static fields that onCreate resets, so all three
 * pager pages read and write the same state. QuestionBank, the middle page, acts on trans12
 * whenever it becomes visible: 1 fetches the questions of chap_array and keeps at most no_of_que
 * of them, while 2 only redraws. When the pager settles on the last page with trans23 set, the
 * adapter swaps that flag for trans34. Back steps one page left, and Next needs test_id1 before it
 * opens the section step.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.homework.QuestionListViewAdapterHomeWork;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentHomeWorkCreator1;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentHomeWorkCreator4;
import com.gardanex.ingenium.yourcoaching.Helper.CoustomViewPager;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Homework creator: pages 1 chapters (FragmentHomeWorkCreator1), 2 question bank, 3 the paper (FragmentHomeWorkCreator4).
 * The pages share the paper in the static fields; trans12/trans23/trans34 ask the next page to reload.
 * Next opens the section and marks step (ActivityAssignmentQuestionsOfHomeWorkCreator) for the paper.
 */
public class ActivityHomeWorkCreator extends BaseActivity {
    public static Activity fa;
    /**
     * Questions and their display strings are parallel lists: entry i of unselected_question_list
     * is the HTML built from entry i of unselected_question_map_list.
     */
    public static ArrayList<Map> unselected_question_map_list = new ArrayList<>(), selected_question_map_list = new ArrayList<>();
    public static ArrayList<StringBuilder> unselected_question_list = new ArrayList<>(), selected_question_list = new ArrayList<>();
    /**
     * count is shown as the number of questions selected, and seq is stamped onto each loaded
     * question as seq_order.
     */
    public static int count, seq, to_scroll23, trans12, trans23, trans34;
    /**
     * no_of_que is parsed with Integer.parseInt in QuestionBank, so it must hold plain digits
     * whenever trans12 is 1.
     */
    public static String test_language_st = "english", class_subject_id_list, chap_array, no_of_que, test_id1, test_name1, class_id_stat, subject_id_stat;

    public ActivityHomeWorkCreator() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_creator);
        // Static fields outlive the activity, so each new creator clears the lists, counters,
        // language and test id; otherwise an earlier paper would reappear.
        unselected_question_map_list = new ArrayList<>();
        selected_question_map_list = new ArrayList<>();
        unselected_question_list = new ArrayList<>();
        selected_question_list = new ArrayList<>();
        count = seq = to_scroll23 = trans12 = trans23 = trans34 = 0;
        test_language_st = "english";
        test_id1 = test_name1 = null;
        CoustomViewPager viewPager = findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager()) {
            @Override
            public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                if (position == 2 && trans23 != 0) { // the paper changed: page 3 reloads it
                    // Clearing trans23 first makes the hand-off to trans34 happen once per change,
                    // not on every later setPrimaryItem call.
                    trans23 = 0;
                    trans34 = 1;
                }
                super.setPrimaryItem(container, position, object);
            }
        };
        adapter.addFragment(new FragmentHomeWorkCreator1(), "chapters");
        adapter.addFragment(new QuestionBank(), "questions");
        adapter.addFragment(new FragmentHomeWorkCreator4(), "paper");
        // A limit of 2 keeps all three pages alive from any position, so QuestionBank refreshes
        // through visibility hints rather than by recreating its view.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_next).setOnClickListener(v -> {
            // onCreate resets test_id1 to null, so Next is refused until a page sets a test id.
            if (test_id1 == null) {
                Toast.makeText(this, "Add questions to the paper first", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, ActivityAssignmentQuestionsOfHomeWorkCreator.class);
            intent.putExtra("test_id", test_id1);
            intent.putExtra("test_name", test_name1);
            intent.putExtra("fromWhere", "activityHomeWorkCreator");
            startActivity(intent);
        });
    }

    @Override
    public void onBackPressed() {
        CoustomViewPager viewPager = findViewById(R.id.viewpager);
        // Back moves one page left from the later pages; only on the first page does it leave the
        // activity.
        if (viewPager.getCurrentItem() > 0) viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        else super.onBackPressed();
    }

    /** Page 2: the questions of the chosen chapters (or of a test taken from the list), added to the paper one by one. */
    public static class QuestionBank extends Fragment {
        ListView lv_questions;
        TextView tv_selected;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_homework_creator_questions, container, false);
            lv_questions = view.findViewById(R.id.lv_questions);
            tv_selected = view.findViewById(R.id.no_of_question_sel);
            // The select-all box cannot be clicked, so questions join the paper only one at a
            // time.
            view.findViewById(R.id.check_box_select_all).setClickable(false);
            return view;
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // The hint can arrive before onCreateView. Returning here skips the reset at the end,
            // so trans12 stays set for the next visible call.
            if (!isVisibleToUser || lv_questions == null) return;
            if (trans12 == 1) {
                new RetroClient().getApiService(getContext()).getQuestionsOfChapters(chap_array).enqueue(new Callback<ClassSubjectResponse>() {
                    @Override
                    public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                        // Also stops when the fragment has lost its activity, so nothing is drawn
                        // after the user has left.
                        if (response.body() == null || getActivity() == null) return;
                        ArrayList<Map> questions = response.body().getResult();
                        // Keeps at most no_of_que questions: 30 returned with no_of_que "10" gives
                        // n = 10, while 4 returned gives n = 4.
                        int n = Math.min(questions.size(), Integer.parseInt(no_of_que));
                        // Copying the sublist gives an independent list rather than a view over
                        // the response's list.
                        unselected_question_map_list = new ArrayList<>(questions.subList(0, n));
                        unselected_question_list = new ArrayList<>();
                        for (int i = 0; i < n; i++) {
                            Map question = unselected_question_map_list.get(i);
                            // Each kept question starts with is_selected "false", its index in the
                            // kept list as position, and the current seq as seq_order.
                            question.put("is_selected", "false");
                            question.put("position", i);
                            question.put("seq_order", seq);
                            unselected_question_list.add(html(question));
                        }
                        show();
                    }

                    @Override
                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                        Toast.makeText(getContext(), "failure", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (trans12 == 2) {
                show();
            }
            // The flag is cleared once the request has started, so coming back to this page does
            // not fetch again until trans12 is set once more.
            trans12 = 0;
        }

        void show() {
            // Reads the shared count and no_of_que, so 3 and "10" show "3 selected of 10".
            tv_selected.setText(count + " selected of " + no_of_que);
            lv_questions.setAdapter(new QuestionListViewAdapterHomeWork(getContext(), getActivity()));
        }

        /** The question as the list shows it: text, lettered options and the answer. */
        static StringBuilder html(Map question) {
            // Starts from question_text, then appends each option as its own block, lettered from
            // 'A' by index, so the third option (j = 2) is labelled "C".
            StringBuilder sb = new StringBuilder(String.valueOf(question.get("question_text")));
            ArrayList<Map> options = (ArrayList<Map>) question.get("option_array");
            for (int j = 0; options != null && j < options.size(); j++) {
                sb.append("<br /><br /><B>&nbsp&nbsp&nbsp").append((char) ('A' + j)).append(". </B>").append(options.get(j).get("text"));
            }
            // The answer is turned into text and its square brackets are removed, so a list answer
            // [B, D] shows as "B, D".
            return sb.append("<br /><br />Answer: ").append(String.valueOf(question.get("question_answer")).replace("[", "").replace("]", "")).append("<br />");
        }
    }
}
