/*
 * Shows a two-tab screen whose pages list saved tests and sent tests, with a search bar that can
 * replace the app bar. Both tab fragments get the same search field, section id, selection toolbar
 * views and app bar, so either page can read the search text and drive the selection toolbar. The
 * tabs, pager and fragments are wired in onCreate, and the click handler then switches between the
 * normal app bar and the search bar.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentSaveTest;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentSentTest;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.Objects;

public class ActivityTest extends BaseActivity {
    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.ivMenu)
    AppCompatImageView ivMenu;
    @BindView(R.id.ivSearch)
    AppCompatImageView ivSearch;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.llSearchBar)
    LinearLayout llSearchBar;
    @BindView(R.id.search)
    AppCompatImageView search;
    @BindView(R.id.etSearch)
    AppCompatEditText etSearch;
    @BindView(R.id.ivCloseSearch)
    AppCompatImageView ivCloseSearch;
    @BindView(R.id.rlAppBar)
    RelativeLayout rlAppBar;
    @BindView(R.id.iv_selection_cancel)
    ImageButton ivSelectionCancel;
    @BindView(R.id.tv_total_selected_count)
    TextView tvTotalSelectedCount;
    @BindView(R.id.ivSave)
    ImageButton ivSave;
    @BindView(R.id.ll_selection_toolbar)
    LinearLayout llSelectionToolbar;

    /**
     * Static, so its value is shared by every instance of this screen and kept across openings of
     * it while the process lives.
     */
    static boolean atTop = true;
    FragmentSaveTest fragmentSaveTest;
    FragmentSentTest fragmentSentTest;

    private Context mContext;

    //currently selected tab position
    private int currentTabPosition = 0;
    private String section_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_test);
        ButterKnife.bind(this);
        mContext = this;

        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, so section_id can end up null
            // rather than the empty default.
            section_id = getIntent().getStringExtra("section_id");
        }
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        //give every tab the custom tab view
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tab = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_custom_tab, null);
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            Objects.requireNonNull(tabAt).setCustomView(tab);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position is saved before the pager is moved, so currentTabPosition already
                // matches the page being shown.
                currentTabPosition = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        setupViewPager(viewPager);
    }


    /**
     * Builds both pages and attaches the adapter; it runs after setupWithViewPager, so the tabs
     * are filled when the adapter is set.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {
            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
            // Newly built fragments are not yet added, so both pass the isAdded checks; insertion
            // order sets the tab order, with Saved at index 0 and Sent at index 1.
            fragmentSaveTest = new FragmentSaveTest(etSearch, section_id, llSelectionToolbar, ivSave, ivSelectionCancel, tvTotalSelectedCount, rlAppBar);
            if (!fragmentSaveTest.isAdded()) {
                viewPagerAdapter.addFragment(fragmentSaveTest, "Saved Test");
            }
            fragmentSentTest = new FragmentSentTest(etSearch, section_id, llSelectionToolbar, ivSave, ivSelectionCancel, tvTotalSelectedCount, rlAppBar);
            if (!fragmentSentTest.isAdded()) {
                viewPagerAdapter.addFragment(fragmentSentTest, "Sent Test");
            }
            viewPager.setAdapter(viewPagerAdapter);
        } catch (Exception e) {
            // Any exception is only printed, which can leave the pager without an adapter.
            e.printStackTrace();
        }
    }


    @OnClick({R.id.ivBack, R.id.ivMenu, R.id.ivSearch, R.id.ivCloseSearch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;


            case R.id.ivSearch:
                // Opens the keyboard, focuses the field and hides the app bar in favour of the
                // search bar, so the user can type right away.
                Utility.showSoftKeyboard(mContext, ivSearch);
                etSearch.requestFocus();
                rlAppBar.setVisibility(View.GONE);
                llSearchBar.setVisibility(View.VISIBLE);
                // Because dropDownEvent only flips the flag, this check sets atTop back to true
                // whenever search opens while it is false.
                if (!atTop) {
                    dropDownEvent();
                }
                break;

            case R.id.ivCloseSearch:
                closeSearchBar();
                break;
        }
    }

    public void dropDownEvent() {
        atTop = !atTop;
    }

    /**
     * Undoes the search view: clearing the text also clears it for both fragments holding the same
     * field, then it hides the keyboard and brings the app bar back.
     */
    public void closeSearchBar() {
        etSearch.setText("");
        etSearch.clearFocus();
        Utility.hideKeyboard(ActivityTest.this);
        rlAppBar.setVisibility(View.VISIBLE);
        llSearchBar.setVisibility(View.GONE);
    }

    /**
     * Returns false when the field is not bound yet, so it can be called safely before onCreate
     * has run.
     */
    public boolean checkSearchFocus() {
        if (etSearch != null) {
            return etSearch.isFocused();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
