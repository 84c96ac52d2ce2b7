/*
 * Shows one user's profile screen. It reads the user map and the "fromWhere" tag from the
 * launching intent and puts the name and avatar into a collapsing header. It then builds a
 * two-page tabbed pager of FragmentUserDetails, where both pages get the same map but a different
 * "name" argument ("Details" or "Batches"). onCreate must set the layout and find the search views
 * before init runs, because init looks up views and ends by building the pager. Static fields
 * expose the instance and the toolbar views, and back navigation uses "fromWhere" to pick which
 * screen to reopen.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentUserDetails;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ActivityUserProfile extends BaseActivity
{
    /**
     * Assigned in the constructor, so it holds whichever instance was constructed most recently;
     * being public and static it is reachable without an instance.
     */
    public static Activity fa;

    static
    {
        // Runs once when the class is loaded, before any instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    CircleImageView civ_user;
    EditText et_search_batch;
    /**
     * These static views are assigned in init, so each new instance overwrites the references left
     * by the previous one.
     */
    static AppBarLayout appBarLayout;
    TabLayout tabLayout;
    ViewPager viewPager;
    ImageButton ibSearch;
    ImageView iv_close_search;
    LinearLayout ll_search_bar;

    FragmentUserDetails fragmentUserDetails, fragmentUserDetails2,fragmentUserDetails3, fragmentUserDetails4;
    CircleImageView civ_user_collapsed, profile_image;
    /**
     * Replaced in init by the intent extra; values are read by the string keys "first_name",
     * "last_name" and "profile_image".
     */
    Map user_map = new HashMap<>();
    TextView tv_name, tv_name_collapsed;

    ScrollView scroll_view_admin;
    static LinearLayout ll_normal_toolbar;
    static LinearLayout ll_selection_toolbar;
    static TextView tv_total_selected_count;

    Tracker mTracker;
    /**
     * fromWhere is compared against "admin" and "batches" to choose where back navigation goes.
     */
    String first_name, last_name, fromWhere;
    String profile_image_url;
    RetroClient retroClient = new RetroClient();

    public ActivityUserProfile()
    {
        fa = ActivityUserProfile.this;
    }

    /**
     * Precondition: setContentView has run and the search views are assigned, because this method
     * finds views and setupViewPager passes the search views to the fragments.
     */
    public void init()
    {
        //initialize the tracker
        AnalyticsApplication application = (AnalyticsApplication) getApplicationContext();
        // The cast needs the application class to be AnalyticsApplication; any other class throws
        // ClassCastException here.
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Profile Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        fromWhere = getIntent().getStringExtra("fromWhere");
        // The launching intent must carry "user_map" as a serializable Map, since the next lines
        // read from it directly.
        user_map = (Map) getIntent().getSerializableExtra("user_map");
        // Each value is cast to String, so a non-String value under these keys throws
        // ClassCastException.
        first_name = (String)user_map.get("first_name");
        last_name =  (String)user_map.get("last_name");
        profile_image_url =  (String)user_map.get("profile_image");

        scroll_view_admin = findViewById(R.id.scroll_view_admin);

        Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
        setSupportActionBar(toolbar);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.htab_collapse_toolbar);
        // The title text is fixed, and both the expanded and collapsed states use black.
        collapsingToolbarLayout.setTitle("Batch name");
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.black));
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.black));

        //set text font
        Typeface type_bold = Typeface.createFromAsset(getAssets(), "font/montserrat_medium.ttf");
        collapsingToolbarLayout.setExpandedTitleTypeface(type_bold);
        collapsingToolbarLayout.setExpandedTitleGravity(Gravity.CENTER);
        // The start margin of 100 is in pixels and applies only to the expanded title.
        collapsingToolbarLayout.setExpandedTitleMarginStart(100);
        collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER);
        collapsingToolbarLayout.setCollapsedTitleTypeface(type_bold);

        //custom title views
        tv_name_collapsed = findViewById(R.id.tv_name_collapsed);
        tv_name = findViewById(R.id.tv_name);
        civ_user_collapsed = findViewById(R.id.civ_user_collapsed);
        civ_user = findViewById(R.id.civ_user);

        appBarLayout = findViewById(R.id.htab_appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when the bar is fully expanded and reaches minus the total
                // scroll range when it is fully collapsed. For example, with a range of 300 and i
                // = -300, 300 - 300 = 0, so the compact name and avatar appear. Any other offset
                // hides them, and INVISIBLE keeps their layout space.
                if (Math.abs(i) - appBarLayout.getTotalScrollRange() == 0) {
                    tv_name_collapsed.setVisibility(View.VISIBLE);
                    civ_user_collapsed.setVisibility(View.VISIBLE);

                } else {
                    tv_name_collapsed.setVisibility(View.INVISIBLE);
                    civ_user_collapsed.setVisibility(View.INVISIBLE);
                }

            }
        });
        ll_normal_toolbar = findViewById(R.id.ll_normal_toolbar);
        ll_selection_toolbar = findViewById(R.id.ll_selection_toolbar);
        tv_total_selected_count = findViewById(R.id.tv_total_selected_count);

        tabLayout = findViewById(R.id.htab_tabs);
        viewPager = findViewById(R.id.htab_viewpager);

        // With a limit of 1, the page on each side of the current one is kept alive, which with
        // two pages keeps both in memory.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++)
        {
            //set custom tab view
            TextView tv_details  = (TextView)LayoutInflater.from(ActivityUserProfile.this).inflate(R.layout.tv_custom_tab, null);
            // The custom view is inflated with a null parent, so layout params from a parent are
            // not applied.
            tabLayout.getTabAt(i).setCustomView(tv_details);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Selecting a tab moves the pager to the page at the same position.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });

        //dont open keyboard while opening activity
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // String concatenation prints "null" for a missing first or last name.
        tv_name.setText(first_name + " " + last_name);
        tv_name_collapsed.setText(first_name + " " + last_name);

        try
        {
            // The large avatar is loaded only for a non-empty URL; Picasso shows the placeholder
            // while loading and the error drawable if loading fails.
            if(profile_image_url != null && !profile_image_url.equalsIgnoreCase(""))
            {
                //set image to civ_user using picasso
                PicassoProvider.get()
                        .load(profile_image_url)
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male)
                        .into(civ_user);
            }

            // The collapsed avatar uses the same placeholder and error drawable as the large one.
            PicassoProvider.get()
                    .load(profile_image_url)
                    .placeholder(R.drawable.profile_male)
                    .error(R.drawable.profile_male)
                    .into(civ_user_collapsed);
        }
        catch (Exception e)
        {
            // Image errors are printed and init continues, so the back button and pager still get
            // set up.
            e.printStackTrace();
        }

        ImageView iv_back =  (ImageView) findViewById(R.id.iv_back);

        iv_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // Delegating to onBackPressed makes the back icon follow the same routing as the
                // system back key.
                onBackPressed();
            }
        });

        setupViewPager(user_map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must exist before init, since init looks up views by id.
        setContentView(R.layout.activity_user_profile);

        profile_image = findViewById(R.id.profile_image);
        ibSearch = findViewById(R.id.ibSearch);
        ll_search_bar = findViewById(R.id.ll_search_bar);
        iv_close_search = findViewById(R.id.iv_close_search);
        et_search_batch = findViewById(R.id.et_search_batch);
        // The search views are found above before this call because setupViewPager hands them to
        // each fragment.
        init();
    }

    /**
     * Each call creates a fresh adapter and two new fragments that share one map and differ only
     * in their "name" argument.
     */
    private void setupViewPager(Map user_map)
    {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The fragment receives the search button, the normal toolbar, the search bar, the close
        // icon and the search field.
        fragmentUserDetails = new FragmentUserDetails(ibSearch, ll_normal_toolbar, ll_search_bar, iv_close_search, et_search_batch);

        Bundle args = new Bundle();
        // A Bundle needs a Serializable, so the raw Map is cast; the map came from a serializable
        // intent extra.
        args.putSerializable("user_map", (Serializable) user_map);
        args.putString("name", "Details");
        args.putString("fromWhere",fromWhere);
        fragmentUserDetails.setArguments(args);
        adapter.addFragment(fragmentUserDetails, getActivity("details"));


        fragmentUserDetails2 = new FragmentUserDetails(ibSearch, ll_normal_toolbar, ll_search_bar, iv_close_search, et_search_batch);
        args = new Bundle();
        args.putSerializable("user_map", (Serializable) user_map);
        args.putString("name", "Batches");
        args.putString("fromWhere",fromWhere);
        fragmentUserDetails2.setArguments(args);
        adapter.addFragment(fragmentUserDetails2, getActivity("batches"));

        fromWhere.equalsIgnoreCase("admin");

        // Setting the adapter replaces any adapter set by an earlier call.
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // super.onBackPressed runs first and finishes this screen, and then the matching parent is
        // started. With FLAG_ACTIVITY_CLEAR_TOP, an existing instance in the task is brought
        // forward and the activities above it are closed.
        if(fromWhere.equalsIgnoreCase("admin"))
        {
            Intent i = new Intent(ActivityUserProfile.this, ActivityAdmission.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        else
            {
                // For "batches", the user map is passed back under "batch_map"; for any other
                // value, only the default back behaviour applies.
                if (fromWhere.equalsIgnoreCase("batches")) {
                    Intent i = new Intent(ActivityUserProfile.this, ActivityBatchInformation.class);
                    i.putExtra("batch_map", (Serializable) user_map);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }
        }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        // The soft keyboard is hidden again each time the screen resumes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        try
        {
            // The avatars are loaded again on each resume with the same URL rule as in init.
            if(profile_image_url != null && !profile_image_url.equalsIgnoreCase(""))
            {
                //set image to civ_user using picasso
                PicassoProvider.get()
                        .load(profile_image_url)
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male)
                        .into(civ_user);
            }

            PicassoProvider.get()
                    .load(profile_image_url)
                    .placeholder(R.drawable.profile_male)
                    .error(R.drawable.profile_male)
                    .into(civ_user_collapsed);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }



        // The pager is rebuilt on each resume with a new adapter and new fragments.
        setupViewPager(user_map);
    }
}
