/*
 * An Android screen that serves two flows, chosen by the "fromWhere" intent extra: choosing which
 * kind of user to admit, or choosing who receives a notice. init reads profile strings and intent
 * extras, hides the panel the flow does not use, labels the options and routes their clicks to
 * onClick. Admission choices open ActivityAddDetails, and the parents and students notice choices
 * pass the message on to ActivitySelectUserBatch. The "everyone" choice opens a batch-type dialog
 * and then calls sendNoticeToEveryone. If sendSMS is "true", that call is followed by
 * sendSMSToEveryone, with one progress dialog kept open across both requests.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityNoticeBoard;
import com.gardanex.ingenium.yourcoaching.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAddUser extends BaseActivity  implements View.OnClickListener {

    ImageView iv_close;

    TextView tv_which_user,tv_admission_student,tv_admission_teacher,tv_admission_admin,tv_whom_do_you_want_to_send,tv_notice_everyone,
        tv_notice_parents,tv_notice_students;
    /**
     * fromWhere picks the flow. notice_message and sendSMS are read only in the "notice" flow and
     * stay null otherwise. fromHomepage is later compared with "false" to decide whether the
     * notice board screen is replaced.
     */
    String fromWhere,fromHomepage,first_name,last_name,client_user_id,client_client_id,notice_message,sendSMS,role_role_id;
    RetroClient retroClient=new RetroClient();
    ApiService apiService;
    LinearLayout ll_add_user,ll_send_notice;
    /**
     * Role labels come from preferences, with plain English defaults, and are reused for both the
     * admission and notice options.
     */
    String text_admin,text_teacher,text_student,text_parent;
    ProgressDialog progressDialog;
    /**
     * Assigned in the constructor, so it always refers to the most recently constructed
     * ActivityAddUser.
     */
    public static Activity fa;

    public ActivityAddUser(){
        fa=this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);

        init();

    }

    public void init()
    {
        // Built before any request, since both send methods enqueue calls on this service.
        apiService =retroClient.getApiService(this);

        // Must be present, because init calls equalsIgnoreCase on it directly.
        fromWhere=getIntent().getStringExtra("fromWhere");

        // Missing ids and names fall back to the key name itself, so an absent user id yields the
        // literal text "client_user_id" rather than null.
        SharedPreferences profile= getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = profile.getString("client_user_id", "client_user_id");
        client_client_id = profile.getString("client_client_id", "client_client_id");
        first_name= profile.getString("first_name","first_name");
        last_name=profile.getString("last_name","last_name");
        text_admin=profile.getString("admin","Admin");
        text_teacher=profile.getString("teacher","Teacher");
        text_student=profile.getString("student","Student");
        text_parent=profile.getString("parent","Parent");

        iv_close = (ImageView)findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        ll_add_user=(LinearLayout)findViewById(R.id.ll_add_user);
        ll_send_notice=(LinearLayout)findViewById(R.id.ll_send_notice);

        fromHomepage=getIntent().getStringExtra("fromHomepage");

        // When fromWhere is neither "admission" nor "notice", neither panel is hidden and both
        // stay visible.
        if(fromWhere.equalsIgnoreCase("admission"))
        {
            ll_send_notice.setVisibility(View.GONE);
        }
        else if(fromWhere.equalsIgnoreCase("notice"))
        {
            notice_message=getIntent().getStringExtra("notice_message");
            sendSMS=getIntent().getStringExtra("sendSMS");

            ll_add_user.setVisibility(View.GONE);
        }

        tv_which_user=(TextView)findViewById(R.id.tv_which_user);
        tv_admission_student=(TextView)findViewById(R.id.tv_admission_student);
        tv_admission_teacher=(TextView)findViewById(R.id.tv_admission_teacher);
        tv_admission_admin=(TextView)findViewById(R.id.tv_admission_admin);

        // Headings are looked up by key through getActivity, while role labels use the preference
        // strings read above.
        tv_which_user.setText(getActivity("which_user"));
        tv_admission_student.setText(text_student);
        tv_admission_teacher.setText(text_teacher);
        tv_admission_admin.setText(text_admin);

        tv_admission_student.setOnClickListener(this);
        tv_admission_teacher.setOnClickListener(this);
        tv_admission_admin.setOnClickListener(this);

        tv_whom_do_you_want_to_send=(TextView)findViewById(R.id.tv_whom_do_you_want_to_send);
        tv_notice_everyone=(TextView)findViewById(R.id.tv_notice_everyone);
        tv_notice_parents=(TextView) findViewById(R.id.tv_notice_parents);
        tv_notice_students=(TextView)findViewById(R.id.tv_notice_students);

        tv_whom_do_you_want_to_send.setText(getActivity("whom_do_you_want_to_send"));
        tv_notice_everyone.setText(getActivity("everyone"));
        tv_notice_parents.setText(text_parent);
        tv_notice_students.setText(text_student);

        // For the client id string "321.0" the parents option is hidden, leaving only everyone and
        // students.
        if(getClientId().equalsIgnoreCase("321.0"))
        {
            tv_notice_parents.setVisibility(View.GONE);
        }

        tv_notice_everyone.setOnClickListener(this);
        tv_notice_parents.setOnClickListener(this);
        tv_notice_students.setOnClickListener(this);

        // Created once and shared by both network calls, so the SMS step can dismiss a dialog
        // shown by the notice step.
        progressDialog = new ProgressDialog(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home item finishes the screen, but onBackPressed runs after the switch for every
        // item, and true is always returned.
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Admission options navigate straight away. The everyone option first asks for the batch
        // type, and the parents and students options hand off to batch selection.
        switch (v.getId()){
            case R.id.iv_close:
                onBackPressed();
                break;

            case R.id.tv_admission_student:
                admissionActivity("student");
                break;

            case R.id.tv_admission_teacher:
                admissionActivity("teacher");
                break;

            case R.id.tv_admission_admin:
                admissionActivity("admin");
                break;

            case R.id.tv_notice_everyone:
                showDialogueForActiveInactive(getApplicationContext());
                break;

            case R.id.tv_notice_parents:
                noticeActivity("parents");
                break;

            case R.id.tv_notice_students:
                noticeActivity("students");
                break;
        }
    }

    /**
     * The payment summary layout is reused with its heading and main section hidden. mActivity is
     * used only for the wrapper layout, while the builder and inflater use this activity.
     * tv_record's tag stores the selection and stays null until one of the three options is
     * tapped.
     */
    public void showDialogueForActiveInactive(Context mActivity)
    {
        AlertDialog alertDialog2 = new AlertDialog.Builder(this).create();

        LinearLayout ll = new LinearLayout(mActivity);
        ll.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(this);
        View promptView = inflater.inflate(R.layout.layout_payment_summary, ll, false);

        promptView.findViewById(R.id.tv_heading).setVisibility(View.GONE);
        promptView.findViewById(R.id.ll_main).setVisibility(View.GONE);

        TextView tv_error=(TextView) promptView.findViewById(R.id.tv_error);
        TextView tv_positive=(TextView) promptView.findViewById(R.id.tv_positive);
        TextView tv_negative=(TextView) promptView.findViewById(R.id.tv_negative);
        LinearLayout ll_admin_record_payment=(LinearLayout) promptView.findViewById(R.id.ll_admin_record_payment);
        TextView tv_record=(TextView) promptView.findViewById(R.id.tv_record);

        tv_record.setText("Select the type of batch to which you want to send this notice: ");
        tv_negative.setText(getActivity("cancel"));
        tv_positive.setText(getActivity("send"));
        // the payment choice views are reused for the batch type: active, inactive or both

        ll_admin_record_payment.setVisibility(View.VISIBLE);

        TextView tv_paid=(TextView) promptView.findViewById(R.id.tv_paid);
        TextView tv_waived=(TextView) promptView.findViewById(R.id.tv_waived);
        TextView tv_both=(TextView) promptView.findViewById(R.id.tv_both);

        tv_both.setVisibility(View.VISIBLE);

        tv_paid.setText("Active");
        tv_waived.setText("Inactive");
        tv_both.setText("Both active and inactive");

        // Colours are resolved once and captured by the three option listeners below.
        final int variantThreeColor = getAccentColor();
        final int white = getColor(R.color.white);
        final int black = getColor(R.color.black);

        tv_paid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chosen option's existing background is tinted with the accent colour and its
                // text turned white. The other two get fresh drawables and black text, which
                // clears any earlier tint on them.
                tv_record.setTag("active");

                tv_paid.getBackground().setTint(variantThreeColor);
                tv_waived.setBackground(getDrawable(R.drawable.object_admission_background));
                tv_both.setBackground(getDrawable(R.drawable.object_admission_background));

                tv_paid.setTextColor(white);
                tv_waived.setTextColor(black);
                tv_both.setTextColor(black);

            }
        });

        tv_waived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stores "inactive" and highlights this option using the same scheme as the active
                // option.
                tv_record.setTag("inactive");

                tv_paid.setBackground(getDrawable(R.drawable.object_admission_background));
                tv_waived.getBackground().setTint(variantThreeColor);
                tv_both.setBackground(getDrawable(R.drawable.object_admission_background));

                tv_paid.setTextColor(black);
                tv_waived.setTextColor(white);
                tv_both.setTextColor(black);

            }
        });

        tv_both.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stores "both", which is sent unchanged as the user_type of the notice request.
                tv_record.setTag("both");

                tv_paid.setBackground(getDrawable(R.drawable.object_admission_background));
                tv_waived.setBackground(getDrawable(R.drawable.object_admission_background));
                tv_both.getBackground().setTint(variantThreeColor);

                tv_paid.setTextColor(black);
                tv_waived.setTextColor(black);
                tv_both.setTextColor(white);

            }
        });

        tv_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without sending, and nothing stored in the tag outlives this dialog.
                alertDialog2.dismiss();
            }
        });

        tv_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // TextUtils.isEmpty is true for a null tag, so pressing send before choosing a
                // batch type only shows the error text.
                if(!TextUtils.isEmpty((String) tv_record.getTag())) {

                    sendNoticeToEveryone((String) tv_record.getTag());
                    alertDialog2.dismiss();
                }else{
                    tv_error.setVisibility(View.VISIBLE);
                }
            }
        });

        ll.addView(promptView);
        alertDialog2.setView(ll);
        // Not cancelable, so only the cancel and send buttons close the dialog.
        alertDialog2.setCancelable(false);
        alertDialog2.show();
    }

    /**
     * Builds an informational dialog from a padded TextView. The positive button's handler is
     * empty, so it only closes the dialog through the builder's default button behaviour.
     */
    public void showNoticeDialogue()
    {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ActivityAddUser.this);

        LinearLayout ll_main = new LinearLayout(this);
        ll_main.setOrientation(LinearLayout.VERTICAL);

        TextView tv_para;

        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tv_para = new TextView(this);
        tv_para.setText(getActivity("info_send_notice_to_everyone"));
        tv_para.setTextSize(18);
        // Padding values are raw pixels, not density-independent units.
        tv_para.setPadding(70,50,70,0);
        tv_para.setLayoutParams(parms);
        ll_main.addView(tv_para);

        builder.setView(ll_main);

        // add the buttons
        builder.setNegativeButton(getActivity("cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });

        builder.setPositiveButton(getActivity("yes"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();

    }

    /**
     * user_type is one of "student", "teacher" or "admin", and fromHomepage is passed along
     * unchanged.
     */
    public void admissionActivity(String user_type)
    {
        Intent intent = new Intent(ActivityAddUser.this, ActivityAddDetails.class);
        intent.putExtra("user_type", user_type);
        intent.putExtra("fromHomepage",fromHomepage);
        startActivity(intent);
    }

    /**
     * Forwards the notice text and SMS flag received by this screen, and forces fromWhere to
     * "notice" for the next screen.
     */
    public void noticeActivity(String user_type)
    {
        Intent intent = new Intent(ActivityAddUser.this, ActivitySelectUserBatch.class);
        intent.putExtra("user_type", user_type);
        intent.putExtra("fromHomepage",fromHomepage);
        intent.putExtra("notice_message",notice_message);
        intent.putExtra("sendSMS",sendSMS);
        intent.putExtra("fromWhere","notice");
        startActivity(intent);
    }

    /**
     * user_type here is the batch choice "active", "inactive" or "both", not a role. The progress
     * dialog stays up until a callback dismisses it, here or in sendSMSToEveryone.
     */
    public void sendNoticeToEveryone(String user_type)
    {
        progressDialog.setMessage(getActivity("sending_notice"));
        progressDialog.setCancelable(false);
        progressDialog.show();

        apiService.sendNoticeToEveryoneLatest(notice_message,"Notice",user_type,client_user_id, client_client_id,getProductionOrDevelopment()).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response)
            {
                // A null body, for example from a non-2xx response, is reported the same way as a
                // non-success reply.
                if(response.body()==null)
                {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Notice could not be sent.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // success is a Double, so success==1 unboxes it. A reply of 1.0 counts as success
                // and any other value shows the failure toast.
                Double success=response.body().getSuccess();

                if(success==1)
                {
                    // The progress dialog is left showing on this path, because sendSMSToEveryone
                    // dismisses it when the SMS call completes.
                    if (sendSMS.equalsIgnoreCase("true"))
                    {
                        sendSMSToEveryone(user_type);
                    }
                    else
                    {
                        // finish only marks this screen for closing. The rest of the callback
                        // still runs, so the toast and the new notice board launch still happen.
                        finish();
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Notice sent.", Toast.LENGTH_SHORT).show();

                        // When fromHomepage is "false", the notice board instance held in its
                        // static fa is finished before a new one is started, so it is replaced
                        // instead of stacked.
                        if(fromHomepage.equalsIgnoreCase("false"))
                        {
                            ActivityNoticeBoard.fa.finish();
                        }

                        Intent intent = new Intent(ActivityAddUser.this, ActivityNoticeBoard.class);
                        intent.putExtra("fromWhere", "notice");
                        startActivity(intent);
                    }
                }
                else
                {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Notice could not be sent.", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                // A network failure only dismisses the progress dialog, with no toast, and the
                // screen stays open.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Called only after the notice request succeeds. The sender name joins first and last names
     * with no separator, so "Ana" and "Ruiz" become "AnaRuiz".
     */
    public void sendSMSToEveryone(String user_type)
    {
        apiService.sendNoticeMessageToEveryoneLatest(notice_message,user_type,client_client_id,getResources().getString(R.string.app_name),first_name+last_name).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response)
            {
                // This callback owns the progress dialog left open by sendNoticeToEveryone and
                // dismisses it on every path.
                if(response.body()==null)
                {
                    progressDialog.dismiss();
                    Toast.makeText(ActivityAddUser.this, "SMS could not be sent.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Double success=response.body().getSuccess();

                // The same Double comparison as the notice call, so only 1.0 leads to closing this
                // screen and reopening the notice board.
                if(success==1)
                {
                    finish();
                    progressDialog.dismiss();

                    // The same replacement of the notice board as in the non-SMS path, so both
                    // success paths end on a fresh ActivityNoticeBoard with fromWhere "notice".
                    if(fromHomepage.equalsIgnoreCase("false"))
                    {
                        ActivityNoticeBoard.fa.finish();
                    }
                    Toast.makeText(ActivityAddUser.this, "Notice sent with SMS.", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(ActivityAddUser.this, ActivityNoticeBoard.class);
                    intent.putExtra("fromWhere", "notice");
                    startActivity(intent);

                }
                else
                {
                    // At this point the notice itself was already accepted by the server, and only
                    // the SMS step is reported as failed.
                    progressDialog.dismiss();
                    Toast.makeText(ActivityAddUser.this, "SMS could not be sent.", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                // As in the notice call, a failure only closes the progress dialog and shows no
                // message.
                progressDialog.dismiss();
            }
        });
    }

}
