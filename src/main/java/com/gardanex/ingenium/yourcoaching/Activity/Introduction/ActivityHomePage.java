/*
 * Builds the post-login home screen: it reads the saved session from the "Mydata" shared
 * preferences, decides by role id and client id which feature cards are shown, and routes each tap
 * to the matching screen. onCreate runs in a fixed order: update check, launch-intent handling,
 * init (session fields and labels), IP lookup, visibility rules, listeners, then getRecentData.
 * The response to getRecentData fills the notice, video, attendance and admission sections, stores
 * the live-platform flags, and for role 1.0 starts the recent-course request. The fields
 * role_role_id, client_user_id, token, list and subscribeList are shared with the click handlers,
 * so init must run before any tap. A test report left saved on the device is also re-sent at
 * start-up.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAddBatch;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAddUser;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAdmission;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityCRMAdmissionAndInquiry;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityCreateCourse;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityFeesAdmin;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityStudyBinCopy;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityUserProfile;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ResponseYouTubeDetails;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityAllTest;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityHomeworkList;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentCourseList;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentFees;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentHomework;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentsCorner;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityVideoStudent;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAllSavedDrafts;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentCreator;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAttendance;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAttendanceBatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityIndividualStudentAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityMyAssignments;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityNoticeBoard;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityNoticeSentTo;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityOfflineAssignment;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySentAttachments;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityUploadVideo;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityVideoTeacher;
import com.gardanex.ingenium.yourcoaching.Adapter.CourseSubscribeAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.DynamicCardAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.LiveTestAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.StudentCourseHorizontalListAdapter;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityChatList;
import com.gardanex.ingenium.yourcoaching.Helper.Constant;
import com.gardanex.ingenium.yourcoaching.Helper.CustomTypefaceSpan;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Socket1;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.local.QuestionModel;
import com.gardanex.ingenium.yourcoaching.Model.response.dynamiccards.Card;
import com.gardanex.ingenium.yourcoaching.Model.response.dynamiccards.DynamicCardResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.ipresponse.IpResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.liveclass.LiveTestResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.liveclass.Result;
import com.gardanex.ingenium.yourcoaching.Model.response.recentcourse.AssignedCourse;
import com.gardanex.ingenium.yourcoaching.Model.response.recentcourse.RecentCourseResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.recentcourse.SubscribedCourse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.NotificationBroadcastReceiver;
import com.gardanex.ingenium.yourcoaching.View.ActivityCourseNew;
import com.gardanex.ingenium.yourcoaching.View.ActivityEnquiryForm;
import com.gardanex.ingenium.yourcoaching.View.ActivityHomeWorkAttempt;
import com.gardanex.ingenium.yourcoaching.View.ActivityMyDisplayPage;
import com.gardanex.ingenium.yourcoaching.View.ActivityPurchasedCourseNew;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.gardanex.ingenium.yourcoaching.interfaces.TestListener;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import me.ithebk.barchart.BarChart;
import me.ithebk.barchart.BarChartModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class helps to manage all the modules function in the institutes.
 * Here all the functioning of the modules are managed.
 */

public class ActivityHomePage extends BaseActivity implements View.OnClickListener, ItemClickViewPositionListener, TestListener {

    ProgressDialog progressDialog;

    /**
     * Points at the "Mydata" preferences. It is set in init and set again in loadProfileImage, and
     * the profile click reads the full user record from it.
     */
    SharedPreferences sharedPreferences;
    /**
     * Receives the user's picture in loadProfileImage, which runs both from onCreate (through
     * showNavigations) and from every onResume.
     */
    ImageView iv_profile;
    /**
     * tv_go_live_button is hidden for role 1.0; tv_greetings_message is rewritten by setGreetings
     * on each profile reload.
     */
    TextView tv_go_live_button, tv_greetings_message;
    /**
     * Tapping this layout opens the user's own profile through the ll_open_profile case of
     * onClick.
     */
    LinearLayout ll_open_profile;

    /**
     * Session strings read in init. Each default is the key's own name, so a missing key gives
     * text such as "isAdmin" rather than null, and role checks such as equals("1.0") then simply
     * fail to match. Role ids are stored as decimal text like "1.0".
     */
    String first_name, last_name, isAdmin, isTeacher, isParent, username, role_role_id, profile_image;

    @BindView(R.id.rvCourseList)
    RecyclerView rvCourseList;

    /**
     * Holds the server-driven cards that getDynamicCards places in a vertical list.
     */
    @BindView(R.id.rvHomeList) RecyclerView rvHomeList;

    /**
     * Hidden in onCreate; getLiveTest fills it through setLiveTest with a horizontal "test"
     * adapter.
     */
    @BindView(R.id.rvLiveList)
    RecyclerView rvLiveList;

    /**
     * Hidden in onCreate; getHomework fills it through setHomeworkTest with a horizontal
     * "homework" adapter.
     */
    @BindView(R.id.rvHomeworkList)
    RecyclerView rvHomeworkList;

    /**
     * The horizontal row of subscribed courses. It is made visible for role 1.0 in getRecentData
     * and hidden again when the course response has no subscribed course.
     */
    @BindView(R.id.rvSubscribedCourseList)
    RecyclerView rvSubscribedCourseList;

    /**
     * The label above the course rows. It is shown only on the role 1.0 path and hidden for other
     * roles or when there are no subscribed courses.
     */
    @BindView(R.id.tvMyCourse)
    AppCompatTextView tvMyCourse;

    Bundle bundle;
    /**
     * Set to this activity in onCreate and used for toasts, adapters and intents. It is null until
     * onCreate runs, so callbacks that use it must be started from onCreate or later.
     */
    private Context mContext;

    /**
     * Api endpoint to communicate with backend
     */

    ApiService apiService;
    /**
     * Receives the launch intent's "fromWhere" extra. The values "create_password" and
     * "notification" choose extra start-up actions.
     */
    String fromWhere = "";

    /**
     * Role labels shown on the admission card
     */

    String text_admin, text_teacher, text_student, text_parent;
    /**
     * Stays true for 2000 ms after the first back press. A second press within that window leaves
     * the app.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Static handle to the last constructed instance, assigned in the constructor and returned by
     * getInstance.
     */
    public static Activity fa;

    @BindView(R.id.cv_course)
    CardView cvCourse;

    /**
     * Tapping this card opens the display-page screen through onClickDisplayPage.
     */
    @BindView(R.id.cv_display_page)
    CardView cv_display_page;

    /**
     * The first label opens the homework creator; the second opens the assignment creator (see the
     * matching cases in onClick).
     */
    TextView tv_create_homework, tv_create_homework1;


    /**
     * country, state and currency stay empty until the IP lookup in getDeviceIp succeeds, and are
     * then also stored in "Mydata".
     */
    String country = "";
    String state = "";
    String currency = "";

    /**
     * Shared client used by init and generatemultiplenames. The other network calls each create a
     * new RetroClient.
     */
    static RetroClient retroClient = new RetroClient();

    // assigned and subscribed courses of the student

    private ArrayList<AssignedCourse> list = new ArrayList<>();
    /**
     * Filled by callRecentCourseListApi with the server's subscribed courses plus one empty entry
     * at the end. onItemClick treats that last position as "see all".
     */
    private ArrayList<SubscribedCourse> subscribeList = new ArrayList<>();


    /**
     * Static session values written by init, by the profile click (with empty defaults) and by
     * writeAPost. Every request that names the user reads them.
     */
    static String token, client_user_id, client_client_id,
            ProductionOrDevelopment;


    /**
     * Each construction replaces the static fa, so getInstance returns the newest home page
     * object.
     */
    public ActivityHomePage() {
        fa = this;
    }

    /**
     * Returns the application context, not the activity; addSingleNotice uses it when formatting a
     * notice's date.
     */
    public Context get_Context(){
        return getApplicationContext();
    }

    /** The app's name: the folder in Downloads that files are saved in. */
    public static String appName;

    /**
     * Casts the static fa. The result is null if no instance has been constructed yet, and it is
     * the latest one if several have been.
     */
    public static ActivityHomePage getInstance() {
        return (ActivityHomePage) fa;
    }

    /**
     * Returns false as soon as one permission is not granted, and true only if every one listed is
     * granted. With no permissions passed the loop does nothing and the result is true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** A dynamic card that redirects in the app opens the home card of its feature (e.g. "notice": cv_notice). */
    public void setDynamicCardOnClick(String redirect_feature) {
        // Turns a feature name into a view id by resource name, e.g. "notice" becomes
        // R.id.cv_notice. performClick then runs the same onClick route as a real tap.
        View card = findViewById(getResources().getIdentifier("cv_" + redirect_feature, "id", getPackageName()));
        // getIdentifier returns 0 for an unknown name, no view matches that id, and the null check
        // makes the call do nothing.
        if (card != null) card.performClick();
    }

    /** After the admission form is sent the home screen shows the fresh admission counts. */
    public void changeFillAdmissionView() {
        // recreate destroys and rebuilds the activity, so onCreate and getRecentData run again and
        // the admission bars are redrawn from fresh counts.
        recreate();
    }

    /**
     * Loads the session from preferences, creates the API service and wires the homework and
     * go-live labels. onCreate calls it before the role rules because those rules read
     * role_role_id and isAdmin set here.
     */
    public void init() {

        // initialize the api service
        apiService = retroClient.getApiService(this);

        // "Mydata" is the single preferences file that every read and write in this activity uses.
        sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);

        // get data from sharedPreferences
        first_name = sharedPreferences.getString("first_name", "first_name");
        last_name = sharedPreferences.getString("last_name", "last_name");
        isAdmin = sharedPreferences.getString("isAdmin", "isAdmin");
        isTeacher = sharedPreferences.getString("isTeacher", "isTeacher");
        isParent = sharedPreferences.getString("isParent", "isParent");
        username = sharedPreferences.getString("username", "username");
        role_role_id = sharedPreferences.getString("role_role_id", "role_role_id");
        // client_user_id and client_client_id go into every API call here; they are static, so
        // they are shared by all instances.
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        profile_image = sharedPreferences.getString("profile_image", "profile_image");
        // The session token passed to getRecentData. If that call reports an inactive session, the
        // user is logged out.
        token = sharedPreferences.getString("token", "token");
        // Role display names with readable defaults. setTitles shows them on the admission card.
        text_admin = sharedPreferences.getString("admin", "Admin");
        text_teacher = sharedPreferences.getString("teacher", "Teacher");
        text_student = sharedPreferences.getString("student", "Student");
        text_parent = sharedPreferences.getString("parent", "Parent");

        // Created here, but this code never shows it.
        progressDialog = new ProgressDialog(this);


        tv_create_homework = findViewById(R.id.tv_create_homework);
        // Both homework labels share the activity's onClick, which tells them apart by view id.
        tv_create_homework.setText(getActivity("lets_go"));
        tv_create_homework.setOnClickListener(this);
        tv_create_homework1 = findViewById(R.id.tv_create_homework1);
        tv_create_homework1.setOnClickListener(this);
        tv_go_live_button = findViewById(R.id.tv_go_live_button);
        // The go-live button also goes through onClick. There it opens the live stream with
        // fromWhere "liveclasses" and skips the permission check used by the go-live card.
        tv_go_live_button.setOnClickListener(this);

        // Must follow the preference reads above, because setTitles uses role_role_id and the
        // text_* role names.
        setTitles();

    }

    /**
     * Sets the static labels of every card, mostly from getActivity(key) texts. For some client
     * ids a fixed text is written after the default and replaces it.
     */
    public void setTitles(){

        ((TextView) findViewById(R.id.tv_powered_by)).setText(getActivity("powered_by"));
        ((TextView) findViewById(R.id.tv_assignment)).setText(getActivity("assignments"));
        // For client id "146.0" the assignment card title is replaced after its default was set;
        // the order matters, since the later setText wins.
        if (getClientId().equalsIgnoreCase("146.0")){
            ((TextView) findViewById(R.id.tv_assignment)).setText("Mock Test");
        }
        ((TextView) findViewById(R.id.tv_assignment_description)).setText(getActivity("assignment_description"));
        ((TextView) findViewById(R.id.tv_students_corner)).setText(getActivity("students_corner"));
        // Same override pattern for the students-corner title when the client id is "146.0".
        if (getClientId().equalsIgnoreCase("146.0")){
            ((TextView) findViewById(R.id.tv_students_corner)).setText("Old Exam Paper");
        }
        ((TextView) findViewById(R.id.tv_students_corner_description)).setText(getActivity("students_corner_description"));
        ((TextView) findViewById(R.id.tv_notice_board)).setText(getActivity("notice_board"));
        ((TextView) findViewById(R.id.tv_latest_notices)).setText(getActivity("latest_notices"));
        ((TextView) findViewById(R.id.tv_attendance)).setText(getActivity("attendance"));
        ((TextView) findViewById(R.id.tv_attendance_description)).setText(getActivity("attendance_description"));
        ((TextView) findViewById(R.id.tv_recent_attendance)).setText(getActivity("recent_attendance"));
        ((TextView) findViewById(R.id.tv_attachment)).setText(getActivity("send_photos_and_files"));
        ((TextView) findViewById(R.id.tv_attachment_description)).setText(getActivity("send_photos_and_files_description"));
        // The study-bin title has three cases: client "140.0" gets a three-line label, client
        // "146.0" gets a one-word label, and any other client gets "Study Bin".
        TextView tv_study_bin = findViewById(R.id.tv_study_bin);
        if (getClientId().equalsIgnoreCase("140.0")){
            String cse = "Civil Sewa Nishulk" + "\n" + "coaching evam Marg" + "\n" + "Darshan Yojna";
            tv_study_bin.setText(cse);
        }else  if (getClientId().equalsIgnoreCase("146.0")){
            tv_study_bin.setText("Library");
        }else {
            tv_study_bin.setText("Study Bin");
        }
        ((TextView) findViewById(R.id.tv_offline_assignment)).setText(getActivity("offline_assignments"));
        ((TextView) findViewById(R.id.tv_offline_assignment_description)).setText(getActivity("offline_assignments_description"));
        ((TextView) findViewById(R.id.tv_analysis)).setText(getActivity("analysis"));
        ((TextView) findViewById(R.id.tv_analysis_description)).setText(getActivity("analysis_description"));
        ((TextView) findViewById(R.id.tv_sent_assignments)).setText(getActivity("sent_assignments"));
        ((TextView) findViewById(R.id.tv_sent_assignments_description)).setText(getActivity("sent_assignments_description"));
        ((TextView) findViewById(R.id.tv_saved_assignments)).setText(getActivity("saved_assignments"));
        ((TextView) findViewById(R.id.tv_saved_assignments_description)).setText(getActivity("saved_assignments_description"));

        TextView tv_videos = findViewById(R.id.tv_videos);
        tv_videos.setText(getActivity("videos"));
        if (getClientId().equalsIgnoreCase("146.0")){
            tv_videos.setText("Video Class");
        }

        ((TextView) findViewById(R.id.tv_latest_videos)).setText(getActivity("latest_videos"));

        ((TextView) findViewById(R.id.tv_admission)).setText(getActivity("admission"));
        ((TextView) findViewById(R.id.tv_students)).setText(text_student);
        ((TextView) findViewById(R.id.tv_teachers)).setText(text_teacher);
        ((TextView) findViewById(R.id.tv_admins)).setText(text_admin);

        ((TextView) findViewById(R.id.tv_students_active)).setText(getActivity("active"));
        ((TextView) findViewById(R.id.tv_teachers_active)).setText(getActivity("active"));
        ((TextView) findViewById(R.id.tv_admins_active)).setText(getActivity("active"));

        ((TextView) findViewById(R.id.tv_students_inactive)).setText(getActivity("inactive"));
        ((TextView) findViewById(R.id.tv_teachers_inactive)).setText(getActivity("inactive"));
        ((TextView) findViewById(R.id.tv_admins_inactive)).setText(getActivity("inactive"));

        // Role "1.0" gets the descriptions written for paying and viewing content; every other
        // role gets the managing and uploading descriptions.
        TextView tv_fees_description = findViewById(R.id.tv_fees_description);
        TextView tv_study_bin_description = findViewById(R.id.tv_study_bin_description);
        if (role_role_id.equals("1.0")){
            tv_fees_description.setText("See your fee status and pay the institute fee directly from here.");
            tv_study_bin_description.setText("Access content uploaded by institute here.");
        }else {
            tv_fees_description.setText("Manage all your fees here and receive the payment from students directly.");
            tv_study_bin_description.setText("Upload all of your content folder wise here.");
        }

    }


    /**
     * Asks the in-app update library whether an update exists. If one is available and the
     * IMMEDIATE type is allowed, it starts the blocking update flow with request code 56.
     */
    public void checkForAppUpdate() {
        // Creates instance of the manager.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);

        // Returns an intent object that you use to check for an update.
        com.google.android.play.core.tasks.Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // Both conditions must hold; an available update that does not allow IMMEDIATE is not
            // requested here.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    // For a flexible update, use AppUpdateType.FLEXIBLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                // Request the update.
                try {
                    // Request code 56 must match the check in onActivityResult and the resume path
                    // in onResume.
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, ActivityHomePage.this, 56);
                } catch (IntentSender.SendIntentException e) {
                    // A failure to launch the update flow is only logged, and the home screen
                    // stays usable.
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passing the result to the superclass first keeps its own result handling working.
        super.onActivityResult(requestCode, resultCode, data);

        // Ask again for the update when the update flow was not completed
        if (requestCode == 56) {
            // Any result other than RESULT_OK (for example the user backing out) starts
            // checkForAppUpdate again, so the update is requested once more.
            if (resultCode != RESULT_OK) {
                checkForAppUpdate();
            }

        }

    }


    /**
     * Order matters: setContentView must come before ButterKnife.bind and every findViewById, and
     * init must come before the role checks, because they read role_role_id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        // Stored in the static appName so other screens can use it as the Downloads folder name.
        appName = getString(R.string.app_name);
        // Runs asynchronously. The rest of onCreate continues while the update check is pending.
        checkForAppUpdate();
        // Binds the @BindView fields and @OnClick methods; before this line they are null and
        // unwired.
        ButterKnife.bind(this);

        // initialize parent
        mContext = ActivityHomePage.this;

        // set login condition is false
        Utility.setIs_logged_out();

        // Getting the intent of the activity
        if (getIntent() !=null){
            // A launch with "create_password" shows the welcome dialog. A launch with
            // "notification" and type "live_class" goes straight to the attendance batch list.
            fromWhere = getIntent().getStringExtra("fromWhere");
            if (fromWhere.equalsIgnoreCase("create_password")){
                openDialog();
            }else if (fromWhere.equalsIgnoreCase("notification")) {
                String type = getIntent().getStringExtra("type");
                // The null check lets a notification without a type just stay on the home page.
                if (type != null && type.equalsIgnoreCase("live_class")) {
                    startActivity(new Intent(this, ActivityAttendanceBatchList.class));
                }
            }
        }



        // Stored in a static field next to the other session values.
        ProductionOrDevelopment = getProductionOrDevelopment();

        // inti the class component
        init();

        // Look up the device location and currency from its IP address
        getDeviceIp();

        // initialize the card view
        CardView cv_fees = findViewById(R.id.cv_fees);
        // All these cards receive this activity as their click listener further down, and onClick
        // tells them apart by view id.
        CardView cv_admission = findViewById(R.id.cv_admission);
        CardView cv_notice = findViewById(R.id.cv_notice);
        CardView cv_attendance = findViewById(R.id.cv_attendance);
        CardView cv_offline_assignments = findViewById(R.id.cv_offline_assignments);
        CardView cv_attachments = findViewById(R.id.cv_attachments);
        CardView cv_crm = findViewById(R.id.cv_crm);
        CardView cv_study_bin = findViewById(R.id.cv_study_bin);
        CardView cv_sent_assignment = findViewById(R.id.cv_sent_assignment);
        CardView cv_saved_assignment = findViewById(R.id.cv_saved_assignment);
        CardView cv_analysis = findViewById(R.id.cv_analysis);
        CardView cv_assignment = findViewById(R.id.cv_assignment);
        CardView cv_students_corner = findViewById(R.id.cv_students_corner);
        CardView cv_video = findViewById(R.id.cv_video);
        CardView cv_go_live = findViewById(R.id.cv_go_live);
        CardView cvConference = findViewById(R.id.cvConference);

        // The homework-creator strip; role 1.0 and client "129.0" hide it.
        LinearLayout ll_homework_creator = findViewById(R.id.ll_homework_creator);

        TextView tv_add_user = findViewById(R.id.tv_add_user);
        tv_add_user.setText(getActivity("add_user"));
        TextView tv_add_batch = findViewById(R.id.tv_add_batch);
        tv_add_batch.setText(getActivity("add_batch"));
        TextView tv_upload_a_video = findViewById(R.id.tv_upload_a_video);
        tv_upload_a_video.setText(getActivity("upload_a_video"));
        TextView tv_write_a_post = findViewById(R.id.tv_write_a_post);
        tv_write_a_post.setText(getActivity("write_a_post"));
        // tv_go_live_button was found in init, so its text can be set here without another lookup.
        tv_go_live_button.setText(getActivity("go_live_now"));

        TextView tv_go_live = findViewById(R.id.tv_go_live);
        // Client "129.0" gets fixed conference wording for the live card title; every other client
        // gets the getActivity text.
        if (getClientId().equalsIgnoreCase("129.0")){
            tv_go_live.setText("Live Conferences");
        }else {
            tv_go_live.setText(getActivity("live_classes"));
        }

        TextView tv_go_live_description = findViewById(R.id.tv_go_live_description);
        // The same client check chooses the live card's description.
        if (getClientId().equalsIgnoreCase("129.0")){
            tv_go_live_description.setText("Conduct all your live conferences here effectively.");
        }else {
            tv_go_live_description.setText(getActivity("live_classes_description"));
        }

        // These quick actions dispatch to the tv_add_user, tv_add_batch, tv_upload_a_video,
        // tv_write_a_post and cvConference cases of onClick.
        tv_add_user.setOnClickListener(this);
        tv_add_batch.setOnClickListener(this);
        tv_upload_a_video.setOnClickListener(this);
        tv_write_a_post.setOnClickListener(this);
        cvConference.setOnClickListener(this);


        // Role rules, matched on the exact decimal text. "1.0" hides the management cards. "2.0"
        // changes nothing. "3.0" and "4.0" hide assignment and students corner and show the course
        // card; "3.0" also hides admission, fees and CRM unless isAdmin is "true".
        if ((role_role_id.equals("1.0"))) {
            //if student is logged in then block all the student to access features for admin, teacher and parents

            cvCourse.setVisibility(View.GONE);

            cv_admission.setVisibility(View.GONE);
            cv_attendance.setVisibility(View.GONE);
            cv_offline_assignments.setVisibility(View.GONE);
            cv_attachments.setVisibility(View.GONE);
            cv_crm.setVisibility(View.GONE);
            ll_homework_creator.setVisibility(View.GONE);
            // For role 1.0, clients "129.0" and "147.0" also hide the students-corner card.
            if (getClientId().equalsIgnoreCase("129.0") || getClientId().equalsIgnoreCase("147.0")){
                cv_students_corner.setVisibility(View.GONE);
            }

            // Role 1.0 also loses the go-live button and the write-a-post and upload-video quick
            // actions.
            tv_go_live_button.setVisibility(View.GONE);
            LinearLayout ll_write_a_post = findViewById(R.id.ll_write_a_post);
            ll_write_a_post.setVisibility(View.GONE);
            LinearLayout ll_post_a_video = findViewById(R.id.ll_post_a_video);
            ll_post_a_video.setVisibility(View.GONE);

        } else if ((role_role_id.equals("2.0"))) {
            // nothing is hidden for a parent

        } else if ((role_role_id.equals("3.0"))) {
            // if the logged user is teacher

            // block access of some cards like add teacher if the user is not admin else show all
            cv_assignment.setVisibility(View.GONE);
            // For role 3.0 cvCourse is set visible here. getRecentData sets it visible again
            // later, because it only hides the course card for role 1.0.
            cv_students_corner.setVisibility(View.GONE);
            cvCourse.setVisibility(View.VISIBLE);
            // The comparison ignores case. The default value "isAdmin", used when the key is
            // missing, counts as not admin.
            if (!isAdmin.equalsIgnoreCase("true")) {
                cv_admission.setVisibility(View.GONE);
                cv_fees.setVisibility(View.GONE);
                cv_crm.setVisibility(View.GONE);
            }
        } else if (role_role_id.equals("4.0")) {

            // Role 4.0 hides the same two cards as 3.0 but has no isAdmin test, so admission, fees
            // and CRM stay visible.
            cv_assignment.setVisibility(View.GONE);
            cv_students_corner.setVisibility(View.GONE);
            cvCourse.setVisibility(View.VISIBLE);

            // if the logged user is admin
        }

        // A student's admission form (ActivityEnquiryForm); from its opening
        // the "form not complete" reminder runs (NotificationBroadcastReceiver's loop). Any user invites contacts (ActivityInvite).
        View extended_fab = findViewById(R.id.extended_fab);
        // The floating button is shown only for role 1.0 and hidden for every other role.
        extended_fab.setVisibility(role_role_id.equals("1.0") ? View.VISIBLE : View.GONE);
        extended_fab.setOnClickListener(v -> {
            // The reminder timer is started before the form opens, so it is already running when
            // the form screen appears.
            new NotificationBroadcastReceiver().startTimer(this);
            // user_id is saved as decimal text, so it is parsed as a double and cast, e.g. "57.0"
            // becomes 57. A missing key gives "0", which becomes 0.
            startActivity(new Intent(this, ActivityEnquiryForm.class).putExtra("user_id", (int) Double.parseDouble(sharedPreferences.getString("user_id", "0")))
                    .putExtra("mobile", sharedPreferences.getString("contact", "")).putExtra("country_code", sharedPreferences.getString("country_code", "")));
        });
        // The invite action is wired for every role and opens ActivityInvite.
        findViewById(R.id.tv_invite).setOnClickListener(v -> startActivity(new Intent(this, ActivityInvite.class)));

        // Hide some cards for a specific client
        if (getClientId().equalsIgnoreCase("129.0")){
            cv_fees.setVisibility(View.GONE);
            cv_crm.setVisibility(View.GONE);
            cvCourse.setVisibility(View.GONE);
            cv_attachments.setVisibility(View.GONE);
            cv_offline_assignments.setVisibility(View.GONE);
            cv_analysis.setVisibility(View.GONE);
            ll_homework_creator.setVisibility(View.GONE);
            cv_assignment.setVisibility(View.GONE);
        }
        // Client "148.0" only loses the fees card.
        if (getClientId().equalsIgnoreCase("148.0")){
            cv_fees.setVisibility(View.GONE);
        }

        // link action listener to the component
        cv_fees.setOnClickListener(this);
        // Hidden cards still get a listener; they just cannot be tapped while hidden.
        cv_admission.setOnClickListener(this);
        cv_notice.setOnClickListener(this);
        cv_attendance.setOnClickListener(this);
        cv_offline_assignments.setOnClickListener(this);
        cv_attachments.setOnClickListener(this);
        cv_crm.setOnClickListener(this);
        cv_study_bin.setOnClickListener(this);
        cv_sent_assignment.setOnClickListener(this);
        cv_saved_assignment.setOnClickListener(this);
        cv_analysis.setOnClickListener(this);
        cv_assignment.setOnClickListener(this);
        cv_students_corner.setOnClickListener(this);
        cv_video.setOnClickListener(this);
        cv_go_live.setOnClickListener(this);
        // the chat card opens the chat list; the app's socket connects here, before the chat and live screens that expect it connected
        findViewById(R.id.cv_chat).setOnClickListener(v -> startActivity(new Intent(this, ActivityChatList.class)));
        // The connection is opened on every onCreate, so a recreate() also reconnects through the
        // same singleton.
        Socket1.getInstance().connect();

        ll_open_profile = findViewById(R.id.ll_open_profile);
        ll_open_profile.setOnClickListener(this);
        iv_profile = findViewById(R.id.iv_profile);
        tv_greetings_message = findViewById(R.id.tv_greetings_message);

        // The innovation description is a plain getActivity text; the heading below is built from
        // two colored parts.
        TextView tv_innovation_description = findViewById(R.id.tv_innovation_description);
        tv_innovation_description.setText(getActivity("innovation_description"));
        TextView tv_witness_the_innovation = findViewById(R.id.tv_witness_the_innovation);

        // The heading is two getActivity texts joined together. The first is colored with
        // ingenium_blue and the second with red; each span covers its own whole string, e.g. 12
        // and 10 characters give spans [0,12) and [12,22) after appending.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        String witness_the = getActivity("witness_the");
        SpannableString spannableStringBlue = new SpannableString(witness_the);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.ingenium_blue));
        spannableStringBlue.setSpan(foregroundColorSpan, 0, witness_the.length(), 0);
        stringBuilder.append(spannableStringBlue);
        String innovation = getActivity("innovation");
        SpannableString spannableStringRed = new SpannableString(innovation);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.RED);
        spannableStringRed.setSpan(foregroundColorSpan2, 0, innovation.length(), 0);
        stringBuilder.append(spannableStringRed);
        // SPANNABLE buffer type keeps the color spans when the builder is set as text.
        tv_witness_the_innovation.setText(stringBuilder, TextView.BufferType.SPANNABLE);

        // inti the navigations
        showNavigations();

        // getRecentData
        getRecentData();
        // Runs in parallel with getRecentData and stores the video key as "YOUTUBE_KEY" in
        // preferences.
        getGCPCredentials();

        // Both test rows start hidden on this screen.
        rvHomeworkList.setVisibility(View.GONE);
        rvLiveList.setVisibility(View.GONE);

        // A saved question model with non-empty json means a test report that was not yet sent. It
        // is re-sent here; sendReport clears it only after the server confirms.
        if (Utility.getQuestionFromGson(mContext) !=null && Utility.getQuestionFromGson(mContext).getJson().length() > 0){
            // Here we send a report of an analysis to the backend
            new Handler().post(new Runnable() {
                // Posted to the main thread's queue, so the report is sent after onCreate has
                // returned.
                @Override
                public void run() {
                    QuestionModel questionModel = Utility.getQuestionFromGson(mContext);
                    sendReport(questionModel.getJson());
                }
            });
        }
    }

    /**
     * Looks up the device location and currency from its IP address and stores them
     */
    private void getDeviceIp(){
        // Does nothing but show a network-error toast when offline. Otherwise it asks the IP
        // lookup service for location and currency and saves them in "Mydata".
        if (Utility.isNetworkConnectedSimple(mContext)) {
            // The service key is sent as a query string built onto the request path.
            new RetroClient().getIpApiService().getIp("?key=" + Constant.APP_IP_FETCH_KEY).enqueue(new Callback<IpResponse>() {
                @Override
                public void onResponse(@NonNull Call<IpResponse> call, @NonNull Response<IpResponse> response) {
                    if (response.isSuccessful() && response.body() !=null) {
                        // Reads the nested location and currency objects; all three values are
                        // saved together in one apply().
                        country = response.body().getLocation().getCountry().getName();
                        state = response.body().getLocation().getRegion().getName();
                        currency = response.body().getCurrency().getCode();
                        SharedPreferences sharedPreferences1 = getSharedPreferences("Mydata", MODE_PRIVATE);
                        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences1.edit();
                        sharedPreferencesEditor.putString("country", country);
                        sharedPreferencesEditor.putString("state", state);
                        sharedPreferencesEditor.putString("currency", currency);
                        sharedPreferencesEditor.apply();
                    } else {
                        // A non-success response or an empty body only shows "No data found", and
                        // the earlier saved values stay.
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<IpResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Requests the student's recent homework and shows it in rvHomeworkList. The results are
     * copied into a new list with one empty Result added at the end, e.g. 3 results give 4 items.
     */
    private void getHomework(){

        if (Utility.isNetworkConnectedSimple(mContext)) {
            new RetroClient().getApiService(mContext).getRecentHomeworkOfStudent(client_user_id).enqueue(new Callback<LiveTestResponse>() {
                @Override
                public void onResponse(@NonNull Call<LiveTestResponse> call, @NonNull Response<LiveTestResponse> response) {
                    if (response.isSuccessful() && response.body() !=null) {

                        // A fresh list, so the size check below never clears anything; the addAll
                        // that follows gives the contents.
                        List<Result> list1 = new ArrayList<>();
                        if (list1.size() > 0){
                            list1.clear();
                        }
                        list1.addAll(response.body().getResult());
                        // The extra empty Result becomes the last item given to the adapter.
                        list1.add(new Result());
                        setHomeworkTest(list1);
                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<LiveTestResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }

    }

    /**
     * Same flow as getHomework, but for recent tests, using getRecentTestOfStudent and rvLiveList.
     */
    private void getLiveTest(){

        if (Utility.isNetworkConnectedSimple(mContext)) {
            new RetroClient().getApiService(mContext).getRecentTestOfStudent(client_user_id).enqueue(new Callback<LiveTestResponse>() {
                @Override
                public void onResponse(@NonNull Call<LiveTestResponse> call, @NonNull Response<LiveTestResponse> response) {
                    if (response.isSuccessful() && response.body() !=null) {

                        List<Result> list1 = new ArrayList<>();
                        if (list1.size() > 0){
                            list1.clear();
                        }
                        list1.addAll(response.body().getResult());
                        // With an empty result set the list still holds one item, the empty
                        // Result.
                        list1.add(new Result());
                        setLiveTest(list1);
                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<LiveTestResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }

    }

    /**
     * A new horizontal layout manager and adapter are set on each call, replacing what was shown
     * before. "test" is the type the adapter reports back to onItemClick.
     */
    private void setLiveTest(List<Result> list){
        rvLiveList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        LiveTestAdapter adapter = new LiveTestAdapter(mContext, list, "test");
        rvLiveList.setAdapter(adapter);
        // Both listener hooks point at this activity: one leads to onItemClick, the other to
        // onItemTestClick.
        adapter.setClickListener(this);
        adapter.setClickListeners(this);
    }

    /**
     * Same as setLiveTest but with type "homework", so onItemClick opens the homework list instead
     * of the test list.
     */
    private void setHomeworkTest(List<Result> list){
        rvHomeworkList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        LiveTestAdapter adapter = new LiveTestAdapter(mContext, list, "homework");
        rvHomeworkList.setAdapter(adapter);
        adapter.setClickListener(this);
        adapter.setClickListeners(this);
    }

    /**
     * Requests server-defined cards and shows them in rvHomeList in a vertical list; an offline
     * device only gets a toast.
     */
    private void getDynamicCards(){

        if (Utility.isNetworkConnectedSimple(mContext)) {
            new RetroClient().getApiService(mContext).getDynamicCards().enqueue(new Callback<DynamicCardResponse>() {
                @Override
                public void onResponse(@NonNull Call<DynamicCardResponse> call, @NonNull Response<DynamicCardResponse> response) {
                    if (response.isSuccessful() && response.body() !=null) {

                        List<Card> list1 = new ArrayList<>();
                        if (list1.size() > 0){
                            list1.clear();
                        }
                        // Reads the nested result.card list; the adapter gets a copy of it in
                        // list1.
                        list1.addAll(response.body().getResult().getCard());
                        rvHomeList.setLayoutManager(new LinearLayoutManager(mContext));
                        DynamicCardAdapter dynamicCardAdapter = new DynamicCardAdapter(mContext, list1);
                        rvHomeList.setAdapter(dynamicCardAdapter);
                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<DynamicCardResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }

    }

    /**
     * Loads the user's assigned and subscribed courses into the shared fields list and
     * subscribeList. It then shows or hides each row depending on whether the server sent real
     * entries.
     */
    private void callRecentCourseListApi() {

        // check if the network is available
        if (Utility.isNetworkConnectedSimple(mContext)) {

            // "false" is passed as the third argument here and is also the flag given to
            // CourseSubscribeAdapter.
            new RetroClient().getApiService(mContext).getRecentCourses(client_user_id, client_client_id, "false").enqueue(new Callback<RecentCourseResponse>() {
                @Override
                public void onResponse(@NonNull Call<RecentCourseResponse> call, @NonNull Response<RecentCourseResponse> response) {

                    if (response.isSuccessful() && response.body() !=null) {

                        // The fields survive between calls, so old entries are cleared before the
                        // refill.
                        if (list.size() > 0) {
                            list.clear();
                        }

                        // An empty course is placed before and after the real ones: n assigned
                        // courses give n + 2 entries, e.g. 3 become 5.
                        list.add(new AssignedCourse());
                        list.addAll(response.body().getResult().getAssignedCourses());
                        list.add(new AssignedCourse());

                        if (subscribeList.size() > 0) {
                            subscribeList.clear();
                        }
                        subscribeList.addAll(response.body().getResult().getSubscribedCourses());
                        // One empty entry is added after the subscribed courses: m courses give m
                        // + 1 entries.
                        subscribeList.add(new SubscribedCourse());

                        // More than 2 entries means at least one real assigned course. With none,
                        // the list holds only the two empty entries and the row is hidden.
                        if (list.size() > 2) {
                            setAssignedCourse(list);
                        } else {
                            rvCourseList.setVisibility(View.GONE);
                        }
                        // More than 1 entry means at least one real subscribed course. Otherwise
                        // both the label and the row are hidden.
                        if (subscribeList.size() > 1) {
                            setSubscribedCourse(subscribeList);
                        } else {
                            tvMyCourse.setVisibility(View.GONE);
                            rvSubscribedCourseList.setVisibility(View.GONE);
                        }


                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<RecentCourseResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }

    }

    /**
     * Installs a horizontal CourseSubscribeAdapter over the shared list, with this activity as the
     * click listener, so taps reach onItemClick with the adapter's type.
     */
    private void setAssignedCourse(ArrayList<AssignedCourse> list) {

        rvCourseList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        CourseSubscribeAdapter courseSubscribeAdapter = new CourseSubscribeAdapter(mContext, list, "false");
        rvCourseList.setAdapter(courseSubscribeAdapter);
        courseSubscribeAdapter.setClickListener(this);

    }

    /**
     * Installs the horizontal subscribed-course adapter. Its taps reach onItemClick, where type
     * "subscribed" uses subscribeList positions.
     */
    private void setSubscribedCourse(ArrayList<SubscribedCourse> list) {

        rvSubscribedCourseList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        StudentCourseHorizontalListAdapter studentHomeCourseAdapter = new StudentCourseHorizontalListAdapter(mContext, list);
        rvSubscribedCourseList.setAdapter(studentHomeCourseAdapter);
        studentHomeCourseAdapter.setClickListener(this);

    }

    /**
     * Shows a welcome message once the sign-up has been completed.
     */
    private void openDialog() {

        // Shows a fixed welcome message in a custom dialog whose OK button dismisses it. Any
        // failure while building the dialog is caught and logged so start-up goes on.
        try {
            final Dialog dialog = new Dialog(this, R.style.DialogCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_msg);
            AppCompatTextView tvHeading = dialog.findViewById(R.id.tvHeading);
            tvHeading.setText("Welcome, Thank you for completing the sign-up process. Enjoy the learning!");
            AppCompatButton btnOk = dialog.findViewById(R.id.btnOk);
            btnOk.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
            // The dismiss listener does nothing; the dialog just closes.
            dialog.setOnDismissListener(dialog1 -> {});
            // Touches outside the dialog do not close it, so the OK button is the way out.
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This function gets all the recent data/info the user have when logged in.
     * send requests to server according to the user id.
     */
    public void getRecentData() {

        // Fetches the home summary for this user and client. If the session is active it stores
        // the platform flags and fills the four sections, and for role 1.0 it requests courses; an
        // inactive session logs the user out.
        apiService.getRecentData(client_user_id, client_client_id, isAdmin, token).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(@NonNull Call<SignUpAfterOtpResponse> call, @NonNull Response<SignUpAfterOtpResponse> response) {
                if (response.isSuccessful() && response.body() !=null) {

                    SignUpAfterOtpResponse res = response.body();
                    // Throws if the body is null, although the check above already excludes that
                    // case.
                    Objects.requireNonNull(res);
                    // A Boolean that is unboxed in the if below.
                    Boolean session_status = res.getSession_status();

                    // False means the server ended the session, and the else branch logs out.
                    if (session_status) {

                        // get the response
                        Map map = response.body().getResult();

                        //get the notice
                        ArrayList<Map> arrayListNotice = (ArrayList<Map>) map.get("notice");

                        // get the videos
                        ArrayList<Map> arrayListVideo = (ArrayList<Map>) map.get("video");

                        // get the attendance
                        ArrayList<Map> arrayListAttendance = (ArrayList<Map>) map.get("attendance");

                        // get the admission details
                        Map mapAdmission = (Map) map.get("admission");

                        // Holds one boolean per live platform under the keys alpha, beta, zoom,
                        // meet and youtube.
                        Map mapLiveClassPlatform = (Map) map.get("live_class_platform");

                        // Its "method" entry decides how showVideo plays a video: "android",
                        // "webview" or anything else.
                        Map mapYoutube = (Map) map.get("youtube");

                        // store the data to the shared preferences to apply anywhere
                        SharedPreferences sp = getSharedPreferences("Mydata", MODE_PRIVATE);

                        SharedPreferences.Editor editor = sp.edit();

                        // Saved so a later tap on a video, handled in showVideo, can read the
                        // playback method.
                        editor.putString("youtube_method", (String) mapYoutube.get("method"));

                        // Each platform flag is saved as the text "true" or "false", not as a
                        // boolean, so readers must compare strings.
                        if ((Boolean) mapLiveClassPlatform.get("alpha")) {
                            editor.putString("alpha", "true");
                        } else {
                            editor.putString("alpha", "false");
                        }

                        // BETA
                        if ((Boolean) mapLiveClassPlatform.get("beta")) {
                            editor.putString("beta", "true");
                        } else {
                            editor.putString("beta", "false");
                        }

                        // ZOOM
                        if ((Boolean) mapLiveClassPlatform.get("zoom")) {
                            editor.putString("zoom", "true");
                        } else {
                            editor.putString("zoom", "false");
                        }

                        // GOOGLE MEET
                        if ((Boolean) mapLiveClassPlatform.get("meet")) {
                            editor.putString("meet", "true");
                        } else {
                            editor.putString("meet", "false");
                        }

                        // YOUTUBE
                        if ((Boolean) mapLiveClassPlatform.get("youtube")) {
                            editor.putString("youtube", "true");
                        } else {
                            editor.putString("youtube", "false");
                        }


                        // now write the data to the xml file

                        editor.apply();

                        // load the notice with the loadNotice method
                        loadNotice(arrayListNotice);

                        // load the video
                        loadVideo(arrayListVideo);

                        // load the attendance
                        loadAttendance(arrayListAttendance);

                        // load the admission
                        loadAdmission(mapAdmission);

//check and fetch subscribed and assigned recent course and show to user in bottom recyclerview of home page
                        if (role_role_id.equals("1.0")){
                            // For role 1.0 the course rows are made visible at once and the course
                            // card is hidden. callRecentCourseListApi may hide the rows again when
                            // its lists are empty.
                            callRecentCourseListApi();
                            tvMyCourse.setVisibility(View.VISIBLE);
                            rvCourseList.setVisibility(View.VISIBLE);
                            rvSubscribedCourseList.setVisibility(View.VISIBLE);
                            cvCourse.setVisibility(View.GONE);
                        }else {
                            // For every other role the course rows stay hidden and the course card
                            // is the way into courses.
                            tvMyCourse.setVisibility(View.GONE);
                            cvCourse.setVisibility(View.VISIBLE);
                            rvSubscribedCourseList.setVisibility(View.GONE);
                            rvCourseList.setVisibility(View.GONE);
                        }

                    } else {

                        // The second argument is passed as true to Utility.logout.
                        Utility.logout(ActivityHomePage.this, true);
                    }


                } else {

                    // An HTTP error or empty body leaves the home sections as laid out and only
                    // shows a toast; a transport failure in onFailure shows nothing.
                    Utility.showToast(getApplicationContext(), "No Data Found");
                }
            }

            @Override
            public void onFailure(@NonNull Call<SignUpAfterOtpResponse> call, @NonNull Throwable t) {

            }
        });

    }


    /**
     * This methods used to load recent and latest notice's that the logged user is been send from server
     *
     * @param arrayListNotice this function get input of parameter array list notice which contain
     *                        all the required details about the latest notice
     *
     */

    public void loadNotice(ArrayList<Map> arrayListNotice) {

        // Appends one inflated notice row per map to ll_notices. Rows are only added, never
        // removed, so calling it twice on one screen shows each notice twice.
        LinearLayout ll_notice = findViewById(R.id.ll_notices);

        // With no notices the section keeps whatever visibility the layout gives it.
        if (arrayListNotice.size() != 0) {

            ll_notice.setVisibility(View.VISIBLE);

            for (int i = 0; i < arrayListNotice.size(); i++) {

                LayoutInflater layoutInflater = LayoutInflater.from(this);
                // Inflated with the parent for layout params but not attached (false), because
                // addView below attaches it.
                View viewObject = layoutInflater.inflate(R.layout.adapter_object_notice, ll_notice, false);

                addSingleNotice(arrayListNotice.get(i), viewObject);

                ll_notice.addView(viewObject);
            }
        }
    }


    /**
     * This method appends a single notice dynamically according to the requirements of UI
     *
     * @param mapNotice this is a dictionary or a map that contain all the notice details as required
     * @param viewObject this a layout that required to be modified for presenting the notice and it's
     *                   details
     */

    public void addSingleNotice(Map mapNotice, View viewObject) {

        // Fills one notice row: a spanned "author to recipients" title, the text, a formatted date
        // and the author's picture. A click on the title opens the recipient list when there are
        // two or more recipients.
        TextView tv_notice_text = (TextView) viewObject.findViewById(R.id.tv_notice_text);
        TextView tv_notice_title = (TextView) viewObject.findViewById(R.id.tv_notice_title);
        TextView tv_notice_date = (TextView) viewObject.findViewById(R.id.tv_date);
        CircleImageView circleImageView = (CircleImageView) viewObject.findViewById(R.id.profile_image);

        // A plain author name is set first; the spanned title below replaces it when sent_array
        // has one or more entries.
        tv_notice_title.setText(mapNotice.get("first_name") + " " + mapNotice.get("last_name"));
        ArrayList<Map> arrayListSentTo = (ArrayList<Map>) mapNotice.get("sent_array");

        String authorName = mapNotice.get("first_name") + " " + mapNotice.get("last_name");
        // Only the first recipient's name is used; for more recipients the title shows a count of
        // the rest.
        String recipientName = String.valueOf(arrayListSentTo.get(0).get("name")).trim();
        String to_notice = getActivity("to_notice");
        String and = getActivity("and");
        String others = getActivity("others");
        String notice_everyone = getActivity("notice_everyone");
        String notice_sent_to = getActivity("notice_sent_to");

        // Both fonts are loaded from the app's assets each time a notice row is built.
        final Typeface semibold = Typeface.createFromAsset(getAssets(), "font/montserrat_semibold.ttf");
        final Typeface regular = Typeface.createFromAsset(getAssets(), "font/montserrat_regular.ttf");

        // One recipient: a name equal to "Everyone" (ignoring case) is shown as the
        // notice_everyone text, otherwise as the recipient's name.
        if (arrayListSentTo.size() == 1) {
            SpannableStringBuilder str;
            if (recipientName.equalsIgnoreCase("Everyone")) {
                str = new SpannableStringBuilder(authorName + to_notice + notice_everyone + notice_sent_to);
            } else {
                str = new SpannableStringBuilder(authorName + to_notice + recipientName + notice_sent_to);
            }
            // Span layout, e.g. author 7 characters, to_notice 4, recipient 5, notice_sent_to 6
            // (total 22): semibold [0,7), regular [8,11), semibold [11,16), regular [16,22).
            str.setSpan(new CustomTypefaceSpan("", semibold), 0, authorName.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Starts at authorName.length() + 1, so the first character after the name keeps no
            // typeface span of its own.
            str.setSpan(new CustomTypefaceSpan("", regular), authorName.length() + 1,
                    authorName.length() + to_notice.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            str.setSpan(new CustomTypefaceSpan("", semibold), authorName.length() + to_notice.length(), str.length() - notice_sent_to.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // The tail span always covers exactly the notice_sent_to text at the end of the
            // string.
            str.setSpan(new CustomTypefaceSpan("", regular), str.length() - notice_sent_to.length(), str.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_notice_title.setText(str);
        } else if (arrayListSentTo.size() >= 2) {

            SpannableStringBuilder str;
            // Two or more recipients: the title ends with the count of the others, e.g. 3
            // recipients show the first name, and, "2", others.
            str = new SpannableStringBuilder(authorName + to_notice + recipientName + and + (arrayListSentTo.size() - 1) + others + notice_sent_to);
            // value is the author length plus the first recipient's length; added to to_notice's
            // length it gives the end of the recipient name.
            int value = authorName.length() + recipientName.length();
            str.setSpan(new CustomTypefaceSpan("", semibold), 0, authorName.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            str.setSpan(new CustomTypefaceSpan("", regular), authorName.length() + 1,
                    authorName.length() + to_notice.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // With author 7, to_notice 4 and recipient 5: semibold [11,16), then regular and over
            // the next and.length() characters.
            str.setSpan(new CustomTypefaceSpan("", semibold), authorName.length() + to_notice.length(), value + to_notice.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            str.setSpan(new CustomTypefaceSpan("", regular), value + to_notice.length(), value + to_notice.length() + and.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Semibold from after and up to where notice_sent_to starts, so it covers the count
            // and the others text.
            str.setSpan(new CustomTypefaceSpan("", semibold),
                    value + to_notice.length() + and.length(),
                    str.length() - notice_sent_to.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            str.setSpan(new CustomTypefaceSpan("", regular), str.length() - notice_sent_to.length(), str.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_notice_title.setText(str);

            // ONLY IF the notice was sent to two or more recipients.

            tv_notice_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The recipient list goes to ActivityNoticeSentTo whole; an ArrayList can be
                    // passed as a Serializable extra.
                    Intent intent = new Intent(ActivityHomePage.this, ActivityNoticeSentTo.class);
                    intent.putExtra("arrayListSentTo", arrayListSentTo);
                    // NEW_TASK is set on this intent although it starts from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });

        }

        // time_of_notice arrives as a string of digits and is parsed into a long before Utility
        // formats it.
        long timeOfNotice = Long.parseLong((String) mapNotice.get("time_of_notice"));

        tv_notice_text.setText((String) mapNotice.get("notice_text"));
        tv_notice_text.setEnabled(false);
        tv_notice_text.setEnabled(true);
        // The date is formatted with the application context from get_Context.
        tv_notice_date.setText(Utility.getDateCurrentTimeZone(get_Context(), timeOfNotice));

        try {
            // The picture is loaded only when profile_image is a non-empty string; otherwise the
            // layout's own image stays.
            if ((String) mapNotice.get("profile_image") != null) {
                if (!((String) mapNotice.get("profile_image")).equalsIgnoreCase("")) {
                    // NO_CACHE makes Picasso skip its cache lookup, so the current picture is
                    // fetched from the network.
                    PicassoProvider.get()
                            .load((String) mapNotice.get("profile_image"))
                            .placeholder(R.drawable.profile_male)
                            .networkPolicy(NetworkPolicy.NO_CACHE)// optional
                            .error(R.drawable.profile_male)         // optional
                            .into(circleImageView);
                }
            }
        } catch (Exception e) {
            // Any exception while loading the image is logged, and the rest of the row stays
            // filled.
            e.printStackTrace();
        }
    }


    /**
     * This methods used to load recent and latest video's that the logged user is been send from server
     *
     * @param arrayListVideo this function get input of parameter array list notice which contain
     *                        all the required details about the latest videos
     *
     */

    public void loadVideo(ArrayList<Map> arrayListVideo) {

        // get the videos layout to add the videos
        LinearLayout ll_videos = findViewById(R.id.ll_videos);

        // Builds the video rows only after a second request returns the video key, so every row's
        // player gets it. Nothing is shown when the list is empty, the body is null or the request
        // fails.
        if (arrayListVideo.size() != 0) {


            // the API key is fetched from the backend
            apiService.getGCPCredentials().enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onResponse(@NonNull Call<SignUpResponse> call, @NonNull Response<SignUpResponse> response) {

                    SignUpResponse body = response.body();
                    if (body == null) return;

                    // The key from the response is handed to each row's click handler through
                    // showVideo.
                    String key = (String) response.body().getResult().get("key");

                    // The section is made visible only once the key has arrived.
                    ll_videos.setVisibility(View.VISIBLE);

                    for (int i = 0; i < arrayListVideo.size(); i++) {

                        // Rows are inflated with the application context rather than the activity.
                        LayoutInflater layoutInflater = LayoutInflater.from(ActivityHomePage.this.getApplicationContext());

                        View view = layoutInflater.inflate(R.layout.adapter_object_video, ll_videos, false);

                        TextView tv_video_title = (TextView) view.findViewById(R.id.tv_video_title);
                        LinearLayout ll_object = (LinearLayout) view.findViewById(R.id.ll_object);
                        ImageView video_thumbnail_image_view = (ImageView) view.findViewById(R.id.video_thumbnail_image_view);

                        Map map = arrayListVideo.get(i);

                        String video_link = (String) map.get("video_link");
                        String video_name = (String) map.get("video_name");
                        String video_thumbnail = (String) map.get("video_thumbnail");
                        // video_id is a Double after JSON parsing and becomes text with a decimal
                        // part, e.g. 12.0 gives "12.0".
                        String video_id = String.valueOf((Double) map.get("video_id"));

                        tv_video_title.setText(video_name);

                        // Sets the thumbnail and the click action for this row; the row is added
                        // to the section right after.
                        showVideo(key, video_link, ll_object, video_thumbnail_image_view, video_id, video_thumbnail);

                        ll_videos.addView(view);
                    }

                }

                @Override
                public void onFailure(@NonNull Call<SignUpResponse> call, @NonNull Throwable t) {

                }
            });
        }
    }


    /**
     * This methods used to get google cloud server credentials
     *
     * @return no return's it's just get the details and uses the details to check of youtube video's
     *
     */

    public void getGCPCredentials(){


        // the API key is fetched from the backend
        apiService.getGCPCredentials().enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(@NonNull Call<SignUpResponse> call, @NonNull Response<SignUpResponse> response) {

                // Stores the server-supplied video key as "YOUTUBE_KEY" in "Mydata" for other
                // screens. A null body or a failed request leaves the stored value unchanged.
                SignUpResponse body = response.body();
                if (body == null) return;

                String key = (String) response.body().getResult().get("key");
                SharedPreferences sp = getSharedPreferences("Mydata", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("YOUTUBE_KEY", key);
                editor.apply();


            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<SignUpResponse> call, @NonNull Throwable t) {

            }
        });


    }


    /**
     * This methods used to get all youtube videos that display on home page, and used YouTube Api
     *
     * @return no return's it's just get all video details and displays them
     *
     */

    public void getAllVideos(){
        // Fetches the server's video list and passes each entry's video_link to
        // generatemultiplenames, which looks up title and thumbnail and sends them back to the
        // server.
        apiService.getAllVideos().enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<ClassSubjectResponse> call, @NonNull Response<ClassSubjectResponse> response) {
                ArrayList<Map> result = response.body().getResult();


                // call the generate method
                generatemultiplenames("", result);

            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<ClassSubjectResponse> call, @NonNull Throwable t) {

            }
        });
    }

    /** this is a function for multiple request using for loop
     * @param apiKey parameter of string to pass the API KEY
     * @param arrayVideoIds this is an array video id that to get the video details from the
     *                        arrayVideoIds each video will be uploaded
     *
     */

    public void generatemultiplenames(String apiKey, ArrayList<Map> arrayVideoIds){

        // One list shared by all the response callbacks below; each successful lookup adds one map
        // to it.
        ArrayList<Map> arrayListMap = new ArrayList<Map>();

        // This local apiService, built with getYouTubeApiService, hides the field of the same name
        // inside this method.
        ApiService apiService = retroClient.getYouTubeApiService();


        for(int i = 0; i<arrayVideoIds.size(); i++){
            int finalI = i;
            // One request per video, asking only for the "snippet" part for that video_link.
            apiService.getDetailOfVideo(apiKey, "snippet", (String) arrayVideoIds.get(i).get("video_link")).enqueue(new Callback<ResponseYouTubeDetails>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<ResponseYouTubeDetails> call, @NonNull Response<ResponseYouTubeDetails> response) {

                    ArrayList<Map> items = response.body().getItems();

                    // An empty items list (the video was not found) adds nothing for this index.
                    if(items.size()!=0){

                        // Walks snippet, then thumbnails, then medium, to reach the medium
                        // thumbnail's url.
                        Map snippet = (Map) items.get(0).get("snippet");

                        String video_name = (String) snippet.get("title");

                        Map thumbnails = (Map) snippet.get("thumbnails");
                        Map medium = (Map) thumbnails.get("medium");

                        String video_thumbnail = (String) medium.get("url");

                        Map map = new HashMap();

                        map.put("video_name", video_name);
                        map.put("video_thumbnail", video_thumbnail);
                        // Stores the server video_id as text so the server can match the details
                        // back to its record.
                        map.put("video_id", String.valueOf((Double) arrayVideoIds.get(finalI).get("video_id")));

                        arrayListMap.add(map);

                    }

                    // The upload is triggered by the response for the last index, not by counting
                    // finished responses; whatever arrayListMap holds at that moment is sent.
                    if (finalI==arrayVideoIds.size()-1){
                        updateAllVideoDetails(arrayListMap);
                    }

                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<ResponseYouTubeDetails> call, @NonNull Throwable t) {

                }
            });
        }
    }


    /** this function helps to add the videos to the application
     *
     * @param arrayListMap this is a parameter to pass videos details in the form of an array to manage
     */
    public void updateAllVideoDetails(ArrayList<Map> arrayListMap){

        // Shows the collected list as a toast, then sends it to the server as one JSON array.
        Toast.makeText(this, arrayListMap.toString(), Toast.LENGTH_SHORT).show();

        @SuppressWarnings("UnnecessaryLocalVariable")
        String array = new Gson().toJson(arrayListMap);

        apiService.addVideoDetails(array).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(@NonNull Call<SignUpAfterOtpResponse> call, @NonNull Response<SignUpAfterOtpResponse> response) {
                // Any response, success or error, shows "DONE".
                Toast.makeText(getApplicationContext(), "DONE", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(@NonNull Call<SignUpAfterOtpResponse> call, @NonNull Throwable t) {

            }
        });
    }


    /**
     *  this function is used for displaying the video on the screen
     *
     * @param KEY get view the google key for loading the api and its credentials
     * @param layout this is a layout to display the videos on the screen
     * @param video_thumbnail_image_view view to display the video thumbnail image
     *
     */

    public void showVideo(String KEY, String video_link, LinearLayout layout, ImageView video_thumbnail_image_view, String video_id_database,
                          String thumbnail) {

        // The thumbnail is loaded only for a non-empty value; the placeholder image covers loading
        // and errors.
        if (thumbnail != null) {
            if (!thumbnail.equalsIgnoreCase("")) {
                PicassoProvider.get()
                        .load(thumbnail)
                        .placeholder(R.drawable.placeholder_youtube_thumbnail)
                        .error(R.drawable.placeholder_youtube_thumbnail)         // optional
                        .into(video_thumbnail_image_view);
            }
        }

        // The playback method is read at tap time, so a value saved later by getRecentData takes
        // effect without rebuilding the row.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // get the method preference
                SharedPreferences sp = getSharedPreferences("Mydata", MODE_PRIVATE);
                // A missing "youtube_method" key gives its own name, which matches neither branch
                // and falls to the default player.
                String youtube_method = sp.getString("youtube_method", "youtube_method");

                // "android" and the final default branch start the same player with the same
                // extras; only "webview" opens the web stream screen.
                if (youtube_method.equalsIgnoreCase("android")) {
                    Intent intent = new Intent(ActivityHomePage.this, PlayYouTubeVideoLiveStream.class);
                    intent.putExtra("videoId", video_link);
                    intent.putExtra("video_id_database", video_id_database);
                    // KEY is the video key that loadVideo fetched just before building the rows.
                    intent.putExtra("KEY", KEY);
                    intent.putExtra("videoIdDb", video_id_database);
                    intent.putExtra("chat_allowed", "true");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (youtube_method.equalsIgnoreCase("webview")) {

                    Intent intent = new Intent(ActivityHomePage.this, ActivityBBBStream.class);
                    // The web player URL is a fixed base with video_link appended.
                    String server_url = "https://testing.example/videoPlayer/" + video_link;
                    intent.putExtra("serverUrl", server_url);
                    intent.putExtra("type", "youtube");

                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ActivityHomePage.this, PlayYouTubeVideoLiveStream.class);
                    intent.putExtra("videoId", video_link);
                    intent.putExtra("video_id_database", video_id_database);
                    intent.putExtra("KEY", KEY);
                    intent.putExtra("videoIdDb", video_id_database);
                    intent.putExtra("chat_allowed", "true");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }


            }
        });
    }


    /**
     *  this function shows the batches with recent attendance
     * @param arrayListAttendance this is an array list of the recent attendance batches
     *
     */

    public void loadAttendance(ArrayList<Map> arrayListAttendance) {

        // Hides the attendance section when the list is empty. Otherwise it adds one tappable row
        // per batch that opens that batch's attendance.
        LinearLayout ll_attendance = findViewById(R.id.ll_attendance);

        if (arrayListAttendance.size() == 0) {
            ll_attendance.setVisibility(View.GONE);
        } else {
            ll_attendance.setVisibility(View.VISIBLE);
            LinearLayout ll_recent_attendance = findViewById(R.id.ll_recent_attendance);
            for (int i = 0; i < arrayListAttendance.size(); i++) {
                // Inflated with the parent for layout params and attached by addView at the end of
                // the loop.
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.recent_attendance_object, ll_recent_attendance, false);

                LinearLayout ll_batch = view.findViewById(R.id.ll_batch);
                TextView tv_name = view.findViewById(R.id.tv_name);

                CircleImageView circleImageView = (CircleImageView) view.findViewById(R.id.profile_image);

                // Final so the click listener below can use this iteration's batch.
                final Map attendance_batch = arrayListAttendance.get(i);

                tv_name.setText((String) attendance_batch.get("batch_name"));
                try {
                    if ((String) attendance_batch.get("profile_image") != null) {
                        if (!((String) attendance_batch.get("profile_image")).equalsIgnoreCase("")) {
                            PicassoProvider.get()
                                    .load((String) attendance_batch.get("profile_image"))
                                    .placeholder(R.drawable.profile_male)
                                    .networkPolicy(NetworkPolicy.NO_CACHE)// optional
                                    .error(R.drawable.profile_male)         // optional
                                    .into(circleImageView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ll_batch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), ActivityAttendance.class);
                        intent.putExtra("batch_name", (String) attendance_batch.get("batch_name"));
                        // client_batch_id is sent with toString(), so a number parsed from JSON
                        // comes through as text like "5.0".
                        intent.putExtra("client_batch_id", attendance_batch.get("client_batch_id").toString());
                        startActivity(intent);
                    }
                });

                ll_recent_attendance.addView(view);
            }
        }
    }


    /**
     *  this function shows the active and pending counts of students, teachers and admins as bars
     *
     * @param map  this takes the input of the dictionary of admission counts
     *
     */

    public void loadAdmission(Map map) {

        // Each count arrives as a Double from JSON parsing and is read as a double. A missing key
        // would fail when unboxed.
        double active_students = (double) map.get("active_students");
        double pending_students = (double) map.get("pending_students");
        double active_teachers = (double) map.get("active_teachers");
        double pending_teachers = (double) map.get("pending_teachers");
        double active_admins = (double) map.get("active_admins");
        double pending_admins = (double) map.get("pending_admins");

        // Active bars use the accent color and pending bars grey, for all three charts.
        int color_bar_chart = getAccentColor();
        int color_grey = getResources().getColor(R.color.grey);

        BarChart barChartStudents = findViewById(R.id.bar_chart_students);
        BarChart barChartTeachers = findViewById(R.id.bar_chart_teachers);
        BarChart barChartAdmins = findViewById(R.id.bar_chart_admins);

        TextView tv_students_count = findViewById(R.id.tv_students_count);
        TextView tv_teachers_count = findViewById(R.id.tv_teachers_count);
        TextView tv_admins_count = findViewById(R.id.tv_admins_count);

        // this method is used to set values to the bar
        // args = id, max_value, active, color_of_active, pending, color_of_pending, view_of_bar, text_view_count;

        setAttributesToBar(1,
                (int) active_students + (int) pending_students,
                (int) active_students,
                color_bar_chart,
                (int) pending_students,
                color_grey,
                barChartStudents,
                tv_students_count);

        // Each chart's maximum is active plus pending, so the two bars together fill it; e.g. 12
        // active and 3 pending give a maximum of 15.
        setAttributesToBar(2,
                (int) active_teachers + (int) pending_teachers,
                (int) active_teachers,
                color_bar_chart,
                (int) pending_teachers,
                color_grey,
                barChartTeachers,
                tv_teachers_count);
        setAttributesToBar(3,
                (int) active_admins + (int) pending_admins,
                (int) active_admins,
                color_bar_chart,
                (int) pending_admins,
                color_grey,
                barChartAdmins,
                tv_admins_count);
    }


    /**
     *  this function set the admission count as parameters to the bars
     *  it shows the ratio, based on how much students, admins, and teachers admission is done
     */

    public void setAttributesToBar(int id, int max_value, int active, int color_of_active,
                                   int pending, int color_of_pending, BarChart barChart, TextView tv_count) {

        // Draws one stacked pair: the maximum is set, the total is written to tv_count, and the
        // active and pending models are added together in one addBar call.
        barChart.setBarMaxValue(max_value);

        // The count text shows the total, not the active number; e.g. 12 active and 3 pending show
        // "15".
        tv_count.setText(String.valueOf(max_value));

        BarChartModel barChartActive = new BarChartModel();
        barChartActive.setBarValue(active);
        barChartActive.setBarColor(color_of_active);
        // The tags "active" and "inactive" name the two bars; the inactive bar holds the pending
        // count.
        barChartActive.setBarTag("active");

        barChartActive.setBarText(String.valueOf(active));

        BarChartModel barChartInActive = new BarChartModel();
        barChartInActive.setBarValue(pending);
        barChartInActive.setBarColor(color_of_pending);
        barChartInActive.setBarTag("inactive");

        barChartInActive.setBarText(String.valueOf(pending));

        List<BarChartModel> barChartModels = new ArrayList<>();
        barChartModels.add(barChartActive);
        barChartModels.add(barChartInActive);

        // Both models go in one list, so the chart draws them as one bar.
        barChart.addBar(barChartModels);
    }

    /**
     *  this method shows a greeting message depending on the time of day
      */

    public void setGreetings() {

        // Picks a greeting by the hour in the device's default time zone: 0–3 early, 4–11 morning,
        // 12–15 afternoon, 16–23 evening; e.g. 14 gives the afternoon greeting.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);

        if (0 <= hourOfDay && hourOfDay < 4) {

            // Only the early-hours greeting puts the name on the first line; the others put it on
            // the second.
            tv_greetings_message.setText(getActivity("hi") + first_name + "," + "\n" + getActivity("too_early_today"));

        } else if (4 <= hourOfDay && hourOfDay < 12) {

            tv_greetings_message.setText(getActivity("good_morning") + "\n" + first_name + getActivity("dot"));

        } else if (12 <= hourOfDay && hourOfDay < 16)

        {
            tv_greetings_message.setText(getActivity("good_afternoon") + "\n" + first_name + getActivity("dot"));
        } else if (16 <= hourOfDay && hourOfDay < 24) {

            tv_greetings_message.setText(getActivity("good_evening") + "\n" + first_name + getActivity("dot"));
        }

    }

    /**
     *  this method loads the profile image and the greeting
     */
    public void showNavigations() {

        // The only step here; it also refreshes the greeting through loadProfileImage.
        loadProfileImage();
    }

    @Override
    protected void onResume() {
        // Reloads picture and greeting on each resume, so changes made on the profile screen show
        // when the user comes back.
        loadProfileImage();

        // Checks that the update is not stalled during 'onResume()'.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        // Asks again on resume so an IMMEDIATE update already running is shown again instead of
        // left in the background.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // If an in-app update is already running, resume the update.
                try {
                    // The same request code 56, so a cancel here is handled by onActivityResult
                    // like the first request.
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, ActivityHomePage.this, 56 );
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });

        super.onResume();
    }

    /**
     * Loads the profile images
     */

    public void loadProfileImage() {

        // get the profile image of the user and display on screen

        sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        // Re-reads the picture and first name from preferences before setGreetings, which uses
        // first_name.
        profile_image = sharedPreferences.getString("profile_image", "profile_image");
        first_name = sharedPreferences.getString("first_name", "first_name");
        setGreetings();

        try {
            if (profile_image != null) {
                // An empty picture value loads nothing and leaves the current image.
                if (!profile_image.equalsIgnoreCase("")) {
                    PicassoProvider.get()
                            .load(profile_image)
                            .placeholder(R.drawable.profile_male)
                            .error(R.drawable.profile_male)
                            .into(iv_profile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     *  onBackPressed Override
     */
    @Override
    public void onBackPressed() {
        // Back presses always go through doubleBackPress and are not passed straight to the
        // superclass.
        doubleBackPress();
    }

    /**
     * on user double click back, the app will close;
     */
    public void doubleBackPress(){
        // Second press within the window: the activity is finished and the device home screen is
        // started, so the app goes to the background.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
            return;
        }

        // First press: set the flag and show the hint toast; the delayed task clears the flag
        // after 2000 ms.
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getActivity("info_double_click_back"), Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    // override member functions
    @Override
    public void onClick(View v) {

        // Routes taps by view id for every view that registered this activity. Role "1.0" often
        // picks the student version of a screen.
        switch (v.getId()) {
            case R.id.cvConference:
                startActivity(new Intent(this, ActivityWebView.class));
                break;
            // The admission card opens ActivityAdmission; role rules above decide whether the card
            // is shown at all.
            case R.id.cv_admission:
                // route to add admission
                startActivity(new Intent(this, ActivityAdmission.class));
                break;
            case R.id.cv_fees:
                // route for the fees
                if (role_role_id.equalsIgnoreCase("1.0")) {
                    Intent intent = new Intent(this, ActivityStudentFees.class);
                    intent.putExtra("fromWhere", "student");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, ActivityFeesAdmin.class));
                }
                break;
            case R.id.cv_notice:
                // route for notice
                startActivity(new Intent(this, ActivityNoticeBoard.class));
                break;
            case R.id.cv_assignment:
                // Both branches open the same homework screen.
                if (role_role_id.equals("1.0")) {
                    Intent intent = new Intent(this, ActivityStudentHomework.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ActivityStudentHomework.class);
                    startActivity(intent);
                }
                break;
            case R.id.cv_students_corner:
                Intent intent = new Intent(this, ActivityStudentsCorner.class);
                startActivity(intent);
                break;
               case R.id.cv_attendance:
                // route for the attendance
                startActivity(new Intent(this, ActivityAttendanceBatchList.class));
                break;
                case R.id.cv_offline_assignments:
                // route for offline assignments
                startActivity(new Intent(this, ActivityOfflineAssignment.class));
                break;
                 case R.id.cv_attachments:
                // route for the attachments
                startActivity(new Intent(this, ActivitySentAttachments.class));
                break;
            case R.id.cv_crm:
                // route for the crm
                startActivity(new Intent(this, ActivityCRMAdmissionAndInquiry.class));
                break;
            case R.id.cv_study_bin:
                // route for the study bin
                Toast.makeText(mContext, "click", Toast.LENGTH_SHORT).show();
                // folder_id "homepage" is the value passed when the study bin is opened from this
                // screen.
                Intent intentStudyBin = new Intent(this, ActivityStudyBinCopy.class);
                intentStudyBin.putExtra("folder_id", "homepage");
                startActivity(intentStudyBin);
                break;
            case R.id.cv_sent_assignment:
                // route for the sent assignment
                startActivity(new Intent(this, ActivityMyAssignments.class));
                break;
            case R.id.cv_saved_assignment:
                // route for the saved assignment
                startActivity(new Intent(this, ActivityAllSavedDrafts.class));
                break;
                 case R.id.cv_analysis:
                // route for the analysis
                if (role_role_id.equals("1.0")) {
                    Intent i = new Intent(this, ActivityIndividualStudentAnalysis.class);
                    i.putExtra("fromWhere", "student");
                    startActivity(i);
                } else {
                    startActivity(new Intent(this, ActivityAnalysis.class));
                }
                break;
            case R.id.cv_video:
                // route for the video
                if (role_role_id.equals("1.0")) {
                    Intent intentVideo = new Intent(this, ActivityVideoStudent.class);
                    intentVideo.putExtra("fromWhere", "video");
                    startActivity(intentVideo);
                } else {
                    startActivity(new Intent(this, ActivityVideoTeacher.class));
                }
                break;
            case R.id.cv_go_live:
                // route for the live classes

                // first check all the required permissions have been granted or not
                if (!checkPermissions()) {
                    requestPermissions();
                } else {
                    if (role_role_id.equals("1.0")) {
                        // fromWhere tells the live screen which role opened it: "student" for role
                        // 1.0, "teacher" for every other role.
                        Intent intent1 = new Intent(this, ActivityStartLiveStream.class);
                        intent1.putExtra("fromWhere", "student");
                        startActivity(intent1);
                    } else {
                        Intent intent2 = new Intent(this, ActivityStartLiveStream.class);
                        intent2.putExtra("fromWhere", "teacher");
                        startActivity(intent2);
                    }
                }

                break;

            case R.id.ll_open_profile:
                // open the user profile
                Intent profileIntent = new Intent(this, ActivityUserProfile.class);

                // Builds the user map sent to the profile screen. These reads use empty defaults
                // and overwrite the session fields, the static ones included.
                Map map = new HashMap();

                first_name = sharedPreferences.getString("first_name", "");
                last_name = sharedPreferences.getString("last_name", "");
                isAdmin = sharedPreferences.getString("isAdmin", "");
                isTeacher = sharedPreferences.getString("isTeacher", "");
                isParent = sharedPreferences.getString("isParent", "");
                username = sharedPreferences.getString("username", "");
                role_role_id = sharedPreferences.getString("role_role_id", "");
                client_user_id = sharedPreferences.getString("client_user_id", "");
                client_client_id = sharedPreferences.getString("client_client_id", "");
                profile_image = sharedPreferences.getString("profile_image", "");
                token = sharedPreferences.getString("token", "");
                String gender = sharedPreferences.getString("gender", "");
                String birthday = sharedPreferences.getString("birthdate", "");
                String email = sharedPreferences.getString("email", "");
                String address = sharedPreferences.getString("address", "");
                String user_id = sharedPreferences.getString("user_id", "");
                String contact = sharedPreferences.getString("contact", "");
                String country_code = sharedPreferences.getString("country_code", "");
                String user_user_id = sharedPreferences.getString("user_user_id", "");
                String pin = sharedPreferences.getString("pin", "");
                String white_list_id = sharedPreferences.getString("white_list_id", "");
                String parent_name = sharedPreferences.getString("parent_name", "");
                String parent_contact = sharedPreferences.getString("parent_contact", "");
                String parent_country_code = sharedPreferences.getString("parent_country_code", "");

                map.put("first_name", first_name);
                map.put("last_name", last_name);
                map.put("profile_image", profile_image);
                map.put("contact", contact);
                map.put("country_code", country_code);
                map.put("gender", gender);
                map.put("email", email);
                map.put("address", address);
                map.put("birthday", birthday);
                map.put("parent_name", parent_name);
                map.put("parent_contact", parent_contact);
                map.put("parent_country_code", parent_country_code);

                map.put("username", username);
                // The role is sent without its decimal part, e.g. "3.0" becomes "3".
                map.put("role_id", role_role_id.replace(".0", ""));
                // The ids are saved as decimal text and sent as Double values in the map.
                map.put("client_client_id", Double.parseDouble(client_client_id));
                map.put("client_user_id", Double.parseDouble(client_user_id));
                map.put("user_id", Double.parseDouble(user_id));

                profileIntent.putExtra("fromWhere", "user");
                // The HashMap is passed as a Serializable extra under "user_map".
                profileIntent.putExtra("user_map", (Serializable) map);
                profileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(profileIntent);
                break;

            case R.id.tv_add_user:
                Intent intentAddUser = new Intent(this, ActivityAddUser.class);
                // Both add-user and add-batch pass fromWhere "admission" and fromHomepage "true"
                // to their screens.
                intentAddUser.putExtra("fromWhere", "admission");
                intentAddUser.putExtra("fromHomepage", "true");
                startActivity(intentAddUser);
                break;
                case R.id.tv_add_batch:
                Intent intentAddBatch = new Intent(this, ActivityAddBatch.class);
                intentAddBatch.putExtra("fromWhere", "admission");
                intentAddBatch.putExtra("fromHomepage", "true");
                startActivity(intentAddBatch);
                break;
            case R.id.tv_upload_a_video:
                Intent intentUploadVideo = new Intent(this, ActivityUploadVideo.class);
                // The upload screen gets this activity's name as its fromWhere value.
                intentUploadVideo.putExtra("fromWhere", "ActivityHomePage");
                startActivity(intentUploadVideo);
                break;
            case R.id.tv_write_a_post:
                // Opens the post dialog in place instead of starting another screen.
                writeAPost();
                break;
            case R.id.tv_go_live_button:
                Intent intentGoLive = new Intent(this, ActivityStartLiveStream.class);
                // This path opens the stream with fromWhere "liveclasses" and, unlike the go-live
                // card, does not check permissions first.
                intentGoLive.putExtra("fromWhere", "liveclasses");
                startActivity(intentGoLive);
                break;
            case R.id.tv_create_homework:
                Intent intentTVCreateHomework = new Intent(this, ActivityHomeWorkCreator.class);
                intentTVCreateHomework.putExtra("fromWhere", "homepage");
                startActivity(intentTVCreateHomework);
                break;
                case R.id.tv_create_homework1:
                Intent intentTVCreateHomework1 = new Intent(this, ActivityAssignmentCreator.class);
                startActivity(intentTVCreateHomework1);
                break;
        }
    }

    /**
     * True only when storage write, camera and audio recording are all granted; one missing
     * permission makes it false.
     */
    private boolean checkPermissions() {

        int result;
        int result1;
        int result2;
        result = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        result1 = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        result2 = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

        return result == PackageManager.PERMISSION_GRANTED
                && result1 == PackageManager.PERMISSION_GRANTED
                && result2 == PackageManager.PERMISSION_GRANTED;
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void requestPermissions() {

        // Asks for all three together with request code 555, which onRequestPermissionsResult
        // checks.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO},
                555);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only code 555 is handled. The result order is the same as the request order: storage,
        // camera, audio.
        switch (requestCode) {

            case 555:

                if (grantResults.length > 0) {

                    boolean StoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean CameraPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean RecordAudioPermission = grantResults[2] == PackageManager.PERMISSION_GRANTED;

                    // With all three granted, the live stream opens with the same role choice as
                    // the go-live card.
                    if (StoragePermission && CameraPermission && RecordAudioPermission) {
                        if (role_role_id.equals("1.0")) {
                            Intent intent = new Intent(this, ActivityStartLiveStream.class);
                            intent.putExtra("fromWhere", "student");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, ActivityStartLiveStream.class);
                            intent.putExtra("fromWhere", "teacher");
                            startActivity(intent);
                        }
                    } else {
                        // On Android M and later, when the camera rationale should be shown, a
                        // dialog explains why and its OK button asks again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {

                                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    // Asks for the same three permissions with the same
                                                    // code, so the answer comes back through this method
                                                    // again.
                                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                            Manifest.permission.CAMERA,
                                                            Manifest.permission.RECORD_AUDIO},
                                                            555);
                                                }
                                            }
                                        });
                                return;
                            }
                    }
                } else {
                    // An empty result array, which happens when the request is interrupted, only
                    // shows "Permission Denied".
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * A small two-button dialog; OK runs the given listener and Cancel just closes it.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }


    /**
     * A field so the close button's listener, created inside writeAPost, can dismiss this dialog.
     */
    AlertDialog alert;

    /**
     * Opens a dialog to write a notice with an optional SMS. The send button hands the trimmed
     * text and the SMS choice to sendNotice.
     */
    public void writeAPost() {

        alert = new AlertDialog.Builder(this).create();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        View viewWriteAPost = LayoutInflater.from(this).inflate(R.layout.card_view_write_a_post, linearLayout, false);
        linearLayout.addView(viewWriteAPost);

        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);

        // Refreshes role and user id from preferences each time the dialog opens.
        this.role_role_id = sharedPreferences.getString("role_role_id", "role_role_id");
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        String profile_image = sharedPreferences.getString("profile_image", "profile_image");

        CircleImageView circleImageView = (CircleImageView) viewWriteAPost.findViewById(R.id.profile_image);

        CheckBox cb_sms = viewWriteAPost.findViewById(R.id.cb_sms);


        try {
            if (profile_image != null) {
                if (!profile_image.equalsIgnoreCase("")) {
                    // The poster's own picture is shown in the dialog when one is saved.
                    PicassoProvider.get()
                            .load(profile_image)
                            .placeholder(R.drawable.profile_male)
                            .error(R.drawable.profile_male)
                            .into(circleImageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final EditTextCustomClass et_your_post = viewWriteAPost.findViewById(R.id.et_your_post);
        et_your_post.setHint(getActivity("write_a_post"));
        final TextView tv_et_your_post_hint = viewWriteAPost.findViewById(R.id.tv_et_your_post_hint);
        tv_et_your_post_hint.setText(getActivity("your_post"));
        TextView tv_create_post = viewWriteAPost.findViewById(R.id.tv_create_post);
        tv_create_post.setText(getActivity("create_post"));
        final TextView tv_send_notice = viewWriteAPost.findViewById(R.id.tv_send_notice);

        tv_send_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text is trimmed before it is handed to sendNotice.
                sendNotice(et_your_post.getText().toString().trim(), cb_sms);

            }
        });

        final TextView tv_sms_count = viewWriteAPost.findViewById(R.id.tv_sms_count);
        final TextView tv_character_count = viewWriteAPost.findViewById(R.id.tv_character_count);
        final LinearLayout ll_character_count = viewWriteAPost.findViewById(R.id.ll_character_count);

        cb_sms.setText(getActivity("also_send_sms"));
        // The counters start at 0 and are updated as text is typed.
        tv_character_count.setText(getActivity("characters") + "0");
        tv_sms_count.setText(getActivity("sms_count") + "0");
        tv_send_notice.setText(getActivity("send"));

        ImageView iv_close = viewWriteAPost.findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        // hint colors of et_your_post

        setEditTextHintAspects(et_your_post, getActivity("write_a_post"), tv_et_your_post_hint);


        cb_sms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The character and SMS counters are shown only while the SMS box is checked.
                if (isChecked) {
                    ll_character_count.setVisibility(View.VISIBLE);
                } else {
                    ll_character_count.setVisibility(View.GONE);
                }

            }
        });

        et_your_post.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Counts use the trimmed length, so text of only spaces counts as empty and hides
                // the send button.
                if (charSequence.toString().trim().length() > 0) {

                    tv_send_notice.setVisibility(View.VISIBLE);
                    tv_character_count.setText(getActivity("characters") + charSequence.toString().trim().length());
                    // SMS parts are length / 161 + 1 with integer division, e.g. 160 characters
                    // give 1, 161 give 2 and 322 give 3.
                    tv_sms_count.setText(getActivity("sms_count") + ((charSequence.toString().trim().length() / 161) + 1));
                } else {

                    tv_send_notice.setVisibility(View.GONE);
                    tv_character_count.setText(getActivity("characters") + "0");
                    tv_sms_count.setText(getActivity("sms_count") + "0");
                }
            }
        });
        // The dialog shows the wrapping vertical layout that holds the inflated post view.
        alert.setView(linearLayout);
        alert.show();
    }


    @Override
    public void setEditTextHintAspects(final EditTextCustomClass et, final String hint, final TextView tv_hint) {
        // On focus the floating label is shown (red on error, else the accent color) and the field
        // hint is cleared. On losing focus the label turns red or grey, is hidden if the field is
        // empty, and the hint returns.
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    if (et.isHaveError()) {
                        // The drawable state is refreshed so the field's error look is redrawn
                        // when focus changes.
                        et.refreshDrawableState();
                        tv_hint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        tv_hint.setTextColor(getAccentColor());
                    }
                    tv_hint.setVisibility(View.VISIBLE);
                    et.setHint("");
                } else {

                    if (et.isHaveError()) {
                        et.refreshDrawableState();
                        tv_hint.setTextColor(getResources().getColor(R.color.red));
                    } else {

                        tv_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }

                    if (TextUtils.isEmpty(et.getText())) {
                        // INVISIBLE rather than GONE, so the layout does not shift while the label
                        // is hidden.
                        tv_hint.setVisibility(View.INVISIBLE);
                    }
                    et.setHint(hint);
                }
            }
        });
    }

    /**
     * Does not send anything here. It opens ActivityAddUser in "notice" mode with the text, and
     * "true" or "false" for sendSMS taken from the checkbox.
     */
    public void sendNotice(String notice_text, CheckBox cb_send) {

        Intent intent = new Intent(this, ActivityAddUser.class);
        intent.putExtra("fromWhere", "notice");
        intent.putExtra("fromHomepage", "true");
        if (cb_send.isChecked()) {
            intent.putExtra("sendSMS", "true");
        } else {
            intent.putExtra("sendSMS", "false");
        }
        intent.putExtra("notice_message", notice_text);
        // NEW_TASK is set on this intent as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick({R.id.cv_course})
    public void onClick() {

        // Same role split as other course entries: role "1.0" opens the student course list, every
        // other role opens course creation.
        if (role_role_id.equals("1.0")){
            Intent intent = new Intent(this, ActivityStudentCourseList.class);
            intent.putExtra("fromWhere", "student");
            startActivity(intent);
        }else {
            startActivity(new Intent(this, ActivityCreateCourse.class));
        }

    }

    @OnClick({R.id.cv_display_page})
    public void onClickDisplayPage(){
        // Bound by ButterKnife through @OnClick, not through the onClick(View) switch.
        startActivity(new Intent(this, ActivityMyDisplayPage.class));
    }

    /**
     * Called when an item is clicked in a RecyclerView
     *
     * @param position The position of the clicked item
     * @param type     The type of the item ("test", "homework", "subscribed" or an assigned course type)
     */
    @Override
    public void onItemClick(int position, String type) {
        // Check the type of the item
        if (type.equalsIgnoreCase("test")){

            // Start the ActivityAllTest
            startActivity(new Intent(mContext, ActivityAllTest.class));
        }else if (type.equalsIgnoreCase("homework")){
            // Start the ActivityHomeworkList
            startActivity(new Intent(mContext, ActivityHomeworkList.class));
        }else if (type.equalsIgnoreCase("subscribed")){
            // Start the ActivityPurchasedCourseNew, or the course list for the last item
            if (position < subscribeList.size()-1){
                // Subscribed rows: every position before the last is a real course opened by its
                // id. The last position is the added empty entry and opens the full list; e.g. 2
                // courses give size 3, positions 0–1 open courses and 2 opens the list.
                Intent i = new Intent(mContext, ActivityPurchasedCourseNew.class);
                i.putExtra("course_id", String.valueOf(subscribeList.get(position).getCourseId()));
                i.putExtra("type", type);
                startActivity(i);
            }else if (position == subscribeList.size()-1){
                Intent i  = new Intent(this, ActivityStudentCourseList.class);
                i.putExtra("fromWhere", "student");
                i.putExtra("type", type);
                startActivity(i);
            }

        }else{
            // Assigned rows: position 0 is the leading empty entry and does nothing. Positions 1
            // to size-2 open the course, and the last opens the full list; e.g. 3 courses give
            // size 5, with 1–3 opening courses and 4 the list.
            if (position>0 && position < list.size()-1){
                Intent i = new Intent(mContext, ActivityCourseNew.class);
                i.putExtra("course_id", String.valueOf(list.get(position).getCourseId()));
                i.putExtra("type", type);
                startActivity(i);
            }else if (position == list.size()-1){
                Intent i  = new Intent(this, ActivityStudentCourseList.class);
                i.putExtra("fromWhere", "student");
                i.putExtra("type", type);
                startActivity(i);
            }
        }
    }


    /**
     * Sends a report to the server
     *
     * @param finalJson The JSON data to include in the report
     */
    public void sendReport(String finalJson){

        // Load the saved question model
        QuestionModel finalQuestionModel = new QuestionModel();
        // Reads the saved test model from the device and posts finalJson to studentTestActivity
        // for its test id.
        finalQuestionModel = Utility.getQuestionFromGson(mContext);

        RetroClient retroClient = new RetroClient();
        // An effectively final copy so the response callbacks can read test type and id.
        QuestionModel finalQuestionModel1 = finalQuestionModel;
        retroClient.getApiService(this).studentTestActivity(client_user_id, finalQuestionModel.getTest_id(), finalJson).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(@NonNull Call<SignUpAfterOtpResponse> call, @NonNull Response<SignUpAfterOtpResponse> response) {

                if (response.isSuccessful() && response.body() !=null){


                    // Only a success value of 1.0 goes on to mark the test as submitted; other
                    // values leave the saved model for the next start.
                    if (response.body().getSuccess() == 1.0){
                        // "demo test" is marked through updateTestStatus; every other type goes
                        // through submitTest, both with "submitted".
                        if (finalQuestionModel1.getTest_type().equals("demo test")){
                            retroClient.getApiService(getApplicationContext()).updateTestStatus(client_user_id, finalQuestionModel1.getTest_id(), "submitted").enqueue(new Callback<SignUpAfterOtpResponse>() {
                                @Override
                                public void onResponse(@NonNull Call<SignUpAfterOtpResponse> call, @NonNull Response<SignUpAfterOtpResponse> response) {
                                    if (response.isSuccessful() && response.body() !=null){
                                        if (String.valueOf(response.body().getSuccess()).equals("1.0")){


                                            // Reset gson
                                            QuestionModel emptyQuestionModel = new QuestionModel("", "", "", "");
                                            // Saving an empty model clears the pending report, so
                                            // the next onCreate finds no json and sends nothing.
                                            Utility.addQuestionToGson(mContext, emptyQuestionModel);

                                        }
                                    } else {
                                        Utility.showToast(getApplicationContext(), "No Data Found");
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Call<SignUpAfterOtpResponse> call, @NonNull Throwable t) {
                                }
                            });
                        } else {
                            retroClient.getApiService(getApplicationContext()).submitTest(client_user_id, finalQuestionModel1.getTest_id(), "submitted").enqueue(new Callback<SignUpAfterOtpResponse>() {
                                @Override
                                public void onResponse(@NonNull Call<SignUpAfterOtpResponse> call, @NonNull Response<SignUpAfterOtpResponse> response) {
                                    if (response.isSuccessful() && response.body() !=null){
                                        if (String.valueOf(response.body().getSuccess()).equals("1.0")){


                                            // Reset gson
                                            QuestionModel emptyQuestionModel = new QuestionModel("", "", "", "");
                                            // The same reset after a normal submit. If the server
                                            // does not confirm, the report stays saved and is sent
                                            // again on the next start.
                                            Utility.addQuestionToGson(mContext, emptyQuestionModel);

                                        }
                                    } else {
                                        Utility.showToast(getApplicationContext(), "No Data Found");
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Call<SignUpAfterOtpResponse> call, @NonNull Throwable t) {
                                }
                            });
                        }
                    }

                } else {
                    Utility.showToast(getApplicationContext(), "No Data Found");
                }
            }

            @Override
            public void onFailure(@NonNull Call<SignUpAfterOtpResponse> call, @NonNull Throwable t) {
                // A transport failure is only logged, and the saved report stays for the next
                // start.
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onItemTestClick(int position, String id, String test_type, String language) {
        // Opens the attempt screen for the tapped test with its id, type and language, using
        // fromWhere "normal_assignments".
        Intent intent = new Intent(mContext, ActivityHomeWorkAttempt.class);
        intent.putExtra("fromWhere", "normal_assignments");
        intent.putExtra("test_id", id);
        intent.putExtra("test_type", test_type);
        intent.putExtra("language_type", language);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


}
