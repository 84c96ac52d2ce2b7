/*
 * Hosts a two-tab admin screen with an inquiries list and an admission list. Each tab is a
 * FragmentCRMAdmissionAndInquiry built with its own arguments, and both share this activity's
 * search field. Toolbar clicks all go through onClick: search swaps the app bar for the search
 * bar, close reverses that, menu opens a sort dialog, and download asks the fragment for the
 * current tab to show its dialog. currentTabPosition is kept in step by the tab listener and is
 * read by both the download and the sort actions. A separate path shows the extras returned from a
 * Cashfree payment request as text.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cashfree.pg.CFPaymentService;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentCRMAdmissionAndInquiry;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Objects;

public class ActivityCRMAdmissionAndInquiry extends BaseActivity implements View.OnClickListener {
    private Context mContext;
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
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    FragmentCRMAdmissionAndInquiry fragmentInquiry;
    FragmentCRMAdmissionAndInquiry fragmentAdmission;
    @BindView(R.id.iv_download)
    ImageButton iv_download;
    /**
     * 0 selects the inquiry fragment and any other value selects the admission fragment. Only
     * onTabSelected changes it.
     */
    private int currentTabPosition = 0;
    /**
     * The labels shown by showFilters. Each label is also the value handed to setSortOrder, except
     * "Leads by class and subject", which opens ActivityCRM instead.
     */
    ArrayList<String> arrayListSorting = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_list);
        ButterKnife.bind(this);
        mContext = this;
        // With only two pages, a limit of 1 keeps the non-visible page attached to the pager as
        // well.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        tvTitle.setText(getActivity("crm"));
        etSearch.setHint(getActivity("search"));
        ((ImageView)findViewById(R.id.ivMenu)).setOnClickListener(this);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tab = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_custom_tab, null);
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(tab);
        }
        // Swiping the pager also selects a tab once setupWithViewPager has linked them, so this
        // listener keeps currentTabPosition correct for both taps and swipes.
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
        arrayListSorting.add("Alphabetical");
        arrayListSorting.add("Date wise");
        arrayListSorting.add("Leads by class and subject");
        // The fragment fields stay null until this call, and closeSearchBar, onClick and
        // showFilters all dereference them.
        setupViewPager(viewPager);
    }
    /**
     * Both fragments are told about the close only while the field still holds text, so closing an
     * empty search does not involve them. The text check has to come before setText(""), or it
     * would always see an empty field.
     */
    public void closeSearchBar() {
        if (!etSearch.getText().toString().equals("")) {
            fragmentInquiry.closeSearchBar();
            fragmentAdmission.closeSearchBar();
        }
        etSearch.setText("");
        etSearch.clearFocus();
        Utility.hideKeyboard(this);
        rlAppBar.setVisibility(View.VISIBLE);
        llSearchBar.setVisibility(View.GONE);
        iv_download.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.ivBack, R.id.ivMenu,R.id.ivSearch, R.id.ivCloseSearch, R.id.iv_download})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivMenu:
                showFilters(arrayListSorting);
                break;
            case R.id.ivCloseSearch:
                closeSearchBar();
                break;
            case R.id.ivSearch:
                // Focus is requested before forcing the soft keyboard so the keyboard attaches to
                // etSearch. The app bar and download icon stay hidden until closeSearchBar
                // restores them.
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                etSearch.requestFocus();
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                rlAppBar.setVisibility(View.GONE);
                llSearchBar.setVisibility(View.VISIBLE);
                iv_download.setVisibility(View.GONE);
                break;
            case R.id.iv_download:
                // The labels passed here are fixed per tab: "Guest Users" for tab 0 and
                // "Admission" for any other tab.
                if(currentTabPosition == 0)
                    fragmentInquiry.showDialog("Guest Users");
                else
                    fragmentAdmission.showDialog("Admission");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        boolean isDataPresent = data != null;

        // Only results for Cashfree's request code that carry an Intent are shown. The Intent's
        // extras may still be null, which the bundle check below handles.
        if (requestCode == CFPaymentService.REQ_CODE & isDataPresent) {
            Bundle bundle = data.getExtras();
            if (bundle != null) showResponse(transformBundleToString(bundle));
        }
    }

    public void showResponse(String paymentResponse) {
        new MaterialAlertDialogBuilder(ActivityCRMAdmissionAndInquiry.this).setMessage(paymentResponse)
                .setTitle("Payment Response")
                .setPositiveButton("OK", ((dialog, which) -> {
                    dialog.dismiss();
                })).show();
    }

    /**
     * Builds one "key : value" line per extra, in keySet order. For example, a key "a" holding "b"
     * adds "a : b\n", and an empty bundle yields "". Bundle.getString returns null for non-string
     * values, and String.format prints that as "null".
     */
    public String transformBundleToString(Bundle bundle) {
        String bundleString = "";
        for (String key : bundle.keySet()) {
            bundleString = bundleString.concat(String.format("%s : %s\n", key, bundle.getString(key)));
        }
        return bundleString;
    }

    /**
     * Both fragments receive the same etSearch and a "sort_by" of "date". They differ only in
     * "name", either "inquiries" or "admission", and in their tab title. Any exception is only
     * printed, so a failure here can leave the pager without an adapter.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

            fragmentInquiry = new FragmentCRMAdmissionAndInquiry(etSearch);
            Bundle bundle = new Bundle();
            bundle.putString("name", "inquiries");
            bundle.putString("sort_by","date");
            fragmentInquiry.setArguments(bundle);
            // Tab titles come from getActivity lookups. The order in which fragments are added
            // fixes tab 0 as inquiries and tab 1 as admission, which currentTabPosition relies on.
            if(!(fragmentInquiry.isAdded())) adapter.addFragment(fragmentInquiry, getActivity("guest_users"));

            fragmentAdmission = new FragmentCRMAdmissionAndInquiry(etSearch);
            Bundle bundle1 = new Bundle();
            bundle1.putString("name", "admission");
            bundle1.putString("sort_by","date");
            fragmentAdmission.setArguments(bundle1);
            if(!(fragmentAdmission.isAdded())) adapter.addFragment(fragmentAdmission, getActivity("admission_form"));

            viewPager.setAdapter(adapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Builds a dialog from layout_fees_dialogue with one row per entry in list. The assign button
     * is hidden, so a row or cancel is the only way to close it.
     */
    public void showFilters(ArrayList<String> list) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View feesDialogView = layoutInflater.inflate(R.layout.layout_fees_dialogue, linearLayout, false);
        TextView heading = (TextView) feesDialogView.findViewById(R.id.tv_heading);
        heading.setText("Select filter type");
        LinearLayout linearLayout_main = (LinearLayout) feesDialogView.findViewById(R.id.ll_main);
        linearLayout_main.removeAllViews();
        TextView tv_cancel = feesDialogView.findViewById(R.id.tv_cancel);
        tv_cancel.setText(getActivity("cancel"));
        TextView tv_assign = feesDialogView.findViewById(R.id.tv_assign);
        TextView tv_error = feesDialogView.findViewById(R.id.tv_error);
        tv_assign.setVisibility(View.GONE);
        // Resolves the theme's accentColor attribute, following references, so typedValue.data
        // holds the colour used to highlight a tapped row.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = this.getTheme();
        theme.resolveAttribute(R.attr.accentColor, typedValue, true);
        int accentColor = typedValue.data;
        int white = getResources().getColor(R.color.white);
        int black = getResources().getColor(R.color.black);
        for (int i = 0; i < list.size(); i++) {
            View view1 = layoutInflater.inflate(R.layout.layout_text_view_popup_options, linearLayout, false);
            TextView textView = view1.findViewById(R.id.textview);
            String text = list.get(i);
            textView.setText(text);
            // Each listener captures its own text and textView. A tap highlights only the tapped
            // row, then routes the label before the dialog closes.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tinting the existing background needs API 21. Older devices fall back to
                    // replacing the background with a flat colour, and their text colour is left
                    // unchanged.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        textView.getBackground().setTint(accentColor);
                        textView.setTextColor(white);
                    } else {
                        textView.setBackgroundColor(accentColor);
                    }
                    // "Leads by class and subject" leaves this screen for ActivityCRM. Any other
                    // label re-sorts the fragment for the tab that was selected when the row was
                    // tapped.
                    if(text.equals("Leads by class and subject"))
                        startActivity(new Intent(mContext, ActivityCRM.class));
                    else if(currentTabPosition == 0)
                        fragmentInquiry.setSortOrder(text);
                    else
                        fragmentAdmission.setSortOrder(text);
                    dialog.dismiss();
                }
            });
            linearLayout_main.addView(view1);
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides any open keyboard using the cancel view's window token before dismissing.
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        linearLayout.addView(feesDialogView);
        dialog.setView(linearLayout);
        // Back presses and outside taps do not dismiss the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }
}
