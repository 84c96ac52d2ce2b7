/*
 * Shows a student's homework in three swipeable tabs: the usual homework, the adaptive assignments
 * and the attached files. Each tab is a fragment held by a ViewPagerAdapter, and the TabLayout is
 * bound to the pager.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Student.FragmentAdaptiveAssignments;
import com.gardanex.ingenium.yourcoaching.Fragment.Student.FragmentAttachedHomework;
import com.gardanex.ingenium.yourcoaching.Fragment.Student.FragmentNormalHomework;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.android.material.tabs.TabLayout;

/** All of a student's homework: the usual, the adaptive and the attached files, one tab each. */
public class ActivityHomeworkList extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_list);
        ((TextView) findViewById(R.id.tv_title)).setText(getActivity("homework"));
        // Back goes through onBackPressed, so the usual back handling applies.
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        ViewPager viewPager = findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order of the addFragment calls fixes the order of the tabs. Two titles come from the
        // saved text map, while "Adaptive" is fixed text.
        adapter.addFragment(new FragmentNormalHomework(), getActivity("homework"));
        adapter.addFragment(new FragmentAdaptiveAssignments(), "Adaptive");
        adapter.addFragment(new FragmentAttachedHomework(), getActivity("attachments"));
        // The TabLayout builds its tabs from the page titles of this adapter.
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(viewPager);
    }
}
