/*
 * Lets a user or an admin edit a user's profile fields and profile picture. init reads the user
 * record passed in the launching Intent as a map, fills the form from it, and, when the user is
 * editing their own profile, asks the server whether names may be changed yet. Pressing update
 * validates the form, then sends two chained server calls: the profile edit first and the
 * whitelist edit only after it succeeds. On success it updates stored preferences when they belong
 * to the edited user and reopens the profile screen with the changed map. A new picture goes from
 * camera or gallery to the cropper, is copied into app storage, and is uploaded to S3 with
 * server-supplied credentials and a server timestamp before its URL is saved on the server; init
 * must run first because every handler reads the fields it sets.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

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
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.internal.LinkedTreeMap;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.BirthdateDialog;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import net.rimoto.intlphoneinput.IntlPhoneInput;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form screen that handles its own clicks through onClick, where the view id chooses the branch.
 * State read from the Intent in init, such as user_map, role_id, user_id and fromWhere, is shared
 * by validation, the update chain and the picture upload.
 */
public class ActivityEditUserProfile extends BaseActivity implements  View.OnClickListener {

    /**
     * Absolute path of the most recent camera target file, set by createImageFile.
     */
    String mCurrentPhotoPath;
    RetroClient retroClient;
    /**
     * Replaced in init by the map carried in the Intent's "user_map" extra. Ids and pin in it are
     * read as Double, the type Gson gives JSON numbers when it fills a LinkedTreeMap. Its updated
     * copy is passed on to the next screen.
     */
    Map user_map;
    LinearLayout ll_parent_name,ll_mobile_number,ll_parent_mobile_number;
    EditTextCustomClass et_first_name,et_last_name,et_parent_name,et_email,et_address;
    EditText et_contact,et_parent_contact;
    String profile_image_url;

    /**
     * Starts true and is set to false only when the whitelist request fails at the network level.
     */
    Boolean checkingSuccess = true;
    /**
     * fromWhere comes from the Intent. "user" means self-edit and triggers the name-edit check;
     * "user" and "admin" both enable the picture controls, and any other value hides the camera
     * icon. time_remaining holds the server's wait text once names are locked.
     */
    String fromWhere, time_remaining ="";
    /**
     * Defaults to true, so names stay editable unless the allowNameEdit response says otherwise.
     */
    Boolean is_name_editable = true;

    RelativeLayout rl_profile_update;
    private Context mContext;
    ProgressDialog progressDialog;

    String KEY, SECRET;

    /**
     * Ids built from Double values with String.valueOf keep the decimal part: a stored 15 becomes
     * "15.0". These strings are what the update and upload requests send.
     */
    String user_id,client_client_id,client_user_id,user_user_id,username,birthday,first_name,last_name,contact,country_code,parent_country_code,
            email,address,parent_contact,parent_name,role_id,gender,pin,white_list_id;
    /**
     * Controls the picture-source sheet. It is expanded or collapsed by the camera icon, the
     * profile image and outside touches, and is toggled again once a picture is saved.
     */
    private BottomSheetBehavior sheetBehavior;
    private LinearLayout bottom_sheet;

    /**
     * Content URI from FileProvider for the camera output file. The camera writes to it, and
     * onActivityResult hands it to the cropper because the capture result carries the image
     * through this URI.
     */
    private Uri photoURI = null;
    CircleImageView profile_image;

    private LinearLayout ll_from_camera,ll_from_gallery;

    /**
     * GALLERY_PICK is set but is not the value passed to startActivityForResult in the steps
     * shown. Camera capture uses REQUEST_IMAGE_CAPTURE (1) and the gallery pick uses
     * REQUEST_IMAGE_GET (0), and onActivityResult tells the two apart by these values.
     */
    private static final int GALLERY_PICK = 1;
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_IMAGE_GET = 0;

    /**
     * Runs before onCreate, so only context-free objects are made here. The ApiService needs the
     * activity and is obtained in init, and the placeholder map is replaced there by the Intent
     * extra.
     */
    public ActivityEditUserProfile() {
        retroClient = new RetroClient();
        user_map = new LinkedTreeMap<>();
    }

    /**
     * Collapses the picture-source sheet when a touch starts outside it while it is expanded. It
     * relies on sheetBehavior, which init sets during onCreate, and the event is still dispatched
     * normally afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                Rect outRect = new Rect();
                bottom_sheet.getGlobalVisibleRect(outRect);

                // Raw screen coordinates are cast to int so they can be tested against the sheet's
                // global visible rectangle; a touch inside the sheet leaves it open.
                if(!outRect.contains((int)event.getRawX(), (int)event.getRawY()))
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        // The touch is passed on in every case, so views under the finger still receive it after
        // the sheet collapses.
        return super.dispatchTouchEvent(event);
    }

    TextViewCustomClass tv_date_of_birth, tv_gender;
    TextView tv_et_first_name_hint,tv_et_last_name_hint,tv_et_mobile_number_hint,tv_et_parent_name_hint,tv_et_parent_mobile_number_hint,
            tv_gender_hint,tv_et_email_hint,tv_et_address_hint, tv_date_of_birth_hint;
    TextView tv_error_first_name,tv_error_last_name,tv_error_mobile_number,tv_error_parent_name,tv_error_parent_mobile_number,
            tv_error_gender,tv_error_email,tv_error_address, tv_error_date_of_birth;
    ImageView iv_camera;
    ScrollView sv_edit_view;
    IntlPhoneInput phoneInputView, phoneInputViewParent;

    /**
     * Binds views, reads the user record and stored ids, and fills the form, with calls in an
     * order later lines depend on. apiService must exist before the allowNameEdit request. The
     * record fields must be read before the form is filled and before setParentViews reads
     * role_id. Display text comes from getActivity with a key, as the existing translation
     * comments mark.
     */
    public void init(){
        mContext = ActivityEditUserProfile.this;
        // Stored in the field so the update flow and uploadToS3 use the same service.
        apiService = retroClient.getApiService(ActivityEditUserProfile.this);

        //for translation
        TextView tv_edit_profile = findViewById(R.id.tv_edit_profile);
        tv_edit_profile.setText(getActivity("edit_profile"));

        bottom_sheet = findViewById(R.id.bottom_sheet);

        // The behavior attached to the bottom_sheet view; dispatchTouchEvent and the click
        // handlers read and change its state.
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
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

        // Overwrites the map created in the constructor. Every read below assumes the extra is
        // present and uses the key types the casts name.
        user_map = (Map) getIntent().getSerializableExtra("user_map");
        fromWhere = getIntent().getStringExtra("fromWhere");

        // When the preference is missing, the default returned is the literal key text, not an
        // empty string.
        client_client_id = getSharedPreferences("Mydata", MODE_PRIVATE).getString("client_client_id", "client_client_id");
        // The Double cast matches how numbers arrive in the map. A missing key yields the string
        // "null" through String.valueOf.
        client_user_id = String.valueOf(((Double) user_map.get("client_user_id")));
        user_id = String.valueOf(((Double) user_map.get("user_id")));
        user_user_id = String.valueOf((Double) user_map.get("user_user_id"));

        first_name = (String)user_map.get("first_name");
        last_name = (String)user_map.get("last_name");
        username = (String)user_map.get("username");
        profile_image_url = (String)user_map.get("profile_image");

        birthday = (String)user_map.get("birthday");
        gender = (String)user_map.get("gender");
        contact = (String)user_map.get("contact");
        country_code = (String) user_map.get("country_code");
        email = (String)user_map.get("email");
        address = (String)user_map.get("address");
        parent_contact = (String)user_map.get("parent_contact");
        parent_country_code = (String) user_map.get("parent_country_code");
        parent_name = (String)user_map.get("parent_name");
        role_id = (String)user_map.get("role_id");

        // pin and white_list_id are converted the same way, so 7 becomes "7.0". white_list_id is
        // sent later to editUserWhitelistData.
        pin = String.valueOf((Double) user_map.get("pin"));
        white_list_id = String.valueOf(((Double) user_map.get("white_list_id")));

        // On API 23 and above a dimming drawable is set as the layout's foreground with alpha 0
        // (invisible). showPopup raises it to 100 while the gender popup is open, and the popup's
        // dismiss listener returns it to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rl_profile_update.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.dimming_file, null));
            rl_profile_update.getForeground().setAlpha(0);
        }

        // The international phone widget wraps an inner EditText (intl_phone_edit__phone). That
        // inner field is styled here and later measured for validation, while the widget itself
        // parses the number. "IN" is the region code given to setEmptyDefault.
        phoneInputView = findViewById(R.id.et_contact_number);
        phoneInputView.setEmptyDefault("IN");
        et_contact = phoneInputView.findViewById(R.id.intl_phone_edit__phone);
        et_contact.setBackground(null);
        phoneInputView.setBackground(getResources().getDrawable(R.drawable.edit_text_background_with_hint));

        phoneInputViewParent = findViewById(R.id.et_parent_contact_number);
        phoneInputViewParent.setEmptyDefault("IN");
        et_parent_contact = phoneInputViewParent.findViewById(R.id.intl_phone_edit__phone);
        et_parent_contact.setBackground(null);
        phoneInputViewParent.setBackground(getResources().getDrawable(R.drawable.edit_text_background_with_hint));

        // One params object is shared by both inner phone fields so both fill the row width. The
        // padding values are raw pixels, not dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        et_contact.setPadding(30,35,30,10);
        et_contact.setLayoutParams(params);
        et_parent_contact.setPadding(30,35,30,10);
        et_parent_contact.setLayoutParams(params);

        et_first_name = findViewById(R.id.et_first_name);
        et_last_name = findViewById(R.id.et_last_name);
        et_parent_name = findViewById(R.id.et_parent_name);
        et_email = findViewById(R.id.et_email);
        et_address = findViewById(R.id.et_address);

        tv_date_of_birth = findViewById(R.id.tv_date_of_birth);
        tv_gender = findViewById(R.id.tv_gender);

        tv_date_of_birth.setOnClickListener(this);
        tv_gender.setOnClickListener(this);

        //for translations
        et_first_name.setHint(getActivity("first_name"));
        et_last_name.setHint(getActivity("last_name"));
        et_parent_name.setHint(getActivity("parent_name"));
        tv_gender.setHint(getActivity("gender"));
        et_email.setHint(getActivity("email"));
        et_address.setHint(getActivity("address"));

        tv_date_of_birth.setHint(getActivity("date_of_birth"));

        sv_edit_view = findViewById(R.id.sv_edit_view);
        // Only a self-edit asks the server whether names can change. The scroll view is made
        // visible in all three paths (success, failure, not "user"), so the form appears whatever
        // the outcome.
        if(fromWhere.equalsIgnoreCase("user")) {
        apiService.allowNameEdit(user_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // The result map value is cast straight to Boolean. When false, the server's
                // time_remaining string is shown in the toast, e.g. "You'll be able to change your
                // name after 3 days.".
                is_name_editable = (Boolean) response.body().getResult().get("is_name_editable");
                if(!is_name_editable) {
                    time_remaining = (String)response.body().getResult().get("time_remaining");
                    Toast.makeText(getApplicationContext(),"You'll be able to change your name after "+time_remaining+".", Toast.LENGTH_LONG).show();

                    // Both name fields become non-focusable and non-clickable, so the user cannot
                    // change them. Their current text is still read and sent when the form is
                    // submitted.
                    et_first_name.setFocusable(false) ;
                    et_first_name.setClickable(false);
                    et_first_name.setLongClickable(false);

                    et_last_name.setFocusable(false);
                    et_last_name.setClickable(false);
                    et_last_name.setLongClickable(false);
                }
                sv_edit_view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                // On network failure the form is shown with is_name_editable still at its default
                // true, leaving names editable.
                sv_edit_view.setVisibility(View.VISIBLE);
            }
        });
        }else {
                sv_edit_view.setVisibility(View.VISIBLE);
        }

        tv_et_first_name_hint = (TextView) findViewById(R.id.tv_et_first_name_hint);
        tv_et_last_name_hint = (TextView) findViewById(R.id.tv_et_last_name_hint);
        tv_et_mobile_number_hint = (TextView) findViewById(R.id.tv_et_mobile_number_hint);
        tv_et_parent_name_hint = (TextView) findViewById(R.id.tv_et_parent_name_hint);
        tv_et_parent_mobile_number_hint = (TextView) findViewById(R.id.tv_et_parent_mobile_number_hint);
        tv_gender_hint = (TextView) findViewById(R.id.tv_gender_hint);
        tv_et_email_hint = (TextView) findViewById(R.id.tv_et_email_hint);
        tv_et_address_hint = (TextView) findViewById(R.id.tv_et_address_hint);
        tv_date_of_birth_hint = (TextView) findViewById(R.id.tv_date_of_birth_hint);

        tv_et_first_name_hint.setText(getActivity("first_name"));
        tv_et_last_name_hint.setText(getActivity("last_name"));
        tv_et_mobile_number_hint.setText(getActivity("mobile_number"));
        tv_et_parent_name_hint.setText(getActivity("parent_name"));
        tv_et_parent_mobile_number_hint.setText(getActivity("parent_mobile_number"));
        tv_gender_hint.setText(getActivity("gender"));
        tv_et_email_hint.setText(getActivity("email"));
        tv_et_address_hint.setText(getActivity("address"));
        tv_date_of_birth_hint.setText(getActivity("date_of_birth"));

        // setTextToEditText fills only non-empty values, so missing names leave the field blank
        // with its hint showing.
        setTextToEditText(first_name, et_first_name, tv_et_first_name_hint);
        setTextToEditText(last_name, et_last_name, tv_et_last_name_hint);

        // The widget gets the full international form, e.g. country_code "91" and contact
        // "9876543210" give "+919876543210", from which it derives the region and national number.
        String phone = "+"+country_code+contact;
        ((EditText) phoneInputView.findViewById(R.id.intl_phone_edit__phone)).setText(phone);

        setTextToEditText(parent_name, et_parent_name, tv_et_parent_name_hint);

        String pphone = "+"+parent_country_code+parent_contact;
        ((EditText) phoneInputViewParent.findViewById(R.id.intl_phone_edit__phone)).setText(pphone);

        setTextToEditText(email, et_email, tv_et_email_hint);
        setTextToEditText(address, et_address, tv_et_address_hint);

        // birthday is a string of seconds since the epoch. Null, empty and "NaN" values skip
        // conversion and pass "" to setTextToTextView, which then leaves the date field untouched.
        // A valid value such as "0" becomes "01-01-1970" through getDate.
        if(birthday!=null && !birthday.isEmpty() && !birthday.equalsIgnoreCase("NaN") && !TextUtils.isEmpty(birthday))
        setTextToTextView(getDate(Long.parseLong(birthday)), tv_date_of_birth, tv_date_of_birth_hint);
        else setTextToTextView("", tv_date_of_birth, tv_date_of_birth_hint);
        setTextToTextView(gender,tv_gender,tv_gender_hint);

        tv_error_first_name =  findViewById(R.id.tv_error_first_name);
        tv_error_last_name =  findViewById(R.id.tv_error_last_name);
        tv_error_mobile_number =  findViewById(R.id.tv_error_mobile_number);
        tv_error_parent_name =  findViewById(R.id.tv_error_parent_name);
        tv_error_parent_mobile_number =  findViewById(R.id.tv_error_parent_mobile_number);
        tv_error_gender =  findViewById(R.id.tv_error_gender);
        tv_error_email =  findViewById(R.id.tv_error_email);
        tv_error_address =  findViewById(R.id.tv_error_address);
        tv_error_date_of_birth =  findViewById(R.id.tv_error_date_of_birth);

        ll_mobile_number = (LinearLayout)findViewById(R.id.ll_contact_number);
        ll_parent_name = (LinearLayout)findViewById(R.id.ll_parent_name);
        ll_parent_mobile_number = (LinearLayout)findViewById(R.id.ll_parent_mobile_number);

        iv_camera = (ImageView)findViewById(R.id.iv_camera);
        iv_camera.setOnClickListener(this);

        // Self and admin edits hide both phone rows and keep the camera icon. Other callers see
        // the phone rows but cannot change the picture. setParentViews runs later and can make the
        // parent mobile row visible again.
        if(fromWhere.equalsIgnoreCase("user") || fromWhere.equalsIgnoreCase("admin"))
        {
            ll_mobile_number.setVisibility(View.GONE);
            ll_parent_mobile_number.setVisibility(View.GONE);
        }else iv_camera.setVisibility(View.GONE);

        // Attaches the floating-label focus behaviour to each plain text field. The phone and
        // date/gender fields are handled separately.
        setEditTextHintAspects(et_first_name, getActivity("first_name"), tv_et_first_name_hint);
        setEditTextHintAspects(et_last_name, getActivity("last_name"), tv_et_last_name_hint);
        setEditTextHintAspects(et_parent_name, getActivity("parent_name"), tv_et_parent_name_hint);
        setEditTextHintAspects(et_email, getActivity("email"), tv_et_email_hint);
        setEditTextHintAspects(et_address, getActivity("address"), tv_et_address_hint);

        button_update_profile = (Button) findViewById(R.id.button_update_profile);
        button_update_profile.setText(getActivity("update"));
        button_update_profile.setOnClickListener(this);
        profile_image = (CircleImageView) findViewById(R.id.profile_image);

        // The picture itself opens the source sheet only for the same two callers that keep the
        // camera icon.
        if(fromWhere.equalsIgnoreCase("user")||fromWhere.equalsIgnoreCase("admin"))
        profile_image.setOnClickListener(this);

        // One non-cancelable dialog is shared by the profile update and the picture upload, and
        // their callbacks change its message and dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        try {
            // Picasso loads the stored URL asynchronously, showing profile_male while it loads and
            // again if loading fails. Null or empty URLs keep whatever the layout shows.
            if(profile_image_url!=null && !profile_image_url.equals("")){
                //using picasso to get the image back
                PicassoProvider.get().load(profile_image_url).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(profile_image);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Runs last so a parent role can override the earlier GONE set on the parent mobile row.
        setParentViews();
    }

    /**
     * Fills the field and reveals its floating label only when value is non-empty. Null or empty
     * input leaves both unchanged, so earlier text is not cleared.
     */
    public void setTextToEditText(String value, EditTextCustomClass editText, TextView hintView){
        if (!TextUtils.isEmpty(value)) {
            editText.setText(value);
            hintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule as setTextToEditText for the date and gender text views. The gender popup also
     * uses it to write the chosen value.
     */
    public void setTextToTextView(String value, TextViewCustomClass textView, TextView hintView) {
        if (!TextUtils.isEmpty(value)) {
            textView.setText(value);
            hintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * role_id is a comma-separated list matched exactly against "1": "2,1" shows the parent name
     * and parent mobile rows, while "11" or "" does not. Nothing here hides the rows, so their
     * layout visibility stays unless role 1 is found.
     */
    public void setParentViews(){
        String roles[] = role_id.split(",");
        for(String role_id:roles) {
            if (role_id.equals("1")) {
                ll_parent_name.setVisibility(View.VISIBLE);
                ll_parent_mobile_number.setVisibility(View.VISIBLE);
            }
        }
    }

    Button button_update_profile;
    private String filePath="";

    /**
     * Floating-label behaviour. On focus the in-field hint is cleared and the label above is shown
     * in accent colour, or red if the field has an error. On blur the hint returns and the label
     * turns grey (or stays red), and it is hidden only if the field is empty. INVISIBLE keeps its
     * space so the layout does not jump.
     */
    @Override
    public void setEditTextHintAspects(EditTextCustomClass editText, String hint, TextView textViewHint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(getAccentColor());
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                }else {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    // A field that still holds text keeps its label visible after losing focus,
                    // because the hint text is not shown over filled fields.
                    if(TextUtils.isEmpty(editText.getText())){
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hint);
                }
            }
        });
    }

    /**
     * Returns true when the field is in error, marking it red and showing errorView. The message
     * is reset to the required-field text on every call, so a previous length message does not
     * linger. With checkLength, fewer than 10 characters of the untrimmed field text fails with
     * the 10-digit message, e.g. 9 digits fails and 10 passes. When valid, the label colour
     * follows focus and the error view is removed with GONE.
     */
    public boolean checkErrorEditText(String value, EditTextCustomClass editText, TextView hintView, TextView errorView,Boolean checkLength){
        errorView.setText(getActivity( "error_required"));
        if(TextUtils.isEmpty(value)){
            editText.setHaveError(true);
            hintView.setTextColor(getResources().getColor(R.color.red));
            errorView.setVisibility(View.VISIBLE);
            editText.refreshDrawableState();
            return true;
        }else {
            if(checkLength){
                if(editText.getText().toString().length() < 10){
                    editText.setHaveError(true);
                    hintView.setTextColor(getResources().getColor(R.color.red));
                    errorView.setText(getActivity( "must_be_10_digit"));
                    errorView.setVisibility(View.VISIBLE);
                    editText.refreshDrawableState();
                    return true;
                }else {
                    editText.setHaveError(false);
                    if (editText.hasFocus()) {
                        hintView.setTextColor(getAccentColor());
                    }else{
                        hintView.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    errorView.setVisibility(View.GONE);
                    editText.refreshDrawableState();
                    return false;
                }
            }else {
                editText.setHaveError(false);
                if (editText.hasFocus()) {
                    hintView.setTextColor(getAccentColor());
                }else{
                    hintView.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                }
                errorView.setVisibility(View.GONE);
                editText.refreshDrawableState();
                return false;
            }
        }
    }

    /**
     * Returns true when the phone entry is invalid. The inner field length must be between 7 and
     * 19 characters inclusive, e.g. 6 fails and 10 goes on to parsing. The widget's parsed
     * national number and country code must then give non-empty strings. The error text is a fixed
     * literal rather than a translated key, and this method colours the label without setting an
     * error flag on the field.
     */
    public boolean setColorsAfterForContact(IntlPhoneInput phoneInputView, EditText editText, TextView textViewHint, TextView textViewError,Boolean mobile){
        textViewError.setText("*enter valid values");
        int len = editText.length();
        if(len>6 && len < 20){
            String phone = String.valueOf(phoneInputView.getPhoneNumber().getNationalNumber());
            String countrycode = String.valueOf(phoneInputView.getPhoneNumber().getCountryCode());
            if(!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(countrycode)){
                if (editText.hasFocus()) {
                    textViewHint.setTextColor(getAccentColor());
                }else{
                    textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                }
                textViewError.setVisibility(View.INVISIBLE);
                return false;
            }else{
                textViewHint.setTextColor(getResources().getColor(R.color.red));
                textViewError.setVisibility(View.VISIBLE);
                return true;
            }

        }else {
            textViewHint.setTextColor(getResources().getColor(R.color.red));
            textViewError.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * TextView counterpart of checkErrorEditText without a length option: empty text marks it in
     * error and returns true, otherwise it clears the error and restores the label colour from
     * focus.
     */
    public boolean checkErrorTextView(String value, TextViewCustomClass textView, TextView hintView, TextView errorView){
        errorView.setText(getActivity("error_required"));
        if(TextUtils.isEmpty(value)){
            textView.setHaveError(true);
            hintView.setTextColor(getResources().getColor(R.color.red));
            errorView.setVisibility(View.VISIBLE);
            textView.refreshDrawableState();
            return true;
        }else {
            textView.setHaveError(false);
            if (textView.hasFocus()) {
                hintView.setTextColor(getAccentColor());
            }else{
                hintView.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
            }
            errorView.setVisibility(View.GONE);
            textView.refreshDrawableState();
            return false;
        }
    }

    /**
     * The layout must be set before init, because init looks up every view by id. The keyboard is
     * then hidden if some view already took focus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_profile);
        init();
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Converts seconds to a dd-MM-yyyy string in the time zone stored under "timezone" (default
     * "GMT+05:30"). The value is multiplied by 1000 because Calendar takes milliseconds. For
     * example, 86400 gives "02-01-1970".
     */
    private String getDate(long timeStamp){
        String timezone = getSharedPreferences("Mydata", MODE_PRIVATE).getString("timezone", "GMT+05:30");
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timezone));
        calendar.setTimeInMillis(timeStamp*1000);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        sdf.setTimeZone(TimeZone.getTimeZone(timezone));
        return sdf.format(calendar.getTime());
    }

    /**
     * Turns a dd-MM-yyyy date from the picker into seconds at the start of that day, the same form
     * init reads from birthday. " 00:00" is appended to match the pattern, and milliseconds are
     * divided by 1000. The parser has no zone set, so it uses the device default zone.
     */
    public String getBirthdateTimestamp(String dob){
        String merge = dob+" 00:00";
        Date date1 = null;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm");
        try {
            date1 = sdf.parse(merge);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Timestamp timestamp1 = new Timestamp(date1.getTime());
        long ts = timestamp1.getTime();
        ts = ts/1000;
        String timestamp = String.valueOf(ts);
        return timestamp;
    }

    /**
     * Set in init and shared by the update chain and uploadToS3. getAwsCredentials builds its own
     * instance instead.
     */
    ApiService apiService;

    /**
     * Single click handler for the whole screen, switching on the clicked view's id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_update_profile:
                // Form values are trimmed before validation and sending, so fields containing only
                // spaces count as empty.
                String first_name = et_first_name.getText().toString().trim();
                String last_name = et_last_name.getText().toString().trim();
                String parent_name = et_parent_name.getText().toString().trim();
                String gender = tv_gender.getText().toString().trim();
                String email = et_email.getText().toString().trim();
                String address = et_address.getText().toString().trim();
                String date_of_birth = tv_date_of_birth.getText().toString().trim();
                String birthday;
                String parent_phone="", parent_country_code="";
                String phone, country_code;
                // Each check sits in its own if, so all checks run and every invalid field shows
                // its error at once rather than stopping at the first.
                Boolean errors = false;
                if(checkErrorEditText(first_name, et_first_name, tv_et_first_name_hint, tv_error_first_name, false)){
                    errors = true;
                }if(setColorsAfterForContact(phoneInputView,et_contact,tv_et_mobile_number_hint,tv_error_mobile_number, true)){
                    errors = true;
                }
                // Parent name and parent phone are required only when role_id contains exactly
                // "1". The same test later decides whether parent phone values are sent or
                // blanked.
                if(Arrays.asList(role_id.split(",")).contains("1")){
                    if(checkErrorEditText(parent_name, et_parent_name, tv_et_parent_name_hint, tv_error_parent_name, false)){
                        errors = true;
                    }if(setColorsAfterForContact(phoneInputViewParent,et_parent_contact,tv_et_parent_mobile_number_hint,tv_error_parent_mobile_number, true)){
                        errors = true;
                    }
                }
                if(!errors){
                    // An empty date is sent as "" instead of a timestamp, so getBirthdateTimestamp
                    // is called only with picker text.
                    if(!TextUtils.isEmpty(date_of_birth)) {
                        birthday = getBirthdateTimestamp(date_of_birth);
                    }else{
                        birthday = "";
                    }
                    // Phone values are sent as the parsed national number and numeric country code
                    // from the widget, not as the raw text typed.
                    phone = String.valueOf(phoneInputView.getPhoneNumber().getNationalNumber());
                    country_code = String.valueOf(phoneInputView.getPhoneNumber().getCountryCode());

                    if(Arrays.asList(role_id.split(",")).contains("1")){
                        parent_phone = String.valueOf(phoneInputViewParent.getPhoneNumber().getNationalNumber());
                        parent_country_code = String.valueOf(phoneInputViewParent.getPhoneNumber().getCountryCode());
                    }else{
                        parent_phone = "";
                        parent_country_code = "";
                    }
                    updateProfile(first_name, last_name, birthday, email, address, phone, country_code, parent_phone,parent_country_code, parent_name, gender);
                }
                break;
            // Opens a date picker built around the date-of-birth row view.
            case R.id.tv_date_of_birth:
                View dateOfBirth = findViewById(R.id.rl_date_of_birth);
                BirthdateDialog birthdateDialog = new BirthdateDialog(dateOfBirth);
                birthdateDialog.show(getSupportFragmentManager().beginTransaction(), "DatePicker");
                break;

            case R.id.tv_gender:
                showPopup(tv_gender);
                break;

            // The camera icon and the profile image both toggle the picture-source sheet, after
            // hiding the keyboard so it does not cover the sheet.
            case R.id.iv_camera:
                Utility.hideKeyboard(ActivityEditUserProfile.this);
                if(sheetBehavior.getState()!=BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }else{
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;
            case R.id.profile_image:
                Utility.hideKeyboard(ActivityEditUserProfile.this);
                if(sheetBehavior.getState()!=BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }else{
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;

            // Each sheet option starts its flow. Permission checks inside may stop it before any
            // picker or camera opens.
            case R.id.ll_from_camera:
                captureImage();
                break;

            case R.id.ll_from_gallery:
                attachImage();
                break;
        }
    }

    /**
     * Saves the edits in two chained requests: editProfileByAdmin, then, only if it reports
     * success, editUserWhitelistData with the whitelist id and the new first name and phones. Any
     * failure dismisses the dialog and shows "Error in updating". On full success, local data is
     * updated and the profile screen is reopened.
     */
    public void updateProfile(String first_name, String last_name, String date_of_birth, String email, String address, String phone, String country_code, String parent_phone, String parent_country_code, String parent_name, String gender){
        progressDialog.setMessage(getActivity("updating_profile"));
        progressDialog.show();
        apiService.editProfileByAdmin(first_name, last_name, phone, country_code,email, address, date_of_birth, gender, user_id, parent_phone, parent_country_code, parent_name, user_user_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // success arrives as a double, hence the comparison with 1.0.
                if(response.body().getSuccess()==1.0){
                    apiService.editUserWhitelistData(white_list_id, client_client_id,first_name,phone,parent_phone).enqueue(new Callback<SignUpAfterOtpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                            if(response.body().getSuccess()==1.0) {
                                // Stored preferences describe the signed-in user. A self-edit
                                // always writes them, while any other edit writes them only when
                                // the edited client_user_id equals the stored one, e.g. an admin
                                // editing their own record.
                                SharedPreferences prefs = getSharedPreferences("Mydata", MODE_PRIVATE);
                                if (fromWhere.equalsIgnoreCase("user")) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    prefsEditor.putString("first_name", first_name);
                                    prefsEditor.putString("last_name", last_name);
                                    prefsEditor.putString("gender", gender);
                                    prefsEditor.putString("birthdate", date_of_birth);
                                    prefsEditor.putString("email", email);
                                    prefsEditor.putString("address", address);
                                    prefsEditor.putString("parent_name", parent_name);
                                    prefsEditor.apply();
                                } else {
                                    String active_client_user_id = prefs.getString("client_user_id", "client_user_id");
                                    if (client_user_id.equalsIgnoreCase(active_client_user_id)) {
                                        SharedPreferences.Editor prefsEditor = prefs.edit();
                                        prefsEditor.putString("first_name", first_name);
                                        prefsEditor.putString("last_name", last_name);
                                        prefsEditor.putString("gender", gender);
                                        prefsEditor.putString("birthdate", date_of_birth);
                                        prefsEditor.putString("email", email);
                                        prefsEditor.putString("address", address);
                                        prefsEditor.putString("parent_name", parent_name);
                                        prefsEditor.apply();
                                    }
                                }
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Updated", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(ActivityEditUserProfile.this, ActivityUserProfile.class);
                                // The local map is patched with the submitted values so the
                                // profile screen shows them without a reload. birthday keeps the
                                // seconds-string form that init reads.
                                user_map.put("first_name", first_name);
                                user_map.put("last_name", last_name);
                                user_map.put("parent_name", parent_name);
                                user_map.put("country_code", country_code);
                                user_map.put("contact", phone);
                                user_map.put("parent_country_code", parent_country_code);
                                user_map.put("parent_contact", parent_phone);
                                user_map.put("gender", gender);
                                user_map.put("email", email);
                                user_map.put("address", address);
                                user_map.put("birthday", date_of_birth);
                                // fromWhere is re-read from the original Intent extras before
                                // being forwarded to the profile screen.
                                fromWhere = getIntent().getExtras().getString("fromWhere");
                                intent.putExtra("fromWhere",fromWhere);
                                intent.putExtra("user_map",(Serializable) user_map);
                                // CLEAR_TOP makes the profile screen come back to the top of the
                                // task, clearing screens above an existing instance, instead of
                                // stacking another copy.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Error in updating", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                            // Records the network failure of the second request; the user sees the
                            // same error toast as for other failures.
                            checkingSuccess = false;
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Error in updating", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Error in updating", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Error in updating", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a gender chooser by reusing the object_batch_session layout. Its custom and
     * three-months rows are hidden, and the one-year and six-months rows are relabelled "Male" and
     * "Female". Picking one writes it into the gender field and dismisses the popup. The screen
     * overlay is dimmed while the popup is open.
     */
    public void showPopup(final TextView textView) {
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.object_batch_session, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);


        Utility.hideKeyboard(ActivityEditUserProfile.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rl_profile_update.getForeground().setAlpha(100);
        }

        TextView tv_custom = (TextView) popupView.findViewById(R.id.tv_custom);
        final TextView tv_session_one_year = (TextView) popupView.findViewById(R.id.tv_session_one_year);
        final TextView tv_session_six_months = (TextView) popupView.findViewById(R.id.tv_session_six_months);
        final TextView tv_session_three_months = (TextView) popupView.findViewById(R.id.tv_session_three_months);

        tv_custom.setVisibility(View.GONE);
        tv_session_one_year.setVisibility(View.VISIBLE);
        tv_session_six_months.setVisibility(View.VISIBLE);
        tv_session_three_months.setVisibility(View.GONE);

        tv_session_one_year.setText("Male");
        final float scale = getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding: at density 2.0, 16dp gives 32px and 150dp gives
        // 300px. The wide right padding stretches the first row and so the popup.
        int dpAsPixels = (int) (16 * scale + 0.5f);
        int dpAsPixelsFor150 = (int) (150 * scale + 0.5f);
        tv_session_one_year.setPadding(dpAsPixels, dpAsPixels, dpAsPixelsFor150,dpAsPixels);

        tv_session_six_months.setText("Female");

        tv_session_one_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setTextToTextView also reveals the gender label, so a chosen value looks the
                // same as one loaded in init.
                setTextToTextView(tv_session_one_year.getText().toString(), tv_gender, tv_gender_hint);
                popupWindow.dismiss();
            }
        });
        tv_session_six_months.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTextToTextView(tv_session_six_months.getText().toString(), tv_gender, tv_gender_hint);
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(textView, Gravity.CENTER, 0, 0);
        popupWindow.showAsDropDown(textView);

        // Undoes the dimming applied when the popup opened, on any dismissal, whether by a choice
        // or by touching outside.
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
     * Opens the gallery picker only when storage read permission is already granted. Otherwise
     * this call only requests it with code 123 and returns.
     */
    public void attachImage() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
        }
        else{
            Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
            startActivityForResult(intent,REQUEST_IMAGE_GET);
        }
    }

    /**
     * Starts the camera only with permission granted (otherwise it requests it with code 125) and
     * only if some app can handle the capture intent. The photo goes to a fresh file shared
     * through FileProvider, using the package name as the authority, so the camera app can write
     * to it.
     */
    public void captureImage(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 125);
        }
        else{
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(ActivityEditUserProfile.this.getPackageManager()) != null) {
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File

                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    photoURI = FileProvider.getUriForFile(this,
                            getApplicationContext().getPackageName(),
                            photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
            }
        }
    }

    /**
     * Camera target file kept between captureImage and the capture result.
     */
    File photoFile = null;

    /**
     * Creates an empty, uniquely named .jpg in the app's external Pictures directory. The prefix
     * is "JPEG_" plus the current time as yyyyMMdd_HHmmss, and createTempFile adds digits after it
     * to keep names unique.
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
     * Drives the picture pipeline in three stages keyed by requestCode: a camera or gallery result
     * opens the cropper, and the crop result is copied and uploaded. Results other than RESULT_OK
     * are ignored at every stage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
                // For a capture, the image is at photoURI, because the camera wrote to
                // EXTRA_OUTPUT. The cropper is locked to a 1:1 rectangle.
                if(requestCode==REQUEST_IMAGE_CAPTURE){
                    CropImage.activity(photoURI)
                            .setFixAspectRatio(true)
                            .setCropShape(CropImageView.CropShape.RECTANGLE)
                            .setAspectRatio(1,1)
                            .setAutoZoomEnabled(true).start(this);
                }
                else if (requestCode==REQUEST_IMAGE_GET){
                    // For a gallery pick, the chosen image's URI is carried in the result Intent.
                    CropImage.activity(data.getData())
                            .setFixAspectRatio(true)
                            .setCropShape(CropImageView.CropShape.RECTANGLE)
                            .setAspectRatio(1,1)
                            .setAutoZoomEnabled(true).start(this);
                }else if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                    // The cropper returns its output as a URI. Its file name decides the name of
                    // the local copy.
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    String fileName = "";
                    // With no MIME type from the resolver, the URI is treated as a file path and
                    // its last segment becomes the name. Otherwise the display name is read from
                    // the first row of a query on the URI in the result Intent.
                    String mimeType = this.getContentResolver().getType(resultUri);
                    if (mimeType == null) {
                        //not from a content provider
                        String path = resultUri.getPath();
                        if (path == null) {
                            fileName = "";
                        } else {
                            File file = new File(path);
                            fileName = file.getName();
                        }
                    } else {
                        Uri returnUri = data.getData();
                        Cursor returnCursor = getContentResolver().query(returnUri, null, null, null, null);
                        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                        returnCursor.moveToFirst();
                        fileName = new File(returnCursor.getString(nameIndex)).getName();
                        String size = Long.toString(returnCursor.getLong(sizeIndex));
                    }

                    this.getExternalFilesDir(null);
                    // The crop is copied into the app's external files root under the chosen name,
                    // so the uploader gets a real File.
                    String directory = this.getExternalFilesDir(null).toString();

                    try {
                        File file = new File(directory + "/" + fileName);
                        //copying the uri data to a file
                        copyFileStream(file, resultUri, this);
                        filePath = directory + "/" + fileName;
                        // The second argument is the extension, taken from the last dot:
                        // "/files/cropped.jpg" gives ".jpg". Copy or upload exceptions are only
                        // printed here.
                        getAwsCredentials(new File(filePath),filePath.substring(filePath.lastIndexOf(".")));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Only with a network connection, fetches the storage credentials and bucket settings from the
     * server and passes the result map to uploadToS3. Without a connection it shows the generic
     * network error string. The try here covers only the uploadToS3 call itself, not its later
     * callbacks.
     */
    private void getAwsCredentials(File file, String substring) {
        Context context=mContext;
        if (Utility.isNetworkConnectedSimple(context)) {
            RetroClient retroClient = new RetroClient();
            ApiService apiService = retroClient.getApiService(this);
            apiService.getAwsCredentialsWithBucketConfiguration().enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                    Map result = response.body().getResult();
                    try{
                        uploadToS3(file,result);
                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(ActivityEditUserProfile.this.getApplicationContext(), "Error in uploading", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<SignUpResponse> call, Throwable t) {
                }
            });
        } else {
            Utility.showToast(context,context.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Copies all bytes from the URI's input stream into outputFile in 1024-byte chunks until read
     * returns 0 or less; read returns -1 at end of stream. Exceptions while copying are printed,
     * and both streams are closed in finally.
     */
    private void copyFileStream(File outputFile, Uri uri, Context context)
            throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            outputStream = new FileOutputStream(outputFile);

            int read = 0;
            int bufferSize = 1024;
            final byte[] buffers = new byte[bufferSize];
            while ((read = inputStream.read(buffers)) > 0) {
                outputStream.write(buffers, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            inputStream.close();
            outputStream.close();

        }
    }

    /**
     * Returns the DATA column of the first row the resolver gives for contentUri. The cursor is
     * closed in finally even when the lookup throws.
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
     * Uploads file to S3 after getting a server timestamp that names the object. The credentials
     * map must hold bucket_name, key, secret, region and the three numeric settings as strings. On
     * completion, the object's URL is sent to editProfilePicture and then shown, stored in
     * preferences and put in user_map.
     */
    public void uploadToS3(final File file, final Map AwsCredentials){
        Call<SignUpAfterOtpResponse> call = apiService.getTimeStamp();
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if(response.body().getSuccess()==1.0){
                    // The timestamp is formatted with Double.toString, so e.g. 1700000000 becomes
                    // "1.7E9" in the object key.
                    final String time_stamp = ((Double) response.body().getResult().get("time_stamp")).toString();
                    String name = file.getName();
                    AWSMobileClient.getInstance().initialize(getApplicationContext())
                            .execute();

                    //aws values
                    final String bucket_name = (String) AwsCredentials.get("bucket_name");
                    String key = (String)AwsCredentials.get("key");
                    String secret = (String)AwsCredentials.get("secret");
                    String region = (String) AwsCredentials.get("region");
                    // The retry count and both timeouts arrive as strings and are parsed to int.
                    // ClientConfiguration reads the timeouts as milliseconds.
                    String string_max_retry = (String) Objects.requireNonNull(AwsCredentials.get("max_error_retry"));
                    int max_retry = Integer.parseInt(string_max_retry);
                    String string_connection_timeout = (String) Objects.requireNonNull(AwsCredentials.get("connection_timeout"));
                    int connection_timeout = Integer.parseInt(string_connection_timeout);
                    String string_socket_timeout = (String) Objects.requireNonNull(AwsCredentials.get("socket_timeout"));
                    int socket_timeout = Integer.parseInt(string_socket_timeout);
                    ClientConfiguration clientConfiguration = new ClientConfiguration();
                    clientConfiguration.setMaxErrorRetry(max_retry);
                    clientConfiguration.setConnectionTimeout(connection_timeout);
                    clientConfiguration.setSocketTimeout(socket_timeout);

                    BasicAWSCredentials credentials = new BasicAWSCredentials(key, secret);
                    final AmazonS3Client s3Client = new AmazonS3Client(credentials,clientConfiguration);
                    // region must be a name that Regions.fromName accepts, e.g. "ap-south-1".
                    Region region_aws = Region.getRegion(Regions.fromName(region));
                    s3Client.setRegion(region_aws);
                    TransferUtilityOptions transferUtilityOptions = new TransferUtilityOptions();
                    // One transfer thread, with the transfer service checked every 30 * 1000 =
                    // 30000 ms.
                    transferUtilityOptions.setTransferThreadPoolSize(1);
                    transferUtilityOptions.setTransferServiceCheckTimeInterval(30 * 1000);

                    TransferUtility transferUtility = TransferUtility.builder()
                            .context(getApplicationContext())
                            .s3Client(s3Client)
                            .transferUtilityOptions(transferUtilityOptions)
                            .defaultBucket(bucket_name)
                            .build();


                    // Object key is getProductionOrDevelopment() + "/Profile/" + client_user_id +
                    // "/" + time_stamp, e.g. ".../Profile/15.0/1.7E9", so each upload for a user
                    // gets its own key.
                    final TransferObserver uploadObserver =
                            transferUtility.upload(
                                    getProductionOrDevelopment()+"/Profile/" + client_user_id+"/"+time_stamp,
                                    file);

                    // Attach a listener to the observer to get state update and progress notifications
                    uploadObserver.setTransferListener(new TransferListener() {

                        @Override
                        public void onStateChanged(int id, TransferState state) {
                            // Only the COMPLETED state acts. Other state changes pass through, and
                            // errors go to onError.
                            if (TransferState.COMPLETED == state) {
                                String full_url = s3Client.getResourceUrl(bucket_name, uploadObserver.getKey());
                                apiService.editProfilePicture(user_id, full_url).enqueue(new Callback<ClassSubjectResponse>() {
                                    @Override
                                    public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                                        // Toggles the sheet; when it is still expanded from
                                        // choosing a source, this collapses it.
                                        if (sheetBehavior.getState()!=BottomSheetBehavior.STATE_EXPANDED) {
                                            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                        }else{
                                            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                        }
                                        if(response.isSuccessful() && response.body()!=null && response.body().getSuccess()==1.0){
                                            try {
                                                if (full_url != null && !full_url.equalsIgnoreCase("")) {
                                                    // Both cache policies are disabled so Picasso
                                                    // fetches the new image over the network, not from a
                                                    // cached copy.
                                                    PicassoProvider.get().load(full_url).placeholder(R.drawable.profile_male).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.profile_male).into(profile_image);
                                                }
                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }
                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), "Profile picture updated", Toast.LENGTH_SHORT).show();
                                            // commit writes synchronously, so the new URL is in
                                            // preferences before the toast handler returns.
                                            SharedPreferences.Editor prefsEditor = getSharedPreferences("Mydata",MODE_PRIVATE).edit();
                                            prefsEditor.putString("profile_image", full_url);
                                            prefsEditor.commit();
                                            // Keeps the in-memory record in step so a later
                                            // profile update forwards the new picture URL.
                                            user_map.put("profile_image", full_url);
                                        } else {
                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), "Error in uploading", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                                        progressDialog.dismiss();
                                        Toast.makeText(getApplicationContext(), "Error in uploading", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onProgressChanged(int id, long current, long total) {
                            // Percentage from bytes sent: 512 of 2048 gives 25. Float division
                            // avoids integer truncation to 0 before scaling.
                            int done = (int) (((float) current / total) * 100.0F);
                            progressDialog.setMessage("Uploaded "+done+"%");
                            // Calling show on each progress event keeps the dialog up during the
                            // upload; it is dismissed by the completion or error paths.
                            progressDialog.show();
                        }

                        @Override
                        public void onError(int id, Exception ex) {
                            // Transfer errors dismiss the progress dialog and show the same "Error
                            // in uploading" toast as the other upload failures.
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Error in uploading", Toast.LENGTH_SHORT).show();
                        }
                    });

                    if (TransferState.COMPLETED == uploadObserver.getState()) {
                    }

                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });
    }

}
