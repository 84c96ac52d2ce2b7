/*
 * Runs an admission enquiry screen made of a fixed set of profile fields plus questions fetched
 * from the server, each shown either as a free-text input or as a tap-to-choose option list
 * appended to llMain. onCreate reads the caller's user id and phone number, binds and prefills the
 * fixed views in init, then loads the questions and the class-with-subjects catalogue
 * asynchronously. Each question registers its view with its question id in allEds or allTvs, and
 * callApi walks those lists to send every answer. A camera or gallery picture is compressed and
 * uploaded to S3 using settings fetched from the server; the resulting URL in profile_image_url is
 * what both submit paths send, so it is included only once the upload has finished. A second path
 * sends an OTP, shows a verification bottom sheet whose pin can be filled from a local "otp"
 * broadcast, and on verification submits the fixed fields with the chosen class and subjects.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityHomePage;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.OptionListAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.BirthdateDialog;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.PinEntryEditText;
import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.EditTextModel;
import com.gardanex.ingenium.yourcoaching.Model.TextViewModel;
import com.gardanex.ingenium.yourcoaching.Model.response.inquiryform.EnglishOption;
import com.gardanex.ingenium.yourcoaching.Model.response.inquiryform.InquiryFormResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.inquiryform.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AppSignatureHelper;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickListenerList;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the single click listener for the fixed views, the photo sheet rows and the OTP sheet
 * buttons, all dispatched by id in onClick. It also implements ItemClickListenerList so that
 * option adapters created in getPopupWindow report a picked option back through onItemClick.
 */
public class ActivityEnquiryForm extends BaseActivity implements View.OnClickListener, ItemClickListenerList {


    @BindView(R.id.ll_main)
    LinearLayout llMain;
    /**
     * Holds the server's questions in display order. getAllForm refills it, and the click closures
     * in addObjectiveField read options from it by position, so entries must not be reordered
     * after the rows are built.
     */
    private ArrayList<Result> fieldList;
    /**
     * Holds the most recently built option popup. Each tap on an objective field replaces it, and
     * onItemClick dismisses whatever this field points to, so it must be the popup that is
     * currently showing.
     */
    private PopupWindow popupWindow;
    private static int GALLERY_PICK = 1;
    /**
     * Registries of dynamic answer views paired with their question ids. Entries are appended in
     * server order as rows are built, and callApi reads the current text of each one at submit
     * time.
     */
    private List<TextViewModel> allTvs = new ArrayList<>();
    private List<EditTextModel> allEds = new ArrayList<>();
    String client_client_id;
    private Context mContext;
    String KEY;
    String SECRET;
    private LinearLayout bottom_sheet;
    private LinearLayout bottom_sheet_OTP;
    private BottomSheetBehavior sheetBehavior;
    private BottomSheetBehavior sheetBehaviorOTP;
    RelativeLayout rl_profile_update;
    BottomSheetDialog bottomSheetDialog;
    /**
     * init copies these values into the fixed fields only when they are non-empty.
     * profile_image_url also receives the uploaded picture's URL and is sent by callApi and
     * verifyOTPAndSubmitForm.
     */
    String first_name, last_name, contact, email, address, school_name, birthday, gender, profile_image_url, user_class, parent_name, parent_contact;
    EditTextCustomClass et_first_name, et_last_name, et_mobile_number, et_parent_name, et_parent_mobile_number, et_email, et_address, et_school_name;
    TextViewCustomClass tv_date_of_birth, tv_gender, tv_class, tv_select_batches;
    ProgressDialog progressDialog;
    /**
     * Request codes for startActivityForResult. onActivityResult treats REQUEST_IMAGE_GET (0) as a
     * gallery pick and every other code as a camera capture.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_IMAGE_GET = 0;
    /**
     * Set by createImageFile to the absolute path of the temp file the camera writes into.
     */
    String mCurrentPhotoPath;
    Button button_update_profile;
    RetroClient retroClient = new RetroClient();
    CircleImageView profile_image;
    ImageView iv_camera;
    ApiService apiService;
    /**
     * Filled by getClassAndSubject. Each map carries class_name, class_id and subject_array. Gson
     * deserializes untyped numbers as Double, which is why ids are cast to Double where they are
     * read.
     */
    ArrayList<Map> arrayListClassSubject = new ArrayList<>();
    /**
     * Set when a class is picked in showPopupForClass, as the text form of the Double id (for
     * example 7 becomes "7.0"), and sent by verifyOTPAndSubmitForm.
     */
    String class_id;
    TextView tv_et_first_name_hint;
    TextView tv_et_last_name_hint;
    TextView tv_et_mobile_number_hint;
    TextView tv_et_parent_name_hint;
    TextView tv_et_parent_mobile_number_hint;
    TextView tv_gender_hint;
    TextView tv_class_hint;
    TextView tv_select_batch_hint;
    TextView tv_et_email_hint;
    TextView tv_et_address_hint;
    TextView tv_et_school_name_hint;
    TextView tv_date_of_birth_hint;
    TextView tv_error_first_name;
    TextView tv_error_last_name;
    TextView tv_error_mobile_number;
    TextView tv_error_parent_name;
    TextView tv_error_parent_mobile_number;
    TextView tv_error_gender;
    TextView tv_error_class;
    TextView tv_error_select_batch;
    TextView tv_error_email;
    TextView tv_error_address;
    TextView tv_error_school_name;
    TextView tv_error_date_of_birth;

    /**
     * Bound by addFieldSubjective only when a dynamic question's text is "Parent Name" or "Parent
     * Contact". When no such question exists they stay null, and the submit branch then sends
     * empty strings.
     */
    EditTextCustomClass view_parent_name, view_parent_contact;
    /**
     * Read in onCreate from the "Mydata" preferences; when the key is absent the key's own name is
     * used as the value.
     */
    private String client_user_id;

    private LinearLayout ll_from_camera;
    private LinearLayout ll_from_gallery;
    LinearLayout ll_mobile_number;
    LinearLayout ll_parent_name;
    LinearLayout ll_parent_mobile_number;
    LinearLayout ll_select_batch;
    TextView tv_otp_error;
    /**
     * Taken from the form response and passed back unchanged when the form is submitted.
     */
    private String autoApproval = "";

    /**
     * Filled from the launching intent. Without extras, mobile and country_code stay empty and
     * user_id stays 0.
     */
    private String mobile = "";
    private String country_code = "";
    private int user_id;

    /*
    BOTTOM SHEET SELECT BATCHES
     */
    CardView cv_select_batches;
    ScrollView sv_send_assignment;
    LinearLayout ll_unselected_batches;
    LinearLayout ll_selected_batches;
    TextView tv_selected;
    TextView tv_done_batches;
    ScrollView sv_selected_batches;
    TextView tv_resend;
    PinEntryEditText txtPinEntry;
    CountDownTimer countDownTimer;
    TextView tv_contact_number;
    Button button_verify_otp;
    /**
     * These two lists split the current class's subject maps between not-picked and picked. A row
     * tap moves one map across and rebuilds its view in the other container, and showPopupForClass
     * clears both when the class changes.
     */
    ArrayList<Map> unselected_batch_list = new ArrayList<>();
    ArrayList<Map> selected_batch_list = new ArrayList<>();
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Fills the pin field with the "otp" extra of a local broadcast whose action is "otp". It is
     * registered in onResume and removed in onPause, and it relies on showOTPScreen having already
     * bound txtPinEntry.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("otp")) {
                final String message = intent.getStringExtra("otp");
                txtPinEntry.setText(message);
            }
        }
    };
    /**
     * The number last passed to showOTPScreen, shown in the verification sheet.
     */
    String ContactNumber;


    /**
     * Order matters here: extras are read before init because init writes the mobile number into
     * its field, and init assigns apiService, which getClassAndSubject needs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_form);
        ButterKnife.bind(this);
        mContext = ActivityEnquiryForm.this;
        fieldList = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            user_id = extras.getInt("user_id");
            mobile = extras.getString("mobile");
            country_code = extras.getString("country_code");
        }
        // "Mydata" is the same preferences file that getDate reads the timezone from.
        SharedPreferences preferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = preferences.getString("client_user_id", "client_user_id");
        init();
        // Both requests are asynchronous. Form rows and the class list appear only when their
        // replies arrive, so the class popup has no rows until getClassAndSubject completes.
        getAllForm();
        getClassAndSubject();
    }

    /**
     * Fetches the questions for this client user and client id, replaces fieldList, and appends
     * one view per question to llMain in server order.
     */
    private void getAllForm() {
        //Check if network available and internet available
        if (Utility.isNetworkConnectedSimple(mContext)) {
            try {
                ApiService apiService = new RetroClient().getApiService(ActivityEnquiryForm.this);
                //make api call and enqueue response. This response will be provide on the UI thread
                String clientId = getClientId();
                Call<InquiryFormResponse> call = apiService.getAdmissionFormQuestions(client_user_id, clientId);
                call.enqueue(new Callback<InquiryFormResponse>() {
                    @Override
                    public void onResponse(Call<InquiryFormResponse> call, Response<InquiryFormResponse> response) {
                        // A successful call with a null body falls into the else branch below, the
                        // same as a non-2xx status.
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getResult().size() > 0) {
                                // Clearing resets fieldList only; views already in llMain and
                                // entries in allEds and allTvs are left in place.
                                if (fieldList.size() > 0) {
                                    fieldList.clear();
                                }
                                fieldList.addAll(response.body().getResult());
                                for (int i = 0; i < fieldList.size(); i++) {
                                    // Only a type equal to "subjective" (ignoring case) becomes a
                                    // text input; every other type, including unknown ones,
                                    // becomes an option picker.
                                    if (fieldList.get(i).getQuestionType().equalsIgnoreCase("subjective")) {
                                        // plain text input
                                        addFieldSubjective(fieldList, i);
                                    } else {
                                        // option list shown in a popup
                                        addObjectiveField(fieldList, i);
                                    }
                                }
                            }
                            // Read even when the result list is empty, so autoApproval is set
                            // whenever the body is present.
                            autoApproval = response.body().getAutoApproval();
                        } else {
                            Utility.showToast(getApplicationContext(), "No Data Found");
                        }

                    }

                    @Override
                    public void onFailure(Call<InquiryFormResponse> call, Throwable t) {
                        t.printStackTrace();
                        Utility.showToast(mContext, t.getMessage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
            }
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Inflates a selection row, registers its text view with the question id so the chosen option
     * is submitted, and uses the question text both as the empty-state hint and as the floating
     * label.
     */
    private void addObjectiveField(final ArrayList<Result> fieldList, final int position) {
        LayoutInflater li = LayoutInflater.from(this);
        View customView = li.inflate(R.layout.layout_item_selection, llMain, false);
        customView.setPadding(0, 40, 0, 0);
        final TextViewCustomClass tv = customView.findViewById(R.id.tv);
        // Objective answers are sent after all subjective answers in callApi, and in the order
        // their rows are registered here.
        allTvs.add(new TextViewModel(tv, fieldList.get(position).getCrmQuestionId()));
        final TextView tv_hint = customView.findViewById(R.id.tv_hint);
        TextView tv_error = customView.findViewById(R.id.tv_error);
        tv.setHint(fieldList.get(position).getEnglishText());
        tv_hint.setText(fieldList.get(position).getEnglishText());

        // Tapping the text or anywhere on the row builds a fresh popup from this question's
        // options and stores it in popupWindow, which onItemClick later dismisses.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = getPopupWindow(fieldList.get(position).getEnglishOptions(), tv, tv_hint);
                popupWindow.showAsDropDown(tv, 0, 0);
            }
        });

        customView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = getPopupWindow(fieldList.get(position).getEnglishOptions(), tv, tv_hint);
                popupWindow.showAsDropDown(tv, 0, 0);
            }
        });

        llMain.addView(customView);
    }

    /**
     * Builds a popup whose content is a vertical RecyclerView of options backed by
     * OptionListAdapter. The adapter is given the target field and label, and this activity is set
     * as its click listener so a pick reaches onItemClick. The result is also stored in the
     * popupWindow field.
     */
    private PopupWindow getPopupWindow(final List<EnglishOption> optionList, final TextViewCustomClass tvcc, final TextView textViewHint) {
        popupWindow = new PopupWindow();
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.chat_box_blue));
        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        RecyclerView rv = new RecyclerView(mContext);
        rv.setLayoutManager(linearLayoutManager);
        OptionListAdapter optionListAdapter = new OptionListAdapter(mContext, optionList, tvcc, textViewHint);
        rv.setAdapter(optionListAdapter);
        optionListAdapter.setItemClickListener(this);
        // The width follows the field's measured width, so the list lines up under the field. The
        // height is a fixed 300 raw pixels, not dp, so it appears shorter on denser screens.
        popupWindow.setWidth(tvcc.getMeasuredWidth());
        popupWindow.setHeight(300);
        popupWindow.showAtLocation(tvcc, Gravity.NO_GRAVITY, tvcc.getMeasuredWidth(), 300);
        // A focusable popup takes key input, so back closes it before it reaches the activity.
        popupWindow.setFocusable(true);
        popupWindow.setContentView(rv);
        return popupWindow;
    }

    /**
     * Inflates a text-input row, registers the field with its question id, and picks the keyboard
     * type and length limit from the placeholder.
     */
    private void addFieldSubjective(ArrayList<Result> fieldList, int position) {
        LayoutInflater li = LayoutInflater.from(this);
        View customView = li.inflate(R.layout.layout_edit_text, llMain, false);
        customView.setPadding(0, 40, 0, 0);
        EditTextCustomClass etcc = customView.findViewById(R.id.et);
        TextView tvPrefix = customView.findViewById(R.id.tvPrefix);
        allEds.add(new EditTextModel(etcc, fieldList.get(position).getCrmQuestionId()));
        TextView tv_hint = customView.findViewById(R.id.tv_hint);
        TextView tv_error = customView.findViewById(R.id.tv_error);
        // The match is exact apart from case, so a differently worded question is not treated as
        // parent data.
        if (fieldList.get(position).getEnglishText().equalsIgnoreCase("Parent Contact")) {
            view_parent_contact = customView.findViewById(R.id.et);
        }
        if (fieldList.get(position).getEnglishText().equalsIgnoreCase("Parent Name")) {
            view_parent_name = customView.findViewById(R.id.et);
        }
        // A missing placeholder falls back to the question text. That keeps the comparison below
        // from hitting null and gives a hint such as "Enter Parent Name".
        if (fieldList.get(position).getPlaceholder() == null) {
            fieldList.get(position).setPlaceholder(fieldList.get(position).getEnglishText());
        }
        // A "contact" placeholder gets a numeric keyboard and a 10-character LengthFilter, so an
        // eleventh typed digit is dropped. The prefix ends up hidden because the second
        // setVisibility call wins.
        if (fieldList.get(position).getPlaceholder().equalsIgnoreCase("contact")) {
            etcc.setInputType(InputType.TYPE_CLASS_NUMBER);
            etcc.setMaxEms(10);
            tvPrefix.setVisibility(View.VISIBLE);
            tvPrefix.setVisibility(View.GONE);
            etcc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        } else {
            etcc.setInputType(InputType.TYPE_CLASS_TEXT);
            tvPrefix.setVisibility(View.GONE);
        }
        etcc.setHint(fieldList.get(position).getEnglishText());
        tv_hint.setText(fieldList.get(position).getEnglishText());
        // Installs the floating-label behaviour: the focus hint is cleared while typing and
        // restored as "Enter " plus the placeholder on blur.
        setEditTextHintAspects(etcc, "Enter " + fieldList.get(position).getPlaceholder(), tv_hint);
        llMain.addView(customView);
    }

    /**
     * On each touch-down while the photo-source sheet is expanded, a touch outside its on-screen
     * rectangle collapses the sheet. The event is still passed on, so the tap also reaches
     * whatever view lies underneath.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Check to see if they touched outside the bottom sheet
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                Rect pos = new Rect();
                // Bottom sheet is showing, get its position:
                bottom_sheet.getGlobalVisibleRect(pos);
                if (!pos.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Binds the fixed fields, labels, error views, photo sheet and subject panel, wires their
     * listeners and fills their text. It assigns apiService, which the class, OTP, submit and
     * upload calls use, so it must run before any of them.
     */
    public void init() {
        apiService = retroClient.getApiService(this);
        TextView tv_edit_profile = findViewById(R.id.tv_edit_profile);
        tv_edit_profile.setText("Admission Form");

        // Two bottom sheets are bound: bottom_sheet, which offers camera or gallery, and
        // bottom_sheet_OTP.
        bottom_sheet = findViewById(R.id.bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        bottom_sheet_OTP = findViewById(R.id.bottom_sheet_OTP);
        sheetBehaviorOTP = BottomSheetBehavior.from(bottom_sheet_OTP);

        rl_profile_update = findViewById(R.id.rl_profile_update);
        rl_profile_update.setOnClickListener(this);


        ll_from_camera = bottom_sheet.findViewById(R.id.ll_from_camera);
        ll_from_gallery = bottom_sheet.findViewById(R.id.ll_from_gallery);
        TextView tv_from_camera = bottom_sheet.findViewById(R.id.tv_from_camera);
        TextView tv_from_gallery = bottom_sheet.findViewById(R.id.tv_from_gallery);
        tv_from_camera.setText(getActivity("from_camera"));
        tv_from_gallery.setText(getActivity("from_gallery"));
        ll_from_camera.setOnClickListener(this);
        ll_from_gallery.setOnClickListener(this);

        getSharedPreferences("Mydata", Context.MODE_PRIVATE);

        // View.setForeground and getForeground are available from API 23, so dimming by the popups
        // only happens on those versions; the popups set alpha 100 to dim and 0 to restore.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rl_profile_update.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.dimming_file, null));
            rl_profile_update.getForeground().setAlpha(0); // not dimmed by default
        }

        ll_select_batch = findViewById(R.id.ll_select_batch);
        et_first_name = findViewById(R.id.et_first_name);
        et_last_name = findViewById(R.id.et_last_name);
        et_mobile_number = findViewById(R.id.et_mobile_number);
        et_parent_name = findViewById(R.id.et_parent_name);
        et_parent_mobile_number = findViewById(R.id.et_parent_mobile_number);
        et_email = findViewById(R.id.et_email);
        et_address = findViewById(R.id.et_address);
        et_school_name = findViewById(R.id.et_school_name);
        tv_date_of_birth = findViewById(R.id.tv_date_of_birth);
        tv_gender = findViewById(R.id.tv_gender);
        tv_class = findViewById(R.id.tv_class);
        tv_select_batches = findViewById(R.id.tv_select_batches);

        tv_date_of_birth.setOnClickListener(this);
        tv_gender.setOnClickListener(this);
        tv_class.setOnClickListener(this);
        tv_select_batches.setOnClickListener(this);


        // Field hints and floating labels come from the same keyed strings returned by
        // getActivity. The school field instead uses the fixed text "Institute name".
        et_first_name.setHint(getActivity("first_name"));
        et_last_name.setHint(getActivity("last_name"));
        et_mobile_number.setHint(getActivity("mobile_number"));
        et_parent_name.setHint(getActivity("parent_name"));
        et_parent_mobile_number.setHint(getActivity("parent_mobile_number"));
        tv_gender.setHint(getActivity("gender"));
        tv_class.setHint(getActivity("class"));
        tv_select_batches.setHint(getActivity("select_subject"));
        et_email.setHint(getActivity("email"));
        et_address.setHint(getActivity("address"));
        et_school_name.setHint("Institute name");
        tv_date_of_birth.setHint(getActivity("date_of_birth"));


        tv_et_first_name_hint = findViewById(R.id.tv_et_first_name_hint);
        tv_et_last_name_hint = findViewById(R.id.tv_et_last_name_hint);
        tv_et_mobile_number_hint = findViewById(R.id.tv_et_mobile_number_hint);
        tv_et_parent_name_hint = findViewById(R.id.tv_et_parent_name_hint);
        tv_et_parent_mobile_number_hint = findViewById(R.id.tv_et_parent_mobile_number_hint);
        tv_gender_hint = findViewById(R.id.tv_gender_hint);
        tv_class_hint = findViewById(R.id.tv_class_hint);
        tv_select_batch_hint = findViewById(R.id.tv_select_batch_hint);
        tv_et_email_hint = findViewById(R.id.tv_et_email_hint);
        tv_et_address_hint = findViewById(R.id.tv_et_address_hint);
        tv_et_school_name_hint = findViewById(R.id.tv_et_school_name_hint);
        tv_date_of_birth_hint = findViewById(R.id.tv_date_of_birth_hint);


        tv_et_first_name_hint.setText(getActivity("first_name"));
        tv_et_last_name_hint.setText(getActivity("last_name"));
        tv_et_mobile_number_hint.setText(getActivity("mobile_number"));
        tv_et_parent_name_hint.setText(getActivity("parent_name"));
        tv_et_parent_mobile_number_hint.setText(getActivity("parent_mobile_number"));
        tv_gender_hint.setText(getActivity("gender"));
        tv_class_hint.setText(getActivity("class"));
        tv_select_batch_hint.setText(getActivity("subject"));
        tv_et_email_hint.setText(getActivity("email"));
        tv_et_address_hint.setText(getActivity("address"));
        tv_et_school_name_hint.setText("Institute name");
        tv_date_of_birth_hint.setText(getActivity("date_of_birth"));


        // Each call does nothing for a null or empty value, so fields without a stored value stay
        // blank with their label hidden.
        setTextToEditText(first_name, et_first_name, tv_et_first_name_hint);
        setTextToEditText(last_name, et_last_name, tv_et_last_name_hint);
        setTextToEditText(contact, et_mobile_number, tv_et_mobile_number_hint);
        setTextToEditText(parent_name, et_parent_name, tv_et_parent_name_hint);
        setTextToEditText(parent_contact, et_parent_mobile_number, tv_et_parent_mobile_number_hint);
        setTextToEditText(email, et_email, tv_et_email_hint);
        setTextToEditText(address, et_address, tv_et_address_hint);
        setTextToEditText(school_name, et_school_name, tv_et_school_name_hint);
        // TYPE_NULL stops a keyboard from opening; the number shown comes from the intent, not
        // from typing.
        et_mobile_number.setInputType(InputType.TYPE_NULL);

        // With country_code "91" and mobile "9876543210" the field reads "+91-9876543210". This
        // whole string, with its symbols, is what submit validates and sends.
        et_mobile_number.setText(("+" + country_code + "-" + mobile));

        // birthday is treated as epoch seconds; getDate scales it to milliseconds.
        if (!TextUtils.isEmpty(birthday)) {
            setTextToTextView(getDate(Long.parseLong(birthday)), tv_date_of_birth, tv_date_of_birth_hint);
        } else {
            setTextToTextView("", tv_date_of_birth, tv_date_of_birth_hint);
        }
        setTextToTextView(gender, tv_gender, tv_gender_hint);
        setTextToTextView(user_class, tv_class, tv_class_hint);
        // Subjects start empty; the value passed here is empty, so nothing is written and the
        // label stays as laid out.
        setTextToTextView("", tv_select_batches, tv_select_batch_hint);

        tv_error_first_name = findViewById(R.id.tv_error_first_name);
        tv_error_last_name = findViewById(R.id.tv_error_last_name);
        tv_error_mobile_number = findViewById(R.id.tv_error_mobile_number);
        tv_error_parent_name = findViewById(R.id.tv_error_parent_name);
        tv_error_parent_mobile_number = findViewById(R.id.tv_error_parent_mobile_number);
        tv_error_gender = findViewById(R.id.tv_error_gender);
        tv_error_class = findViewById(R.id.tv_error_class);
        tv_error_select_batch = findViewById(R.id.tv_error_select_batch);
        tv_error_email = findViewById(R.id.tv_error_email);
        tv_error_address = findViewById(R.id.tv_error_address);
        tv_error_school_name = findViewById(R.id.tv_error_school_name);
        tv_error_date_of_birth = findViewById(R.id.tv_error_date_of_birth);


        iv_camera = findViewById(R.id.iv_camera);
        iv_camera.setOnClickListener(this);

        setEditTextHintAspects(et_first_name, getActivity("first_name"), tv_et_first_name_hint);
        setEditTextHintAspects(et_last_name, getActivity("last_name"), tv_et_last_name_hint);
        setEditTextHintAspects(et_mobile_number, getActivity("mobile_number"), tv_et_mobile_number_hint);
        setEditTextHintAspects(et_parent_name, getActivity("parent_name"), tv_et_parent_name_hint);
        setEditTextHintAspects(et_parent_mobile_number, getActivity("parent_mobile_number"), tv_et_parent_mobile_number_hint);
        setEditTextHintAspects(et_email, getActivity("email"), tv_et_email_hint);
        setEditTextHintAspects(et_address, getActivity("address"), tv_et_address_hint);
        // After the first blur the school field's hint becomes the keyed "school_name" string
        // instead of the initial "Institute name".
        setEditTextHintAspects(et_school_name, getActivity("school_name"), tv_et_school_name_hint);

        button_update_profile = findViewById(R.id.button_update_profile);
        // The button keeps its layout id, so the submit logic lives in the button_update_profile
        // case of onClick.
        button_update_profile.setText("Submit");
        button_update_profile.setOnClickListener(this);


        profile_image = findViewById(R.id.profile_image);
        profile_image.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);


        try {
            // Only a non-empty URL is loaded. Picasso shows profile_male while loading and again
            // on error.
            if (profile_image_url != null && !profile_image_url.equalsIgnoreCase("")) {

                PicassoProvider
                        .get()
                        .load(profile_image_url)
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male)
                        .into(profile_image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });


        /*
      INITIALIZING BOTTOM SHEET SEND ASSIGNMENT
         */
        cv_select_batches = findViewById(R.id.cv_select_batches);
        // Subject panel: tv_select_batches swaps the form's scroll view for cv_select_batches, and
        // tv_done_batches swaps them back and writes a summary.
        sv_send_assignment = findViewById(R.id.sv_send_assignment);
        ll_unselected_batches = findViewById(R.id.ll_unselected_batches);
        ll_selected_batches = findViewById(R.id.ll_selected_batches);
        tv_selected = findViewById(R.id.tv_selected);
        TextView tv_unselected = (TextView) findViewById(R.id.tv_unselected);
        tv_unselected.setText(getActivity("subject"));
        sv_selected_batches = findViewById(R.id.sv_selected_batches);
        tv_done_batches = findViewById(R.id.tv_done_batches);
        tv_done_batches.setText(getActivity("next"));
        tv_done_batches.setOnClickListener(this);

    }

    /**
     * Only a non-empty value sets the text and reveals the label. An empty value neither clears
     * the field nor hides the label.
     */
    public void setTextToEditText(String value, EditTextCustomClass editText, TextView tv_et_hint) {
        if (!TextUtils.isEmpty(value)) {
            editText.setText(value);
            tv_et_hint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule as setTextToEditText, for pickers; the gender, class and option popups write their
     * choices through it.
     */
    public void setTextToTextView(String value, TextViewCustomClass textView, TextView tv_et_hint) {
        if (!TextUtils.isEmpty(value)) {
            textView.setText(value);
            tv_et_hint.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Replaces any earlier focus listener on the field. On focus, the label turns red if the field
     * is flagged with an error, otherwise the accent colour; it becomes visible and the inline
     * hint is cleared so the two do not overlap. On blur, the label turns red or 38% black, is
     * hidden only when the field is empty, and the inline hint is restored.
     */
    @Override
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String hint, final TextView textViewHint) {

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(getAccentColor());
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                } else {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }

                    if (TextUtils.isEmpty(editText.getText())) {
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hint);
                }
            }
        });
    }


    /**
     * Returns true when the field fails validation, setting its error flag, a red label and a
     * visible message; otherwise it clears the error state and returns false. The message is reset
     * to the "required" text first, so an earlier "10 digit" message does not linger.
     */
    public boolean checkErrorEditText(String textToCheck, EditTextCustomClass editText, TextView textViewHint, TextView textViewError, Boolean check_mobile_number) {
        textViewError.setText(getActivity("error_required"));
        if (TextUtils.isEmpty(textToCheck)) {
            editText.setHaveError(true);
            textViewHint.setTextColor(getResources().getColor(R.color.red));
            textViewError.setVisibility(View.VISIBLE);
            editText.refreshDrawableState();
            return true;
        } else if (check_mobile_number) {
            // The length test uses the field's raw text rather than textToCheck. For the mobile
            // field, "+91-" already supplies 4 characters, so "+91-987654" (10 characters) passes,
            // while "+-" from missing extras fails.
            if (editText.getText().toString().length() < 10) {
                editText.setHaveError(true);
                textViewHint.setTextColor(getResources().getColor(R.color.red));
                textViewError.setText(getActivity("must_be_10_digit"));
                textViewError.setVisibility(View.VISIBLE);
                editText.refreshDrawableState();
                return true;
            } else {
                editText.setHaveError(false);
                // On success the label colour depends on focus, matching what the focus listener
                // would show.
                if (editText.hasFocus()) {
                    textViewHint.setTextColor(getAccentColor());
                } else {
                    textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                }
                textViewError.setVisibility(View.GONE);
                editText.refreshDrawableState();
                return false;
            }
        } else {
            editText.setHaveError(false);
            if (editText.hasFocus()) {
                textViewHint.setTextColor(getAccentColor());
            } else {
                textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
            }
            textViewError.setVisibility(View.GONE);
            editText.refreshDrawableState();
            return false;
        }
    }

    /**
     * Same contract as checkErrorEditText for a picker field, with no length rule: true means
     * empty and flagged.
     */
    public boolean checkErrorTextView(String textToCheck, TextViewCustomClass textView, TextView textViewHint, TextView textViewError) {
        textViewError.setText(getActivity("error_required"));
        if (TextUtils.isEmpty(textToCheck)) {
            textView.setHaveError(true);
            textViewHint.setTextColor(getResources().getColor(R.color.red));
            textViewError.setVisibility(View.VISIBLE);
            textView.refreshDrawableState();
            return true;
        } else {
            textView.setHaveError(false);
            if (textView.hasFocus()) {
                textViewHint.setTextColor(getAccentColor());
            } else {
                textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
            }
            textViewError.setVisibility(View.GONE);
            textView.refreshDrawableState();
            return false;
        }

    }

    /**
     * Replaces arrayListClassSubject with the server list. On failure the list stays as it was, so
     * the class popup keeps showing whatever it had, initially nothing.
     */
    public void getClassAndSubject() {
        Call<ClassSubjectResponse> call = apiService.getAllClassesWithSubjects();
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                arrayListClassSubject = response.body().getResult();
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Appends a row for one subject map to the not-picked container. The caller must already have
     * added the map to unselected_batch_list. A tap moves the map to selected_batch_list, removes
     * this row and creates the counterpart row through addSelectedBatches.
     */
    @SuppressLint("ResourceAsColor")
    public void addUnselectedBatches(final Map batch) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(ActivityEnquiryForm.this);
        final View view_object_unselected_batches = layoutInflaterAndroid.inflate(R.layout.object_select_batch, ll_unselected_batches, false);
        TextView tv_batch_name = view_object_unselected_batches.findViewById(R.id.tv_batch_name);
        tv_batch_name.setText((String) batch.get("subject_name"));
        ll_unselected_batches.addView(view_object_unselected_batches);
        view_object_unselected_batches.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selected_batch_list.add(batch);
                // List.remove(Object) compares maps with equals, so it removes the first map with
                // the same contents.
                unselected_batch_list.remove(batch);
                ll_unselected_batches.removeView(view_object_unselected_batches);
                addSelectedBatches(batch);
            }
        });
        changeChapterCount();
    }

    @SuppressLint("ResourceAsColor")
    public void addSelectedBatches(final Map batch) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(ActivityEnquiryForm.this);
        final View view_object_selected_batches = layoutInflaterAndroid.inflate(R.layout.object_select_batch, ll_selected_batches, false);
        TextView tv_batch_name = view_object_selected_batches.findViewById(R.id.tv_batch_name);
        tv_batch_name.setText((String) batch.get("subject_name"));
        // Picked rows are tinted with the theme's third variant colour. From API 21 the tint keeps
        // the row's background shape; older versions replace the background with a flat colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_batch_name.getBackground().setTint(getVariantThreeColor());
        } else {
            tv_batch_name.setBackgroundColor(getVariantThreeColor());
        }
        ll_selected_batches.addView(view_object_selected_batches);
        view_object_selected_batches.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                unselected_batch_list.add(batch);
                selected_batch_list.remove(batch);
                ll_selected_batches.removeView(view_object_selected_batches);
                addUnselectedBatches(batch);
            }
        });
        // The scroll is posted so it runs after the new row has been laid out; an immediate
        // fullScroll would use the old content height and stop short of the new row.
        sv_selected_batches.post(new Runnable() {
            @Override
            public void run() {
                sv_selected_batches.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        changeChapterCount();
    }

    public void changeChapterCount() {
        // The label is the count followed directly by the keyed "selected" string; with 3 picked
        // it reads "3" and then that string.
        tv_selected.setText(selected_batch_list.size() + getActivity("selected"));
        if (selected_batch_list.size() > 0) {
        } else {
        }
    }

    /**
     * Converts epoch seconds to a dd-MM-yyyy string in the zone stored under "timezone" in
     * "Mydata", defaulting to GMT+05:30. An unrecognised zone id falls back to GMT, as
     * TimeZone.getTimeZone does.
     */
    private String getDate(long timeStamp) {

        String time_zone = getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("timezone", "GMT+05:30");
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(time_zone));
        calendar.setTimeInMillis(timeStamp * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        sdf.setTimeZone(TimeZone.getTimeZone(time_zone));
        return sdf.format(calendar.getTime());
    }

    /**
     * Turns a dd-MM-yyyy string into epoch seconds at midnight, parsed in the device's default
     * zone rather than the stored zone used by getDate. The "hh" pattern reads the appended "00"
     * as midnight under the default lenient parsing.
     */
    public String getBirthdateTimestamp(String date) {
        String dateStr = date + " 00:00";
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm");
        java.util.Date date1 = null;
        try {
            date1 = formatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparsable date is logged, date1 stays null, and this line then throws a
        // NullPointerException.
        return String.valueOf(date1.getTime() / 1000);
    }

    /**
     * Dispatches clicks by view id for the fixed form, the photo sheet, the pickers, the subject
     * panel and the OTP sheet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_update_profile:
                boolean check = false;
                String firstName, lastName, mobileNumber, parentName, parentContact;
                firstName = et_first_name.getText().toString().trim();
                lastName = et_last_name.getText().toString().trim();
                mobileNumber = et_mobile_number.getText().toString().trim();
                // Each check is called before the || so that all three fields are validated and
                // flagged in one pass, instead of stopping at the first failure.
                check = checkErrorEditText(firstName, et_first_name, tv_et_first_name_hint, tv_error_first_name, false) || check;
                check = checkErrorEditText(lastName, et_last_name, tv_et_last_name_hint, tv_error_last_name, false) || check;
                check = checkErrorEditText(mobileNumber, et_mobile_number, tv_et_mobile_number_hint, tv_error_mobile_number, true) || check;
                if (!check) {
                    // Parent values come from the dynamic questions bound in addFieldSubjective,
                    // not from the fixed et_parent_name fields.
                    parentName = view_parent_name != null ? view_parent_name.getText().toString() : "";
                    parentContact = view_parent_contact != null ? view_parent_contact.getText().toString() : "";
                    callApi(firstName, lastName, mobileNumber, parentName, parentContact);
                }
                break;
            case R.id.ll_from_gallery:
                attachImage();
                break;
            case R.id.ll_from_camera:
                captureImage();
                break;
            case R.id.profile_image:
            case R.id.iv_camera:
                Utility.hideKeyboard(ActivityEnquiryForm.this);
                // Tapping the picture or the camera icon toggles the photo-source sheet between
                // expanded and collapsed.
                if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;
            case R.id.tv_gender:

                showPopup(tv_gender);
                break;
            case R.id.tv_class:

                showPopupForClass(tv_class);
                break;
            case R.id.tv_date_of_birth:
                View view_date = findViewById(R.id.rl_date_of_birth);
                BirthdateDialog newFragment = new BirthdateDialog(view_date);
                // The dialog is given the rl_date_of_birth container, and it handles writing the
                // chosen date back into that part of the layout.
                newFragment.show(getSupportFragmentManager().beginTransaction(), "DatePicker");
                break;
            case R.id.tv_select_batches:
                cv_select_batches.setVisibility(View.VISIBLE);
                sv_send_assignment.setVisibility(View.GONE);
                break;
            case R.id.tv_done_batches:
                cv_select_batches.setVisibility(View.GONE);
                sv_send_assignment.setVisibility(View.VISIBLE);
                tv_select_batch_hint.setVisibility(View.VISIBLE);
                // Summarises the picks: none clears the field and hides its label, one or two are
                // listed, and more show the first two plus a count, so picks A, B, C, D read "A, B
                // +2".
                int size = selected_batch_list.size();
                if (size == 0) {
                    tv_select_batch_hint.setVisibility(View.INVISIBLE);
                    tv_select_batches.setText("");
                } else if (size == 1) {
                    tv_select_batches.setText((String) selected_batch_list.get(0).get("subject_name"));
                } else if (size == 2) {
                    tv_select_batches.setText((String) selected_batch_list.get(0).get("subject_name") + ", " + (String) selected_batch_list.get(1).get("subject_name"));
                } else {
                    tv_select_batches.setText((String) selected_batch_list.get(0).get("subject_name") + ", " + (String) selected_batch_list.get(1).get("subject_name") + " +" + (size - 2));
                }
                break;
            // Verification needs exactly 4 characters in the pin. It then reads the fixed fields,
            // not the dynamic ones, and converts a non-empty birthdate to epoch seconds.
            case R.id.button_verify_otp:
                tv_otp_error.setVisibility(View.INVISIBLE);
                String otp = txtPinEntry.getText().toString();
                if (txtPinEntry.length() == 4) {
                    progressDialog.setMessage(getActivity("verifying_otp"));
                    progressDialog.show();
                    firstName = et_first_name.getText().toString().trim();
                    lastName = et_last_name.getText().toString().trim();
                    mobileNumber = et_mobile_number.getText().toString().trim();
                    String mParentName = et_parent_name.getText().toString().trim();
                    String mParentContact = et_parent_mobile_number.getText().toString().trim();
                    String gender = tv_gender.getText().toString().trim();
                    String email = et_email.getText().toString().trim();
                    String address = et_address.getText().toString().trim();
                    String school_name = et_school_name.getText().toString().trim();
                    String birthdate = tv_date_of_birth.getText().toString().trim();
                    String birthdate_timestamp = "";
                    if (!TextUtils.isEmpty(birthdate)) {
                        birthdate_timestamp = getBirthdateTimestamp(birthdate);
                    }
                    verifyOTPAndSubmitForm(otp, firstName, lastName, mobileNumber, mParentName, mParentContact, gender, school_name, email, address, birthdate_timestamp);
                } else {
                    tv_otp_error.setVisibility(View.VISIBLE);
                    tv_otp_error.setText(getActivity("error_enter_otp"));
                }
                break;
            case R.id.tv_resend:
                resendOTP();
                break;
        }
    }

    /**
     * Builds one map per answer, text answers in allEds order and then option answers in allTvs
     * order, and serializes the list with Gson into a JSON array of crm_question_id/response
     * objects. An unpicked option sends an empty response because its hint is not text.
     */
    private void callApi(String firstName, String lastName, String mobileNumber, String parentName, String parentContact) {
        List<Map> mapList = new ArrayList<>();

//        Dynamic Data
        for (int i = 0; i < allEds.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("crm_question_id", allEds.get(i).getCrmQuestionId());
            map.put("response", allEds.get(i).getEt_custom_type_name().getText().toString());
            mapList.add(map);
        }
        for (int i = 0; i < allTvs.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("crm_question_id", allTvs.get(i).getCrmQuestionId());
            map.put("response", allTvs.get(i).getTv().getText().toString());
            mapList.add(map);
        }
        Gson gson = new Gson();
        String listString = gson.toJson(mapList);
        //Check if network available and internet available

        if (Utility.isNetworkConnectedSimple(mContext)) {
            try {
                ApiService apiService = new RetroClient().getApiService(ActivityEnquiryForm.this);
                //make api call and enqueue response. This response will be provide on the UI thread
                String clientId = getClientId();
                Log.d("loglogloginquiry", client_user_id);
                // profile_image_url is whatever the last completed upload produced at this moment,
                // so a picture still uploading is not included.
                Call<Void> call = apiService.submitAdmissionFormLatest(String.valueOf(user_id), clientId, mobileNumber, listString, firstName, lastName, profile_image_url, parentName, parentContact, autoApproval, client_user_id);
                call.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // On a 2xx reply the thank-you dialog opens and the home page updates its
                        // admission view through ActivityHomePage.getInstance(). Other statuses
                        // show nothing.
                        if (response.isSuccessful()) {
                            openDialog("Thank you for filling the admission form. The institute will contact you soon.");
                            ActivityHomePage.getInstance().changeFillAdmissionView();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        t.printStackTrace();
                        Utility.showToast(mContext, t.getMessage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
            }
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }

    }

    /**
     * Shows an untitled message dialog whose OK button and any other dismissal both finish the
     * activity. Touches outside are ignored, but back still cancels it, which triggers the dismiss
     * listener and finish.
     */
    private void openDialog(String msg) {
        try {
            final Dialog dialog = new Dialog(mContext, R.style.DialogCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_msg);
            AppCompatTextView tvMessage = dialog.findViewById(R.id.tvHeading);
            tvMessage.setText(msg);
            AppCompatButton btnOk = dialog.findViewById(R.id.btnOk);
            btnOk.setOnClickListener(view -> {
                finish();
                dialog.dismiss();
            });
            dialog.show();
            // The listener is attached after show, which still catches every later dismissal.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface di) {
                    finish();
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests an OTP for the number, sending country_code, the email field value, the client id
     * and the first app signature. A "sending successful" status opens the OTP sheet; any other
     * status is shown in showDialog. The progress dialog is dismissed only when a reply arrives.
     */
    public void sendOTP(String Contact, String message) {
        final String number = Contact;
        progressDialog.setMessage(message);
        progressDialog.show();
        // The app signature is sent with the request; the SMS Retriever API matches an incoming
        // message to the app through this hash.
        String signature = new AppSignatureHelper(this).getAppSignatures().get(0);
        String clientId = getClientId();
        Call<SignUpResponse> call = apiService.enterNumberAndSendOTPForCRM(Contact, country_code, email, clientId, signature);
        call.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                String status = (String) response.body().getResult().get("status");
                if (status.equalsIgnoreCase("sending successful")) {
                    showOTPScreen(number);
                } else {
                    showDialog(status, number);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Builds a fresh verification bottom sheet each time, starts the SMS retriever, and binds the
     * pin field, the resend label and the verify button to this activity's onClick. It assigns
     * txtPinEntry, tv_otp_error and tv_resend, which the receiver, the verify branch and resendOTP
     * use afterwards.
     */
    public void showOTPScreen(String Contact) {
        final View otp_view = getLayoutInflater().inflate(R.layout.bottom_sheet_otp_verification, null);
        bottomSheetDialog = new BottomSheetDialog(ActivityEnquiryForm.this);
        bottomSheetDialog.setContentView(otp_view);
        bottomSheetDialog.show();

        // Auto-read OTP
        lookForOTP();

        ContactNumber = Contact;
        tv_otp_error = otp_view.findViewById(R.id.tv_otp_error);
        txtPinEntry = otp_view.findViewById(R.id.txt_pin_entry);
        txtPinEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once 4 characters are in, whether typed or filled by the receiver, the keyboard
                // is hidden so the verify button is visible.
                if (s.length() == 4) {

                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(otp_view.getWindowToken(), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        TextView tv_enter_confirmation_code = otp_view.findViewById(R.id.tv_enter_confirmation_code);
        TextView tv_confirmation_code_info = otp_view.findViewById(R.id.tv_confirmation_code_info);
        tv_enter_confirmation_code.setText(getActivity("enter_confirmation_code"));
        tv_confirmation_code_info.setText(getActivity("info_confirmation_code"));

        tv_resend = otp_view.findViewById(R.id.tv_resend);

        // Cancelling the previous timer keeps an older countdown from overwriting the new sheet's
        // resend label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Counts down 30 seconds in 1-second ticks, writing the resend text plus the remaining
        // seconds, for example 25. On finish the label becomes the plain "resend" string, which
        // resendOTP checks before acting.
        countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                tv_resend.setText(getActivity("resend_otp_in") + millisUntilFinished / 1000);
            }

            public void onFinish() {
                tv_resend.setTextColor(getAccentColor());
                tv_resend.setAlpha(1);
                tv_resend.setText(getActivity("resend"));
            }
        }.start();

        tv_resend.setOnClickListener(this);
        tv_contact_number = otp_view.findViewById(R.id.tv_contact_number);
        // The prefix is the fixed "+91-", whatever country_code holds.
        tv_contact_number.setText("+91-" + ContactNumber);
        button_verify_otp = otp_view.findViewById(R.id.button_verify_otp);
        button_verify_otp.setOnClickListener(this);
        button_verify_otp.setText(getActivity("verify"));
    }

    /*
    FOR RECEIVING AUTOREAD OTP
     */
    public void lookForOTP() {
        // Starts the SMS Retriever, which listens for up to five minutes for a message carrying
        // this app's hash. The success and failure listeners are empty, so a failure to start
        // leaves the user to type the code.
        SmsRetrieverClient client = SmsRetriever.getClient(getApplicationContext());
        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }

    @Override
    public void onResume() {
        // Registering in onResume and unregistering in onPause means the pin is auto-filled only
        // while this screen is in the foreground.
        LocalBroadcastManager.getInstance(ActivityEnquiryForm.this).registerReceiver((receiver),
                new IntentFilter("otp")
        );
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(ActivityEnquiryForm.this).unregisterReceiver(receiver);
    }

    /**
     * Acts only after the countdown has ended, detected by the label equalling the "resend"
     * string; while the label still shows seconds, taps do nothing. The current sheet is closed,
     * and sendOTP opens a new one on success.
     */
    public void resendOTP() {
        tv_otp_error.setVisibility(View.INVISIBLE);
        if (tv_resend.getText().equals(getActivity("resend"))) {
            // This reads the mobile field, which holds the "+code-number" text built in init.
            String contact_number = et_mobile_number.getText().toString().trim();
            bottomSheetDialog.dismiss();
            sendOTP(contact_number, getActivity("resending_otp"));
        }
    }

    public void showDialog(String message, String number) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityEnquiryForm.this);
        TextView tv_message = new TextView(this);
        final LinearLayout linearLayout = new LinearLayout(this);
        final LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        // An "Already exists" status (case ignored) gets a fixed message that includes the number;
        // any other status is shown as sent.
        if (message.equalsIgnoreCase("Already exists")) {
            tv_message.setText("You have alreday filled the form with number " + "+91-" + number + ". Please use different number to fill another form.");
        } else {
            tv_message.setText(message);
        }
        tv_message.setTextSize(17);
        tv_message.setPadding(60, 40, 60, 0);
        tv_message.setLayoutParams(lp);
        linearLayout.addView(tv_message);
        builder.setView(linearLayout);
        builder.setPositiveButton(
                "Okay",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Submits the fixed fields, the class id and the picked subjects along with the entered OTP,
     * then reacts to the reply's status text.
     */
    public void verifyOTPAndSubmitForm(String otp, String firstName, String lastName, String mobileNumber, String parentName, String parentContact, String mGender, String schoolName, String email, String address, String birthdate) {
        progressDialog.setMessage("Submitting...");
        progressDialog.show();
        String clientId = getClientId();
        List<String> subject_id_list = new ArrayList<String>();
        for (int i = 0; i < selected_batch_list.size(); i++) {
            // Subject ids are Doubles, so 12 becomes "12.0", and List.toString then sends a text
            // like "[12.0, 15.0]".
            subject_id_list.add(String.valueOf(((Double) selected_batch_list.get(i).get("subject_id"))));
        }
        Call<SignUpAfterOtpResponse> call = apiService.addUserInCRM(firstName, lastName, mobileNumber, parentName, parentContact, mGender, schoolName, class_id, subject_id_list.toString(), email, address, birthdate, profile_image_url, clientId, otp);
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // The error view is shown and the progress dialog dismissed only when success is
                // 1. "Otp Right" finishes the screen and shows a toast; the other two statuses put
                // their message in the error view.
                if (response.body().getSuccess() == 1) {
                    String status = (String) response.body().getResult().get("status");
                    if (status.equalsIgnoreCase("Otp Wrong")) {
                        tv_otp_error.setText(getActivity("error_wrong_otp"));
                    } else if (status.equalsIgnoreCase("otp expired")) {
                        tv_otp_error.setText(getActivity("error_otp_expired"));
                    } else if (status.equalsIgnoreCase("Otp Right")) {
                        finish();
                        Toast.makeText(getApplicationContext(), "Form Submitted", Toast.LENGTH_SHORT).show();
                    }
                    tv_otp_error.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Reuses the session picker layout as a gender picker: two rows are hidden, and the other two
     * are relabelled "Male" and "Female". A choice is written through setTextToTextView, and the
     * form is dimmed while the popup is open and restored on dismiss.
     */
    public void showPopup(TextView anchor) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.object_batch_session, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Utility.hideKeyboard(ActivityEnquiryForm.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rl_profile_update.getForeground().setAlpha(100); // dim
        }

        TextView tv_custom = (TextView) popupView.findViewById(R.id.tv_custom);
        TextView tv_session_one_year = (TextView) popupView.findViewById(R.id.tv_session_one_year);
        TextView tv_session_six_months = (TextView) popupView.findViewById(R.id.tv_session_six_months);
        TextView tv_session_three_months = (TextView) popupView.findViewById(R.id.tv_session_three_months);
        tv_custom.setVisibility(View.GONE);
        tv_session_one_year.setVisibility(View.VISIBLE);
        tv_session_six_months.setVisibility(View.VISIBLE);
        tv_session_three_months.setVisibility(View.GONE);
        tv_session_one_year.setText("Male");
        float scale = getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding: at density 2.0, 16dp gives (int)(32.5) = 32 and
        // 150dp gives 300. The large right padding widens the row's tap area.
        int dpAsPixels = (int) (16 * scale + 0.5f);
        int dpAsPixels1 = (int) (150 * scale + 0.5f);
        tv_session_one_year.setPadding(dpAsPixels, dpAsPixels, dpAsPixels1, dpAsPixels);
        tv_session_six_months.setText("Female");
        tv_session_one_year.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                setTextToTextView(tv_session_one_year.getText().toString(), tv_gender, tv_gender_hint);
                popupWindow.dismiss();
            }
        });
        tv_session_six_months.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                setTextToTextView(tv_session_six_months.getText().toString(), tv_gender, tv_gender_hint);
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        popupWindow.showAsDropDown(anchor);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    rl_profile_update.getForeground().setAlpha(0); // undim
                }
            }
        });
    }

    /**
     * Lists one row per class, labelled "Class " plus class_name. Picking a class sets class_id,
     * shows the subject section, clears both subject lists, their views and the summary, then
     * refills the not-picked side from that class's subject_array, so changing class discards
     * earlier subject picks.
     */
    public void showPopupForClass(TextView anchor) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.object_batch_session, null);
        float scale = getResources().getDisplayMetrics().density;
        LinearLayout ll = (LinearLayout) popupView.findViewById(R.id.ll);
        Typeface typefaceNormal = Typeface.createFromAsset(getAssets(), "font/montserrat_regular.ttf");

        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < arrayListClassSubject.size(); i++) {
            final TextView tv = new TextView(this);
            tv.setText("Class " + (String) arrayListClassSubject.get(i).get("class_name"));
            int dpAsPixels = (int) (16 * scale + 0.5f);
            int dpAsPixels1 = (int) (150 * scale + 0.5f);
            tv.setPadding(dpAsPixels, dpAsPixels, dpAsPixels1, dpAsPixels);
            tv.setTextSize(12);
            tv.setTextColor(getResources().getColor(R.color.black));
            tv.setTypeface(typefaceNormal);
            final int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    setTextToTextView(tv.getText().toString(), tv_class, tv_class_hint);
                    ArrayList<Map> subject_array_list = (ArrayList<Map>) arrayListClassSubject.get(finalI).get("subject_array");
                    // class_id holds the Double's text, so 10 becomes "10.0".
                    class_id = String.valueOf((Double) arrayListClassSubject.get(finalI).get("class_id"));
                    ll_select_batch.setVisibility(View.VISIBLE);
                    selected_batch_list.clear();
                    unselected_batch_list.clear();
                    ll_selected_batches.removeAllViews();
                    ll_unselected_batches.removeAllViews();
                    tv_select_batches.setText("");
                    for (int i = 0; i < subject_array_list.size(); i++) {
                        unselected_batch_list.add(subject_array_list.get(i));
                        addUnselectedBatches(subject_array_list.get(i));
                    }
                    popupWindow.dismiss();
                }
            });
            ll.addView(tv);
        }
        Utility.hideKeyboard(ActivityEnquiryForm.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rl_profile_update.getForeground().setAlpha(100); // dim
        }

        TextView tv_custom = (TextView) popupView.findViewById(R.id.tv_custom);
        TextView tv_session_one_year = (TextView) popupView.findViewById(R.id.tv_session_one_year);
        TextView tv_session_six_months = (TextView) popupView.findViewById(R.id.tv_session_six_months);
        TextView tv_session_three_months = (TextView) popupView.findViewById(R.id.tv_session_three_months);
        tv_custom.setVisibility(View.GONE);
        tv_session_one_year.setVisibility(View.GONE);
        tv_session_six_months.setVisibility(View.GONE);
        tv_session_three_months.setVisibility(View.GONE);
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        popupWindow.showAsDropDown(anchor);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    rl_profile_update.getForeground().setAlpha(0); // undim
                }
            }
        });
    }

    /**
     * Without storage permission this only requests it with code 123, so the picker does not open
     * on that tap. With permission it opens the media picker for REQUEST_IMAGE_GET.
     */
    public void attachImage() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    123);
        } else {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickPhoto, REQUEST_IMAGE_GET);
        }
    }

    /**
     * Without camera permission this only requests it with code 125. Otherwise, when a camera app
     * exists, it creates a temp file, exposes it through FileProvider with the package name as
     * authority, and asks the camera to write the full image there.
     */
    public void captureImage() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    125);
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    Uri photoURI = FileProvider.getUriForFile(this,
                            getApplicationContext().getPackageName(),
                            photoFile);
                    takePictureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
            }
        }
    }

    /**
     * Shared between the capture or pick step and onActivityResult, which compresses and uploads
     * whichever file it points to.
     */
    File photoFile = null;

    /**
     * Names the file "JPEG_" plus a yyyyMMdd_HHmmss stamp, and createTempFile adds random
     * characters and ".jpg", so two captures in the same second still get distinct files in the
     * app's external Pictures directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Handles only RESULT_OK. A gallery pick is resolved to a file path and compressed, and a
     * camera result compresses photoFile. The file is then compressed again for upload and the AWS
     * settings are fetched; when they arrive the upload starts and the local bitmap is shown as
     * the profile picture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bitmap myBitmap = null;
            if (requestCode == REQUEST_IMAGE_GET) {

                Uri selectedFile = data.getData();
                String realPath = getRealPathFromURI(this, selectedFile);
                myBitmap = BitmapFactory.decodeFile(realPath);
                // photoFile is switched to the picked image's path so the later compression and
                // upload use it.
                photoFile = new File(realPath);
                try {
                    File compressedImageFile = new Compressor(this).compressToFile(photoFile);
                    myBitmap = BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }


            } else {
                try {
                    File compressedImageFile = new Compressor(this).compressToFile(photoFile);
                    myBitmap = BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            ImageView iv = new ImageView(this);
            iv.setPadding(10, 20, 10, 20);
            iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 700, 0.6f));
            iv.setImageBitmap(myBitmap);

            try {
                // This compressed copy is the file uploaded to S3; failure to compress here shows
                // the "Error in uploading" toast.
                File compressedImageFile = new Compressor(this).compressToFile(photoFile);
                final Bitmap finalMyBitmap = myBitmap;
                apiService.getAwsCredentialsWithBucketConfiguration().enqueue(new Callback<SignUpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                        Map aws_credentials_with_bucket_config = response.body().getResult();
                        uploadToS3(compressedImageFile, aws_credentials_with_bucket_config);
                        profile_image.setImageBitmap(finalMyBitmap);
                    }

                    @Override
                    public void onFailure(Call<SignUpResponse> call, Throwable t) {

                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(ActivityEnquiryForm.this, "Error in uploading", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the MediaStore DATA column for the URI from the first row. The cursor is closed in
     * finally, even when the lookup throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();

            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Fetches a server timestamp, builds an S3 client from the server-supplied bucket,
     * credentials, region, retry count and timeouts, and uploads the file through a
     * single-threaded TransferUtility. Progress is shown in the progress dialog, and on COMPLETED
     * the object URL is stored in profile_image_url and reloaded into the picture.
     */
    public void uploadToS3(final File file, Map aws_credentials_with_bucket_config) {
        apiService.getTimeStamp().enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.body().getSuccess() == 1) {
                    Double timeStamp1 = ((Double) response.body().getResult().get("time_stamp"));
                    final String timeStamp = timeStamp1.toString();
                    AWSMobileClient.getInstance().initialize(ActivityEnquiryForm.this.getApplicationContext()).execute();

                    String imageKey = timeStamp + file.getName();
                    AWSMobileClient.getInstance().initialize(ActivityEnquiryForm.this.getApplicationContext()).execute();

                    String bucket_name = (String) aws_credentials_with_bucket_config.get("bucket_name");
                    String KEY = (String) aws_credentials_with_bucket_config.get("key");
                    String SECRET = (String) aws_credentials_with_bucket_config.get("secret");
                    String region = (String) aws_credentials_with_bucket_config.get("region");
                    // These settings arrive as strings: a missing one throws from requireNonNull,
                    // and non-numeric text throws NumberFormatException.
                    int max_error_retry = Integer.parseInt((String) Objects.requireNonNull(aws_credentials_with_bucket_config.get("max_error_retry")));
                    int connection_timeout = Integer.parseInt((String) Objects.requireNonNull(aws_credentials_with_bucket_config.get("connection_timeout")));
                    int socket_timeout = Integer.parseInt((String) Objects.requireNonNull(aws_credentials_with_bucket_config.get("socket_timeout")));
                    ClientConfiguration clientConfiguration = new ClientConfiguration();
                    clientConfiguration.setMaxErrorRetry(max_error_retry);
                    clientConfiguration.setConnectionTimeout(connection_timeout);
                    clientConfiguration.setSocketTimeout(socket_timeout);
                    BasicAWSCredentials credentials = new BasicAWSCredentials(KEY, SECRET);
                    final AmazonS3Client s3Client = new AmazonS3Client(credentials, clientConfiguration);
                    s3Client.setRegion(Region.getRegion(Regions.fromName(region)));
                    TransferUtilityOptions transferUtilityOptions = new TransferUtilityOptions();
                    // One transfer thread, with the transfer service checking state every 30,000
                    // ms.
                    transferUtilityOptions.setTransferThreadPoolSize(1);
                    transferUtilityOptions.setTransferServiceCheckTimeInterval(30 * 1000);
                    final TransferUtility transferUtility = TransferUtility.builder()
                            .context(ActivityEnquiryForm.this.getApplicationContext())
                            .s3Client(s3Client)
                            .transferUtilityOptions(transferUtilityOptions)
                            .defaultBucket(bucket_name)
                            .build();
                    // The object key ends with the timestamp's Double text, and Double.toString
                    // uses E notation from 10^7 upward, so 1234567890.0 becomes "1.23456789E9".
                    final TransferObserver uploadObserver = transferUtility.upload(getProductionOrDevelopment() + "/Profile/" + client_client_id + "/" + timeStamp, file);
                    uploadObserver.setTransferListener(new TransferListener() {

                        @Override
                        public void onError(int id, Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Error in uploading", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                            // The float ratio is truncated: 512 of 2048 bytes gives 25.
                            int percentage = (int) ((float) bytesCurrent / bytesTotal * 100);
                            progressDialog.setMessage("Uploaded " + percentage + "%");
                            progressDialog.show();
                        }

                        @Override
                        public void onStateChanged(int id, TransferState state) {

                            if (TransferState.COMPLETED == state) {

                                // getResourceUrl builds the object's URL from bucket and key; this
                                // is the value the submit calls send.
                                profile_image_url = s3Client.getResourceUrl(bucket_name, uploadObserver.getKey());

                                try {
                                    if (profile_image_url != null && !profile_image_url.equalsIgnoreCase("")) {

                                        // The caches are bypassed so Picasso fetches the newly
                                        // uploaded image rather than serving an earlier copy.
                                        PicassoProvider
                                                .get()
                                                .load(profile_image_url)
                                                .placeholder(R.drawable.profile_male)
                                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                                .error(R.drawable.profile_male)
                                                .into(profile_image);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                progressDialog.dismiss();

                                Toast.makeText(getApplicationContext(), "Profile picture updated", Toast.LENGTH_SHORT).show();
                            }


                        }
                    });
                    // Completion is handled in onStateChanged above.
                    if (TransferState.COMPLETED == uploadObserver.getState()) {
                    }
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Callback from OptionListAdapter: writes the picked option's text into the field the popup
     * was built for, then dismisses the popup held in popupWindow.
     */
    @Override
    public void onItemClick(TextViewCustomClass tvcc, int position, List<EnglishOption> optionList, TextView textViewHint) {
        setTextToTextView(optionList.get(position).getOptionText(), tvcc, textViewHint);
        popupWindow.dismiss();
    }
}
