/*
 * Sets up a two-tab pager: the first tab builds an assignment with FragmentHomeworkCreator and the
 * second shows FragmentQuestionFeed, with the tab strip bound to the pager. It extends
 * ActivityBottomNavigationHamburger, and its constructor stores the latest instance in the static
 * fa field.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBottomNavigationHamburger;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentHomeworkCreator;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentQuestionFeed;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.android.material.tabs.TabLayout;

/** The assignment creator: make a paper from chapters (FragmentHomeworkCreator) or browse the question bank (FragmentQuestionFeed). */
public class ActivityAssignmentCreator extends ActivityBottomNavigationHamburger {
    /**
     * Points to the most recently constructed instance, so other classes can reach this screen
     * through the class.
     */
    public static Activity fa;

    public ActivityAssignmentCreator() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_creator);
        ViewPager viewPager = findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Tabs appear in the order of the addFragment calls, and each title is a fixed English
        // string.
        adapter.addFragment(new FragmentHomeworkCreator(), "Assignment Creator");
        adapter.addFragment(new FragmentQuestionFeed(), "Question Feed");
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(viewPager);
    }
}
