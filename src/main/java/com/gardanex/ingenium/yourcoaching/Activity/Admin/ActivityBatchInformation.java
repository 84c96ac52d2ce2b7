/*
 * Shows one batch passed in through the intent's "batch_map": a collapsing header with the batch
 * name, and four tabs that are built only after the server returns that batch's details. Each tab
 * is a FragmentBatchDetails given the same detail map and a different "name" argument, and the
 * page position, 0 to 3, selects which fragment field the selection-toolbar clicks act on. Static
 * view fields and static methods let other code collapse the header, show a selected count and
 * swap the normal and selection toolbars on the latest instance, while allSelected holds the
 * select-all toggle shared by those methods and onClick.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentBatchDetails;
import com.gardanex.ingenium.yourcoaching.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityBatchInformation extends BaseActivity implements View.OnClickListener {
    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * These views and the flag are static and are reassigned on every onCreate, so the static
     * helpers below act on the views of the latest instance to run onCreate, and are null before
     * any onCreate has run.
     */
    static AppBarLayout appBarLayout;
    static LinearLayout ll_selection_toolbar, ll_normal_toolbar;
    static TextView tv_total_selected_count;
    static ImageView iv_selection_select_all;
    ImageView iv_selection_cancel, iv_selection_delete;
    FragmentBatchDetails fragmentBatchDetails, fragmentBatchDetails2, fragmentBatchDetails3, fragmentBatchDetails4;
    /**
     * Raw map whose initial empty value is replaced in onCreate by the intent extra; its values
     * are read with casts.
     */
    Map batch_map = new HashMap<>();
    TextView tv_title_collapsed;
    CircleImageView civ_batch_collapsed;

    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    static boolean allSelected;
    /**
     * Tab titles for the role tabs, read from the "Mydata" preferences, with the English defaults
     * used when a key is missing.
     */
    String text_admin, text_teacher, text_student, text_parent;

    public static Activity fa;

    /**
     * Sets fa in the constructor, so it is available before onCreate; each new instance overwrites
     * the previous reference.
     */
    public ActivityBatchInformation() {
        fa = ActivityBatchInformation.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_information);

        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        text_admin = sharedPreferences.getString("admin", "Admin");
        text_teacher = sharedPreferences.getString("teacher", "Teacher");
        text_student = sharedPreferences.getString("student", "Student");
        text_parent = sharedPreferences.getString("parent", "Parent");

        apiService = retroClient.getApiService(this);

        // The intent must carry a serializable map under "batch_map": its "batch_name" fills both
        // title views and its "client_batch_id" drives getBatchDetails.
        batch_map = (Map) getIntent().getSerializableExtra("batch_map");

        Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
        setSupportActionBar(toolbar);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
        collapsingToolbarLayout.setTitle("Batch name");
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.black));
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.black));
        // One typeface from the assets folder is shared by the expanded and collapsed titles.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/montserrat_medium.ttf");
        collapsingToolbarLayout.setExpandedTitleTypeface(typeface);
        collapsingToolbarLayout.setExpandedTitleGravity(Gravity.CENTER);
        collapsingToolbarLayout.setExpandedTitleMarginStart(100);
        collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER);
        collapsingToolbarLayout.setCollapsedTitleTypeface(typeface);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText((String) batch_map.get("batch_name"));

        tv_title_collapsed = findViewById(R.id.tv_title_collapsed);
        tv_title_collapsed.setText((String) batch_map.get("batch_name"));

        civ_batch_collapsed = (CircleImageView) findViewById(R.id.civ_batch_collapsed);
        civ_batch_collapsed.setOnClickListener(this);

        appBarLayout = (AppBarLayout) findViewById(R.id.htab_appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // The offset runs from 0 when fully expanded down to minus the total scroll range;
            // with a range of 300, an offset of -300 gives 0 and shows the views, while -299 hides
            // them. INVISIBLE rather than GONE keeps their space in the layout.
            @Override
            public void onOffsetChanged(AppBarLayout appBar, int offset) {
                // show the collapsed title and image only when the bar is fully collapsed
                if (Math.abs(offset) - appBar.getTotalScrollRange() == 0) {
                    tv_title_collapsed.setVisibility(View.VISIBLE);
                    civ_batch_collapsed.setVisibility(View.VISIBLE);
                } else {
                    tv_title_collapsed.setVisibility(View.INVISIBLE);
                    civ_batch_collapsed.setVisibility(View.INVISIBLE);
                }
            }
        });

        ll_normal_toolbar = (LinearLayout) findViewById(R.id.ll_normal_toolbar);
        ll_selection_toolbar = (LinearLayout) findViewById(R.id.ll_selection_toolbar);

        tv_total_selected_count = (TextView) findViewById(R.id.tv_total_selected_count);

        iv_selection_cancel = (ImageView) findViewById(R.id.iv_selection_cancel);
        iv_selection_select_all = (ImageView) findViewById(R.id.iv_selection_select_all);
        iv_selection_delete = (ImageView) findViewById(R.id.iv_selection_delete);
        iv_selection_cancel.setOnClickListener(this);
        iv_selection_select_all.setOnClickListener(this);
        iv_selection_delete.setOnClickListener(this);

        tabLayout = (TabLayout) findViewById(R.id.htab_tabs);
        viewPager = (ViewPager) findViewById(R.id.htab_viewpager);
        // With four pages, a limit of 3 keeps the fragments of all pages loaded while switching
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_custom_tab, null);
            tabLayout.getTabAt(i).setCustomView(tv);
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

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The tabs stay empty until this request succeeds, because the adapter is set only in
        // setupViewPager.
        getBatchDetails();
    }

    /**
     * Builds the four tabs in a fixed order, and positions 0 to 3 here must match the position
     * checks in onClick. Every fragment gets the same server map and differs only in its "name"
     * argument. This is the only place the fragment fields are assigned, and it runs only on the
     * success path of getBatchDetails.
     */
    private void setupViewPager(Map map) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        fragmentBatchDetails = new FragmentBatchDetails();
        Bundle bundle = new Bundle();
        bundle.putSerializable("batch_map", (Serializable) map);
        bundle.putString("name", "Details");
        fragmentBatchDetails.setArguments(bundle);
        // The first tab's title comes from getActivity("details"); the other three use the role
        // labels read in onCreate.
        adapter.addFragment(fragmentBatchDetails, getActivity("details"));

        fragmentBatchDetails2 = new FragmentBatchDetails();
        bundle = new Bundle();
        bundle.putSerializable("batch_map", (Serializable) map);
        bundle.putString("name", "Students");
        fragmentBatchDetails2.setArguments(bundle);
        adapter.addFragment(fragmentBatchDetails2, text_student);

        fragmentBatchDetails3 = new FragmentBatchDetails();
        bundle = new Bundle();
        bundle.putSerializable("batch_map", (Serializable) map);
        bundle.putString("name", "Teachers");
        fragmentBatchDetails3.setArguments(bundle);
        adapter.addFragment(fragmentBatchDetails3, text_teacher);

        fragmentBatchDetails4 = new FragmentBatchDetails();
        bundle = new Bundle();
        bundle.putSerializable("batch_map", (Serializable) map);
        bundle.putString("name", "Admins");
        fragmentBatchDetails4.setArguments(bundle);
        adapter.addFragment(fragmentBatchDetails4, text_admin);

        viewPager.setAdapter(adapter);
    }

    public void getBatchDetails() {
        // The cast requires the stored id to be a Double, and String.valueOf keeps its decimal
        // part, so 7.0 becomes "7.0".
        String id = String.valueOf((Double) batch_map.get("client_batch_id"));
        Call<SignUpAfterOtpResponse> call = apiService.getBatchDetails(id);
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // A non-2xx status or an empty body returns without building the tabs, and
                // onFailure ignores network errors, so in both cases only the header is shown.
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                // The server's result map becomes the fragments' batch_map, in place of the map
                // this activity received in its intent.
                Map map = response.body().getResult();
                setupViewPager(map);
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Collapsing moves the offset to the full scroll range, which makes onOffsetChanged reveal the
     * small title and image.
     */
    public static void collapseToolBar() {
        appBarLayout.setExpanded(false);
    }

    public static void setSelectedCount(String count) {
        tv_total_selected_count.setText(count);
    }

    /**
     * True shows the selection toolbar and removes the normal one from the layout with GONE; false
     * does the reverse.
     */
    public static void setToolbar(Boolean visible) {
        if (visible) {
            ll_selection_toolbar.setVisibility(View.VISIBLE);
            ll_normal_toolbar.setVisibility(View.GONE);
        } else {
            ll_selection_toolbar.setVisibility(View.GONE);
            ll_normal_toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the toggle and its icon without touching any fragment's selection, so the next
     * select-all tap selects instead of clearing.
     */
    public static void changeSelectAll(Context context) {
        allSelected = false;
        iv_selection_select_all.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_select_all_black_24dp));
    }

    @Override
    public void onClick(View v) {
        // Each action applies to the fragment of the visible page; a position outside 0 to 3
        // matches no branch.
        int position = viewPager.getCurrentItem();
        switch (v.getId()) {
            case R.id.iv_selection_cancel:
                if (position == 0)
                    fragmentBatchDetails.cancelSelection();
                else if (position == 1)
                    fragmentBatchDetails2.cancelSelection();
                else if (position == 2)
                    fragmentBatchDetails3.cancelSelection();
                else if (position == 3)
                    fragmentBatchDetails4.cancelSelection();

                // After the current page's selection is cleared, the normal toolbar comes back.
                setToolbar(false);
                break;

            case R.id.iv_selection_select_all:
                // Toggle trace: with allSelected false, a tap selects all on the current page and
                // shows select_off; the next tap clears that page's selection, restores the icon
                // and hides the selection toolbar.
                if (allSelected) {
                    allSelected = false;
                    iv_selection_select_all.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_select_all_black_24dp));

                    if (position == 0)
                        fragmentBatchDetails.cancelSelection();
                    else if (position == 1)
                        fragmentBatchDetails2.cancelSelection();
                    else if (position == 2)
                        fragmentBatchDetails3.cancelSelection();
                    else if (position == 3)
                        fragmentBatchDetails4.cancelSelection();

                    setToolbar(false);
                } else {
                    allSelected = true;
                    iv_selection_select_all.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.select_off));
                    if (position == 0)
                        fragmentBatchDetails.selectAll();
                    else if (position == 1)
                        fragmentBatchDetails2.selectAll();
                    else if (position == 2)
                        fragmentBatchDetails3.selectAll();
                    else if (position == 3)
                        fragmentBatchDetails4.selectAll();
                }
                break;

            // Deleting leaves the toolbar and allSelected as they are.
            case R.id.iv_selection_delete:
                if (position == 0)
                    fragmentBatchDetails.deleteSelected();
                else if (position == 1)
                    fragmentBatchDetails2.deleteSelected();
                else if (position == 2)
                    fragmentBatchDetails3.deleteSelected();
                else if (position == 3)
                    fragmentBatchDetails4.deleteSelected();
                break;
        }
    }
}
