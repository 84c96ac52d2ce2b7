/*
 * Hosts a three-page tab pager with a title bar that can swap to a search bar, plus a dialog for
 * choosing a sort order. The intent extra client_feature_name, which defaults to "Course", sets
 * the screen title and the first tab's title, and it is passed in one bundle to the first two
 * fragments. The same search field is handed to those two fragments. When a search with text is
 * closed, both fragments are told before the field is cleared. A sort choice goes to the first
 * fragment when tab 0 is selected and to the statistics fragment for any other tab.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentMyCourses;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Objects;

public class ActivityCreateCourse extends BaseActivity {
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
    @BindView(R.id.etSearch)
    AppCompatEditText etSearch;
    @BindView(R.id.search)
    AppCompatImageView search;
    private Context mContext;
    /**
     * Index of the selected tab, updated only by the tab listener in onCreate; showFilters uses it
     * to decide which fragment gets the sort order.
     */
    private int currentTabPosition = 0;
    FragmentMyCourses fragmentMyCourse;
    FragmentStatistics fragmentStatistics;

    @BindView(R.id.ivCloseSearch)
    AppCompatImageView ivCloseSearch;

    @BindView(R.id.rlAppBar)
    RelativeLayout rlAppBar;

    //page dropdown  show/hide
    static boolean atTop = true;
    /**
     * Options shown by showFilters; onCreate fills it with two entries after the pager is set up.
     */
    ArrayList<String> arrayListSorting = new ArrayList<>();
    /**
     * Used as the title when the launching intent carries no client_feature_name extra.
     */
    String client_feature_name="Course";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_course);
        ButterKnife.bind(ActivityCreateCourse.this);
        mContext = this;
        // Keeps one page on each side of the current page alive, so leaving and returning to a
        // neighbouring tab does not rebuild it.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        // Both checks are needed: an intent without this extra returns null, and that would
        // replace the default title with null.
        if(getIntent()!=null && getIntent().getStringExtra("client_feature_name")!=null)
            client_feature_name = getIntent().getStringExtra("client_feature_name");
        ((TextView)(findViewById(R.id.tvTitle))).setText(client_feature_name);
        etSearch.setHint(getActivity("search"));
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            @SuppressLint("InflateParams") TextView tv = (TextView) LayoutInflater.from(ActivityCreateCourse.this).inflate(R.layout.tv_custom_tab, null);
            TabLayout.Tab tab = Objects.requireNonNull(tabLayout.getTabAt(i));
            tab.setCustomView(tv);
        }

        // Keeps currentTabPosition in step with the selected tab and moves the pager to that page;
        // reselecting or unselecting a tab needs no action.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTabPosition = tab.getPosition();
                viewPager.setCurrentItem(currentTabPosition);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Runs after client_feature_name has been read, because the first tab title and the
        // fragment arguments are built from it.
        setupViewPager(viewPager);

        arrayListSorting.add("Alphabetical");
        arrayListSorting.add("Date wise");
    }

    /**
     * Builds the adapter with three pages in this order: my items, statistics, coupons. Any
     * exception is printed and the pager is left without an adapter.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
            Bundle bundle = new Bundle();
            // One bundle object is given to both fragments, so both see the same feature name.
            bundle.putString("client_feature_name",client_feature_name);
            // The fragment receives the activity's search field itself, so both fragments read the
            // same search text.
            fragmentMyCourse = new FragmentMyCourses(etSearch);
            fragmentMyCourse.setArguments(bundle);
            if (!fragmentMyCourse.isAdded())
                adapter.addFragment(fragmentMyCourse, "My "+client_feature_name);
            fragmentStatistics = new FragmentStatistics(etSearch);
            fragmentStatistics.setArguments(bundle);
            if (!fragmentStatistics.isAdded())
                adapter.addFragment(fragmentStatistics, getActivity("statistics"));
            // The coupons page gets neither the bundle nor the search field, and closeSearchBar
            // never notifies it.
            adapter.addFragment(new FragmentCoupons(), "Coupons");
            viewPager.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.ivBack, R.id.ivSearch, R.id.ivMenu, R.id.ivCloseSearch})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivSearch:
                etSearch.requestFocus();
                ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                rlAppBar.setVisibility(View.GONE);
                llSearchBar.setVisibility(View.VISIBLE);
                // Flips the shared atTop flag back to true when a search starts while it is false.
                if (!atTop)
                    dropDownEvent();
                break;
            case R.id.ivMenu:
                showFilters(arrayListSorting);
                break;
            case R.id.ivCloseSearch:
                closeSearchBar();
                break;
        }
    }


    /**
     * atTop is static, so this toggle is seen by every instance of this activity, not just this
     * one.
     */
    public void dropDownEvent() {
        atTop = !atTop;
    }

    public void closeSearchBar() {

        // The fragments are notified only when a search was actually typed; closing an empty
        // search just restores the title bar.
        if (!etSearch.getText().toString().equals("")) {
            fragmentMyCourse.closeSearchBar();
            fragmentStatistics.closeSearchBar();
        }
        etSearch.setText("");
        etSearch.clearFocus();
        Utility.hideKeyboard(ActivityCreateCourse.this);
        rlAppBar.setVisibility(View.VISIBLE);
        llSearchBar.setVisibility(View.GONE);
    }

    /**
     * Returns false when the field is not bound, so onBackPressed can call it at any time.
     */
    public boolean checkSearchFocus() {
        if (etSearch != null)
            return etSearch.isFocused();
        else
            return false;
    }

    /**
     * While the search field has focus, Back closes the search. Otherwise it leaves the screen as
     * usual.
     */
    @Override
    public void onBackPressed() {
        if (checkSearchFocus()) {
            closeSearchBar();
        } else
            super.onBackPressed();
    }

    /**
     * Shows one clickable row per option in a modal dialog. Picking a row applies it and closes
     * the dialog, and Cancel only closes it.
     */
    public void showFilters(ArrayList<String> arrayList) {
        final AlertDialog alertDialog = new AlertDialog.Builder(ActivityCreateCourse.this).create();
        LinearLayout linearMain = new LinearLayout(ActivityCreateCourse.this);
        linearMain.setOrientation(LinearLayout.VERTICAL);
        final LayoutInflater inflater = LayoutInflater.from(ActivityCreateCourse.this);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.layout_fees_dialogue, linearMain, false);
        TextView textViewHeading = (TextView) view.findViewById(R.id.tv_heading);
        textViewHeading.setText("Select filter type");
        LinearLayout ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
        // Clears any rows the dialog layout brings with it before the option rows are added.
        ll_main.removeAllViews();

        TextView textViewCancel = (TextView) view.findViewById(R.id.tv_cancel);
        textViewCancel.setText(getActivity("cancel"));
        TextView textViewAssign = (TextView) view.findViewById(R.id.tv_assign);
        TextView textViewError = (TextView) view.findViewById(R.id.tv_error);
        // Options apply as soon as they are tapped, so no confirm button is shown.
        textViewAssign.setVisibility(View.GONE);

        TypedValue value = new TypedValue();
        // Reads the theme's accent colour; value.data then holds the colour used to highlight a
        // tapped option.
        getTheme().resolveAttribute(R.attr.accentColor, value, true);
        int tintColor = value.data; // will point to the color you want
        int whiteColor = getResources().getColor(R.color.white);
        int blackColor = getResources().getColor(R.color.black);
        for (int i = 0; i < arrayList.size(); i++) {
            @SuppressLint("InflateParams")
            View viewRadioButton = inflater.inflate(R.layout.layout_text_view_popup_options, linearMain, false);
            TextView tv = viewRadioButton.findViewById(R.id.textview);
            String text = arrayList.get(i);
            tv.setText(text);
            // Each row keeps its own text, so the text passed to setSortOrder is exactly the label
            // shown, for example "Date wise".
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        tv.getBackground().setTint(tintColor);
                        tv.setTextColor(whiteColor);
                    } else
                        tv.setBackgroundColor(tintColor);
                    // Tab 0 sends the choice to the my-items fragment. Tabs 1 and 2, including
                    // coupons, send it to the statistics fragment.
                    if(currentTabPosition==0)
                        fragmentMyCourse.setSortOrder(text);
                    else
                        fragmentStatistics.setSortOrder(text);
                    alertDialog.dismiss();
                }
            });

            ll_main.addView(viewRadioButton);
        }

        textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //hide keyboard if it is visible
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });


        linearMain.addView(view);
        alertDialog.setView(linearMain);
        // A tap outside the dialog or Back does not close it; the dialog closes only through an
        // option or Cancel.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
