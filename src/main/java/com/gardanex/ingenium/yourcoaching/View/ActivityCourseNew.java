/*
 * Shows one course to a student and lets them subscribe to it or pay for it. onCreate reads the
 * user's profile and payment settings from shared preferences, adds an ExoPlayer fragment for the
 * preview video, builds three tab pages (Detail, Content, Review) and starts an async
 * course-details request that later fills the header, the prices and `amount`. The buy button
 * subscribes a free course at once. For a paid course it opens a coupon dialog that computes
 * `finalAmt`; that amount then goes through a chain of Retrofit calls to a Razorpay or Cashfree
 * checkout. Both gateways report back to this activity, which asks the server to verify the order
 * before opening the payment status screen. `amount`, `finalAmt`, `coupon_id`, `courseOrderId` and
 * `cashFreeOrderId` carry state between these callbacks, so each step depends on the one before it
 * having run.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cashfree.pg.CFPaymentService;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityHomePage;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.PlayYouTubeVideoLiveStream;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityPaymentStatus;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityShowHomework;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityShowAttachment;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.FragmentExoPlayerLatest;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.applycoupon.ApplyCouponResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.CourseDetailResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.Rating;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.RegionalPrice;
import com.gardanex.ingenium.yourcoaching.Model.response.orderid.OrderIdResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.razorpaycredentials.RazorPayCredentialResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.razorpaycredentials.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ContentItemSelection;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements PaymentResultWithDataListener so that the Razorpay Checkout opened from this activity
 * reports its outcome to onPaymentSuccess or onPaymentError here.
 */
public class ActivityCourseNew extends BaseActivity implements PaymentResultWithDataListener {
    private Context mContext;
    FragmentCourseReview fragmentCourseReview;
    FragmentCourseContent fragmentCourseContent;
    FragmentCourseDetail fragmentCourseDetail;
    /**
     * Stays true until setupViewPager runs with a non-null playerView. fragmentPlayerInitialized
     * checks it, so the pages are rebuilt exactly once after the player view becomes available.
     */
    public boolean isViewPagerNotLoaded = true;
    /**
     * Created and added to R.id.frameLayout in onCreate. fragmentPlayerInitialized takes its
     * PlayerView, and the preview-video click calls its setSource.
     */
    public FragmentExoPlayerLatest fragmentExoPlayerLatest;
    @BindView(R.id.rbRating)
    RatingBar rbRating;
    @BindView(R.id.tv_loading_text)
    TextView tvLoadingText;
    @BindView(R.id.ivPlay)
    AppCompatImageView ivPlay;
    @BindView(R.id.tvOpenDoc)
    AppCompatTextView tvOpenDoc;
    @BindView(R.id.rlDoc)
    RelativeLayout rlDoc;
    @BindView(R.id.tvTestStatus)
    AppCompatTextView tvTestStatus;
    @BindView(R.id.tv_preview_video)
    AppCompatTextView tv_preview_video;
    @BindView(R.id.tvOtherCourse)
    AppCompatTextView tvOtherCourse;
    @BindView(R.id.tvCourseNameInsidePlayer)
    AppCompatTextView tvCourseNameInsidePlayer;
    /**
     * Not bound by ButterKnife. It is null until fragmentPlayerInitialized(true) assigns the
     * fragment's PlayerView, and the app-bar listener, the details callback, the play click and
     * onBackPressed all dereference it.
     */
    PlayerView playerView;
    @BindView(R.id.ivPreview)
    AppCompatImageView ivPreview;
    @BindView(R.id.tvBestSellerTag)
    AppCompatTextView tvBestSellerTag;
    @BindView(R.id.llMain)
    LinearLayout llMain;
    @BindView(R.id.ll_loader)
    LinearLayout llLoader;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    @BindView(R.id.ivPreviewSmall)
    AppCompatImageView ivPreviewSmall;
    @BindView(R.id.tvCost)
    AppCompatTextView tvCost;
    @BindView(R.id.tvCostOld)
    AppCompatTextView tvCostOld;
    @BindView(R.id.tvRating)
    AppCompatTextView tvRating;
    @BindView(R.id.rlPlay)
    RelativeLayout rlPlay;
    @BindView(R.id.tvCourseName)
    AppCompatTextView tvCourseName;
    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    @BindView(R.id.btnBuyNow)
    AppCompatButton btnBuyNow;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.htab_appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.htab_maincontent)
    CoordinatorLayout clMainContent;
    @BindView(R.id.htab_tabs)
    TabLayout tabLayout;
    /**
     * Set when preview playback stops partway, so the next tap on the play icon resumes the player
     * instead of loading the source again. It is cleared when playback reaches the end.
     */
    private boolean videoPaused;
    /**
     * True only while the course preview video is the source. The player listener brings back the
     * poster overlay on pause only in that case, and the "Content Video" action clears it.
     */
    private boolean playingVideoIsPreviewVideo;
    /**
     * Becomes true only after a successful course-details response. callSubscriptionApi refuses to
     * subscribe until then.
     */
    boolean isDataLoaded = false;
    private int currentTabPosition = 0;
    /**
     * course_id and type come from the launching intent, and course_id is later replaced with the
     * id returned by the server. isCouponAvailable is compared as text, and only "true", in any
     * case, shows the coupon area. courseOrderId is the backend's order id, which both
     * verification calls send.
     */
    private String course_id = "", type = "", videoUrl = "", courseOrderId = "", courseType = "", isCouponAvailable = "false", currency_code = "";
    ApiService apiService;
    private String email, contact, first_name, last_name, user_id, client_user_id, payment_gateway, currency_symbol;
    /**
     * `amount` is the discounted price in whole currency units, taken from the course-details
     * response; it stays 0 if no price applies. totalRating is the sum of the per-star rating
     * counts.
     */
    private Integer amount = 0, totalRating = 0, rating;
    /**
     * The amount actually charged: `amount` minus any applied coupon, never below 0. Both
     * order-creation calls send it as a string, and Razorpay receives it multiplied by 100.
     */
    private float finalAmt = 0;
    SharedPreferences sharedPreferences;
    public boolean isPlayerViewLoaded = false;
    /**
     * The Cashfree order id taken from the token response. transformBundleToString uses it to
     * verify a successful payment.
     */
    String cashFreeOrderId;
    private ArrayList<Rating> ratingList;
    private ArrayList<Map> currencyList;
    RetroClient retroClient = new RetroClient();
    /**
     * Passed into FragmentCourseContent. Only the six-argument overload does anything: it wires
     * the doc/test button for the item that was picked.
     */
    ContentItemSelection contentItemSelection;
    /**
     * Empty while no coupon is applied. It is sent to both order-creation calls and to the
     * subscription call, so a coupon that gives a zero price still reaches the server.
     */
    private String coupon_id = "";
    /**
     * Share text from the course details, sent as EXTRA_TEXT by the share button.
     */
    private String template;
    /**
     * Assigned inside the argument list of the Razorpay credentials request, keeping the
     * environment string used for that request.
     */
    private String ProductionOrDevelopment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind finds every @BindView field
        // in the view hierarchy inflated here.
        setContentView(R.layout.activity_course);
        mContext = this;
        ButterKnife.bind(this);
        ratingList = new ArrayList<>();
        currencyList = new ArrayList<>();

        // Kept for the test-status request only; the other requests each build a new RetroClient
        // service.
        apiService = retroClient.getApiService(mContext);

        // A new fragment instance is made on every onCreate, so isAdded is false here and the add
        // always runs. The commit is asynchronous, so the fragment's views do not exist yet when
        // onCreate continues.
        fragmentExoPlayerLatest = new FragmentExoPlayerLatest();

        if (!fragmentExoPlayerLatest.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frameLayout, fragmentExoPlayerLatest)
                    .commit();
        }
        // Each default is either a fixed placeholder or a fallback value, so none of these fields
        // is null. An empty profile still yields, for example, email "email", which emailValidator
        // later rejects.
        sharedPreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        first_name = sharedPreferences.getString("first_name", "first_name");
        last_name = sharedPreferences.getString("last_name", "last_name");
        contact = sharedPreferences.getString("contact", "contact");
        email = sharedPreferences.getString("email", "email");
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        // Any value other than "razorpay" or "cashfree" (case ignored) makes the Pay button show a
        // toast instead of starting a checkout.
        payment_gateway = sharedPreferences.getString("payment_gateway", "razorpay");
        user_id = sharedPreferences.getString("user_id", "user_id");
        // The "currency" key wins. Otherwise the "currency_code" key is used, and otherwise "INR".
        currency_code = sharedPreferences.getString("currency", sharedPreferences.getString("currency_code", "INR"));
        currency_symbol = sharedPreferences.getString("currencySymbol", "₹");
        // With three pages and a limit of 2, every page stays created from any position, so the
        // content fragment keeps its state while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        // Links the tabs to the pager. Tabs are regenerated from the adapter's titles each time
        // setupViewPager installs a new adapter.
        tabLayout.setupWithViewPager(viewPager);
        if (getIntent() != null) {
            // Both values may be null if the launcher did not supply them; course_id is
            // overwritten once the details response arrives.
            course_id = getIntent().getStringExtra("course_id");
            type = getIntent().getStringExtra("type");
        }

        // Asynchronous: the response is handled only after onCreate returns. setupViewPager below
        // therefore builds the fragments with the intent's course_id and a totalRating of 0.
        getCourseDetails();

        // Gives each tab present at this moment the tv_custom_tab text view as its custom view.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tabView = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_custom_tab, null);
            TabLayout.Tab tab = Objects.requireNonNull(tabLayout.getTabAt(i));
            tab.setCustomView(tabView);

        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the selected index and moves the pager to it, keeping pager and tabs in
                // step when a tab is tapped.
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
        tv_preview_video = findViewById(R.id.tv_preview_video);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is negative while collapsing, so a fully collapsed bar gives
                // abs(offset) equal to the scroll range. For example, range 600 and offset -600
                // give 0, which hides the preview label and the player controls.
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                    tv_preview_video.setVisibility(View.GONE);
                    playerView.setUseController(false);

                } else {
                    playerView.setUseController(true);
                }
            }
        });
        contentItemSelection = new ContentItemSelection() {
            @Override
            public void onContentItemClick(int position, String url, String type) {

            }

            @Override
            public void onContentItemClick(int position, String url, String course_section_link, String sec_link_type, String test_id, String test_type, String language_type, String sec_link_name) {

            }

            @Override
            public void onContentItemClick(String url, String fileType, String name, String testId, String testType, String languageType) {
                // Expands the app bar so that the player and document area above the tabs is
                // visible for the chosen item.
                appBarLayout.setExpanded(true, true);
                // The listener decides by tvOpenDoc's current label. That label is set elsewhere,
                // for example by getTestStatus or the content fragment, so the same button opens
                // tests, YouTube, images or files.
                tvOpenDoc.setOnClickListener(v -> {
                    // Both test labels call getTestStatus with "click". The server answer then
                    // decides between the already-submitted dialog and the attempt screen,
                    // whatever the label said.
                    if (tvOpenDoc.getText().toString().equalsIgnoreCase("View Analysis")) {
                        getTestStatus(testId, testType, languageType, name, "click");
                    } else if (tvOpenDoc.getText().toString().equalsIgnoreCase("Attempt Test")) {
                        getTestStatus(testId, testType, languageType, name, "click");
                    } else if (tvOpenDoc.getText().toString().equalsIgnoreCase("Open Youtube")) {
                        // youtube_method "webview" opens the stream activity with the video id
                        // appended to a player URL; "android" and every other value use the native
                        // YouTube live-stream activity with the stored key.
                        String youtube_type = sharedPreferences.getString("youtube_method", "youtube_method");
                        String youtube_key = sharedPreferences.getString("YOUTUBE_KEY", "YOUTUBE_KEY");
                        if (youtube_type.equalsIgnoreCase("android")) {
                            Intent inte = new Intent(mContext, PlayYouTubeVideoLiveStream.class);
                            inte.putExtra("videoId", url);
                            inte.putExtra("KEY", youtube_key);
                            inte.putExtra("chat_allowed", "false");
                            inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(inte);
                        } else if (youtube_type.equalsIgnoreCase("webview")) {
                            Intent intent = new Intent(mContext, ActivityBBBStream.class);
                            intent.putExtra("serverUrl", "https://stream.example/videoPlayer/" + url);
                            intent.putExtra("type", "youtube");
                            mContext.startActivity(intent);
                        } else {
                            Intent inte = new Intent(mContext, PlayYouTubeVideoLiveStream.class);
                            inte.putExtra("videoId", url);
                            inte.putExtra("KEY", youtube_key);
                            inte.putExtra("chat_allowed", "false");
                            inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(inte);
                        }
                    } else if (tvOpenDoc.getText().toString().equalsIgnoreCase("Open Image")) {

                        Intent intent = new Intent(mContext, ActivityShowAttachment.class);
                        intent.putExtra("attachment_url", url);
                        intent.putExtra("attachment_name", name);
                        intent.putExtra("type", fileType);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else if (tvOpenDoc.getText().toString().equalsIgnoreCase("Subscribe to course to view content")) {
                        // Runs the same @OnClick handler as the buy button, so it subscribes or
                        // opens the payment dialog depending on courseType.
                        btnBuyNow.callOnClick();
                    } else if (tvOpenDoc.getText().toString().equalsIgnoreCase("Content Video")) {
                        // Only clears the preview flag, so pausing a content video does not bring
                        // back the course preview overlay.
                        playingVideoIsPreviewVideo = false;
                    } else {
                        // Any other label, including "Open Doc"-style labels, opens the attachment
                        // viewer with the item's file type.
                        Intent intent = new Intent(mContext, ActivityShowAttachment.class);
                        intent.putExtra("attachment_url", url);
                        intent.putExtra("attachment_name", name);
                        intent.putExtra("type", fileType);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });
            }

            @Override
            public void onContentItemClick(int position, String url, String sec_link_type, String test_id, String test_type, String language_type, String sec_link_name, String youtube_url, Integer section_has_file_id, String total_time, String finished_time) {

            }
        };

        // First build of the tabs. If the player view is not ready yet, fragmentPlayerInitialized
        // rebuilds them later.
        setupViewPager(viewPager);


    }

    /**
     * Asks the server whether this student has already attempted the test, then sets tvOpenDoc and
     * tvTestStatus to match. Only when type is "click" does it also navigate; any other type just
     * refreshes the labels.
     */
    private void getTestStatus(String test_id, String test_type, String language_type, String test_name, String type) {
        // Falls back to the placeholder "username" when nothing is stored; it is only passed on to
        // the homework screen.
        String username = sharedPreferences.getString("username", "username");
        if (Utility.isNetworkConnectedSimple(mContext)) {
            apiService.getTestStatusForStudent(test_id, client_user_id, "false", "", getProductionOrDevelopment()).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                    // A success flag other than 1 leaves both labels unchanged and shows nothing.
                    if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1) {


                        // is_attempt is read from the untyped result map as a Double; 1 means
                        // already attempted and anything else counts as not attempted.
                        if ((Double) response.body().getResult().get("is_attempt") == 1) {
                            tvOpenDoc.setText("View Analysis");
                            tvTestStatus.setText("Re-Attempt Test");
                            // The re-attempt button always opens the attempt screen again,
                            // whatever tvOpenDoc now says.
                            tvTestStatus.setOnClickListener(v1 -> {
                                Intent intent = new Intent(mContext, ActivityHomeWorkAttempt.class);
                                intent.putExtra("fromWhere", "course");
                                intent.putExtra("test_id", test_id);
                                intent.putExtra("test_type", test_type);
                                intent.putExtra("language_type", language_type);
                                startActivity(intent);
                            });
                            tvTestStatus.setVisibility(View.VISIBLE);
                            // On a user click the student is first told the test was submitted.
                            // Pressing Okay then opens their submitted homework for review.
                            if (type.equalsIgnoreCase("click")) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialogCustomTheme);

                                alertDialogBuilder.setTitle("You have already submitted this assignment.");
                                alertDialogBuilder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int which) {
                                        Intent in = new Intent(mContext, ActivityShowHomework.class);
                                        in.putExtra("student_name", username);
                                        in.putExtra("student_id", client_user_id);
                                        in.putExtra("fromWhere", "student");
                                        in.putExtra("test_id", test_id);
                                        in.putExtra("test_name", test_name);
                                        in.putExtra("language_type", language_type);
                                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(in);
                                        // Cancels the dialog after starting the homework screen;
                                        // the cancel listener only cancels it again.
                                        arg0.cancel();

                                    }
                                });
                                alertDialogBuilder.setOnCancelListener(dialog -> dialog.cancel());
                                alertDialogBuilder.show();
                            }
                        } else {
                            // Not attempted yet: relabel the button and hide the status view, then
                            // go straight to the attempt screen if this was a click.
                            tvOpenDoc.setText("Attempt Test");
                            tvTestStatus.setVisibility(View.INVISIBLE);
                            if (type.equalsIgnoreCase("click")) {
                                Intent intent = new Intent(mContext, ActivityHomeWorkAttempt.class);
                                intent.putExtra("fromWhere", "course");
                                intent.putExtra("test_id", test_id);
                                intent.putExtra("test_type", test_type);
                                intent.putExtra("language_type", language_type);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }


    /**
     * Called with true once the player fragment's view is ready, and with false from
     * setupViewPager while playerView is null. In the false case with a null view nothing happens,
     * so the two methods do not call each other in a loop.
     */
    public void fragmentPlayerInitialized(boolean status) {
        if (status) {
            fragmentExoPlayerLatest.startPlayer();
            playerView = fragmentExoPlayerLatest.getPlayerView();
            playerView.setPlayer(fragmentExoPlayerLatest.getPlayerView().getPlayer());


            // This listener restores the preview UI when the preview stops, and rewinds when
            // playback ends.
            playerView.getPlayer().addListener(new Player.Listener() {
                @Override
                public void onIsPlayingChanged(boolean isPlaying) {

                    // A paused preview hides the player and shows the poster, label and play icon
                    // again. videoPaused makes the next tap resume rather than reload.
                    if (!isPlaying && playingVideoIsPreviewVideo) {
                        videoPaused = true;
                        playerView.setVisibility(View.INVISIBLE);
                        tv_preview_video.setVisibility(View.VISIBLE);
                        ivPreview.setVisibility(View.VISIBLE);
                        ivPlay.setVisibility(View.VISIBLE);
                    }
                    // At the end of the media the player returns to position 0 without autoplay.
                    // videoPaused is cleared, so the next tap calls setSource again.
                    if (playerView.getPlayer().getPlaybackState() == Player.STATE_ENDED) {
                        playerView.getPlayer().seekTo(0);
                        playerView.getPlayer().setPlayWhenReady(false);
                        videoPaused = false;
                    }

                }
            });


        }
        // Rebuilds the pages once a player view exists, so FragmentCourseContent receives the real
        // PlayerView rather than the null passed on the first build.
        if (playerView != null) {
            if (isViewPagerNotLoaded) {
                setupViewPager(viewPager);
            }
        }
    }

    /**
     * Makes a new adapter and three new fragments on every call, then replaces the pager's
     * adapter. The content fragment gets direct references to this activity's header views, player
     * and callback so it can drive them.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        fragmentCourseDetail = new FragmentCourseDetail(course_id, type, viewPager, totalRating, client_user_id);
        // A fragment built on the line above is never added yet, so this check always passes and
        // the page is always added.
        if (!fragmentCourseDetail.isAdded()) {
            adapter.addFragment(fragmentCourseDetail, "Detail");
        }
        // While the player view is missing, isViewPagerNotLoaded stays true, so the next
        // fragmentPlayerInitialized call builds the pages again.
        if (playerView == null) {
            fragmentPlayerInitialized(false);
        } else {
            isViewPagerNotLoaded = false;
        }
        fragmentCourseContent = new FragmentCourseContent(course_id, type, courseType, client_user_id, tvOpenDoc, playerView, rlPlay, rlDoc, ivPlay, ivPreview, tvTestStatus, tv_preview_video, tvCourseNameInsidePlayer, tvOtherCourse, tvCourseName, contentItemSelection, fragmentExoPlayerLatest);
        if (!fragmentCourseContent.isAdded()) {
            adapter.addFragment(fragmentCourseContent, "Content");
        }
        // totalRating is copied as it is at this moment; a later details response does not update
        // an already built review page.
        fragmentCourseReview = new FragmentCourseReview(course_id, type, totalRating, client_user_id, getClientId());
        if (!fragmentCourseReview.isAdded()) {
            adapter.addFragment(fragmentCourseReview, "Review");
        }
        viewPager.setAdapter(adapter);
    }

    /**
     * Loads the course and fills the header: title, button label, rating, best-seller tag, prices
     * and preview image. It also sets courseType, amount, finalAmt, template and isDataLoaded,
     * which the purchase flow reads later.
     */
    private void getCourseDetails() {
        String client_id = getClientId();
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            new RetroClient().getApiService(mContext).getCourseDetailsStudent(course_id, client_id, client_user_id).enqueue(new Callback<CourseDetailResponse>() {
                @Override
                public void onResponse(Call<CourseDetailResponse> call, Response<CourseDetailResponse> response) {
                    // The spinner is hidden for both outcomes before the body is checked.
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        // Replaces the intent's course_id with the server's id; all later coupon,
                        // order and subscribe calls use this value.
                        course_id = String.valueOf(response.body().getResult().getCourseId());
                        tvCourseName.setText(response.body().getResult().getCourseTitle());
                        courseType = response.body().getResult().getCourseType();
                        isCouponAvailable = response.body().getResult().getIsCouponAvailable();
                        template = response.body().getResult().getTemplate();
                        // A null or non-"free" type counts as paid. The label text is looked up by
                        // key through getActivity.
                        if (courseType != null && courseType.equalsIgnoreCase("free")) {
                            btnBuyNow.setText(getActivity("subscribe"));
                        } else {
                            btnBuyNow.setText(getActivity("buy_now"));
                        }
                        videoUrl = response.body().getResult().getCoursePreviewVideo();
                        // The list is cleared before refilling, so a repeated load does not
                        // duplicate ratings.
                        if (ratingList.size() > 0) {
                            ratingList.clear();
                        }
                        ratingList.addAll(response.body().getResult().getRatings());
                        // Adds up the per-star counts. For example, counts 5, 3 and 2 give
                        // totalRating 10.
                        for (int i = 0; i < ratingList.size(); i++) {
                            totalRating = totalRating + ratingList.get(i).getCount();
                        }
                        rating = Integer.parseInt(response.body().getResult().getCourseRating());
                        rbRating.setProgress(Integer.parseInt(response.body().getResult().getCourseRating()));
                        rbRating.setNumStars(5);
                        // Shows the rating followed by the vote count in brackets, for example
                        // "4(120)".
                        tvRating.setText(response.body().getResult().getCourseRating() + "(" + response.body().getResult().getTotalVotes() + ")");

                        if (response.body().getResult().getBestsellerTag().equalsIgnoreCase("true")) {
                            tvBestSellerTag.setVisibility(View.VISIBLE);
                        } else {
                            tvBestSellerTag.setVisibility(View.GONE);
                        }
                        // An empty string is the default, so a user without a stored country
                        // matches only regional entries whose country name is empty.
                        String country = sharedPreferences.getString("country", "");
                        String state = sharedPreferences.getString("state", "");


                        // The first regional entry whose country matches decides the price and
                        // ends the loop, whether or not its state matches. Entries with another
                        // country apply the base prices and the loop goes on. For example, with
                        // entries (US), (IN, KA), (IN, MH) and a user in IN/MH, the loop writes
                        // the base prices, then uses the KA entry and stops.
                        if (response.body().getResult().getRegional()) {

                            for (int i = 0; i < response.body().getResult().getRegionalPrices().size(); i++) {
                                if (response.body().getResult().getRegionalPrices().get(i).getCountryName().equalsIgnoreCase(country)) {
                                    if (response.body().getResult().getRegionalPrices().get(i).getStateName().equalsIgnoreCase(state)) {
                                        try {

                                            // The regional list price appears struck through only
                                            // when it is present and non-zero; otherwise the
                                            // old-price view is hidden.
                                            if (response.body().getResult().getRegionalPrices().get(i).getRegionCoursePrice() != null && response.body().getResult().getRegionalPrices().get(i).getRegionCoursePrice() != 0) {
                                                tvCostOld.setVisibility(View.VISIBLE);
                                                tvCostOld.setText(currency_symbol + " " + response.body().getResult().getRegionalPrices().get(i).getRegionCoursePrice());
                                                tvCostOld.setPaintFlags(tvCostOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                            } else {
                                                tvCostOld.setVisibility(View.GONE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // A non-zero discount price becomes both the displayed
                                            // price and `amount`. When it is null or 0, tvCost is
                                            // hidden and `amount` keeps its earlier value,
                                            // initially 0.
                                            if (response.body().getResult().getRegionalPrices().get(i).getRegionDiscountPrice() != null && response.body().getResult().getRegionalPrices().get(i).getRegionDiscountPrice() != 0) {

                                                tvCost.setVisibility(View.VISIBLE);
                                                tvCost.setText(currency_symbol + " " + response.body().getResult().getRegionalPrices().get(i).getRegionDiscountPrice());
                                                amount = response.body().getResult().getRegionalPrices().get(i).getRegionDiscountPrice();
                                                // Converts through a string; for example, 499
                                                // becomes "499" and then 499.0f.
                                                finalAmt = Float.valueOf(String.valueOf(amount));
                                            } else {
                                                tvCost.setVisibility(View.GONE);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Stops at the state-matched regional entry so later
                                        // entries cannot overwrite its prices.
                                        break;
                                    } else {
                                        try {

                                            // Same country but a different state: this entry's
                                            // regional prices are still used, and the break below
                                            // ends the search.
                                            if (response.body().getResult().getRegionalPrices().get(i).getRegionCoursePrice() != null && response.body().getResult().getRegionalPrices().get(i).getRegionCoursePrice() != 0) {
                                                tvCostOld.setVisibility(View.VISIBLE);
                                                tvCostOld.setText(currency_symbol + " " + response.body().getResult().getRegionalPrices().get(i).getRegionCoursePrice());
                                                tvCostOld.setPaintFlags(tvCostOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                            } else {
                                                tvCostOld.setVisibility(View.GONE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            if (response.body().getResult().getRegionalPrices().get(i).getRegionDiscountPrice() != null && response.body().getResult().getRegionalPrices().get(i).getRegionDiscountPrice() != 0) {

                                                tvCost.setVisibility(View.VISIBLE);
                                                tvCost.setText(currency_symbol + " " + response.body().getResult().getRegionalPrices().get(i).getRegionDiscountPrice());
                                                amount = response.body().getResult().getRegionalPrices().get(i).getRegionDiscountPrice();
                                                finalAmt = Float.valueOf(String.valueOf(amount));
                                            } else {
                                                tvCost.setVisibility(View.GONE);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    }
                                } else {
                                    // Entry for another country: the course's base prices are
                                    // written for now, and a later matching entry may replace
                                    // them.
                                    try {

                                        if (response.body().getResult().getCoursePrice() != null && response.body().getResult().getCoursePrice() != 0) {
                                            tvCostOld.setVisibility(View.VISIBLE);
                                            tvCostOld.setText(currency_symbol + " " + response.body().getResult().getCoursePrice());
                                            tvCostOld.setPaintFlags(tvCostOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        } else {
                                            tvCostOld.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        if (response.body().getResult().getDiscountPrice() != null && response.body().getResult().getDiscountPrice() != 0) {

                                            tvCost.setVisibility(View.VISIBLE);
                                            tvCost.setText(currency_symbol + " " + response.body().getResult().getDiscountPrice());
                                            amount = response.body().getResult().getDiscountPrice();
                                            finalAmt = Float.valueOf(String.valueOf(amount));
                                        } else {
                                            tvCost.setVisibility(View.GONE);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            // Not regional: the list and discount prices come straight from the
                            // course record, with the same struck-through and hide-on-zero rules.
                            try {

                                if (response.body().getResult().getCoursePrice() != null && response.body().getResult().getCoursePrice() != 0) {
                                    tvCostOld.setVisibility(View.VISIBLE);
                                    tvCostOld.setText(currency_symbol + " " + response.body().getResult().getCoursePrice());
                                    tvCostOld.setPaintFlags(tvCostOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                } else {
                                    tvCostOld.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (response.body().getResult().getDiscountPrice() != null && response.body().getResult().getDiscountPrice() != 0) {

                                    tvCost.setVisibility(View.VISIBLE);
                                    tvCost.setText(currency_symbol + " " + response.body().getResult().getDiscountPrice());
                                    amount = response.body().getResult().getDiscountPrice();
                                    finalAmt = Float.valueOf(String.valueOf(amount));
                                } else {
                                    tvCost.setVisibility(View.GONE);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        try {

                            // Shows the display image as the poster in both the large and small
                            // views. Caching is turned off in memory and on the network so a
                            // changed image is fetched again; the placeholder is shown on load and
                            // on error.
                            if (response.body().getResult().getCourseDisplayImage() != null && !response.body().getResult().getCourseDisplayImage().equalsIgnoreCase("")) {
                                ivPreview.setVisibility(View.VISIBLE);
                                playerView.setVisibility(View.GONE);
                                PicassoProvider.get().load(response.body().getResult().getCourseDisplayImage()).placeholder(R.drawable.image_place_holder).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.image_place_holder).into(ivPreview);
                                PicassoProvider.get().load(response.body().getResult().getCourseDisplayImage()).placeholder(R.drawable.image_place_holder).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.image_place_holder).into(ivPreviewSmall);
                            }
                            // The play icon appears only when a preview video URL exists.
                            if (videoUrl != null && !videoUrl.equalsIgnoreCase("")) {
                                ivPreview.setVisibility(View.VISIBLE);
                                ivPlay.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Set only after every step above, so callSubscriptionApi cannot run until
                        // the price and type are known.
                        isDataLoaded = true;

                    } else {
                        // An unsuccessful HTTP response or an empty body leaves isDataLoaded false
                        // and courseType empty, so the buy button then does nothing.
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(Call<CourseDetailResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * One handler serves five views; the switch on the view id picks the action.
     */
    @OnClick({R.id.ivBack, R.id.btnBuyNow, R.id.rlPlay, R.id.ivPlay, R.id.btnShare})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.btnShare:
                // Shares the server-supplied template text through the system chooser as plain
                // text.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "course link");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, template);
                startActivity(Intent.createChooser(sharingIntent, mContext.getResources().getString(R.string.share_using)));
                break;

            case R.id.rlPlay:
            // The play area and the buy button share this path. A free course is subscribed at
            // once, any other type opens the payment dialog, and a null courseType does nothing.
            case R.id.btnBuyNow:
                try {
                    if (courseType != null) {
                        if (courseType.equalsIgnoreCase("free")) {
                            callSubscriptionApi();
                        } else {
                            openDialog();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ivPlay:
                // Starts the course preview: it hides the poster and shows the player, then
                // resumes a paused preview or loads the URL fresh.
                if (videoUrl != null && !videoUrl.equalsIgnoreCase("")) {
                    playingVideoIsPreviewVideo = true;
                    tv_preview_video.setVisibility(View.GONE);
                    playerView.setVisibility(View.VISIBLE);
                    ivPreview.setVisibility(View.INVISIBLE);
                    ivPlay.setVisibility(View.INVISIBLE);
                    if (videoPaused) {
                        playerView.getPlayer().play();
                    } else {
                        fragmentExoPlayerLatest.setSource(videoUrl);
                    }
                }

                break;
        }
    }

    /**
     * Builds the payment summary dialog with the course name, total, optional coupon entry and Pay
     * button. The coupon and Pay actions share finalAmt and coupon_id with the rest of the
     * activity.
     */
    private void openDialog() {

        try {
            AppCompatTextView tvTotalAmount;
            AppCompatTextView tvApply, tvRemove, tvDiscount, tvPay, tvCancel, tv_heading_coupon;
            LinearLayout llApplyArea;

            final Dialog dialog = new Dialog(mContext, R.style.DialogCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_apply_coupon);
            AppCompatTextView tv_payment_summary = dialog.findViewById(R.id.tv_payment_summary);
            AppCompatTextView tv_course_name = dialog.findViewById(R.id.tv_course_name);
            tv_heading_coupon = dialog.findViewById(R.id.tv_heading_coupon);
            llApplyArea = dialog.findViewById(R.id.llApplyArea);
            tv_payment_summary.setText(getActivity("payment_summary"));
            tv_course_name.setText(tvCourseName.getText().toString());
            tv_heading_coupon.setText(getActivity("coupon") + ":");

            tvTotalAmount = dialog.findViewById(R.id.tvTotalAmount);

            TextInputLayout ipCode = dialog.findViewById(R.id.ipCode);
            ipCode.setHint(getActivity("coupon") + " " + getActivity("code"));
            TextInputEditText etCode = dialog.findViewById(R.id.etCode);
            tvApply = dialog.findViewById(R.id.tvApply);
            tvApply.setText(getActivity("apply"));
            tvDiscount = dialog.findViewById(R.id.tvDiscount);
            tvPay = dialog.findViewById(R.id.tvPay);
            tvPay.setText(getActivity("pay"));
            tvCancel = dialog.findViewById(R.id.tvCancel);
            tvCancel.setText(getActivity("cancel"));
            tvRemove = dialog.findViewById(R.id.tvRemove);
            tvRemove.setText(getActivity("remove"));
            // A null value or anything other than "true" hides the whole coupon area and the
            // discount line.
            if (isCouponAvailable == null || !isCouponAvailable.equalsIgnoreCase("true")) {
                tv_heading_coupon.setVisibility(View.GONE);
                llApplyArea.setVisibility(View.GONE);
                tvDiscount.setVisibility(View.GONE);
            }
            // The total has no space after the symbol, for example "₹499", unlike the header
            // price.
            tvTotalAmount.setText(currency_symbol + amount);
            // Every time the dialog opens the charge starts again at the full amount, and only a
            // coupon applied in this dialog lowers it.
            finalAmt = Float.valueOf(String.valueOf(amount));
            tvApply.setOnClickListener(v -> {
                // A blank code only shows the required-field error; no request is sent.
                if (etCode.getText().toString().trim().equalsIgnoreCase("")) {
                    ipCode.setErrorEnabled(true);
                    ipCode.setError(getActivity("error_required"));
                } else {
                    ipCode.setErrorEnabled(false);
                    ipCode.setError(null);
                    checkCouponCode(etCode.getText().toString().trim(), tvDiscount, tvRemove, tvApply, tvTotalAmount);
                }
            });
            tvRemove.setOnClickListener(v -> {
                tvTotalAmount.setText(currency_symbol + amount);
                // the removed coupon must no longer reduce the amount charged
                finalAmt = Float.valueOf(String.valueOf(amount));
                coupon_id = "";
                etCode.setText("");
                tvApply.setVisibility(View.VISIBLE);
                tvDiscount.setText("");
                tvDiscount.setVisibility(View.GONE);
                tvRemove.setVisibility(View.GONE);
            });
            tvCancel.setOnClickListener(v -> dialog.dismiss());
            tvPay.setOnClickListener(v -> {
                // A zero charge, for example after a coupon that removes the whole price, skips
                // the gateways and subscribes directly with coupon_id.
                if (finalAmt == 0) {
                    callSubscriptionApi();
                } else {
                    // The dialog is dismissed and the spinner shown before the first order
                    // request, so the user cannot press Pay twice.
                    dialog.dismiss();
                    pbLoad.setVisibility(View.VISIBLE);
                    // The gateway comes from the stored payment_gateway setting, compared
                    // case-insensitively.
                    if (payment_gateway.equalsIgnoreCase("razorpay")) {
                        getRazorPayOrderId();
                    } else if (payment_gateway.equalsIgnoreCase("cashfree")) {
                        getCashFreeOrderId();
                    } else {
                        Toast.makeText(this, "Institute has not added payment account, can receive payment only after adding payment account.", Toast.LENGTH_LONG).show();
                    }
                }
            });

            dialog.show();
            dialog.setOnDismissListener(dialog1 -> {


            });
            // The dialog closes only through Cancel or a successful Pay, not by touching outside
            // it.
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Validates a coupon on the server for this course, user and currency. On acceptance it stores
     * coupon_id, swaps Apply for Remove and recomputes finalAmt from `amount`. On rejection it
     * shows the server's message in red.
     */
    private void checkCouponCode(String couponCode, AppCompatTextView tvDiscount, AppCompatTextView tvRemove, AppCompatTextView tvApply, AppCompatTextView tvTotalAmount) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            new RetroClient().getApiService(mContext).checkCouponCode(getClientId(), course_id, couponCode, client_user_id, currency_code).enqueue(new Callback<ApplyCouponResponse>() {
                @Override
                public void onResponse(Call<ApplyCouponResponse> call, Response<ApplyCouponResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess() == 1) {
                            // couponStatus "true" means the coupon is accepted; the message is
                            // shown in green.
                            if (response.body().getResult().getCouponStatus().equalsIgnoreCase("true")) {
                                tvDiscount.setTextColor(mContext.getResources().getColor(R.color.green));
                                tvDiscount.setText(response.body().getResult().getMessage());
                                tvDiscount.setVisibility(View.VISIBLE);
                                coupon_id = String.valueOf(response.body().getResult().getCouponId());
                                tvRemove.setVisibility(View.VISIBLE);
                                tvApply.setVisibility(View.GONE);
                                String price = response.body().getResult().getPrice();
                                // An empty price leaves finalAmt unchanged even though the coupon
                                // is marked applied.
                                if (!price.equalsIgnoreCase("")) {
                                    float finalCost = Float.parseFloat(String.valueOf(amount));
                                    float costToSubtract = Float.parseFloat(price);
                                    float newFinalCost;
                                    // "percent" treats price as a percentage. For example, amount
                                    // 500 with price "20" gives 100 off, so 400. Any other type
                                    // subtracts a flat value, so price "150" gives 350.
                                    if (response.body().getResult().getCouponType().equalsIgnoreCase("percent")) {
                                        float perCost = (costToSubtract / 100f) * finalCost;
                                        newFinalCost = finalCost - perCost;
                                    } else {
                                        newFinalCost = finalCost - costToSubtract;
                                    }
                                    // Clamps at zero. For example, a flat 600 off a 500 course
                                    // gives -100, which becomes 0, and Pay then subscribes without
                                    // a gateway.
                                    if (newFinalCost < 0) {
                                        newFinalCost = 0;
                                    }
                                    finalAmt = newFinalCost;
                                    tvTotalAmount.setText(currency_symbol + newFinalCost);
                                }
                            } else {
                                // A rejected coupon restores the full amount.
                                finalAmt = amount;
                                tvDiscount.setTextColor(mContext.getColor(R.color.red));
                                tvDiscount.setText(response.body().getResult().getMessage());
                                tvDiscount.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // An unsuccessful HTTP response or an empty body gives only this toast,
                        // and the dialog state stays unchanged.
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<ApplyCouponResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * First Razorpay step: the server creates an order for finalAmt, sent as text such as "400.0",
     * with the coupon and currency. On success its order id and the backend course order id go on
     * to the credentials request.
     */
    private void getRazorPayOrderId() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            new RetroClient().getApiService(mContext).createRazorpayCourseOrder(course_id, client_user_id, coupon_id, String.valueOf(finalAmt), currency_code).enqueue(new Callback<OrderIdResponse>() {
                @Override
                public void onResponse(Call<OrderIdResponse> call, Response<OrderIdResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess() == 1) {
                            // Both ids are passed along so startRazorPayPayment can keep
                            // courseOrderId for the verification after payment.
                            getRazorPayCredentials(response.body().getResult().getOrderId(), response.body().getResult().getCourseOrderId());
                        }
                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<OrderIdResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Cashfree step: the server returns a map holding the token, app id, order ids, notify URL and
     * splits. That map is handed, with finalAmt as text, to startCashFreePayment.
     */
    public void getCashFreeOrderId() {

        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            new RetroClient().getApiService(mContext).genrateTokenForCourseOrder(getClientId(), course_id, client_user_id, coupon_id, String.valueOf(finalAmt), currency_code, getProductionOrDevelopment()).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess() == 1) {
                            Map payment_map = response.body().getResult();
                            startCashFreePayment(email, payment_map, String.valueOf(finalAmt));
                        }
                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Requires a valid email before the checkout can start. Without one it opens the email prompt,
     * which calls this method again with the entered address and the same order map.
     */
    public void startCashFreePayment(String email, Map map_orderId, String final_amount) {
        if (emailValidator(email)) {
            // Keeps both order ids from the token map. transformBundleToString needs them to
            // verify a successful Cashfree payment after the activity result arrives.
            courseOrderId = String.valueOf((Double) map_orderId.get("course_order_id"));
            cashFreeOrderId = (String) map_orderId.get("order_id");
            Map<String, String> params = new HashMap<>();

            params.put("appId", (String) map_orderId.get("appId"));
            params.put("orderAmount", final_amount);
            params.put("orderId", (String) map_orderId.get("order_id"));
            params.put("customerName", first_name + " " + last_name);
            params.put("customerEmail", email);
            params.put("customerPhone", contact);
            params.put("notifyUrl", (String) map_orderId.get("notifyUrl"));
            params.put("paymentSplits", (String) map_orderId.get("paymentSplits"));
            // The environment string picks the Cashfree stage: "Production", in any case, gives
            // PROD and every other value gives TEST.
            if (getProductionOrDevelopment().equalsIgnoreCase("Production")) {
                CFPaymentService.getCFPaymentServiceInstance().doPayment(this, params, (String) map_orderId.get("cftoken"), "PROD");
            } else {
                CFPaymentService.getCFPaymentServiceInstance().doPayment(this, params, (String) map_orderId.get("cftoken"), "TEST");
            }
        } else {
            showEmailDialog(this, map_orderId, final_amount);
        }
        // Runs in both branches, so the spinner is hidden whether the checkout opened or the email
        // prompt did.
        pbLoad.setVisibility(View.GONE);
    }


    /**
     * Builds a custom AlertDialog asking for an email. Done saves a valid address and resumes the
     * pending Cashfree payment; Cancel only closes the dialog.
     */
    public void showEmailDialog(Context context, Map order_map, String order_amount) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        LinearLayout linearLayout = new LinearLayout(context);

        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View dialog = layoutInflater.inflate(R.layout.layout_fees_dialogue, linearLayout, false);
        TextView tv_heading = dialog.findViewById(R.id.tv_heading);
        tv_heading.setText("Provide your email");
        LinearLayout ll_main = dialog.findViewById(R.id.ll_main);
        ll_main.removeAllViews();
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setText(getActivity("cancel"));
        TextView tv_assign = dialog.findViewById(R.id.tv_assign);
        tv_assign.setText(getActivity("done"));
        TextView tv_error = dialog.findViewById(R.id.tv_error);
        TextView textView = new TextView(this);
        textView.setText("This will be used for sharing payment details and receipt.");
        textView.setTextColor(getResources().getColor(R.color.grey));
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/montserrat_regular.ttf"));
        textView.setPadding(0, 40, 20, 10);

        ll_main.addView(textView);

        View dialog_et = layoutInflater.inflate(R.layout.layout_edit_text_custom, linearLayout, false);
        dialog_et.setPadding(0, 40, 0, 0);
        EditTextCustomClass et_email = dialog_et.findViewById(R.id.et);
        TextView tv_hint = dialog_et.findViewById(R.id.tv_hint);
        et_email.setHint(getActivity("email"));
        tv_hint.setText(getActivity("email"));

        // Clearing these window flags lets the EditText inside the AlertDialog take focus and show
        // the soft keyboard.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setEditTextHintAspects(et_email, getActivity("email"), tv_hint);
        ll_main.addView(dialog_et);

        tv_assign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A valid address is saved to preferences and to the field, sent to the server,
                // and then used to restart the payment with the kept order map before the dialog
                // closes.
                if (emailValidator(et_email.getText().toString())) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("email", et_email.getText().toString());
                    editor.apply();
                    email = et_email.getText().toString();
                    updateEmail(et_email.getText().toString());
                    startCashFreePayment(et_email.getText().toString(), order_map, order_amount);
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(et_email.getWindowToken(), 0);
                    alertDialog.dismiss();
                } else {
                    // An invalid address keeps the dialog open, puts the field in its error state
                    // and shows the error text.
                    et_email.setHaveError(true);
                    tv_hint.setTextColor(getResources().getColor(R.color.red));
                    tv_error.setText("*Please provide valid email");
                    tv_error.setVisibility(View.VISIBLE);
                }
                et_email.refreshDrawableState();
            }


        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                alertDialog.dismiss();
            }


        });

        linearLayout.addView(dialog);

        alertDialog.setView(linearLayout);

        // Back cannot dismiss it, so the user must choose Done or Cancel.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Sends the new email for user_id to the server; both callbacks are empty, so the result is
     * neither shown nor retried.
     */
    public void updateEmail(String email) {
        new RetroClient().getApiService(mContext).updateEmailOfUser(email, user_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    public boolean emailValidator(String email) {
        // Non-empty and matching Android's email pattern. The stored placeholder "email" has no @,
        // so it fails and opens the prompt.
        return !email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches();

    }

    /**
     * Cashfree returns its result as an activity result. Only its request code with non-null
     * extras is handled; the extras are passed to transformBundleToString.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CFPaymentService.REQ_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                transformBundleToString(bundle);
            }
        }

    }

    public void showResponse(String response) {
        new MaterialAlertDialogBuilder(this)
                .setMessage(response)
                .setTitle("Payment Response")
                .setPositiveButton("OK", ((dialogInterface, i) -> {
                    dialogInterface.dismiss();
                }))
                .show();

    }

    /**
     * Joins every extra into "key : value" lines and picks out txStatus. "SUCCESS", in any case,
     * starts server verification; any other status, or none at all, shows the raw lines in a
     * dialog.
     */
    public void transformBundleToString(Bundle bundle) {
        String response = "";
        String txStatus = "";
        for (String key : bundle.keySet()) {
            // Bundle.getString gives null for values that are not strings, so such keys print as
            // "key : null".
            response = response.concat(String.format("%s : %s\n", key, bundle.getString(key)));
            if (key.equalsIgnoreCase("txStatus")) {
                txStatus = bundle.getString(key);
            }
        }
        if (txStatus.equalsIgnoreCase("SUCCESS")) {
            showPaymentStatusPageCashFree(cashFreeOrderId, "Please wait while your payment is being verified. You will be redirected automatically.");
        } else {
            showResponse(response);
        }
    }

    /**
     * Second Razorpay step: fetches the key id and fee account for this client and environment,
     * then opens the checkout with the order ids from the first step.
     */
    private void getRazorPayCredentials(String orderId, String course_order_id) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            new RetroClient().getApiService(mContext).getRazorPayCredentials(ProductionOrDevelopment = getProductionOrDevelopment(), getClientId()).enqueue(new Callback<RazorPayCredentialResponse>() {
                @Override
                public void onResponse(Call<RazorPayCredentialResponse> call, Response<RazorPayCredentialResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess() == 1) {
                            startRazorPayPayment(response.body().getResult(), orderId, course_order_id);
                        }
                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<RazorPayCredentialResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Last Razorpay step: it stores courseOrderId for verification and opens Checkout with the
     * order. The outcome arrives later in onPaymentSuccess or onPaymentError.
     */
    public void startRazorPayPayment(Result result, String orderId, String course_order_id) {

        final Activity activity = this;
        String name = tvCourseName.getText().toString().trim();

        this.courseOrderId = course_order_id;
        final Checkout co = new Checkout();
        co.setKeyID(result.getKeyId());

        String application_name = getResources().getString(R.string.app_name);

        try {
            JSONObject options = new JSONObject();
            // Razorpay takes the amount in the smallest currency unit. For example, finalAmt 400.0
            // becomes 40000.0.
            options.put("amount", finalAmt * 100f);
            options.put("currency", currency_code);
            options.put("name", application_name);
            options.put("description", name);
            options.put("order_id", orderId);
            // account_id sends the payment to the fee account returned with the credentials.
            options.put("account_id", result.getFeeAccountId());

            pbLoad.setVisibility(View.GONE);
            co.open(activity, options);
        } catch (Exception e) {
            // If building the options or opening the checkout throws, it is only logged; the
            // spinner was already hidden and the user sees no message.
            Log.e("TAG", "Error in starting Razorpay Checkout", e);
        }
    }


    @Override
    public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
        String orderId = paymentData.getOrderId();
        paymentData.getPaymentId();
        paymentData.getSignature();

        showPaymentStatusPage(orderId, "Please wait while your payment is being verified. You will be redirected automatically.");
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
        Toast.makeText(this, "Order ID : " + paymentData.getOrderId() + "Payment ID : " + paymentData.getPaymentId() + "Signature : " + paymentData.getSignature(), Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onBackPressed() {
        if (mContext.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, mContext.getResources().getDisplayMetrics());
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = height;
            playerView.setLayoutParams(params);

        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Replaces the page with a loader and asks the server to confirm the Cashfree order. When it
     * succeeds it opens the payment status screen with the returned details.
     */
    public void showPaymentStatusPageCashFree(String order_id, String message) {
        if (Utility.isNetworkConnectedSimple(mContext)) {

            llMain.setVisibility(View.GONE);
            llLoader.setVisibility(View.VISIBLE);
            tvLoadingText.setText(message);
            new RetroClient().getApiService(mContext).fetchOrderByIDForCourseCashFree(order_id, courseOrderId, getProductionOrDevelopment()).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    // A success value other than 1 leaves the loader showing with its message.
                    if (response.body().getSuccess() == 1) {
                        tvLoadingText.setVisibility(View.GONE);
                        llLoader.setVisibility(View.GONE);
                        Map order_status = response.body().getResult();
                        Intent intent = new Intent(ActivityCourseNew.this, ActivityPaymentStatus.class);
                        // The result map is cast to Serializable for the extra, so its runtime
                        // class must implement Serializable.
                        intent.putExtra("paymentMap", (Serializable) order_status);
                        intent.putExtra("fromWhere", "student_course");
                        startActivity(intent);
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    // On network failure the course page returns and a toast asks the user to try
                    // again later.
                    llMain.setVisibility(View.VISIBLE);
                    llLoader.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Unable to fetch details at the moment. Please try after some time.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Same verification and loader flow as the Cashfree version, but against the Razorpay order
     * endpoint with the Razorpay order id.
     */
    public void showPaymentStatusPage(String order_id, String message) {
        if (Utility.isNetworkConnectedSimple(mContext)) {

            llMain.setVisibility(View.GONE);
            llLoader.setVisibility(View.VISIBLE);
            tvLoadingText.setText(message);
            new RetroClient().getApiService(mContext).fetchOrderByIDForCourse(order_id, courseOrderId, getProductionOrDevelopment()).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    if (response.body().getSuccess() == 1) {
                        tvLoadingText.setVisibility(View.GONE);
                        llLoader.setVisibility(View.GONE);
                        Map order_status = response.body().getResult();
                        Intent intent = new Intent(ActivityCourseNew.this, ActivityPaymentStatus.class);
                        intent.putExtra("paymentMap", (Serializable) order_status);
                        intent.putExtra("fromWhere", "student_course");
                        startActivity(intent);
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    llMain.setVisibility(View.VISIBLE);
                    llLoader.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Unable to fetch details at the moment. Please try after some time.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Subscribes the student without a gateway, for free courses or when a coupon brings the
     * charge to 0. It refuses until the course details have loaded.
     */
    private void callSubscriptionApi() {

        if (Utility.isNetworkConnectedSimple(mContext)) {
            if (isDataLoaded) {
                pbLoad.setVisibility(View.VISIBLE);

                // coupon_id is empty for a plain free course and holds the applied coupon when the
                // charge was brought to 0.
                new RetroClient().getApiService(mContext).subscribeStudentToCourse(course_id, client_user_id, coupon_id).enqueue(new Callback<SuccessResponse>() {
                    @Override
                    public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                        pbLoad.setVisibility(View.GONE);
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getSuccess() == 1) {
                                Utility.showToast(mContext, "Subscription successful");
                                btnBuyNow.setVisibility(View.GONE);
                                Intent in = new Intent(ActivityCourseNew.this, ActivityHomePage.class);
                                // CLEAR_TOP means that if the home page is already in the task,
                                // this screen and any others above it are removed and the user
                                // lands there.
                                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                in.putExtra("fromWhere", "course");
                                startActivity(in);
                            } else {
                                Utility.showToast(mContext, "Subscription failed");
                            }
                        } else {
                            Utility.showToast(mContext, "No data found");
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResponse> call, Throwable t) {
                        t.printStackTrace();
                        pbLoad.setVisibility(View.GONE);
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                });
            } else {
                // Shown when the buy action comes before the course-details response has been
                // handled.
                Utility.showToast(mContext, "Data is Not Loaded Yet");
            }
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }


    }

}
