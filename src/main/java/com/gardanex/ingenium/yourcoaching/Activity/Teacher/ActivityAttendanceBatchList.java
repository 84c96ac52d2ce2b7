/*
 * Shows a teacher's attendance screen with two swipeable tabs, each backed by its own
 * FragmentBatchAndLiveClassAttendance instance, and a toolbar that swaps places with a search bar.
 * The search field is shared: every text change goes to the fragment of the tab recorded in
 * currentTabPosition, which the tab listener keeps up to date. Closing the search, by the close
 * icon or the back button, resets both fragments, empties the field and brings the toolbar back.
 * Search input relies on setupViewPager having created both fragments, since the text watcher and
 * closeSearchBar use both fragment fields.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentBatchAndLiveClassAttendance;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.Objects;

public class ActivityAttendanceBatchList extends BaseActivity {

    TextView tv_title;
    EditText et_search;
    ImageView iv_search;
    LinearLayout ll_tool_bar, ll_search_bar;

    /**
     * Index of the selected tab, where 0 is batches and 1 is live classes, matching the order
     * setupViewPager adds the fragments; it routes search text and picks the search hint.
     */
    int currentTabPosition = 0;

    //viewpager
    // Declare Variables
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Created in setupViewPager and null until then, so the search watcher and closeSearchBar
     * depend on that method having run.
     */
    FragmentBatchAndLiveClassAttendance fragmentBatchAttendance;
    FragmentBatchAndLiveClassAttendance fragmentLiveClassAttendance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_batch_list);

        tv_title           = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getActivity("attendance"));

        et_search          = (EditText) findViewById(R.id.et_search);
        et_search.setHint(getActivity("search_for_batches"));

        ll_tool_bar        = (LinearLayout) findViewById(R.id.ll_tool_bar);
        ll_search_bar      = (LinearLayout) findViewById(R.id.ll_search_bar);

        iv_search          = (ImageView) findViewById(R.id.iv_search);

        // Locate the TabLayout in xml
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // Locate the ViewPager in xml
        viewPager  = (ViewPager) findViewById(R.id.viewpager);
        // Keeps one page on each side of the current one alive, so with two pages both fragments
        // survive tab switches and can still receive search and close calls.
        viewPager.setOffscreenPageLimit(1);
        // Setup the ViewPager with the sections adapter.
        tabLayout.setupWithViewPager(viewPager);

        // Set Custom Layout on each tab
        for(int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tvNew = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_custom_tab, null);
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(tvNew);
        }


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stored first so that later search input goes to the fragment now on screen.
                currentTabPosition = tab.getPosition();

                if(currentTabPosition == 0){
                    et_search.setHint(getActivity("search_for_batches"));
                    iv_search.setVisibility(View.VISIBLE);

                }
                else if(currentTabPosition == 1){
                    et_search.setHint("Search for live classes");
                    iv_search.setVisibility(View.VISIBLE);

                }
                else if(currentTabPosition == 2){
                    closeSearchBar();
                    ll_tool_bar.setVisibility(View.VISIBLE);
                    ll_search_bar.setVisibility(View.INVISIBLE);
                    iv_search.setVisibility(View.INVISIBLE);

                }

                // Keeps the pager in step with the tab when the selection comes from the tab
                // strip.
                viewPager.setCurrentItem(currentTabPosition);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        ImageView iv_back  = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus is requested before the keyboard is shown because showSoftInput acts on
                // the focused view; the same focus is what onBackPressed checks to decide whether
                // back only closes the search.
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);
            }
        });

        ImageView iv_close_search = (ImageView) findViewById(R.id.iv_close_search);
        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSearchBar();
            }
        });

        // The watcher is attached before setupViewPager creates the fragments; this works because
        // no text can be typed between these two calls in onCreate.
        setSearchBar();
        setupViewPager(viewPager);

    }




    // Adds the batch and live class attendance tabs
    private void setupViewPager(ViewPager viewPager) {
        // Each fragment gets a "name" argument telling it which list it shows, and the order of
        // addFragment calls fixes tab positions: "Batches" is position 0 and "Live Classes"
        // position 1.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Fragment Class
        fragmentBatchAttendance = new FragmentBatchAndLiveClassAttendance();
        Bundle bundle_batch = new Bundle();
        bundle_batch.putString("name", "Batches");
        fragmentBatchAttendance.setArguments(bundle_batch);
        adapter.addFragment(fragmentBatchAttendance, "Batches");
        // Fragment Class
        fragmentLiveClassAttendance = new FragmentBatchAndLiveClassAttendance();
        Bundle bundle_lc = new Bundle();
        bundle_lc.putString("name", "Live Classes");
        fragmentLiveClassAttendance.setArguments(bundle_lc);
        adapter.addFragment(fragmentLiveClassAttendance, "Live Classes");
        viewPager.setAdapter(adapter);
    }




    @Override
    public void onBackPressed() {
        // this is for back Button

        if (checkSearchFocus()) {
            closeSearchBar();
        } else {
            super.onBackPressed();
        }
    }

    // checkSearchFocus Function is used for handling back button
    public boolean checkSearchFocus() {

        // Returns false if called before onCreate has looked up the field.
        if (et_search != null) {
            return et_search.isFocused();
        }
        return false;
    }

    // Filters the batch list as the search text changes
    public void setSearchBar() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Only positions 0 and 1 forward text; typing on any other tab is ignored.
                if(currentTabPosition == 0) {
                    fragmentBatchAttendance.getSearchResults(editable);
                }
                else if(currentTabPosition == 1) {
                    fragmentLiveClassAttendance.getSearchResults(editable);
                }

            }
        });
    }

    public void closeSearchBar(){

        // The fragments are reset only when there was search text, so closing an empty bar skips
        // them. Setting the text to "" afterwards also fires afterTextChanged, which passes the
        // empty text on to the current tab's fragment.
        if(!et_search.getText().toString().equals("")){
            fragmentBatchAttendance.closeSearchBar();
            fragmentLiveClassAttendance.closeSearchBar();

        }
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(ActivityAttendanceBatchList.this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }

}
