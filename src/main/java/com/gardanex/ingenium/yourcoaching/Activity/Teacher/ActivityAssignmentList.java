/*
 * Shows saved and sent assignments on two tabs that share one search box: FragmentSavedAssignment
 * and FragmentSentAssignment both receive the same etSearch view in their constructors. The tab
 * titles come from getActivity lookups, and the constructor records the latest instance in the
 * static fa field.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewpager.widget.ViewPager;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentSavedAssignment;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentSentAssignment;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.android.material.tabs.TabLayout;

/** The saved and sent tests to pick one from: for the homework creator (result 1 or 2) or for a course section. */
public class ActivityAssignmentList extends BaseActivity {
    /**
     * Set on construction, so other classes can reach the current list through the class.
     */
    public static Activity fa;

    public ActivityAssignmentList() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_list);
        ((TextView) findViewById(R.id.tvTitle)).setText(getActivity("assignments"));
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());
        AppCompatEditText etSearch = findViewById(R.id.etSearch);
        ViewPager viewPager = findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Both fragments are built around the same etSearch instance rather than a search view of
        // their own.
        adapter.addFragment(new FragmentSavedAssignment(etSearch), getActivity("saved_assignments"));
        adapter.addFragment(new FragmentSentAssignment(etSearch), getActivity("sent_assignments"));
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(viewPager);
    }
}
