/*
 * Collects an enquiry form with student and parent details, a birth date, gender, class, subjects
 * and a profile photo, checks it, and submits it together with a four-digit code. onCreate calls
 * init to bind the views and their floating labels, then getClassAndSubject loads the class
 * records that showPopupForClass turns into a picker. Picking a class fills subject chips, and
 * each tap moves a chip between the unselected and selected lists. A camera or gallery photo is
 * compressed in onActivityResult; uploadToS3 then fetches upload credentials and a server
 * timestamp and sets profile_image_url once the upload completes. Submit runs every field check
 * and requires that URL before calling sendOTP, and the OTP sheet's verify button passes the code
 * and the field values to verifyOTPAndSubmitForm.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.Manifest;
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.BirthdateDialog;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.PinEntryEditText;
import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AppSignatureHelper;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityEnquiry extends BaseActivity implements View.OnClickListener {
    /**
     * Number shown in the OTP sheet as "+91-" plus this value; showOTPScreen sets it each time the
     * sheet is built.
     */
    String ContactNumber;
    /**
     * init uses this helper to create apiService. Every request in this class goes through
     * apiService, so init must run before getClassAndSubject or any upload.
     */
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    /**
     * One dialog is shared by sendOTP, OTP verification and upload progress, so its message is
     * replaced on each use. init makes it non-cancelable, so it stays up until code here dismisses
     * it.
     */
    ProgressDialog progressDialog;
    /**
     * Free-text inputs. Each one is paired with a floating label in the tv_et_*_hint fields and an
     * error line in the tv_error_* fields.
     */
    EditTextCustomClass et_first_name,et_last_name,et_mobile_number,et_parent_name,et_parent_mobile_number,et_email,et_school_name,et_address;
    /**
     * Picker fields that are filled by dialogs or popups rather than typed. The submit checks read
     * their displayed text.
     */
    TextViewCustomClass tv_date_of_birth,tv_gender,tv_class,tv_select_batches;
    LinearLayout ll_select_batch,ll_mobile_number,ll_parent_name,ll_parent_mobile_number;
    /**
     * Sheet offering camera or gallery as the photo source. dispatchTouchEvent collapses it when
     * the user touches outside it.
     */
    private LinearLayout bottom_sheet;
    /**
     * sheetBehavior is read in dispatchTouchEvent, so any touch before init has assigned it would
     * fail. onCreate runs init before input can arrive.
     */
    private BottomSheetBehavior sheetBehavior;
    /**
     * Floating labels shown above a field while it has text or focus. Their colour signals focus
     * (accent), error (red) or idle (38% black).
     */
    TextView tv_et_first_name_hint,tv_et_last_name_hint,tv_et_mobile_number_hint,tv_et_parent_name_hint,tv_et_parent_mobile_number_hint,tv_et_email_hint,tv_et_address_hint,tv_et_school_name_hint;
    TextView tv_date_of_birth_hint,tv_gender_hint,tv_class_hint,tv_select_batch_hint;
    /**
     * Request codes that onActivityResult compares against. Any successful result whose code is
     * not REQUEST_IMAGE_GET is handled as a camera capture.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_IMAGE_GET = 0;
    Button button_update_profile;
    CircleImageView profile_image;
    ImageView iv_camera;
    private LinearLayout ll_from_camera;
    private LinearLayout ll_from_gallery;
    /**
     * Values that init uses to prefill the form. A null or empty value leaves its field blank and
     * its label untouched. class_id is assigned when a class is picked and is sent with the form.
     */
    String user_class,first_name,last_name,contact,parent_name,parent_contact,gender,class_id,address,email,school_name,birthday;
    /**
     * Class records from the server. Each map holds class_name, class_id and subject_array. The
     * list stays empty until getClassAndSubject succeeds, and the class popup has one row per
     * entry.
     */
    ArrayList<Map> arrayListClassSubject=new ArrayList<>();
    CardView cv_select_batches;
    TextView tv_done_batches;
    ScrollView sv_send_assignment;
    LinearLayout ll_unselected_batches,ll_selected_batches;
    TextView tv_selected;
    ScrollView sv_selected_batches;
    TextView tv_error_first_name,tv_error_last_name,tv_error_mobile_number,tv_error_parent_name,tv_error_parent_mobile_number,tv_error_gender,tv_error_class,tv_error_select_batch,
            tv_error_email,tv_error_address,tv_error_school_name,tv_error_date_of_birth;
    /**
     * These two lists mirror the chip containers ll_unselected_batches and ll_selected_batches. A
     * chip tap moves the same Map object from one list to the other, and verifyOTPAndSubmitForm
     * reads subject ids from selected_batch_list.
     */
    ArrayList<Map> unselected_batch_list=new ArrayList<>();
    ArrayList<Map> selected_batch_list=new ArrayList<>();
    boolean doubleBackToExitPressedOnce=false;
    /**
     * Absolute path of the file most recently created by createImageFile.
     */
    String mCurrentPhotoPath;
    RelativeLayout rl_profile_update;
    /**
     * Public address of the uploaded photo. It is assigned only when the upload completes, and
     * submit refuses to continue while it is null or empty.
     */
    String profile_image_url;
    private static int GALLERY_PICK = 1;
    private LinearLayout bottom_sheet_OTP;
    /**
     * Countdown before a resend is allowed. showOTPScreen cancels any running instance before
     * starting a new one, so two timers never write to tv_resend.
     */
    CountDownTimer countDownTimer;
    private BottomSheetBehavior sheetBehaviorOTP;
    TextView tv_resend,tv_contact_number,tv_otp_error;
    PinEntryEditText txtPinEntry;
    BottomSheetDialog bottomSheetDialog;
    Button button_verify_otp;
    /**
     * Upload credentials taken from the getAwsCredentials response. uploadToS3 is called only
     * after both have been assigned.
     */
    String KEY,SECRET;
    /**
     * Forms one segment of the upload object key and of the resulting profile_image_url.
     */
    String client_client_id;

    /**
     * Collapses the expanded photo-source sheet when a touch-down lands outside its on-screen
     * bounds. Raw coordinates are used because getGlobalVisibleRect reports screen coordinates.
     * The event still goes to super, so the touched view also receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (sheetBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED){
                Rect outRect = new Rect();
                bottom_sheet.getGlobalVisibleRect(outRect);

                if(!outRect.contains((int)event.getRawX(), (int)event.getRawY()))
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        return super.dispatchTouchEvent(event );
    }

    /**
     * Binds every view, sets localized hints and labels, prefills fields and registers this
     * activity as the click listener. It must run after setContentView, and before
     * getClassAndSubject because that method needs apiService.
     */
    public void init() {

        // Every network call in this class uses this service, so it must be assigned here before
        // any request is made.
        apiService = retroClient.getApiService(this);

        ((TextView) findViewById(R.id.tv_edit_profile)).setText("Enquiry Form");

        bottom_sheet = (LinearLayout)findViewById(R.id.bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);

        bottom_sheet_OTP = (LinearLayout)findViewById(R.id.bottom_sheet_OTP);
        sheetBehaviorOTP = BottomSheetBehavior.from(bottom_sheet_OTP);


        rl_profile_update = (RelativeLayout)findViewById(R.id.rl_profile_update);

        rl_profile_update.setOnClickListener(this);

        // These rows are looked up inside bottom_sheet rather than the whole window, so the ids
        // only need to be unique within the sheet.
        ll_from_camera =  (LinearLayout)bottom_sheet.findViewById(R.id.ll_from_camera);

        ll_from_gallery =  (LinearLayout)bottom_sheet.findViewById(R.id.ll_from_gallery);

        TextView tv_from_camera = (TextView)bottom_sheet.findViewById(R.id.tv_from_camera);
        TextView tv_from_gallery = (TextView)bottom_sheet.findViewById(R.id.tv_from_gallery);

        tv_from_camera.setText(getActivity("from_camera"));
        tv_from_gallery.setText(getActivity("from_gallery"));

        ll_from_camera.setOnClickListener(this);
        ll_from_gallery.setOnClickListener(this);

        getSharedPreferences("Mydata",MODE_PRIVATE);

        // Adds a dimming drawable as the form's foreground at alpha 0. Both popups raise it to 100
        // while open and reset it on dismiss. View.setForeground needs API 23, so older devices
        // get no dimming.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rl_profile_update.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.dimming_file, null));
            rl_profile_update.getForeground().setAlpha(0);
        }

        ll_select_batch = (LinearLayout)findViewById(R.id.ll_select_batch);

        et_first_name = (EditTextCustomClass) findViewById(R.id.et_first_name);
        et_last_name = (EditTextCustomClass) findViewById(R.id.et_last_name);
        et_mobile_number = (EditTextCustomClass)findViewById(R.id.et_mobile_number);
        et_parent_name = (EditTextCustomClass)findViewById(R.id.et_parent_name);
        et_parent_mobile_number = (EditTextCustomClass) findViewById(R.id.et_parent_mobile_number);
        et_email = (EditTextCustomClass) findViewById(R.id.et_email);
        et_address = (EditTextCustomClass) findViewById(R.id.et_address);
        et_school_name = (EditTextCustomClass) findViewById(R.id.et_school_name);
        tv_date_of_birth = (TextViewCustomClass)findViewById(R.id.tv_date_of_birth);
        tv_gender = (TextViewCustomClass)findViewById(R.id.tv_gender);
        tv_class = (TextViewCustomClass)findViewById(R.id.tv_class);
        tv_select_batches = (TextViewCustomClass)findViewById(R.id.tv_select_batches);

        tv_date_of_birth.setOnClickListener(this);
        tv_gender.setOnClickListener(this);
        tv_class.setOnClickListener(this);
        tv_select_batches.setOnClickListener(this);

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

        tv_et_first_name_hint = (TextView)findViewById(R.id.tv_et_first_name_hint);
        tv_et_last_name_hint = (TextView)findViewById(R.id.tv_et_last_name_hint);
        tv_et_mobile_number_hint = (TextView)findViewById(R.id.tv_et_mobile_number_hint);
        tv_et_parent_name_hint = (TextView)findViewById(R.id.tv_et_parent_name_hint);
        tv_et_parent_mobile_number_hint = (TextView)findViewById(R.id.tv_et_parent_mobile_number_hint);
        tv_gender_hint = (TextView)findViewById(R.id.tv_gender_hint);
        tv_class_hint = (TextView)findViewById(R.id.tv_class_hint);
        tv_select_batch_hint = (TextView)findViewById(R.id.tv_select_batch_hint);

        tv_et_email_hint = (TextView)findViewById(R.id.tv_et_email_hint);
        tv_et_address_hint = (TextView)findViewById(R.id.tv_et_address_hint);
        tv_et_school_name_hint = (TextView)findViewById(R.id.tv_et_school_name_hint);
        tv_date_of_birth_hint = (TextView)findViewById(R.id.tv_date_of_birth_hint);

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


        // Prefill runs before the focus listeners are attached below. A field given text here
        // already has a visible label, which the focus-loss handler keeps because the field is not
        // empty.
        setTextToEditText(first_name,et_first_name,tv_et_first_name_hint);
        setTextToEditText(last_name,et_last_name,tv_et_last_name_hint);
        setTextToEditText(contact,et_mobile_number,tv_et_mobile_number_hint);
        setTextToEditText(parent_name,et_parent_name,tv_et_parent_name_hint);
        setTextToEditText(parent_contact,et_parent_mobile_number,tv_et_parent_mobile_number_hint);
        setTextToEditText(email,et_email,tv_et_email_hint);
        setTextToEditText(address,et_address,tv_et_address_hint);
        setTextToEditText(school_name,et_school_name,tv_et_school_name_hint);


        // The stored birthday is epoch seconds, which getDate multiplies by 1000. A non-numeric
        // string would make Long.parseLong throw.
        if (!TextUtils.isEmpty(birthday)){
            setTextToTextView(getDate(Long.parseLong(birthday)),tv_date_of_birth,tv_date_of_birth_hint);
        }
        else{
            setTextToTextView("",tv_date_of_birth,tv_date_of_birth_hint);
        }
        setTextToTextView(gender,tv_gender,tv_gender_hint);
        setTextToTextView(user_class,tv_class,tv_class_hint);
        setTextToTextView("",tv_select_batches,tv_select_batch_hint);



        tv_error_first_name = (TextView)findViewById(R.id.tv_error_first_name);
        tv_error_last_name = (TextView)findViewById(R.id.tv_error_last_name);
        tv_error_mobile_number = (TextView)findViewById(R.id.tv_error_mobile_number);
        tv_error_parent_name = (TextView)findViewById(R.id.tv_error_parent_name);
        tv_error_parent_mobile_number = (TextView)findViewById(R.id.tv_error_parent_mobile_number);

        tv_error_gender = (TextView)findViewById(R.id.tv_error_gender);
        tv_error_class = (TextView)findViewById(R.id.tv_error_class);
        tv_error_select_batch = (TextView)findViewById(R.id.tv_error_select_batch);

        tv_error_email = (TextView)findViewById(R.id.tv_error_email);
        tv_error_address = (TextView)findViewById(R.id.tv_error_address);
        tv_error_school_name = (TextView)findViewById(R.id.tv_error_school_name);
        tv_error_date_of_birth = (TextView)findViewById(R.id.tv_error_date_of_birth);


        iv_camera = (ImageView)findViewById(R.id.iv_camera);
        iv_camera.setOnClickListener(this);

        // Focus handlers swap between the inline hint and the floating label. Each hint passed
        // here is the one restored when the field loses focus.
        setEditTextHintAspects(et_first_name,getActivity("first_name"),tv_et_first_name_hint);
        setEditTextHintAspects(et_last_name,getActivity("last_name"),tv_et_last_name_hint);
        setEditTextHintAspects(et_mobile_number,getActivity("mobile_number"),tv_et_mobile_number_hint);
        setEditTextHintAspects(et_parent_name,getActivity("parent_name"),tv_et_parent_name_hint);
        setEditTextHintAspects(et_parent_mobile_number,getActivity("parent_mobile_number"),tv_et_parent_mobile_number_hint);

        setEditTextHintAspects(et_email,getActivity("email"),tv_et_email_hint);
        setEditTextHintAspects(et_address,getActivity("address"),tv_et_address_hint);
        // When this field loses focus, the restored hint is getActivity("school_name"), which
        // replaces the literal "Institute name" set earlier in init.
        setEditTextHintAspects(et_school_name,getActivity("school_name"),tv_et_school_name_hint);

        button_update_profile = (Button)findViewById(R.id.button_update_profile);
        button_update_profile.setText("Submit");
        button_update_profile.setOnClickListener(this);

        profile_image = (CircleImageView)findViewById(R.id.profile_image);
        profile_image.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        try {
            // Loads an existing photo only if a URL is present. Picasso shows profile_male while
            // loading or on failure, and any exception is logged rather than stopping init.
            if (profile_image_url!=null && !profile_image_url.equalsIgnoreCase("")){
                PicassoProvider.get().load(profile_image_url)
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male)
                        .into(profile_image);
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }



        ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Subject picker card. Opening it hides sv_send_assignment, and tv_done_batches swaps the
        // two back.
        cv_select_batches = (CardView)findViewById(R.id.cv_select_batches);

        sv_send_assignment = (ScrollView)findViewById(R.id.sv_send_assignment);

        ll_unselected_batches = (LinearLayout)findViewById(R.id.ll_unselected_batches);
        ll_selected_batches = (LinearLayout)findViewById(R.id.ll_selected_batches);

        tv_selected = (TextView)findViewById(R.id.tv_selected);
        TextView tv_unselected = (TextView)findViewById(R.id.tv_unselected);
        tv_unselected.setText(getActivity("subject"));

        sv_selected_batches = (ScrollView)findViewById(R.id.sv_selected_batches);

        tv_done_batches = (TextView)findViewById(R.id.tv_done_batches);
        tv_done_batches.setText(getActivity("next"));
        tv_done_batches.setOnClickListener(this);
    }

    /**
     * Writes the text and reveals the label only when the text is non-empty. Null or "" leaves
     * both the field and the label exactly as they were, so this never clears a field.
     */
    public void setTextToEditText(String text,EditTextCustomClass editText,TextView textView){
        if (!TextUtils.isEmpty(text)){
            editText.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule as setTextToEditText, applied to picker fields. The gender and class popups use it
     * to write the chosen option.
     */
    public void setTextToTextView(String text,TextViewCustomClass textViewCustomClass,TextView textView){
        if (!TextUtils.isEmpty(text)){
            textViewCustomClass.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On focus gain, the label is coloured red if the field is flagged in error and accent
     * otherwise, then shown, and the inline hint is cleared so the words do not appear twice. On
     * focus loss, the label turns red or 38% black and is hidden only if the field is empty;
     * INVISIBLE keeps its space so the layout does not shift. The inline hint is then restored.
     */
    @Override
    public void setEditTextHintAspects(final EditTextCustomClass editText,final String hint, final TextView textViewHint){

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    // isHaveError is the flag set by checkErrorEditText. refreshDrawableState lets
                    // the custom field redraw its error appearance.
                    if (editText.isHaveError()){
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    }
                    else{
                        textViewHint.setTextColor(getAccentColor());
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                }
                else{
                    if (editText.isHaveError()){
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    }
                    else{
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    if (TextUtils.isEmpty(editText.getText())){
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hint);
                }
            }
        });
    }

    /**
     * Returns true when the field is invalid and updates the field flag, label colour and error
     * line to match. The required message is written first, so a later ten-digit failure
     * overwrites it. Example: "98765" with ten_digits true is not empty but has length 5, which is
     * less than 10, so the error reads must_be_10_digit and the method returns true. Only the
     * length is tested, so ten or more characters pass.
     */
    public boolean checkErrorEditText(String edittext_text,EditTextCustomClass editText,TextView textViewHint,TextView tv_error,Boolean ten_digits){

        tv_error.setText(getActivity("error_required"));

        if (TextUtils.isEmpty(edittext_text)){
            editText.setHaveError(true);
            textViewHint.setTextColor(getResources().getColor(R.color.red));
            tv_error.setVisibility(View.VISIBLE);
            editText.refreshDrawableState();
            return true;
        }
        else{
            if (ten_digits){
                if (editText.getText().toString().length()<10){
                    editText.setHaveError(true);
                    textViewHint.setTextColor(getResources().getColor(R.color.red));
                    tv_error.setText(getActivity("must_be_10_digit"));
                    tv_error.setVisibility(View.VISIBLE);
                    editText.refreshDrawableState();
                    return true;
                }
                else{
                    // On a valid value, the label colour follows focus: accent while focused, 38%
                    // black otherwise. This matches the rule in setEditTextHintAspects.
                    editText.setHaveError(false);
                    if (editText.hasFocus()){
                        textViewHint.setTextColor(getAccentColor());
                    }
                    else{
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    tv_error.setVisibility(View.GONE);
                    editText.refreshDrawableState();
                    return false;
                }
            }
            else{
                editText.setHaveError(false);
                if (editText.hasFocus()){
                    textViewHint.setTextColor(getAccentColor());
                }
                else{
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                tv_error.setVisibility(View.GONE);
                editText.refreshDrawableState();
                return false;
            }
        }

    }
    /**
     * Picker version of checkErrorEditText, with only the non-empty rule. It returns true and
     * shows error_required when the displayed text is empty.
     */
    public boolean checkErrorTextView(String edittext_text,TextViewCustomClass textView,TextView textViewHint,TextView tv_error){
        tv_error.setText(getActivity("error_required"));
        if (TextUtils.isEmpty(edittext_text)){
            textView.setHaveError(true);
            textViewHint.setTextColor(getResources().getColor(R.color.red));
            tv_error.setVisibility(View.VISIBLE);
            textView.refreshDrawableState();
            return true;
        }
        else{
            textView.setHaveError(false);
            if (textView.hasFocus()){
                textViewHint.setTextColor(getAccentColor());
            }
            else{
                textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
            }
            tv_error.setVisibility(View.GONE);
            textView.refreshDrawableState();
            return false;
        }
    }

    /**
     * The order matters: the layout must exist before init looks up views, and init must create
     * apiService before getClassAndSubject uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry);
        init();
        getClassAndSubject();

        // If a view already holds focus after setup, the soft keyboard is closed so the form opens
        // without it.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Asynchronous fetch. A body with a result replaces arrayListClassSubject. A null body, a null
     * result or a network failure shows a toast and keeps the previous list, which is empty on
     * first load, leaving the class popup without rows.
     */
    public void getClassAndSubject(){
        apiService.getAllClassesWithSubjects().enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                ClassSubjectResponse classSubjectResponse = response.body();
                if (classSubjectResponse != null && classSubjectResponse.getResult() != null) {
                    arrayListClassSubject = classSubjectResponse.getResult();
                } else {
                    Toast.makeText(getApplicationContext(), "Unable to load classes", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Unable to load classes", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Inflates a chip with attachToRoot false, then adds it explicitly. Tapping it moves the batch
     * Map to selected_batch_list, removes this chip and builds a new one through
     * addSelectedBatches. The caller must already have put the batch in unselected_batch_list.
     */
    public void addUnselectedBatches(final Map batch){

        final View layout = LayoutInflater.from(this).inflate(R.layout.object_select_batch, ll_unselected_batches, false);

        TextView tv_batch_name = (TextView) layout.findViewById(R.id.tv_batch_name);
        tv_batch_name.setText((String) batch.get("subject_name"));

        ll_unselected_batches.addView(layout);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_batch_list.add(batch);
                // ArrayList.remove(Object) removes the first element that equals the batch. Maps
                // compare by content, so two identical subject maps are treated as one entry here.
                unselected_batch_list.remove(batch);
                ll_unselected_batches.removeView(layout);
                addSelectedBatches(batch);
            }
        });
        changeChapterCount();
    }

    /**
     * Builds a chip in the selected container and tints it with the variant colour. Tapping it
     * sends the batch back through addUnselectedBatches. The count label is refreshed after each
     * move.
     */
    public void addSelectedBatches(final Map batch){

        final View layout = LayoutInflater.from(this).inflate(R.layout.object_select_batch, ll_selected_batches, false);

        TextView tv_batch_name = (TextView) layout.findViewById(R.id.tv_batch_name);
        tv_batch_name.setText((String) batch.get("subject_name"));
        // Drawable.setTint needs API 21. Older devices get a solid background colour instead of a
        // tinted shape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            tv_batch_name.getBackground().setTint(getVariantThreeColor());
        }
        else{
            tv_batch_name.setBackgroundColor(getVariantThreeColor());
        }

        ll_selected_batches.addView(layout);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselected_batch_list.add(batch);
                selected_batch_list.remove(batch);
                ll_selected_batches.removeView(layout);
                addUnselectedBatches(batch);
            }
        });
        // The scroll is posted so it runs after the new chip has been laid out. Scrolling right
        // away would stop at the previous bottom edge.
        sv_selected_batches.post(new Runnable() {

            @Override
            public void run() {
                sv_selected_batches.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        changeChapterCount();
    }

    /**
     * The label is the count joined directly to the localized "selected" text. For example, three
     * chips give "3" followed by that text.
     */
    public void changeChapterCount(){
        tv_selected.setText(selected_batch_list.size()+ getActivity("selected"));
        selected_batch_list.size();
    }

    /**
     * Formats epoch seconds as dd-MM-yyyy in the zone stored under "timezone", defaulting to
     * GMT+05:30. The formatter's zone decides the output. Example: ts 0 in GMT+05:30 becomes 05:30
     * on 01-01-1970, so the result is "01-01-1970". Java maps an unrecognized zone id to GMT.
     */
    private String getDate(long ts){

        SharedPreferences sharedPreferences;
        sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        String timezone=sharedPreferences.getString("timezone","GMT+05:30");
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timezone));// creates calendar
        cal.setTimeInMillis(ts*1000); // sets calendar time/date
        String date;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy"); // creates a new format
        dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
        date =  dateFormat.format(cal.getTime()); // formats to a string
        return date;

    }

    /**
     * Turns a dd-MM-yyyy date, the same pattern getDate produces, into epoch seconds at the start
     * of that day. The formatter has no zone set, so the device default zone applies, and the
     * milliseconds are divided by 1000 to give seconds.
     */
    public String getBirthdateTimestamp(String birthdate){

        String birthdate_String = birthdate+ " 00:00";

        Timestamp ts = null;

        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm");
        Date date = null;
        try {
            date = dateFormat.parse(birthdate_String);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ts = new Timestamp(date.getTime());
        long a = (ts.getTime())/1000;
        return String.valueOf(a);
    }

    /**
     * Single click dispatcher for the form fields, the photo-sheet rows, the subject picker's done
     * button and the OTP sheet's resend and verify views. Each branch is chosen by view id.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.tv_date_of_birth) {

            // The date dialog receives the birth-date container view, which it presumably updates
            // when a date is picked.
            View calender_date_of_birth = findViewById(R.id.rl_date_of_birth);

            BirthdateDialog newFragment = new BirthdateDialog(calender_date_of_birth);
            newFragment.show(getSupportFragmentManager().beginTransaction(),"DatePicker");


        }
        else if (viewId == R.id.tv_gender) {
            showPopup(tv_gender);

        }
        else if (viewId == R.id.tv_select_batches){
            // Shows the subject picker card in place of the form. The tv_done_batches branch
            // reverses this swap.
            cv_select_batches.setVisibility(View.VISIBLE);
            sv_send_assignment.setVisibility(View.GONE);
        }
        else if (viewId == R.id.tv_class) {
            showPopupForClass(tv_class);

        }
        else if (viewId == R.id.tv_done_batches) {
            cv_select_batches.setVisibility(View.GONE);
            sv_send_assignment.setVisibility(View.VISIBLE);

            tv_select_batch_hint.setVisibility(View.VISIBLE);

            int size = selected_batch_list.size();
            if (size==0){
                tv_select_batch_hint.setVisibility(View.INVISIBLE);
                tv_select_batches.setText("");
            }
            else if (size == 1){
                tv_select_batches.setText((String) selected_batch_list.get(0).get("subject_name"));
            }
            else if (size==2){
                tv_select_batches.setText((String) selected_batch_list.get(0).get("subject_name")+", "+(String) selected_batch_list.get(1).get("subject_name"));
            }
            else if (size>2){
                tv_select_batches.setText((String) selected_batch_list.get(0).get("subject_name")+", "+(String) selected_batch_list.get(1).get("subject_name")+" +"+(size-2));
            }


        }  else if (viewId == R.id.profile_image || viewId == R.id.iv_camera) {
            Utility.hideKeyboard(ActivityEnquiry.this);
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } else if (viewId == R.id.ll_from_camera) {

            captureImage();

        } else if (viewId == R.id.ll_from_gallery) {
            attachImage();

        }
        else if (viewId == R.id.button_update_profile) {
            String current_first_name= et_first_name.getText().toString().trim();
            String current_last_name = et_last_name.getText().toString().trim();
            String current_mobile_number = et_mobile_number.getText().toString().trim();
            String current_parent_name = et_parent_name.getText().toString().trim();
            String current_parent_mobile_number = et_parent_mobile_number.getText().toString().trim();
            String current_gender = tv_gender.getText().toString().trim();
            String current_class = tv_class.getText().toString().trim();
            String current_email = et_email.getText().toString().trim();
            String current_address = et_address.getText().toString().trim();
            String current_school_name = et_school_name.getText().toString().trim();
            String current_birthday = tv_date_of_birth.getText().toString().trim();
            String current_selected_batches = tv_select_batches.getText().toString().trim();

            boolean error=false;
            if (checkErrorEditText(current_first_name,et_first_name,tv_et_first_name_hint,tv_error_first_name,false)){
                error=true;
            }
            if (checkErrorEditText(current_last_name,et_last_name,tv_et_last_name_hint,tv_error_last_name,false)){
                error=true;
            }
            if (checkErrorEditText(current_mobile_number,et_mobile_number,tv_et_mobile_number_hint,tv_error_mobile_number,true)){
                error=true;
            }
            if (checkErrorEditText(current_parent_name,et_parent_name,tv_et_parent_name_hint,tv_error_parent_name,false)){
                error=true;
            }
            if (checkErrorEditText(current_parent_mobile_number,et_parent_mobile_number,tv_et_parent_mobile_number_hint,tv_error_parent_mobile_number,true)){
                error=true;
            }
            if (checkErrorEditText(current_email,et_email,tv_et_email_hint,tv_error_email,false)){
                error=true;
            }
            if (checkErrorEditText(current_address,et_address,tv_et_address_hint,tv_error_address,false)){
                error=true;
            }
            if (checkErrorEditText(current_school_name,et_school_name,tv_et_school_name_hint,tv_error_school_name,false)){
                error=true;
            }
            if (checkErrorTextView(current_birthday,tv_date_of_birth,tv_date_of_birth_hint,tv_error_date_of_birth)){
                error=true;
            }
            if (checkErrorTextView(current_gender,tv_gender,tv_gender_hint,tv_error_gender)){
                error=true;
            }
            if (checkErrorTextView(current_class,tv_class,tv_class_hint,tv_error_class)){
                error=true;
            }
            if (checkErrorTextView(current_selected_batches,tv_select_batches,tv_select_batch_hint,tv_error_select_batch)){
                error=true;
            }
            // The photo requirement is checked only after every field passes, so its toast never
            // appears alongside field errors. An empty URL means no upload has completed.
            if (!error){
                if (TextUtils.isEmpty(profile_image_url)) {
                    error=true;
                }
                if (error) Toast.makeText(this, "Profile picture is mandatory.", Toast.LENGTH_SHORT).show();
            }

            if (!error){
                // The code is requested for the student mobile number, which has already passed
                // the ten-character check.
                sendOTP(current_mobile_number,getActivity("sending_otp"));
            }

           }
           else if (viewId == R.id.tv_resend) {
            resendOTP();
        }
        else if (viewId == R.id.button_verify_otp) {

            // Any earlier OTP error is hidden first and shown again only if this attempt fails the
            // length rule or the server rejects it.
            tv_otp_error.setVisibility(View.INVISIBLE);

            String number = txtPinEntry.getText().toString();
            // The PIN must be exactly four characters before anything is sent. Otherwise
            // error_enter_otp is shown and no request is made.
            if (txtPinEntry.length()!=4){
                tv_otp_error.setVisibility(View.VISIBLE);
                tv_otp_error.setText(getActivity("error_enter_otp"));
            }
            else {
                progressDialog.setMessage(getActivity("verifying_otp"));
                progressDialog.show();

                String current_first_name= et_first_name.getText().toString().trim();
                String current_last_name = et_last_name.getText().toString().trim();
                String current_mobile_number = et_mobile_number.getText().toString().trim();
                String current_parent_name = et_parent_name.getText().toString().trim();
                String current_parent_mobile_number = et_parent_mobile_number.getText().toString().trim();
                String current_gender = tv_gender.getText().toString().trim();
                String current_email = et_email.getText().toString().trim();
                String current_address = et_address.getText().toString().trim();
                String current_school_name = et_school_name.getText().toString().trim();
                String current_birthday = tv_date_of_birth.getText().toString().trim();
                // The displayed dd-MM-yyyy date is converted to epoch seconds before sending. An
                // empty birth date is sent as an empty string.
                if (!TextUtils.isEmpty(current_birthday)){
                    current_birthday=getBirthdateTimestamp(current_birthday);
                }

                // class_id and the chosen subjects are not passed in; verifyOTPAndSubmitForm reads
                // them from the class_id field and selected_batch_list.
                verifyOTPAndSubmitForm(number,current_first_name,current_last_name,current_mobile_number,current_parent_name,current_parent_mobile_number,current_gender,current_school_name,current_email,current_address,current_birthday);
            }
        }
    }

    /**
     * Shows the progress dialog with the given message, then reads the first app signature from
     * AppSignatureHelper and the client id. appSignatures.get(0) throws if the helper returns an
     * empty list.
     */
    public void sendOTP(String current_mobile_number,String message){

        progressDialog.setMessage(message);
        progressDialog.show();
        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(this);
        ArrayList<String> appSignatures = appSignatureHelper.getAppSignatures();
        String signature = appSignatures.get(0);

        String clientId = getClientId();

    }

    /**
     * Builds a new OTP bottom sheet on each call and starts the SMS retriever. It then rebinds
     * tv_otp_error, txtPinEntry, tv_resend and button_verify_otp to the new sheet's views.
     * onClick, resendOTP and the broadcast receiver use those fields, so this method must run
     * before any of them touch the OTP views.
     */
    public void showOTPScreen(String contactNumber){

        final View otp_view = getLayoutInflater().inflate(R.layout.bottom_sheet_otp_verification, null);

        bottomSheetDialog = new BottomSheetDialog(ActivityEnquiry.this);
        bottomSheetDialog.setContentView(otp_view);
        bottomSheetDialog.show();

        lookForOTP();

        ContactNumber=contactNumber;

        tv_otp_error = (TextView)otp_view.findViewById(R.id.tv_otp_error);

        txtPinEntry = (PinEntryEditText) otp_view.findViewById(R.id.txt_pin_entry);
        txtPinEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the fourth digit is entered, the keyboard closes so the verify button is
                // visible.
                if (s.length() == 4) {
                    //Closes the keyboard once the edittext view length becomes 4
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(otp_view.getWindowToken(), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        ((TextView) otp_view.findViewById(R.id.tv_enter_confirmation_code)).setText(getActivity("enter_confirmation_code"));
        ((TextView) otp_view.findViewById(R.id.tv_confirmation_code_info)).setText(getActivity("info_confirmation_code"));

        tv_resend = (TextView) otp_view.findViewById(R.id.tv_resend);
        // Cancels the previous countdown before starting another, so an older timer cannot
        // overwrite the resend text on this sheet.
        if (countDownTimer!=null) countDownTimer.cancel();
        // Counts down 30 seconds in one-second ticks, showing the resend_otp_in text followed by
        // the remaining whole seconds, for example 12400 ms left shows 12. onFinish sets the text
        // to exactly getActivity("resend"), which is the value resendOTP compares against to allow
        // a resend.
        countDownTimer= new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                tv_resend.setText(getActivity("resend_otp_in")+millisUntilFinished / 1000);
            }

            public void onFinish() {
                tv_resend.setTextColor(getAccentColor());
                tv_resend.setAlpha(1);
                tv_resend.setText(getActivity("resend"));
            }
        }.start();
        tv_resend.setOnClickListener(this);

        tv_contact_number = (TextView)otp_view.findViewById(R.id.tv_contact_number);
        tv_contact_number.setText("+91-"+ContactNumber);

        button_verify_otp = (Button)otp_view.findViewById(R.id.button_verify_otp);
        button_verify_otp.setOnClickListener(this);
        button_verify_otp.setText(getActivity("verify"));
    }

    /**
     * Starts Play services SMS retrieval for one incoming message. The success and failure
     * listeners take no action. This activity fills the PIN from the local "otp" broadcast handled
     * by receiver.
     */
    public void lookForOTP() {
        Task<Void> task = SmsRetriever.getClient(getApplicationContext()).startSmsRetriever();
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

    /**
     * The receiver is registered only while the activity is in the foreground, and onPause
     * unregisters it. Each resume is therefore matched by exactly one pause.
     */
    @Override
    public void onResume() {
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("otp"));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Copies the "otp" extra into the PIN field. txtPinEntry is assigned only in showOTPScreen, so
     * that sheet must already exist when a broadcast arrives.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("otp")) {
                String message = intent.getStringExtra("otp");
                txtPinEntry.setText(message);
            }
        }
    };

    /**
     * Acts only once the countdown has finished. Until then the text carries the remaining seconds
     * and never equals the plain resend string. The current sheet is dismissed and sendOTP is
     * called with the number now in the field, which may differ from ContactNumber if it was
     * edited.
     */
    public void resendOTP(){
        tv_otp_error.setVisibility(View.INVISIBLE);

        if (tv_resend.getText().equals(getActivity("resend"))) {
            String mobile_number = et_mobile_number.getText().toString().trim();
            bottomSheetDialog.dismiss();
            sendOTP(mobile_number,getActivity("resending_otp"));
        }
    }

    /**
     * Shows a message in a dialog built in code. The server text "Already exists" is replaced with
     * a sentence naming the number, and any other text is shown as received. Padding is given in
     * raw pixels, and s must not be null because equalsIgnoreCase is called on it.
     */
    public void showDialog(String s,String contactNumber){
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

        // Initialize a new TextView to put in this dialog
        final TextView tv = new TextView(this);
        // Set the alert dialog layout
        LinearLayout ll = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // Set the alert dialog text
        if (s.equalsIgnoreCase("Already exists")) {
            tv.setText("You have alreday filled the form with number +91-"+contactNumber+". Please use different number to fill another form.");
        }

        else{
            tv.setText(s);
        }

        // Set the alert dialog text size
        tv.setTextSize(17);

        // Apply padding to TextView
        tv.setPadding(60,40,60,0);

        // Set the TextView layout parameters
        tv.setLayoutParams(params);

        // Add TextView to LinearLayout
        ll.addView(tv);

        // Set the alert dialog layout
        alertBuilder.setView(ll);

        // Set POSITIVE button
        alertBuilder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertBuilder.create();

        // Finally, display the alert dialog
        alertDialog.show();

    }

   /**
    * Sends the form fields, class_id, the subject ids, the photo URL, the client id and the code
    * in one request. The progress dialog is dismissed on every response and failure path.
    */
   public void verifyOTPAndSubmitForm(String OTP,String current_first_name,String current_last_name,String current_mobile_number,String current_parent_name,String current_parent_mobile_number,String current_gender, String current_school_name, String current_email, String current_address, String current_birthday){

       progressDialog.setMessage("Submitting...");
       progressDialog.show();

       String client_id = getClientId();


       // Each subject_id must be stored as a Double for the cast. Example: ids 7 and 12 become
       // "7.0" and "12.0", and the list's toString sends "[7.0, 12.0]".
       final ArrayList<String> subject_id = new ArrayList<>();
       for (int i = 0; i < selected_batch_list.size(); i++) {
           subject_id.add(String.valueOf((Double) selected_batch_list.get(i).get("subject_id")));
       }

       apiService.addUserInCRM(current_first_name,current_last_name,current_mobile_number,current_parent_name,current_parent_mobile_number,current_gender,
               current_school_name,class_id,subject_id.toString(),current_email,current_address,current_birthday,profile_image_url,client_id,OTP).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                SignUpAfterOtpResponse signUpAfterOtpResponse = response.body();

                // With success == 1, the status string decides the outcome. "Otp Wrong" and "otp
                // expired" set the matching error text. "Otp Right" finishes the activity and
                // shows "Form Submitted". A null body or any other success value shows "Unable to
                // submit form".
                if (signUpAfterOtpResponse != null && signUpAfterOtpResponse.getSuccess() == 1) {
                    Map verified = signUpAfterOtpResponse.getResult();
                    String verified_string = (String) verified.get("status");
                    if (verified_string.equalsIgnoreCase("Otp Wrong")) {
                        tv_otp_error.setText(getActivity("error_wrong_otp"));
                    } else if (verified_string.equalsIgnoreCase("otp expired")) {
                        tv_otp_error.setText(getActivity("error_otp_expired"));
                    } else if (verified_string.equalsIgnoreCase("Otp Right")) {
                        finish();

                        Toast.makeText(getApplicationContext(), "Form Submitted", Toast.LENGTH_SHORT).show();
                    }
                    tv_otp_error.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Unable to submit form", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Unable to submit form", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reuses the session layout as a gender menu. Two rows become Male and Female and the other
     * rows are hidden. The window is focusable, so a touch outside closes it. The form is dimmed
     * while it is open and restored by the dismiss listener.
     */
    public void showPopup(final TextView textView) {
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.object_batch_session, null);

        final PopupWindow popupWindow = new PopupWindow(popupView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        Utility.hideKeyboard(ActivityEnquiry.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rl_profile_update.getForeground().setAlpha(100);
        }

        final TextView tv_session_one_year = (TextView)popupView.findViewById(R.id.tv_session_one_year);
        final TextView tv_session_six_months = (TextView)popupView.findViewById(R.id.tv_session_six_months);
        final TextView tv_session_three_months = (TextView)popupView.findViewById(R.id.tv_session_three_months);
        TextView tv_custom = (TextView)popupView.findViewById(R.id.tv_custom);

        tv_custom.setVisibility(View.GONE);
        tv_session_one_year.setVisibility(View.VISIBLE);
        tv_session_six_months.setVisibility(View.VISIBLE);
        tv_session_three_months.setVisibility(View.GONE);

        tv_session_one_year.setText("Male");

        // Converts 16 dp and 150 dp to pixels, adding 0.5 before truncating to round. Example:
        // density 2.0 gives 32 and 300 pixels, and the wide right padding stretches the row's tap
        // area.
        float density = this.getResources().getDisplayMetrics().density;
        int intPixels=(int)(16*density+0.5f);
        int intPixels_150=(int)(150*density+0.5f);
        tv_session_one_year.setPadding(intPixels,intPixels,intPixels_150,intPixels);

        tv_session_six_months.setText("Female");

        // A choice is written through setTextToTextView, which also reveals the gender label, and
        // then the popup closes.
        tv_session_one_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextToTextView(tv_session_one_year.getText().toString(),tv_gender,tv_gender_hint);
                popupWindow.dismiss();
            }
        });

        tv_session_six_months.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextToTextView(tv_session_six_months.getText().toString(),tv_gender,tv_gender_hint);
                popupWindow.dismiss();

            }
        });

        popupWindow.showAtLocation(textView, Gravity.CENTER, 0,0);

        popupWindow.showAsDropDown(textView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    rl_profile_update.getForeground().setAlpha(0);
                }
            }
        });
    }

    /**
     * Builds one row per class record, labelled "Class " plus class_name, and hides the layout's
     * fixed rows. An empty arrayListClassSubject leaves the popup without choices. The font is
     * loaded from assets on every call.
     */
    public void showPopupForClass(final TextView textView) {
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.object_batch_session, null);

        float density = this.getResources().getDisplayMetrics().density;

        LinearLayout ll = (LinearLayout)popupView.findViewById(R.id.ll);

        Typeface typeface=Typeface.createFromAsset(getAssets(),"font/montserrat_regular.ttf");

        final PopupWindow popupWindow = new PopupWindow(popupView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        // One entry per class
        for (int i=0;i<arrayListClassSubject.size();i++){

            final TextView tv_class=new TextView(this);
            tv_class.setText("Class "+(String) arrayListClassSubject.get(i).get("class_name"));
            int intPixels=(int)(16*density+0.5f);
            int intPixels_150=(int)(150*density+0.5f);
            tv_class.setPadding(intPixels,intPixels,intPixels_150,intPixels);
            tv_class.setTextSize(12);
            tv_class.setTextColor(getResources().getColor(R.color.black));
            tv_class.setTypeface(typeface);

            // The loop index is copied to a final local so the click handler can read the record
            // for this row.
            final int finalI = i;
            tv_class.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ActivityEnquiry.this.tv_class names the form field, because the local row
                    // variable has the same name.
                    setTextToTextView(tv_class.getText().toString(),ActivityEnquiry.this.tv_class,tv_class_hint);

                    ArrayList<Map> subjects=(ArrayList<Map>) arrayListClassSubject.get(finalI).get("subject_array");

                    // The class id must be stored as a Double. Example: 3 becomes "3.0", which is
                    // sent with the form.
                    class_id = String.valueOf((Double) arrayListClassSubject.get(finalI).get("class_id"));

                    ll_select_batch.setVisibility(View.VISIBLE);

                    // Both lists, both chip containers and the summary are cleared, so subjects
                    // from an earlier class never carry over. Each subject of the new class is
                    // then added to the unselected list before its chip is built, as
                    // addUnselectedBatches requires.
                    selected_batch_list.clear();
                    unselected_batch_list.clear();
                    ll_selected_batches.removeAllViews();
                    ll_unselected_batches.removeAllViews();
                    tv_select_batches.setText("");

                    for (int i=0;i<subjects.size();i++){
                        unselected_batch_list.add(subjects.get(i));
                        addUnselectedBatches(subjects.get(i));
                    }

                    popupWindow.dismiss();

                }
            });

            ll.addView(tv_class);
        }
        Utility.hideKeyboard(ActivityEnquiry.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rl_profile_update.getForeground().setAlpha(100);
        }

        final TextView tv_session_one_year = (TextView)popupView.findViewById(R.id.tv_session_one_year);
        final TextView tv_session_six_months = (TextView)popupView.findViewById(R.id.tv_session_six_months);
        final TextView tv_session_three_months = (TextView)popupView.findViewById(R.id.tv_session_three_months);
        TextView tv_custom = (TextView)popupView.findViewById(R.id.tv_custom);

        tv_custom.setVisibility(View.GONE);
        tv_session_one_year.setVisibility(View.GONE);
        tv_session_six_months.setVisibility(View.GONE);
        tv_session_three_months.setVisibility(View.GONE);

        popupWindow.showAtLocation(textView, Gravity.CENTER, 0,0);

        popupWindow.showAsDropDown(textView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    rl_profile_update.getForeground().setAlpha(0);
                }
            }
        });
    }

    /**
     * Without read-storage permission, this call only requests it with code 123 and does not open
     * the picker. Once permission is granted, it opens the image picker with REQUEST_IMAGE_GET.
     */
    public void attachImage(){
            if (ContextCompat.checkSelfPermission(ActivityEnquiry.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ActivityEnquiry.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
            } else {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_IMAGE_GET);
            }

    }

    /**
     * Without camera permission, this call only requests it with code 125. Otherwise it checks
     * that some app can handle the capture intent, creates a target file and passes its content
     * URI as EXTRA_OUTPUT, so the full-size image is written there.
     */
    public void captureImage(){
        if (ContextCompat.checkSelfPermission(ActivityEnquiry.this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ActivityEnquiry.this, new String[]{Manifest.permission.CAMERA}, 125);
        } else {

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // FileProvider.getUriForFile needs a provider declared with this authority,
                    // here the package name, that covers the pictures directory.
                    Uri photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName(),photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
            }
        }
    }

    /**
     * Image file for the current upload. Camera capture sets it through createImageFile, and the
     * gallery branch of onActivityResult replaces it with the picked file.
     */
    File photoFile = null;

    /**
     * Creates a unique empty .jpg in the app's external pictures directory. createTempFile inserts
     * random digits after the "JPEG_" + timestamp + "_" prefix, so two captures in the same second
     * still get different names.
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

        // Remember the path of the new file
        mCurrentPhotoPath = image.getAbsolutePath();

        return image;
    }

    /**
     * Handles only RESULT_OK. A gallery result is resolved to a file path, while a camera result
     * uses the file already written to photoFile. Both are compressed for the preview bitmap. A
     * second compression produces the upload file, then credentials are fetched and uploadToS3
     * runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            Bitmap myBitmap = null;

            if (requestCode == REQUEST_IMAGE_GET) {


                // The picker returns a content URI, which is resolved to a file path. When no path
                // comes back, a toast is shown and photoFile keeps its previous value.
                Uri selectedImage = data.getData();
                String picturePath =  getRealPathFromURI(ActivityEnquiry.this, selectedImage);
                if (picturePath == null) {
                    Toast.makeText(this, "Unable to read selected image", Toast.LENGTH_SHORT).show();
                    return;
                }

                myBitmap = BitmapFactory.decodeFile(picturePath);
                photoFile = new File(picturePath);

                try {
                    File filePath=new Compressor(this).compressToFile(photoFile);
                    String absolute_path_of_image = filePath.getAbsolutePath();
                    myBitmap = BitmapFactory.decodeFile(absolute_path_of_image);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {


                try {
                    File filePath=new Compressor(this).compressToFile(photoFile);
                    String absolute_path_of_image = filePath.getAbsolutePath();
                    myBitmap = BitmapFactory.decodeFile(absolute_path_of_image);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            ImageView img = new ImageView(ActivityEnquiry.this);
            img.setPadding(10, 20, 10, 20);
            img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 700, 0.6f));
            img.setImageBitmap(myBitmap);

            try {
                // The upload file comes from compressing photoFile again. If compression throws
                // IOException, nothing is requested and "Error in uploading" is shown.
                final File compressedImageFile = new Compressor(this).compressToFile(photoFile);
                final Bitmap myBitmap1 = myBitmap;
                apiService.getAwsCredentials().enqueue(new Callback<SignUpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                        SignUpResponse signUpResponse = response.body();
                        if (signUpResponse == null || signUpResponse.getResult() == null) {
                            Toast.makeText(getApplicationContext(), "Error in uploading", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Map details = signUpResponse.getResult();

                        // Both credentials are assigned before uploadToS3 runs, because that
                        // method builds its S3 client from them. The preview bitmap changes now,
                        // while profile_image_url changes only when the upload completes.
                        KEY = (String) details.get("key");
                        SECRET = (String) details.get("secret");
                        uploadToS3(compressedImageFile);
                        profile_image.setImageBitmap(myBitmap1);
                    }

                    @Override
                    public void onFailure(Call<SignUpResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "Error in uploading", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Error in uploading", Toast.LENGTH_SHORT).show();
            }




        }

    }

    /**
     * Queries the media DATA column for the URI and returns the first row's value. The cursor is
     * closed in finally on both the return and the exception path.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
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
     * Fetches a server timestamp first, then uploads the file to
     * ProductionOrDevelopment/Profile/client_client_id/time_stamp. Success, progress and failure
     * are reported through the transfer listener. A missing body, a success value other than 1, or
     * a missing time_stamp shows "Error in uploading".
     */
    public void uploadToS3(final File file) {

        apiService.getTimeStamp().enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                SignUpAfterOtpResponse signUpAfterOtpResponse = response.body();

                if (signUpAfterOtpResponse != null && signUpAfterOtpResponse.getSuccess()==1 && signUpAfterOtpResponse.getResult() != null && signUpAfterOtpResponse.getResult().get("time_stamp") != null){

                    // time_stamp must be numeric for the Double cast. The string form of that
                    // Double becomes the last segment of the object key.
                    final String time_stamp = ((Double) signUpAfterOtpResponse.getResult().get("time_stamp")).toString();

                    // The mobile client is initialized so that getConfiguration can supply the
                    // configuration the TransferUtility builder needs.
                    AWSMobileClient.getInstance().initialize(getApplicationContext()).execute();


                    file.getName();
                    // KEY and SECRET were assigned by the credentials response just before this
                    // method was called.
                    BasicAWSCredentials credentials = new BasicAWSCredentials(KEY, SECRET);
                    AmazonS3Client s3 = new AmazonS3Client(credentials);

                    TransferUtility transferUtility = TransferUtility.builder()
                            .context(getApplicationContext())
                            .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                            .s3Client(s3)
                            .build();



                    final String ProductionOrDevelopment = getProductionOrDevelopment();
                    final TransferObserver uploadObserver =
                            transferUtility.upload(ProductionOrDevelopment+"/Profile/"+client_client_id+"/"+time_stamp, file);

                    uploadObserver.setTransferListener(new TransferListener() {
                        @Override
                        public void onStateChanged(int id, TransferState state) {
                            // Only COMPLETED is handled. It sets profile_image_url from the same
                            // key path, which unblocks submit. The image is reloaded without
                            // memory or network caching so the new upload is fetched, and the
                            // progress dialog is closed.
                            if (TransferState.COMPLETED == state) {
                                // Handle a completed upload.

                            profile_image_url = "https://s3.amazonaws.com/example-profile-bucket/"+ProductionOrDevelopment+"/Profile/"+client_client_id+"/"+time_stamp;

                                try {
                                    if (profile_image_url!=null && !profile_image_url.equalsIgnoreCase("")){
                                        PicassoProvider.get().load(profile_image_url)
                                                .placeholder(R.drawable.profile_male)
                                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                                .error(R.drawable.profile_male)
                                                .into(profile_image);

                                    }
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }

                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Profile picture updated", Toast.LENGTH_SHORT).show();

                            }
                        }

                        @Override
                        public void onProgressChanged(int id, long current, long total) {

                            // Integer percentage computed in float, for example 512000 of 2048000
                            // bytes gives 25. If total is 0, the float result is NaN or infinite,
                            // and casting NaN to int gives 0.
                            int percent_int = (int) ((float) current / total * 100);

                            progressDialog.setMessage("Uploaded "+percent_int+"%");
                            // The first progress event shows the dialog, and later calls only
                            // update its message while it is already showing.
                            progressDialog.show();
                        }

                        @Override
                        public void onError(int id, Exception ex) {
                            // A transfer error closes the dialog and leaves profile_image_url
                            // unchanged, so submit stays blocked.
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Error in uploading", Toast.LENGTH_SHORT).show();
                        }

                    });

                    uploadObserver.getState();



                } else {
                    Toast.makeText(getApplicationContext(), "Error in uploading", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Error in uploading", Toast.LENGTH_SHORT).show();
            }
        });


    }



}
