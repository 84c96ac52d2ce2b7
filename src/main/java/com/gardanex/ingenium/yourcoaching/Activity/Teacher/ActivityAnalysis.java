/*
 * Hosts one analysis fragment in fl_analysis, chosen from the stored isAdmin flag:
 * FragmentAnalysisAdmin when the flag is exactly "true", otherwise FragmentAnalysisTeacher. The
 * search box forwards its trimmed text to that fragment's filter. setTotalNumberOfResults is
 * public so the count label can be set from outside.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentAnalysisAdmin;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentAnalysisTeacher;
import com.gardanex.ingenium.yourcoaching.R;

/** Analysis for teachers and admins: the students and the assignments of a class or batch, searchable. */
public class ActivityAnalysis extends BaseActivity {
    /**
     * Declared as the teacher fragment, so the admin fragment assigned to it must be a subclass of
     * FragmentAnalysisTeacher.
     */
    FragmentAnalysisTeacher fragmentAnalysis;
    TextView tv_total_results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis);
        ((TextView) findViewById(R.id.tv_title)).setText(getActivity("analysis"));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        tv_total_results = findViewById(R.id.tv_total_results);
        EditText et_search = findViewById(R.id.et_search);
        et_search.setHint(getActivity("search"));
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Relies on onCreate having assigned the fragment. The watcher is registered
                // first, but text can only change after onCreate returns.
                fragmentAnalysis.filter(s.toString().trim());
            }
        });
        // A missing flag falls back to "", which selects the teacher fragment.
        boolean admin = "true".equals(getSharedPreferences("Mydata", MODE_PRIVATE).getString("isAdmin", ""));
        fragmentAnalysis = admin ? new FragmentAnalysisAdmin() : new FragmentAnalysisTeacher();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_analysis, fragmentAnalysis).commit();
    }

    public void setTotalNumberOfResults(int count) {
        // Adds a space, so 12 shows as "12 " followed by the localized results text.
        tv_total_results.setText(count + " " + getActivity("results"));
    }
}
