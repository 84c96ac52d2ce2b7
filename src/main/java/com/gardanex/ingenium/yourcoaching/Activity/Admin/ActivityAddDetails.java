/*
 * Lets an admin enter up to 20 new users (students, teachers or admins) as expandable form rows,
 * typed in or picked from contacts, then checks them against the server before handing them to the
 * next screen. Each row is an inflated layout kept in arrayListAddDetails in on-screen order.
 * number_of_user counts the rows and decides whether the add cards, the limit notice and the Next
 * button are shown. checkForSingleUserEmptyFields validates one row: it copies the entered values
 * into that row's summary and switches the row to edit mode when a field fails. On Next, the rows
 * become maps and their numbers go to getUsersOfContact; the result either opens a duplicate
 * dialog or lets startNewActivity pass the JSON list to the fee-plan or batch screen. Duplicate
 * messages written into a row's error views are recognised on later validation, so they stay until
 * the name or number no longer matches the last submitted list.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityHomePage;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SelectUserModel;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityFeePlan;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterDuplicateUserListDialog;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.rimoto.intlphoneinput.IntlPhoneInput;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAddDetails extends BaseActivity implements View.OnClickListener {
    /**
     * Static handle set in the constructor to the instance being built. createAdmin finishes
     * another screen through the same kind of field, ActivityAddUser.fa.
     */
    public static Activity fa;
    ImageView iv_back;
    TextView tv_add_user_heading;
    CardView cv_add_user, cv_add_user_contact;
    Button button_ok;
    LinearLayout ll_more_than_20_user, ll_main;
    /**
     * Count of rows on screen. addUser raises it, a row's cancel or delete lowers it, and
     * onActivityResult overwrites it from the contact picker's result. It is compared against
     * MAX_USER to hide the add cards.
     */
    int number_of_user = 0;
    ScrollView scroll_view;
    /**
     * Row views in the order they were added. Index i here matches index i of the map list built
     * on Next, which openUserDetail relies on to find the row for a duplicate.
     */
    ArrayList<View> arrayListAddDetails = new ArrayList<>();
    String user_type, text_admin, text_teacher, text_student, text_parent;
    /**
     * Row limit shared by the manual add card, the contact add card and fillContactData. At 20
     * rows both cards hide and the limit notice shows.
     */
    int MAX_USER = 20;
    String fromHomepage;
    /**
     * Serves both as the activity request code for the contact picker and as the permission
     * request code checked in onRequestPermissionsResult.
     */
    private static final int RESULT_PICK_CONTACT = 101;
    ArrayList<SelectUserModel> contactDetailList;
    String client_client_id;
    /**
     * National numbers of the rows, rebuilt on each Next press. They are sent to the server as
     * JSON and later read by setColorsAfterForContact, which keeps a duplicate error only while
     * the row's number is still in this list.
     */
    ArrayList<Long> arrayListUserContact = new ArrayList<>();
    /**
     * Names of the rows, rebuilt alongside arrayListUserContact. setColorsAfter keeps a
     * duplicate-name error only while the row's name is still in this list.
     */
    ArrayList<String> arrayListUserName = new ArrayList<>();

    public ActivityAddDetails() {
        fa = ActivityAddDetails.this;
    }

    RetroClient retroClient=new RetroClient();
    ApiService apiService;
    /**
     * Reads the stored role labels and client id, wires the header views and sets the headings for
     * the user type passed in the intent. It must run after setContentView, because every view is
     * looked up in the inflated layout.
     */
    public void init() {
        contactDetailList = new ArrayList<>();
        apiService=retroClient.getApiService(this);

        SharedPreferences prefs = getSharedPreferences("Mydata", MODE_PRIVATE);
        // When no id is stored, the default is the literal key text, and that text is what the API
        // calls receive.
        client_client_id = prefs.getString("client_client_id", "client_client_id");
        text_admin = prefs.getString("admin", "Admin");
        text_teacher = prefs.getString("teacher", "Teacher");
        text_student = prefs.getString("student", "Student");
        text_parent = prefs.getString("parent", "Parent");

        // This value decides the headings here, which parent fields addUser shows, which fields
        // are validated and which screen startNewActivity opens.
        user_type = getIntent().getStringExtra("user_type");
        fromHomepage = getIntent().getStringExtra("fromHomepage");
        TextView tv_title = ((TextView) findViewById(R.id.tv_title));
        // Texts come from getActivity by key, as for every label on this screen, rather than from
        // string resources.
        tv_title.setText(getActivity("add_details"));
        ll_main = findViewById(R.id.ll_main);
        cv_add_user = findViewById(R.id.cv_add_user);
        cv_add_user.setOnClickListener(this);
        cv_add_user_contact = findViewById(R.id.cv_add_user_contact);
        cv_add_user_contact.setOnClickListener(this);
        scroll_view = findViewById(R.id.scroll_view);
        tv_add_user_heading = findViewById(R.id.tv_add_user_heading);
        ll_more_than_20_user = findViewById(R.id.ll_more_than_20_users);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The contact card's heading is found inside that card. Headings change only for student,
        // teacher and admin; any other type keeps the layout's text.
        TextView tv_add_user_contact = cv_add_user_contact.findViewById(R.id.tv_add_user_heading_contact);

        //  for student, teacher and admin feature added
        if (user_type.equalsIgnoreCase("student")) {
            tv_add_user_heading.setText("Add " + text_student);
            tv_add_user_contact.setText("Add " + text_student + " through Contacts");
        } else if (user_type.equalsIgnoreCase("teacher")) {
            tv_add_user_heading.setText("Add " + text_teacher);
            tv_add_user_contact.setText("Add " + text_teacher + " through Contacts");
        } else if (user_type.equalsIgnoreCase("admin")) {
            tv_add_user_heading.setText("Add " + text_admin);
            tv_add_user_contact.setText("Add " + text_admin + " through Contacts");
        }

        button_ok = findViewById(R.id.button_ok);
        button_ok.setText(getActivity("next"));
        button_ok.setOnClickListener(this);
        // Next stays hidden until a row is added or the contact picker is opened.
        button_ok.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, since init finds every view in it.
        setContentView(R.layout.activity_add_details);
        init();
    }

    /**
     * Inflates one user row, labels it, wires its buttons and appends it. For a manual row both
     * text_phone and text_name are null. For a contact row both are filled, and the row collapses
     * to its summary when it passes validation. All earlier rows collapse so only the newest stays
     * open.
     */
    public void addUser(String text_phone,String text_name) {

        // Counted before the row exists, so the number_of_user != 1 test at the end sees the count
        // that includes this row.
        number_of_user++;

        // Inflated against ll_main for its layout params but not attached yet; it is added to
        // ll_main only after all wiring is done.
        final View add_details_layout = LayoutInflater.from(this).inflate(R.layout.add_details_layout, ll_main, false);
        final LinearLayout ll_details = add_details_layout.findViewById(R.id.ll_details);
        final LinearLayout ll_view_details = add_details_layout.findViewById(R.id.ll_view_details);
        final LinearLayout ll_edit_details = add_details_layout.findViewById(R.id.ll_edit_details);

        final TextView tv_et_first_name_hint = add_details_layout.findViewById(R.id.tv_et_first_name_hint);
        final TextView tv_et_contact_number_hint = add_details_layout.findViewById(R.id.tv_et_contact_number_hint);
        final TextView tv_et_parent_first_name_hint = add_details_layout.findViewById(R.id.tv_et_parent_first_name_hint);
        final TextView tv_et_parent_contact_number_hint = add_details_layout.findViewById(R.id.tv_et_parent_contact_number_hint);

        tv_et_first_name_hint.setText(getActivity("first_name"));
        tv_et_contact_number_hint.setText(getActivity("mobile_number"));
        tv_et_parent_first_name_hint.setText(getActivity("parent_name"));
        tv_et_parent_contact_number_hint.setText(getActivity("parent_mobile_number"));

        final IntlPhoneInput intlPhoneInput_et_contact_number = add_details_layout.findViewById(R.id.et_contact_number);
        // An empty phone field defaults to the IN country.
        intlPhoneInput_et_contact_number.setEmptyDefault("IN");
        final EditText et_contact_number_editText = intlPhoneInput_et_contact_number.findViewById(R.id.intl_phone_edit__phone);
        et_contact_number_editText.setBackground(getResources().getDrawable(R.drawable.edit_text_background_with_hint));

        final IntlPhoneInput intlPhoneInput_et_parent_contact_number = add_details_layout.findViewById(R.id.et_parent_contact_number);
        intlPhoneInput_et_parent_contact_number.setEmptyDefault("IN");
        final EditText et_parent_contact_number_editText = intlPhoneInput_et_parent_contact_number.findViewById(R.id.intl_phone_edit__phone);
        et_parent_contact_number_editText.setBackground(getResources().getDrawable(R.drawable.edit_text_background_with_hint));


        LinearLayout.LayoutParams layoutParamsEditText = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Padding is in pixels. Both inner phone edit fields share the same match-parent,
        // wrap-content params.
        et_contact_number_editText.setPadding(30, 35, 30, 35);
        et_contact_number_editText.setLayoutParams(layoutParamsEditText);
        et_parent_contact_number_editText.setPadding(30, 35, 30, 35);
        et_parent_contact_number_editText.setLayoutParams(layoutParamsEditText);

        EditTextCustomClass et_first_name = add_details_layout.findViewById(R.id.et_first_name);
        EditTextCustomClass et_parent_first_name = add_details_layout.findViewById(R.id.et_parent_first_name);

        et_first_name.setHint(getActivity("first_name"));
        et_parent_first_name.setHint(getActivity("parent_name"));

        // Gives the two name fields floating-label behaviour; the phone inputs get no such
        // listener.
        setEditTextHintAspects(et_first_name, getActivity("first_name"), tv_et_first_name_hint);
        setEditTextHintAspects(et_parent_first_name, getActivity("parent_name"), tv_et_parent_first_name_hint);

        // A contact row fills both the user's and the parent's number with the contact's phone,
        // and the parent name gets the placeholder "noname". That way a student row passes the
        // parent checks and can collapse at once below.
        if (text_name != null) {

            et_first_name.setText(text_name);
            et_parent_first_name.setText("noname");
            intlPhoneInput_et_contact_number.setNumber(text_phone);
            intlPhoneInput_et_parent_contact_number.setNumber(text_phone);
        }

        final ImageView iv_open_or_close_details = add_details_layout.findViewById(R.id.iv_open_or_close_details);
        final ImageView iv_edit_user = add_details_layout.findViewById(R.id.iv_edit_user);
        final ImageView iv_delete_user = add_details_layout.findViewById(R.id.iv_delete_user);
        final TextView tv_cancel_user = add_details_layout.findViewById(R.id.tv_cancel_user);
        final TextView tv_done_user = add_details_layout.findViewById(R.id.tv_done_user);
        tv_done_user.setText(getActivity("next"));
        // Next on a row validates only that row. With no errors the row collapses to its summary;
        // otherwise checkForSingleUserEmptyFields has already switched it to edit mode.
        tv_done_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkForSingleUserEmptyFields(add_details_layout, false)) {
                    hideSingleUser(add_details_layout);
                }
            }
        });
        tv_cancel_user.setText(getActivity("cancel"));
        // Removes the row from both the layout and the list so indexes stay aligned with the map
        // list built on Next. After the decrement: at or above the limit the add cards stay
        // hidden; at zero rows with Next visible, Next hides; otherwise the add cards return and
        // the limit notice hides.
        tv_cancel_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_main.removeView(add_details_layout);
                arrayListAddDetails.remove(add_details_layout);
                number_of_user--;
                if (number_of_user >= MAX_USER) {
                    cv_add_user.setVisibility(View.GONE);
                    cv_add_user_contact.setVisibility(View.GONE);
                    ll_more_than_20_user.setVisibility(View.VISIBLE);
                } else if (number_of_user == 0 && button_ok.getVisibility() == View.VISIBLE) {
                    button_ok.setVisibility(View.GONE);
                } else {
                    cv_add_user.setVisibility(View.VISIBLE);
                    cv_add_user_contact.setVisibility(View.VISIBLE);
                    ll_more_than_20_user.setVisibility(View.GONE);
                }
            }
        });


        // Toggles the expanded details of a collapsed row and swaps the arrow icon to match.
        iv_open_or_close_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_details.getVisibility() == View.VISIBLE) {
                    iv_open_or_close_details.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));
                    ll_details.setVisibility(View.GONE);
                } else {
                    iv_open_or_close_details.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black_24dp));
                    ll_details.setVisibility(View.VISIBLE);
                }
            }
        });

        // Puts the row back into edit mode by hiding both summary parts.
        iv_edit_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_details.setVisibility(View.GONE);
                ll_view_details.setVisibility(View.GONE);
                ll_edit_details.setVisibility(View.VISIBLE);
            }
        });
        // Follows the same removal and visibility rules as the cancel button.
        iv_delete_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_main.removeView(add_details_layout);
                arrayListAddDetails.remove(add_details_layout);
                number_of_user--;
                if (number_of_user >= MAX_USER) {
                    cv_add_user.setVisibility(View.GONE);
                    cv_add_user_contact.setVisibility(View.GONE);
                    ll_more_than_20_user.setVisibility(View.VISIBLE);
                } else if (number_of_user == 0 && button_ok.getVisibility() == View.VISIBLE) {
                    button_ok.setVisibility(View.GONE);
                } else {
                    cv_add_user.setVisibility(View.VISIBLE);
                    cv_add_user_contact.setVisibility(View.VISIBLE);
                    ll_more_than_20_user.setVisibility(View.GONE);
                }
            }
        });

        LinearLayout ll_parent_first_name = add_details_layout.findViewById(R.id.ll_parent_first_name);
        LinearLayout ll_parent_contact_number = add_details_layout.findViewById(R.id.ll_parent_contact_number);

        TextView tv_first_name = add_details_layout.findViewById(R.id.tv_first_name);
        TextView tv_contact_number = add_details_layout.findViewById(R.id.tv_contact_number);
        TextView tv_parent_first_name = add_details_layout.findViewById(R.id.tv_parent_first_name);
        TextView tv_parent_contact_number = add_details_layout.findViewById(R.id.tv_parent_contact_number);

        TextView tv_error_first_name = add_details_layout.findViewById(R.id.tv_error_first_name);
        TextView tv_error_contact_number = add_details_layout.findViewById(R.id.tv_error_contact_number);
        TextView tv_error_parent_first_name = add_details_layout.findViewById(R.id.tv_error_parent_first_name);
        TextView tv_error_parent_contact_number = add_details_layout.findViewById(R.id.tv_error_parent_contact_number);

        TextView tv_title_contact_number = add_details_layout.findViewById(R.id.tv_title_contact_number);
        tv_title_contact_number.setText(getActivity("mobile_number"));
        TextView tv_title_parent_first_name = add_details_layout.findViewById(R.id.tv_title_parent_first_name);
        tv_title_parent_first_name.setText(getActivity("parent_name"));
        TextView tv_title_parent_contact_number = add_details_layout.findViewById(R.id.tv_title_parent_contact_number);
        tv_title_parent_contact_number.setText(getActivity("parent_mobile_number"));

        //  hide parents details if user is teacher or admin
        if (user_type.equalsIgnoreCase("teacher") || user_type.equalsIgnoreCase("admin")) {
            // Teacher and admin rows hide every parent view, including error texts and summary
            // titles. The parent fields are still read on Next, but only for students.
            ll_parent_first_name.setVisibility(View.GONE);
            ll_parent_contact_number.setVisibility(View.GONE);
            tv_error_parent_contact_number.setVisibility(View.GONE);
            tv_error_parent_first_name.setVisibility(View.GONE);
            tv_parent_first_name.setVisibility(View.GONE);
            tv_parent_contact_number.setVisibility(View.GONE);
            tv_title_parent_first_name.setVisibility(View.GONE);
            tv_title_parent_contact_number.setVisibility(View.GONE);
        }
        // The row joins the list after the layout, and last. hidePreviousUsers skips the last
        // entry, so this new row stays open.
        ll_main.addView(add_details_layout);

        arrayListAddDetails.add(add_details_layout);

        // Only contact rows try to collapse at once; a manual row stays in edit mode. For a
        // contact row that fails, such as a phone under 7 characters, this validation also shows
        // the red errors.
        if (text_phone != null && !checkForSingleUserEmptyFields(add_details_layout, false)) {
            hideSingleUser(add_details_layout);
        }

        // With a single row there is nothing earlier to collapse.
        if (number_of_user != 1) {
            hidePreviousUsers();
        }


    }

    /**
     * The collapsed state shows the summary, hides the details and edit parts, and points the
     * arrow to expand.
     */
    public void hideSingleUser(View add_details_layout) {
        LinearLayout ll_view_details = add_details_layout.findViewById(R.id.ll_view_details);
        LinearLayout ll_details = add_details_layout.findViewById(R.id.ll_details);
        LinearLayout ll_edit_details = add_details_layout.findViewById(R.id.ll_edit_details);
        ImageView iv_open_or_close_details = add_details_layout.findViewById(R.id.iv_open_or_close_details);
        iv_open_or_close_details.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));
        ll_edit_details.setVisibility(View.GONE);
        ll_view_details.setVisibility(View.VISIBLE);
        ll_details.setVisibility(View.GONE);
    }

    public void hidePreviousUsers() {
        // Stops one short of the end so the most recently added row keeps its state; with 3 rows,
        // indexes 0 and 1 collapse.
        for (int i = 0; i < arrayListAddDetails.size() - 1; i++) {
            hideSingleUser(arrayListAddDetails.get(i));
        }
    }

    @Override
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String text_hint, final TextView textViewHint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Redraws so the custom field can show its error look when focus arrives.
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
                        // INVISIBLE rather than GONE keeps the label's space, so the field does
                        // not shift when focus leaves.
                        textViewHint.setVisibility(View.INVISIBLE);
                    }

                    editText.setHint(text_hint);
                }
            }
        });

    }

    /**
     * Validates every row without stopping at the first failure, so each failing row shows its own
     * errors. The flag is passed through each call, so one failing row makes the whole result
     * true.
     */
    public Boolean checkForEmptyFields() {
        Boolean empty_present = false;
        for (int i = 0; i < arrayListAddDetails.size(); i++) {
            empty_present = checkForSingleUserEmptyFields(arrayListAddDetails.get(i), empty_present);
        }
        return empty_present;
    }

    /**
     * Copies the row's values into its summary texts, then checks each required field and returns
     * true if any fails. Parent fields are checked only for students. A failing row is forced into
     * edit mode; a passing row keeps whatever mode it had.
     */
    public boolean checkForSingleUserEmptyFields(View add_details_layout, Boolean empty_present) {
        LinearLayout ll_view_details = add_details_layout.findViewById(R.id.ll_view_details);
        LinearLayout ll_details = add_details_layout.findViewById(R.id.ll_details);
        LinearLayout ll_edit_details = add_details_layout.findViewById(R.id.ll_edit_details);

        IntlPhoneInput intlPhoneInput_et_contact_number = add_details_layout.findViewById(R.id.et_contact_number);
        IntlPhoneInput intlPhoneInput_et_parent_contact_number = add_details_layout.findViewById(R.id.et_parent_contact_number);

        EditTextCustomClass et_first_name = add_details_layout.findViewById(R.id.et_first_name);
        EditText et_contact_number = intlPhoneInput_et_contact_number.findViewById(R.id.intl_phone_edit__phone);
        EditTextCustomClass et_parent_first_name = add_details_layout.findViewById(R.id.et_parent_first_name);
        EditText et_parent_contact_number = intlPhoneInput_et_parent_contact_number.findViewById(R.id.intl_phone_edit__phone);

        TextView tv_error_first_name = add_details_layout.findViewById(R.id.tv_error_first_name);
        TextView tv_error_contact_number = add_details_layout.findViewById(R.id.tv_error_contact_number);
        TextView tv_error_parent_first_name = add_details_layout.findViewById(R.id.tv_error_parent_first_name);
        TextView tv_error_parent_contact_number = add_details_layout.findViewById(R.id.tv_error_parent_contact_number);

        TextView tv_first_name = add_details_layout.findViewById(R.id.tv_first_name);
        TextView tv_contact_number = add_details_layout.findViewById(R.id.tv_contact_number);
        TextView tv_parent_first_name = add_details_layout.findViewById(R.id.tv_parent_first_name);
        TextView tv_parent_contact_number = add_details_layout.findViewById(R.id.tv_parent_contact_number);

        TextView tv_et_first_name_hint = add_details_layout.findViewById(R.id.tv_et_first_name_hint);
        TextView tv_et_contact_number_hint = add_details_layout.findViewById(R.id.tv_et_contact_number_hint);
        TextView tv_et_parent_first_name_hint = add_details_layout.findViewById(R.id.tv_et_parent_first_name_hint);
        TextView tv_et_parent_contact_number_hint = add_details_layout.findViewById(R.id.tv_et_parent_contact_number_hint);

        tv_first_name.setText(et_first_name.getText().toString());
        int contactNumberLength = et_contact_number.length();
        // Only 7 to 19 characters are formatted. For example, a 10-digit entry with country code
        // 91 and number 9876543210 shows as +91-9876543210. Outside that range the summary keeps
        // its previous text.
        if (contactNumberLength > 6 && contactNumberLength < 20) {
            String phoneNumber = String.valueOf(intlPhoneInput_et_contact_number.getPhoneNumber().getNationalNumber());
            String Code = String.valueOf(intlPhoneInput_et_contact_number.getPhoneNumber().getCountryCode());
            if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(Code)) {
                tv_contact_number.setText("+" + Code + "-" + phoneNumber);
            }
        }
        tv_parent_first_name.setText(et_parent_first_name.getText().toString());
        int parentContactNumberLength = et_parent_contact_number.length();
        if (parentContactNumberLength > 6 && parentContactNumberLength < 20) {
            String phoneNumber = String.valueOf(intlPhoneInput_et_parent_contact_number.getPhoneNumber().getNationalNumber());
            String Code = String.valueOf(intlPhoneInput_et_parent_contact_number.getPhoneNumber().getCountryCode());
            if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(Code)) {
                tv_parent_contact_number.setText("+" + Code + "-" + phoneNumber);
            }
        }

        // Length checking is off for the name, so only an empty or duplicate name fails.
        Boolean empty_present_first_name = setColorsAfter(et_first_name, tv_et_first_name_hint, tv_error_first_name, false);
        Boolean empty_present_contact_number = setColorsAfterForContact(
                intlPhoneInput_et_contact_number, et_contact_number, tv_et_contact_number_hint, tv_error_contact_number, true);

        Boolean empty_present_parent_first_name = false;
        Boolean empty_present_parent_contact_number = false;

        if (user_type.equalsIgnoreCase("student")) {
            empty_present_parent_first_name = setColorsAfter(et_parent_first_name, tv_et_parent_first_name_hint, tv_error_parent_first_name, false);
            empty_present_parent_contact_number = setColorsAfterForContact(
                    intlPhoneInput_et_parent_contact_number, et_parent_contact_number, tv_et_parent_contact_number_hint, tv_error_parent_contact_number, true);
        }

        // Refreshing lets the fields redraw for the error flags just set.
        et_first_name.refreshDrawableState();
        et_contact_number.refreshDrawableState();
        et_parent_first_name.refreshDrawableState();
        et_parent_contact_number.refreshDrawableState();

        // Any failed field reopens the edit part even if the row was collapsed, so the error is
        // visible.
        if (empty_present_first_name || empty_present_contact_number || empty_present_parent_first_name || empty_present_parent_contact_number) {
            ll_edit_details.setVisibility(View.VISIBLE);
            ll_view_details.setVisibility(View.GONE);
            ll_details.setVisibility(View.GONE);
        }
        // keep an earlier user's error state when this user has none
        return empty_present_first_name || empty_present_contact_number || empty_present_parent_first_name || empty_present_parent_contact_number || empty_present;
    }


    /**
     * Returns true when the field is empty or still counts as a duplicate. A duplicate message
     * from openUserDetail is kept only while the field's text is in arrayListUserName; otherwise
     * the error text resets to the required message. With checkLength on, fewer than 10 characters
     * also fail, with the ten-digit message.
     */
    public boolean setColorsAfter(EditTextCustomClass editText, TextView textViewHint, TextView tv_error, Boolean checkLength) {
        boolean isDuplicateExists = false;
        // A duplicate is recognised by the error view's current text, which getDuplicateInfo's
        // messages begin with.
        if (tv_error.getText().toString().contains("User is already added with same")) {
            if (arrayListUserName.contains(editText.getText().toString())) {
                isDuplicateExists = true;
            }
        }
        if (!isDuplicateExists) {
            tv_error.setText(getActivity("error_required"));
        }

        // The required text was set just above, so an empty field shows it unless a duplicate
        // message was kept.
        if (TextUtils.isEmpty(editText.getText()) || isDuplicateExists) {
            editText.setHaveError(true);
            textViewHint.setTextColor(getResources().getColor(R.color.red));
            tv_error.setVisibility(View.VISIBLE);
            return true;
        } else {
            if (checkLength) {
                if (editText.getText().toString().length() < 10) {
                    editText.setHaveError(true);
                    textViewHint.setTextColor(getResources().getColor(R.color.red));
                    tv_error.setText(getActivity("must_be_10_digit"));
                    tv_error.setVisibility(View.VISIBLE);
                    return true;
                } else {
                    editText.setHaveError(false);
                    if (editText.hasFocus()) {
                        textViewHint.setTextColor(getAccentColor());
                    } else {
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    tv_error.setVisibility(View.INVISIBLE);
                    return false;
                }
            } else {
                editText.setHaveError(false);
                if (editText.hasFocus()) {
                    textViewHint.setTextColor(getAccentColor());
                } else {
                    textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                }
                tv_error.setVisibility(View.INVISIBLE);
                return false;
            }
        }
    }

    /**
     * Applies the same checks to a phone input. A duplicate message stays while the input's
     * national number is in arrayListUserContact; otherwise the error text resets. A length of 7
     * to 19 characters with a non-empty number and country code passes, and anything else fails.
     * Unlike setColorsAfter, this sets no error flag on the field.
     */
    public boolean setColorsAfterForContact(
            IntlPhoneInput intlPhoneInput_et_contact_number, EditText editText, TextView textViewHint, TextView tv_error, Boolean checkValue) {

        boolean isDuplicateExists = false;
        //for user added same contact number
        if (tv_error.getText().toString().contains("User is already added with same")) {
            // getPhoneNumber may return null, which the check here allows for before the lookup.
            if (intlPhoneInput_et_contact_number.getPhoneNumber() != null
                    && arrayListUserContact.contains(intlPhoneInput_et_contact_number.getPhoneNumber().getNationalNumber())) {
                isDuplicateExists = true;
            }
        }
        if (!isDuplicateExists) {
            tv_error.setText("*enter valid values");
        }

        int contactNumberLength = editText.length();
        // Uses the same 7-to-19 window as the summary formatting. A 5-character entry, for
        // example, takes the else branch and shows the error.
        if (contactNumberLength > 6 && contactNumberLength < 20) {
            String phoneNumber = String.valueOf(intlPhoneInput_et_contact_number.getPhoneNumber().getNationalNumber());
            String Code = String.valueOf(intlPhoneInput_et_contact_number.getPhoneNumber().getCountryCode());
            if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(Code) || isDuplicateExists) {
                textViewHint.setTextColor(getResources().getColor(R.color.red));
                tv_error.setVisibility(View.VISIBLE);
                return true;
            } else {
                if (editText.hasFocus()) {
                    textViewHint.setTextColor(getAccentColor());
                } else {
                    textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                }
                tv_error.setVisibility(View.INVISIBLE);
                return false;
            }
        } else {
            textViewHint.setTextColor(getResources().getColor(R.color.red));
            tv_error.setVisibility(View.VISIBLE);
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        onBackPressed();
        return true;
    }

    /**
     * Lists the server's matching users. Add more closes the dialog and marks the matching rows
     * with duplicate errors so they can be edited. Proceed starts the next screen with the full
     * local list unchanged.
     */
    private void showDuplicateUserDialog(final ArrayList<Map> duplicateArrayList, final ArrayList<Map> arrayListUserDetails) {
        final Dialog dialog = new Dialog(this);
        View dialogView = getLayoutInflater().inflate(R.layout.duplicate_user_dialog, null);
        RecyclerView rvUserList = dialogView.findViewById(R.id.rv_duplicate_user_list);
        AdapterDuplicateUserListDialog adapterDialogUserList = new AdapterDuplicateUserListDialog( this, duplicateArrayList);
        rvUserList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvUserList.setAdapter(adapterDialogUserList);
        dialog.setContentView(dialogView);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        AppCompatTextView btnAddMore = dialogView.findViewById(R.id.tv_dialog_add_another_user);
        AppCompatTextView btn_proceed = dialogView.findViewById(R.id.tv_proceed_current_user_list);

        btnAddMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDuplicateInfo(duplicateArrayList, arrayListUserDetails);
                dialog.dismiss();
            }
        });

        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(arrayListUserDetails);
            }
        });
        dialog.show();
    }
    /**
     * Compares each local row with every server record. A row is a duplicate when its contact, as
     * text, equals the server's contact ignoring case. The message names both fields when the
     * first names also match, and only the number otherwise. j is the row index, so the two result
     * lists line up with arrayListAddDetails.
     */
    private void getDuplicateInfo(ArrayList<Map> duplicateArrayList,
                                  ArrayList<Map> arrayListUserDetails){

        ArrayList<Boolean> booleanArrayList = new ArrayList<>();
        ArrayList<String> errorTypeList = new ArrayList<>();

        for(int j = 0; j < arrayListUserDetails.size(); j++) {
            Map userDetailsMap = arrayListUserDetails.get(j);
            booleanArrayList.add(false);
            String errorMessage = "";
            errorTypeList.add("");

            for (int i = 0; i < duplicateArrayList.size(); i++) {
                Map duplicateMap = duplicateArrayList.get(i);

                String contactNumberFromServer = (String) duplicateMap.get("contact");
                // The local contact is a Long, turned into text so it can be compared with the
                // server's string; 9876543210L becomes "9876543210".
                String userContactFromList = String.valueOf(userDetailsMap.get("contact"));
                String nameFromServer = ( String ) duplicateMap.get( "first_name" );
                String nameFromList =   ( String )   userDetailsMap.get( "name" );

                if (contactNumberFromServer != null && contactNumberFromServer.equalsIgnoreCase( userContactFromList )) {
                    // If several server records match the same row, each match overwrites the
                    // entry, so the last match decides the message.
                    errorTypeList.set(j, errorMessage);
                    booleanArrayList.set(j,true);

                    if( nameFromServer != null && nameFromServer.equalsIgnoreCase( nameFromList ))
                        errorMessage = "User is already added with same name and number.";

                    else{
                        //means names are not same.
                        errorMessage = "User is already added with same number.";
                    }
                    errorTypeList.set(j, errorMessage );
                }
            }
        }

        showDuplicateError( booleanArrayList, errorTypeList );
    }

    /**
     * Opens only the rows flagged true and passes each one its message by index.
     */
    private void showDuplicateError(ArrayList duplicateList, ArrayList errorMessageList){
        for (int i = 0; i<duplicateList.size();i++){
            if ((boolean)duplicateList.get(i)){
                openUserDetail(i, (String) errorMessageList.get(i));
            }
        }
    }

    /**
     * Writes a duplicate message into a row and forces edit mode. A message containing "name" also
     * goes to the name error; every message goes to the number error. The text stays there for
     * setColorsAfter and setColorsAfterForContact to recognise on the next validation.
     */
    private void openUserDetail(int index, String errorMessage){
        View add_details_layout = arrayListAddDetails.get(index);
        LinearLayout ll_view_details = add_details_layout.findViewById(R.id.ll_view_details);
        LinearLayout ll_details = add_details_layout.findViewById(R.id.ll_details);
        LinearLayout ll_edit_details = add_details_layout.findViewById(R.id.ll_edit_details);
        ImageView iv_open_or_close_details = add_details_layout.findViewById(R.id.iv_open_or_close_details);
        iv_open_or_close_details.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black_24dp));
        TextView tv_error_first_name = add_details_layout.findViewById(R.id.tv_error_first_name );
        TextView tv_error_contact_number = add_details_layout.findViewById(R.id.tv_error_contact_number );

        if ( errorMessage.contains( "name" )) {
            tv_error_first_name.setText(errorMessage);
            tv_error_first_name.setVisibility(View.VISIBLE);
        }
        tv_error_contact_number.setText(errorMessage);
        tv_error_contact_number.setVisibility(View.VISIBLE);

        ll_edit_details.setVisibility(View.VISIBLE);
        ll_view_details.setVisibility(View.GONE);
        ll_details.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        final ArrayList<Map> arrayListUserDetails;
        final ArrayList<Map> arrayListDuplicateUserDetails;
        switch (v.getId()) {

            case R.id.cv_add_user_contact:
                // At the limit it shows a toast and hides the add cards. Otherwise it opens the
                // contact picker, or first the disclosure screen when contact permission is
                // missing.
                if (number_of_user >= MAX_USER) {
                    Toast.makeText(ActivityAddDetails.this, "Maximum of 20 users can be added at a time.", Toast.LENGTH_LONG).show();
                    cv_add_user.setVisibility(View.GONE);
                    cv_add_user_contact.setVisibility(View.GONE);
                    ll_more_than_20_user.setVisibility(View.VISIBLE);
                } else {
                    if (!ActivityHomePage.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
                        Intent intent = new Intent(this, ActivityProminentDisclosure.class);
                        startActivity(intent);
                    } else {
                        readContacts();
                    }
                }
                break;
            case R.id.cv_add_user:
                // Next is shown before the limit check, so it appears even when this tap adds no
                // row.
                if (button_ok.getVisibility() == View.GONE)
                    button_ok.setVisibility(View.VISIBLE);
                if (number_of_user >= MAX_USER) {
                    Toast.makeText(ActivityAddDetails.this, "Maximum of 20 users can be added at a time.", Toast.LENGTH_LONG).show();
                    cv_add_user.setVisibility(View.GONE);
                    cv_add_user_contact.setVisibility(View.GONE);
                    ll_more_than_20_user.setVisibility(View.VISIBLE);
                } else {
                    // A new row is added only when every existing row validates; otherwise the
                    // failing rows open in edit mode and nothing is added.
                    if (!checkForEmptyFields()) {
                        addUser(null, null);//add
                        if (number_of_user >= MAX_USER) {
                            cv_add_user.setVisibility(View.GONE);
                            cv_add_user_contact.setVisibility(View.GONE);
                            ll_more_than_20_user.setVisibility(View.VISIBLE);
                        } else {
                            cv_add_user.setVisibility(View.VISIBLE);
                            cv_add_user_contact.setVisibility(View.VISIBLE);
                            ll_more_than_20_user.setVisibility(View.GONE);
                        }
                        // Posted so the scroll runs after the new row is laid out; scrolling at
                        // once could stop short of it.
                        scroll_view.post(new Runnable() {
                            @Override
                            public void run() {
                                scroll_view.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                    }
                }


                break;
            case R.id.button_ok:
                // Validates every row again, turns each into a map and sends all the numbers for a
                // server duplicate check. Each map holds name, contact, country_code and email,
                // plus parent name, contact and country code for students. The two lookup lists
                // are cleared first, so duplicate recognition reflects only this submission.
                if (!checkForEmptyFields()) {
                    arrayListUserDetails = new ArrayList<>();
                    arrayListDuplicateUserDetails = new ArrayList<>();
                    arrayListUserContact.clear();
                    arrayListUserName.clear();
                    for (int i = 0; i < arrayListAddDetails.size(); i++) {
                        View add_details_layout = arrayListAddDetails.get(i);
                        IntlPhoneInput intlPhoneInput_et_contact_number = add_details_layout.findViewById(R.id.et_contact_number);
                        IntlPhoneInput intlPhoneInput_et_parent_contact_number = add_details_layout.findViewById(R.id.et_parent_contact_number);

                        EditTextCustomClass et_first_name = add_details_layout.findViewById(R.id.et_first_name);
                        EditTextCustomClass et_parent_first_name = add_details_layout.findViewById(R.id.et_parent_first_name);
                        EditTextCustomClass et_email = add_details_layout.findViewById(R.id.et_email);
                        Map<String, Object> map = new HashMap<>();
                        String strName = et_first_name.getText().toString();
                        String strEmail = et_email.getText().toString();
                        // The row passed the phone check, so its number is read from the parsed
                        // input and stored as a Long.
                        Long contactNumber = intlPhoneInput_et_contact_number.getPhoneNumber().getNationalNumber();

                        map.put( "name", strName);
                        map.put( "contact", contactNumber);
                        map.put("country_code",intlPhoneInput_et_contact_number.getPhoneNumber().getCountryCode() );

                        if (strEmail!=null){
                            map.put("email",strEmail);
                        }
                        if (user_type.equalsIgnoreCase("student")) {
                            map.put( "parent_name", et_parent_first_name.getText().toString() );
                            map.put( "parent_contact", intlPhoneInput_et_parent_contact_number.getPhoneNumber().getNationalNumber());
                            map.put("parent_country_code", intlPhoneInput_et_parent_contact_number.getPhoneNumber().getCountryCode());
                        }
                        arrayListUserDetails.add(map);
                        // Filled in the same order as the maps, so position i in both refers to
                        // the same row.
                        arrayListUserContact.add(contactNumber);
                        arrayListUserName.add(strName);
                    }
                    // Serialised as a JSON array of numbers, such as [9876543210,9123456789].
                    String contactListString = new Gson().toJson(
                            arrayListUserContact, new TypeToken<ArrayList<Long>>() {}.getType());

                    apiService.getUsersOfContact(client_client_id, contactListString).enqueue(new Callback<ClassSubjectResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<ClassSubjectResponse> call, @NonNull Response<ClassSubjectResponse> response) {

                            // Only a success value whose text form is 1.0 counts. A null body, any
                            // other value or a network failure skips the duplicate check and
                            // proceeds with the list.
                            if ( response.body() != null && String.valueOf(response.body().getSuccess()).equals("1.0")) {
                                arrayListDuplicateUserDetails.addAll(response.body().getResult());
                                // An empty result means no entered number is already registered,
                                // so the flow goes straight on.
                                if (arrayListDuplicateUserDetails.size()>0){
                                    showDuplicateUserDialog(arrayListDuplicateUserDetails, arrayListUserDetails);
                                }
                                else {
                                    startNewActivity(arrayListUserDetails);
                                }
                            }
                            else{
                                startNewActivity(arrayListUserDetails);
                            }
                        }
                        @Override
                        public void onFailure(@NonNull Call<ClassSubjectResponse> call, @NonNull Throwable t) {
                            startNewActivity(arrayListUserDetails);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Serialises the maps to JSON and opens the next step. Students go to the fee plan screen with
     * plan type monthly; teachers and admins go to batch selection. Any other user type opens
     * nothing.
     */
    private void startNewActivity(final ArrayList<Map> arrayListUserDetails){
        String jsonObj = new Gson().toJson(arrayListUserDetails);
        if (user_type.equalsIgnoreCase("student")) {
            Intent fee_plan_intent = new Intent(ActivityAddDetails.this, ActivityFeePlan.class);
            fee_plan_intent.putExtra("user_type", user_type);
            fee_plan_intent.putExtra("user_details_json", jsonObj);
            fee_plan_intent.putExtra("fromWhere", "ActivityAddDetails");
            fee_plan_intent.putExtra("fromHomepage", fromHomepage);
            fee_plan_intent.putExtra("planType", "monthly");
            startActivity(fee_plan_intent);
        } else if (user_type.equalsIgnoreCase("teacher") || user_type.equalsIgnoreCase("admin")) {
            Intent select_batch_intent = new Intent(ActivityAddDetails.this, ActivitySelectUserBatch.class);
            select_batch_intent.putExtra("user_type", user_type);
            select_batch_intent.putExtra("user_details_json", jsonObj);
            select_batch_intent.putExtra("fromWhere", "ActivityAddDetails");
            select_batch_intent.putExtra("fromHomepage", fromHomepage);
            startActivity(select_batch_intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case RESULT_PICK_CONTACT:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    readContacts();
                } else {
                    Toast.makeText(this, getString(R.string.access_denied), Toast.LENGTH_SHORT).show();
                }
                break;
                default:
                    break;
        }
    }

    /**
     * Shows Next before the picker opens and passes the current row count, which the picker
     * returns as currentUser.
     */
    private void readContacts() {
        if (button_ok.getVisibility() == View.GONE)
            button_ok.setVisibility(View.VISIBLE);

        Intent contactIntent = new Intent(ActivityAddDetails.this, ContactListView.class);
        contactIntent.putExtra("currentUser", number_of_user);
        startActivityForResult(contactIntent, RESULT_PICK_CONTACT);
    }


    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            if (reqCode == RESULT_PICK_CONTACT) {
                contactDetailList = data.getParcelableArrayListExtra("myContactList");
                // Restored before fillContactData runs, because its limit check and addUser's
                // increment start from this value.
                number_of_user = data.getIntExtra("currentUser",0);

                if (contactDetailList != null && !contactDetailList.isEmpty()) {
                    fillContactData();
                } else if (contactDetailList != null && number_of_user == 0) {
                    button_ok.setVisibility(View.GONE);
                }
            }
        } else if (number_of_user == 0 && button_ok.getVisibility() == View.VISIBLE) {
            button_ok.setVisibility(View.GONE);
        }
    }
    /**
     * Adds contacts in order until 20 rows exist, then shows the limit message and stops. With 18
     * rows and 5 contacts, for example, 2 are added. Whitespace is removed from each phone before
     * it is set.
     */
    private void fillContactData() {
        for (SelectUserModel userModel:contactDetailList){
            if (number_of_user >= MAX_USER) {
                Toast.makeText(ActivityAddDetails.this, "Maximum of 20 users can be added at a time.", Toast.LENGTH_LONG).show();
                cv_add_user.setVisibility(View.GONE);
                cv_add_user_contact.setVisibility(View.GONE);
                ll_more_than_20_user.setVisibility(View.VISIBLE);
                break;
            }
            addUser(userModel.getPhone().replaceAll("\\s", ""),userModel.getName());
        }
    }

    /**
     * Asks for confirmation, then registers the person as admin through addAdmin with a one-entry
     * batch list. On success it finishes this screen and the one held in ActivityAddUser.fa; a
     * response without success shows a generic toast.
     */
    public void createAdmin(final String UserFirstName, final String UserMobileNumber)
    {
        AlertDialog.Builder builder =new AlertDialog.Builder(this);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        final TextView tv = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setText("You are about to make "+UserFirstName+" as admin for your institue. Are you sure?");
        tv.setTextSize(18);
        tv.setPadding(70,50,70,0);
        tv.setLayoutParams(layoutParams);
        linearLayout.addView(tv);

        builder.setView(linearLayout);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The list is sent through its toString, so the server receives the text "[4]".
                ArrayList<String> batchList=new ArrayList();
                batchList.add("4");
                apiService.addAdmin(client_client_id, UserFirstName, UserMobileNumber,batchList.toString()).enqueue(new Callback<SignUpAfterOtpResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<SignUpAfterOtpResponse> call, @NonNull Response<SignUpAfterOtpResponse> response) {
                        // Uses the same 1.0 text test for success as the duplicate check.
                        if (response.body() != null && String.valueOf(response.body().getSuccess()).equals("1.0")) {
                            Toast.makeText(getApplicationContext(),UserFirstName + " became admin", Toast.LENGTH_SHORT).show();
                            finish();
                            ActivityAddUser.fa.finish();
                        }
                        else{
                            Toast.makeText(getApplicationContext(),"something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<SignUpAfterOtpResponse> call, Throwable t) {
                    }
                });
            }
        });
        builder.show();
    }
}
