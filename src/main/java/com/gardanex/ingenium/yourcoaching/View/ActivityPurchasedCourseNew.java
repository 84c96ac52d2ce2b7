/*
 * Hosts the screen for a purchased course: a video player fragment on top, a pager of content,
 * details and review fragments below, and chat and share buttons in the app bar. The pager is
 * built in onCreate and built again once the player reports it is ready, so the lecture and detail
 * fragments get the live PlayerView. isViewPagerNotLoaded limits that rebuild to one. A
 * content-item callback, handed to the lecture fragment, records the selected item and rewires the
 * open-document label, whose current text chooses between a test status check, YouTube playback or
 * the attachment viewer. Viewing progress goes to the server when content is opened and when the
 * activity stops during playback.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.PlayYouTubeVideoLiveStream;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityShowHomework;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityShowAttachment;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.FragmentExoPlayerLatest;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursechat.CourseChatResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ContentItemSelection;
import com.gardanex.ingenium.yourcoaching.interfaces.SendStringFromFragmentListener;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SendStringFromFragmentListener so a fragment can pass in the text that shareCourse
 * later sends.
 */
public class ActivityPurchasedCourseNew extends BaseActivity implements SendStringFromFragmentListener {

    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.ivMenu)
    AppCompatImageView ivMenu;
    @BindView(R.id.ivChat)
    AppCompatImageView ivChat;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.rlContent)
    RelativeLayout rlContent;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rlAppBar)
    RelativeLayout rlAppBar;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    @BindView(R.id.ivCourse)
    AppCompatImageView ivCourse;
    @BindView(R.id.ivPlay)
    AppCompatImageView ivPlay;
    @BindView(R.id.tvCourseName)
    AppCompatTextView tvCourseName;
    @BindView(R.id.tvSectionNo)
    AppCompatTextView tvSectionNo;
    @BindView(R.id.tvSectionName)
    AppCompatTextView tvSectionName;
    @BindView(R.id.rlVideo)
    RelativeLayout rlVideo;
    @BindView(R.id.tvTestStatus)
    AppCompatTextView tvTestStatus;
    @BindView(R.id.rlDoc)
    RelativeLayout rlDoc;
    @BindView(R.id.tvOpenDoc)
    AppCompatTextView tvOpenDoc;
    @BindView(R.id.tvOtherCourse)
    AppCompatTextView tvOtherCourse;
    @BindView(R.id.tvUnreadCount)
    AppCompatTextView tvUnreadCount;
    @BindView(R.id.btnShare)
    AppCompatImageView btnShare;
    /**
     * Created in onCreate before setupViewPager runs, so the lecture fragment is always
     * constructed with a non-null callback.
     */
    ContentItemSelection contentItemSelection;
    /**
     * Written by the tab listener, which then moves the pager to the same index.
     */
    private int currentTabPosition = 0;
    /**
     * Replaced in onCreate by the intent extra, which is null when the launching intent does not
     * carry it.
     */
    private String course_id = "";
    private String type = "";
    private Context mContext;
    FragmentLecturesNew fragmentLecturesNew;
    FragmentCourseDetail fragmentCourseDetail;
    FragmentCourseReview fragmentCourseReview;
    /**
     * Created and added in onCreate; its PlayerView is adopted once fragmentPlayerInitialized is
     * called with true.
     */
    public FragmentExoPlayerLatest fragmentExoPlayerLatest;
    private String template;
    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    /**
     * Together with totalTime and finishedTime, set by the most recent content-item click; onStop
     * reports playback progress against secFileId.
     */
    private int secFileId;
    private String totalTime;
    private String finishedTime;
    /**
     * Read from preferences in onCreate and sent with every server call made here.
     */
    private String client_user_id;
    private String allow_screenshot;
    /**
     * Stays null until fragmentPlayerInitialized(true) takes the view from the player fragment.
     */
    PlayerView playerView;
    /**
     * Set to false by the first pager build that has a non-null playerView, which stops later
     * player-ready calls from rebuilding the pager.
     */
    public boolean isViewPagerNotLoaded = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_course_new);
        ButterKnife.bind(this);
        mContext = ActivityPurchasedCourseNew.this;
        // The API client must exist before any content click, chat or progress call can run.
        apiService = retroClient.getApiService(mContext);

        // A freshly created fragment is never added yet, so this check always passes and the
        // player is placed in R.id.frameLayout.
        fragmentExoPlayerLatest = new FragmentExoPlayerLatest();
        if (!fragmentExoPlayerLatest.isAdded())
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameLayout, fragmentExoPlayerLatest).commit();

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // When the key is missing, the literal "client_user_id" is used as the id.
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");

        allow_screenshot = sharedPreferences.getString("allow_screenshot", "false");

        // Only the value "false" (in any case) sets FLAG_SECURE, and a missing key defaults to
        // "false". For example, "FALSE" blocks screenshots and screen recording, while "true" or
        // "yes" leaves them allowed.
        if (allow_screenshot.equalsIgnoreCase("false")) { // disbaled screenshot
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Of the four overloads, only the eleven-argument one has a body.
        contentItemSelection = new ContentItemSelection() {
            @Override
            public void onContentItemClick(String url, String fileType, String name,
                                           String testId, String testType, String languageType) {
            }

            @Override
            public void onContentItemClick(int position, String url, String sec_link_type,
                                           String test_id, String test_type, String language_type, final String sec_link_name, String youtbe_url,
                                           Integer section_has_file_id, String total_time, String finished_time) {
                // Stores the selection so onStop can later report progress for this same file.
                totalTime = total_time;
                finishedTime = finished_time;
                secFileId = section_has_file_id;
                // Each click replaces the label's click listener, so only the most recently
                // selected item is acted on. Because a view holds a single OnClickListener, this
                // also replaces the ButterKnife binding for tvOpenDoc.
                tvOpenDoc.setOnClickListener(v -> {
                    // Both test labels go through getTestStatus in "click" mode, which either
                    // opens the attempt screen or shows the submitted dialog. Progress is marked
                    // there only when the test has been attempted.
                    if (tvOpenDoc.getText().toString().equalsIgnoreCase("View Analysis")) {
                        getTestStatus(test_id, test_type, language_type, sec_link_name, "click", section_has_file_id, total_time);
                    } else if (tvOpenDoc.getText().toString().equalsIgnoreCase("Attempt Test")) {
                        getTestStatus(test_id, test_type, language_type, sec_link_name, "click", section_has_file_id, total_time);
                    } else if (tvOpenDoc.getText().toString().equalsIgnoreCase("Open Youtube")) {
                        // total_time is passed as both the total and the finished time, so opening
                        // the video records it as fully viewed.
                        updateCourseContentViewStatus(section_has_file_id, total_time, total_time);
                        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                        String youtbe_type = sharedPreferences.getString("youtube_method", "youtube_method");
                        String YOUTUBE_KEY = sharedPreferences.getString("YOUTUBE_KEY", "YOUTUBE_KEY");
                        // "android" and any unrecognised youtube_method both open the native
                        // player with the stored key; only "webview" uses the browser-based stream
                        // activity.
                        if (youtbe_type.equalsIgnoreCase("android")) {
                            Intent intent = new Intent(mContext, PlayYouTubeVideoLiveStream.class);
                            intent.putExtra("videoId", url);
                            intent.putExtra("KEY", YOUTUBE_KEY);
                            intent.putExtra("chat_allowed", "false");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else if (youtbe_type.equalsIgnoreCase("webview")) {
                            Intent intent = new Intent(mContext, ActivityBBBStream.class);
                            // The selected item's url is appended as the last path segment of a
                            // fixed player address.
                            intent.putExtra("serverUrl", "https://testing.videohost.example/videoPlayer/"+url);
                            intent.putExtra("type", "youtube");
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, PlayYouTubeVideoLiveStream.class);
                            intent.putExtra("videoId", url);
                            intent.putExtra("KEY", YOUTUBE_KEY);
                            intent.putExtra("chat_allowed", "false");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    } else if (tvOpenDoc.getText().toString().equalsIgnoreCase("Open Image")) {
                        updateCourseContentViewStatus(section_has_file_id, total_time, total_time);
                        Intent intent = new Intent(mContext, ActivityShowAttachment.class);
                        intent.putExtra("attachment_url", url);
                        intent.putExtra("attachment_name", sec_link_name);
                        intent.putExtra("type", sec_link_type);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        updateCourseContentViewStatus(section_has_file_id, total_time, total_time);
                        Intent intent = new Intent(mContext, ActivityShowAttachment.class);
                        intent.putExtra("attachment_url", url);
                        intent.putExtra("attachment_name", sec_link_name);
                        intent.putExtra("type", sec_link_type);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });
            }

            @Override
            public void onContentItemClick(int position, String url, String course_section_link, String sec_link_type, String test_id, String test_type, String language_type, String sec_link_name) {

            }

            @Override
            public void onContentItemClick(int position, String url, String type) {

            }
        };
        // getStringExtra returns null for an absent key, so course_id and type can be null from
        // here on.
        if (getIntent() != null) {
            course_id = getIntent().getStringExtra("course_id");
            type = getIntent().getStringExtra("type");
        }
        // With three pages, a limit of 2 keeps every page alive from any position, so fragments
        // are not recreated when switching tabs.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Each existing tab gets its own inflated TextView as its custom view.
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_custom_tab, null);
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(tv);
        }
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
        // The first build usually runs with playerView still null. The fragments then get a null
        // player until the player-ready rebuild.
        setupViewPager(viewPager);
    }

    /**
     * Called with true when the player is ready: it starts playback and takes the PlayerView. It
     * is called with false from setupViewPager when there is no player yet, and then does nothing.
     */
    public void fragmentPlayerInitialized(boolean isPlayerInitialize) {
        if (isPlayerInitialize) {
            fragmentExoPlayerLatest.startPlayer();
            playerView = fragmentExoPlayerLatest.getPlayerView();
            playerView.setPlayer(fragmentExoPlayerLatest.getPlayerView().getPlayer());
        }

        // Rebuilds the pager only once, and only after a PlayerView exists, so the fragments are
        // recreated holding the real view.
        if(playerView != null && isViewPagerNotLoaded)
            setupViewPager(viewPager);
    }

    /**
     * Builds a fresh adapter with new Content, Details and Review fragments, which become tabs 0,
     * 1 and 2 in that order. All three share the activity's header views so they can show the
     * selected item.
     */
    private void setupViewPager(ViewPager viewPager) {
        String organisationId = getClientId();
        try {
            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
            // No player yet: fragmentPlayerInitialized(false) finds playerView null and returns
            // without rebuilding, so this cannot loop.
            if (playerView == null) {
                fragmentPlayerInitialized(false);
            } else {
                // With the player known, the video and document panels are hidden and the course
                // image is shown until the user picks an item.
                isViewPagerNotLoaded = false;
                playerView.setVisibility(View.INVISIBLE);
                rlDoc.setVisibility(View.INVISIBLE);
                ivCourse.setVisibility(View.VISIBLE);
            }

            // The lecture fragment receives the header views, the content callback and this
            // activity, so it can update the header and report selections.
            fragmentLecturesNew = new FragmentLecturesNew(course_id, organisationId, tvOpenDoc,
                    ivCourse, playerView, rlDoc, tvTestStatus, tvCourseName, tvOtherCourse,
                    contentItemSelection, tvSectionNo, tvSectionName, client_user_id ,
                    tvUnreadCount, ActivityPurchasedCourseNew.this);
            if (!fragmentLecturesNew.isAdded())
                viewPagerAdapter.addFragment(fragmentLecturesNew, "Content");
            fragmentCourseDetail = new FragmentCourseDetail(course_id, type, viewPager,
                    client_user_id, playerView, rlDoc, ivCourse, tvTestStatus);
            if (!fragmentCourseDetail.isAdded())
                viewPagerAdapter.addFragment(fragmentCourseDetail, "Details");
            fragmentCourseReview = new FragmentCourseReview(course_id, type,
                    client_user_id, getClientId());
            if (!fragmentCourseReview.isAdded())
                viewPagerAdapter.addFragment(fragmentCourseReview, "Review");
            // Setting a new adapter replaces all pages from any earlier build.
            viewPager.setAdapter(viewPagerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ButterKnife routes clicks on these views here by id.
     */
    @OnClick({R.id.ivBack, R.id.ivChat, R.id.btnShare, R.id.ivBackAlongShare,
            R.id.tvOpenDoc})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                // Goes through the overridden onBackPressed, so in landscape it first returns to
                // portrait.
                onBackPressed();
                break;
            case R.id.ivChat:
                getConversationOfCourse();
                break;
            case R.id.btnShare:
                shareCourse();
                break;
            case R.id.ivBackAlongShare:
                // Calls the parent's back handling directly, skipping the landscape-to-portrait
                // step.
                super.onBackPressed();
                break;
            // Once a content item has been selected, this label's clicks go to the listener set in
            // the content callback instead.
            case R.id.tvOpenDoc:
                break;
        }
    }

    /**
     * Opens the system chooser with a plain-text send intent.
     */
    private void shareCourse() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "course link";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareBody);
        // The body is whatever text was last received through onStringSent.
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, template);
        mContext.startActivity(Intent.createChooser(sharingIntent, mContext.getResources().getString(R.string.share_using)));
    }

    /**
     * In landscape, back leaves fullscreen: the activity is forced to portrait and the player goes
     * back to full width and 200dp height. In portrait, back closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            PlayerView player = fragmentExoPlayerLatest.getPlayerView();
            player.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            float dip = 200f;
            Resources r = mContext.getResources();
            // Converts 200dp to pixels using the display density; at density 2.0 this gives 400px.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
            FrameLayout.LayoutParams lpFrame = (FrameLayout.LayoutParams) player.getLayoutParams();
            lpFrame.width = FrameLayout.LayoutParams.MATCH_PARENT;
            lpFrame.height = px;
            player.setLayoutParams(lpFrame);
        } else {
            // finish is called after the parent's handling, so the activity is closed even if the
            // parent did not close it.
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Reports progress only when a player exists and is playing at the moment the activity stops.
     */
    @Override
    protected void onStop() {
        if (playerView != null && playerView.getPlayer().isPlaying()) {
            // Milliseconds are truncated to whole seconds; for example, a position of 125400ms is
            // sent as 125 and a duration of 600999ms as 600.
            long sec_played = TimeUnit.MILLISECONDS.toSeconds(playerView.getPlayer().getCurrentPosition());
            long total_dur = TimeUnit.MILLISECONDS.toSeconds(playerView.getPlayer().getDuration());
            // Progress is recorded against the last selected item's secFileId, with the duration
            // as the total and the position as the finished time.
            updateCourseContentViewStatus(secFileId, String.valueOf(total_dur), String.valueOf(sec_played));
        }
        super.onStop();
    }

    /**
     * Asks the server whether the student has attempted the test and updates the labels to match.
     * The type parameter hides the activity's type field; only "click" makes it open a screen or a
     * dialog.
     */
    private void getTestStatus(final String test_id, final String testType, final String language_type,
                               final String Test_name, final String type, final Integer section_has_file_id,
                               final String total_time) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        final String username = sharedPreferences.getString("username", "username");
        // Offline, only a toast is shown and the labels stay as they were.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            apiService.getTestStatusForStudent(test_id, client_user_id, "false", "",
                    getProductionOrDevelopment()).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    // A null body or a success value other than 1 leaves the views unchanged
                    // without any message.
                    if (response.body() != null && response.body().getSuccess() == 1) {
                        // An is_attempt of exactly 1 means the test was submitted; null or any
                        // other number takes the not-attempted branch.
                        Double is_attempt = (Double) response.body().getResult().get("is_attempt");
                        if (is_attempt != null && is_attempt == 1) {
                            // A submitted test counts as fully viewed content.
                            updateCourseContentViewStatus(section_has_file_id, total_time, total_time);
                            tvOpenDoc.setText("View Analysis");
                            tvTestStatus.setText("Re-Attempt Test");
                            // Re-Attempt opens the attempt screen again with the same test, type
                            // and language.
                            tvTestStatus.setOnClickListener(view -> {
                                Intent intent = new Intent(mContext, ActivityHomeWorkAttempt.class);
                                intent.putExtra("fromWhere", "course");
                                intent.putExtra("test_id", test_id);
                                intent.putExtra("test_type", testType);
                                intent.putExtra("language_type", language_type);
                                ActivityPurchasedCourseNew.this.startActivity(intent);
                            });
                            tvTestStatus.setVisibility(View.VISIBLE);
                            // In "click" mode, the dialog's only button opens the student's
                            // submitted homework for this test.
                            if (type.equalsIgnoreCase("click")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AlertDialogCustomTheme);
                                builder.setTitle("You have already submitted this assignment.");
                                builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent(mContext, ActivityShowHomework.class);
                                        intent.putExtra("student_name", username);
                                        intent.putExtra("student_id", client_user_id);
                                        intent.putExtra("fromWhere", "student");
                                        intent.putExtra("test_id", test_id);
                                        intent.putExtra("test_name", Test_name);
                                        intent.putExtra("language_type", language_type);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        // Closes the dialog after starting the homework screen.
                                        dialog.cancel();
                                    }
                                });
                                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    public void onCancel(DialogInterface dialog) {
                                        dialog.cancel();
                                    }
                                });
                                builder.show();
                            }
                        } else {
                            // Not yet attempted: the label becomes Attempt Test, the re-attempt
                            // option is hidden, and in "click" mode the attempt screen opens
                            // straight away.
                            tvOpenDoc.setText("Attempt Test");
                            tvTestStatus.setVisibility(View.INVISIBLE);
                            if (type.equalsIgnoreCase("click")) {
                                Intent intent = new Intent(mContext, ActivityHomeWorkAttempt.class);
                                intent.putExtra("fromWhere", "course");
                                intent.putExtra("test_id", test_id);
                                intent.putExtra("test_type", testType);
                                intent.putExtra("language_type", language_type);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    // Network or parse failures are printed and shown as a generic toast.
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Fetches the course's group conversation and shows it in place of the course content.
     */
    private void getConversationOfCourse() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            apiService.getConversationOfCourse(course_id, client_user_id).enqueue(new Callback<CourseChatResponse>() {
                @Override
                public void onResponse(Call<CourseChatResponse> call, Response<CourseChatResponse> response) {
                    // Any non-2xx status or empty body shows the fixed "can not be loaded" toast
                    // instead.
                    if (response.isSuccessful() && response.body() != null) {
                        // Course content is hidden while the chat is shown. The chat fragment
                        // receives both views so it can swap them back.
                        container.setVisibility(View.VISIBLE);
                        rlContent.setVisibility(View.GONE);
                        Fragment fragment = new GroupChatFragment(rlContent, container);
                        Bundle bundle = new Bundle();
                        // The conversation id is turned into a string so every argument in the
                        // bundle is a string.
                        bundle.putString("conversation_id", String.valueOf(response.body().getResult().getConversationId()));
                        bundle.putString("name", response.body().getResult().getName());
                        bundle.putString("url", response.body().getResult().getDisplayPicture());
                        bundle.putString("canStudentMsg", response.body().getResult().getCanStudentMessage());
                        bundle.putString("canStudentPost", response.body().getResult().getCanStudentPost());
                        bundle.putString("unreadMessageCount", response.body().getResult().getUnreadMsgCount());
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragment.setArguments(bundle);
                        // replace rather than add, so opening chat again swaps the fragment
                        // instead of stacking another one.
                        fragmentTransaction.replace(R.id.container, fragment);
                        fragmentTransaction.commit();
                    } else {
                        Utility.showToast(mContext, "Chat can not be loaded, Try after sometime.");
                    }
                }

                @Override
                public void onFailure(Call<CourseChatResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Sends viewing progress for one content file. The API receives finished_time before
     * total_time, which is the reverse of this method's parameter order.
     */
    private void updateCourseContentViewStatus(int section_has_file_id, String total_time, String finished_time) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            apiService.updateCourseContentViewStatus(String.valueOf(section_has_file_id), finished_time, total_time, client_user_id).enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    t.printStackTrace();
                    // A failed call shows a toast and is not retried, so that progress update is
                    // lost.
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            // Offline updates are not queued; the toast is the only effect.
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    @Override
    public void onStringSent(final String message) {
        // Holds the latest message for shareCourse; it is replaced each time a fragment sends a
        // new one.
        template = message;
    }
}
