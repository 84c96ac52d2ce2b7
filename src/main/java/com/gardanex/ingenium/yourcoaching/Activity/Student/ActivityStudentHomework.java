/*
 * Shows an assignments screen with two tabs, homework and tests, in a ViewPager, plus a toolbar
 * that swaps to a search bar. onCreate wires the tab layout and the search, close and back
 * buttons, then setupViewPager adds two fragments that both receive the same etSearch view. The
 * back key first closes the search bar while the search field has focus. Otherwise it finishes the
 * stored ActivityHomePage instance and starts a new home page with the extra "fromWhere" set to
 * "test". The constructor writes the new instance into the static fa.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityHomePage;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Student.FragmentLiveDemoTest;
import com.gardanex.ingenium.yourcoaching.Fragment.Student.FragmentNormalHomework;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.Objects;

public class ActivityStudentHomework extends BaseActivity {

    AppCompatEditText etSearch;
    LinearLayout llSearchBar,ll_normal_toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    public static Activity fa;

    public ActivityStudentHomework() {
        // The static field holds the most recently constructed instance, and each new instance
        // overwrites it.
        fa=this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_student_homework);

        TextView tv_title=findViewById(R.id.tv_title);
        tv_title.setText(getActivity("assignments"));

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ll_normal_toolbar = findViewById(R.id.ll_normal_toolbar);
        llSearchBar = findViewById(R.id.llSearchBar);
        etSearch = findViewById(R.id.etSearch);

        ImageView iv_back= findViewById(R.id.iv_back);
        final ImageView iv_search = (ImageView) findViewById(R.id.iv_search);
        ImageView ivCloseSearch = findViewById(R.id.ivCloseSearch);

        // With two pages, a limit of 1 keeps both fragments alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);

        // The loop sees only the tabs that exist at this point, and the pager has no adapter yet
        // because setupViewPager runs at the end of onCreate.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tv=(TextView) LayoutInflater.from(this).inflate(R.layout.tv_custom_tab,null);
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(tv);

        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Giving the field focus makes checkSearchFocus return true, so the next back
                // press closes the bar instead of leaving the screen.
                etSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                ll_normal_toolbar.setVisibility(View.GONE);
                llSearchBar.setVisibility(View.VISIBLE);
            }

        });
        ivCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearchBar();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setupViewPager(viewPager);
    }
    public void closeSearchBar() {
        // Empties the search field that both fragments were given, before the bar is hidden.
        etSearch.setText("");
        // Clearing focus turns checkSearchFocus false, so the next back press takes the exit path.
        etSearch.clearFocus();
        Utility.hideKeyboard(this);
        ll_normal_toolbar.setVisibility(View.VISIBLE);
        llSearchBar.setVisibility(View.GONE);
    }
    public boolean checkSearchFocus(){
        boolean isFocused = false;
        // The null check covers a call made before onCreate assigns etSearch, and in that case the
        // method returns false.
        if (etSearch != null)
            isFocused = etSearch.isFocused();
        return isFocused;
    }

    @Override
    public void onBackPressed(){
        // For example, tap search and then press back once: the bar closes. Press back a second
        // time and the screen exits to the home page.
        if (checkSearchFocus()) {
            closeSearchBar();
        } else {
            super.onBackPressed();
            // The cast runs inside try, so a null or wrongly typed fa only prints a stack trace,
            // and the new home page is still started.
            try {
                ((ActivityHomePage) ActivityHomePage.fa).finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(ActivityStudentHomework.this, ActivityHomePage.class);
            // NO_HISTORY keeps the started home page off the back stack once the user moves on
            // from it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("fromWhere", "test");
            startActivity(intent);
            finish();
        }
    }


    private void setupViewPager(ViewPager viewPager) {
        // Pages are added in order, with homework at position 0 and tests at 1, and the tab titles
        // come from getActivity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Both fragments get the same etSearch instance, so text typed into it is visible to
        // whichever fragment reads it.
        adapter.addFragment(new FragmentNormalHomework(etSearch),getActivity("homework"));
        adapter.addFragment(new FragmentLiveDemoTest(etSearch), getActivity("test"));
        viewPager.setAdapter(adapter);
    }


}
