/*
 * Backs a RecyclerView whose rows are server-parsed Maps, shown as student-corner items, public
 * assignments or public-assignment analysis depending on the type string given to the constructor.
 * Tapping a public assignment either asks for a mobile number and requests an OTP, or, when a
 * number is saved in the Mydata preferences, checks the student's status on the server. That
 * status check then opens the attempt screen, reports an earlier submission, or starts a Razorpay
 * payment. In analysis mode a long press deletes the assignment on the server and from the lists.
 * A Filter narrows rows by test_name by swapping the list that binding and counting read. The
 * hosting context must be a BaseActivity, and an ActivityClientAd for payment and OTP results.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityClientAd;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityOTPVerification;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityPublicAssignmentAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentCornerDetails;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AppSignatureHelper;
import com.gardanex.ingenium.yourcoaching.View.ActivityHomeWorkAttempt;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements PaymentResultWithDataListener so Razorpay payment outcomes have handlers here, while
 * startRazorPayPayment opens checkout on the hosting activity.
 */
public class AdapterStudentsCornerRecent extends RecyclerView.Adapter<AdapterStudentsCornerRecent.IndexViewHolder> implements Filterable, PaymentResultWithDataListener {
    Context context;
    /**
     * arrayRecentItems holds every row; arrayRecentItemsFiltered is what binding and getItemCount
     * read. The constructor points both at the same list, and only a published non-empty filter
     * makes them differ.
     */
    ArrayList<Map> arrayRecentItems, arrayRecentItemsFiltered;
    /**
     * type selects layout and binding mode. rzp_key_id is filled from the status response just
     * before the payment dialog opens and is read by startRazorPayPayment, so payment has to
     * follow that response. client_user_id is reread from preferences on each tap and sent with
     * the status request.
     */
    String type, rzp_key_id, client_user_id;
    private LayoutInflater inflater;
    /**
     * Last assignment handed to checkout, with order_id and test_order_id added; read back through
     * getAssignmentMap.
     */
    Map assignment_map;

    public AdapterStudentsCornerRecent(Context context, ArrayList<Map> arrayRecentItems, String type) {
        this.context = context;
        this.arrayRecentItems = arrayRecentItems;
        this.arrayRecentItemsFiltered = arrayRecentItems;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Layout depends only on type, never on viewType: student_corner_recent gets the card
        // layout, and every other type, unknown ones included, gets the public assignment layout.
        if (type.equalsIgnoreCase("student_corner_recent")) {
            view = inflater.inflate(R.layout.adapter_object_students_corner_recent, parent, false);
        } else {
            view = inflater.inflate(R.layout.adapter_object_public_assignment, parent, false);
        }
        IndexViewHolder indexViewHolder = new IndexViewHolder(view);
        return indexViewHolder;
    }

    @Override
    public void onBindViewHolder(IndexViewHolder holder, final int position) {
        // Reads from the filtered list so the position lines up with the count getItemCount
        // reported.
        final Map recent_item = arrayRecentItemsFiltered.get(position);
        if (type.equalsIgnoreCase("student_corner_recent")) {
            holder.tv_feature_name.setText((String) recent_item.get("type_name"));
            holder.ll_image.setBackground(context.getResources().getDrawable(R.drawable.my_assignments_image));
            holder.cv_feature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActivityStudentCornerDetails.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when the context is not
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The whole row Map travels as the extra, so the concrete map must be
                    // Serializable for the cast to succeed.
                    intent.putExtra("subItem", (Serializable) recent_item);
                    context.startActivity(intent);
                }
            });
        } else if (type.equalsIgnoreCase("public_assignments")) {
            holder.tv_name.setText((String) recent_item.get("test_name"));
            // In this mode number_of_questions is read as a String, while analysis mode reads its
            // counts as Doubles.
            holder.tv_total_questions.setText("Number of questions: " + (String) recent_item.get("number_of_questions"));
            holder.rl_feature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Preference defaults equal their own keys and serve as a not-stored marker:
                    // if public_assignment_contact reads back as its key, no number has been saved
                    // and the entry dialog opens; otherwise the saved number is offered for reuse.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                    String contact = sharedPreferences.getString("public_assignment_contact", "public_assignment_contact");
                    client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
                    if (contact.equalsIgnoreCase("public_assignment_contact")) {
                        showPopUpForNumber(context, recent_item);
                    } else {
                        showPopToUseSameNumber(context, contact, recent_item);
                    }
                }
            });
        } else if (type.equalsIgnoreCase("public_assignments_analysis")) {
            holder.tv_name.setText((String) recent_item.get("test_name"));
            // public_test_id arrives as a Double, so String.valueOf yields text such as 42.0, and
            // that text is what deletePublicTest receives.
            final String public_test_id = String.valueOf((Double) recent_item.get("public_test_id"));
            // due_date is stored as a numeric string; a missing or non-numeric value makes
            // parseLong throw during binding.
            long due_date = Long.parseLong((String) recent_item.get("due_date"));
            String formatted_date = Utility.getDateCurrentTimeZone(context, due_date);
            holder.tv_date.setText(formatted_date);
            // Counts are Doubles as well, so a count of 15 is shown as 15.0.
            holder.tv_total_questions.setText("Number of questions: " + (Double) recent_item.get("total_questions"));
            holder.tv_total_submissions.setText("Total Submissions: " + (Double) recent_item.get("total_submission"));
            // The submissions line is made visible only in analysis mode; other modes leave it as
            // the layout defines it.
            holder.tv_total_submissions.setVisibility(View.VISIBLE);
            holder.rl_feature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActivityPublicAssignmentAnalysis.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("subItem", (Serializable) recent_item);
                    context.startActivity(intent);
                }
            });

            // A long press opens the delete confirmation for this row, passing the position
            // captured at bind time.
            holder.rl_feature.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    deleteAssignment(position, public_test_id, recent_item);
                    return false;
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id changes whenever rows are removed or the filter
        // changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so a holder is reused only for the same
        // position; onCreateViewHolder ignores the value.
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayRecentItemsFiltered.size();
    }

    /**
     * Asks for a mobile number in a dialog built from layout_fees_dialogue; a valid entry calls
     * enterNumberAndLogin with the number and assignment and closes the dialog.
     * setCancelable(false) means back and outside touches do nothing, so only its buttons close
     * it.
     */
    public void showPopUpForNumber(Context context, Map assignment) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.layout_fees_dialogue, container, false);
        final TextView tv_heading = (TextView) view.findViewById(R.id.tv_heading);
        final LinearLayout ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
        ll_main.removeAllViews();
        final TextView tv_negative_button = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_positive_button = (TextView) view.findViewById(R.id.tv_assign);
        tv_positive_button.setVisibility(View.GONE);
        //theme specific colors
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
        final int titleBackgroundColor = typedValue.data;
        final int white = context.getResources().getColor(R.color.white);
        final int black = context.getResources().getColor(R.color.black);
        final TextView spacer = new TextView(context);
        spacer.setVisibility(View.GONE);

        tv_heading.setText("Please enter your mobile number to continue");
        tv_positive_button.setVisibility(View.VISIBLE);
        tv_positive_button.setText("Send OTP");
        ll_main.removeAllViews();
        View view1 = layoutInflater.inflate(R.layout.layout_edit_text_custom, container, false);
        view1.setPadding(0, 40, 0, 0);
        final EditTextCustomClass et_mobile_number = view1.findViewById(R.id.et);
        final TextView tv_hint = view1.findViewById(R.id.tv_hint);
        final TextView tv_error = view1.findViewById(R.id.tv_error);
        et_mobile_number.setHint("Mobile Number");
        tv_hint.setText("Mobile number");
        et_mobile_number.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Digits only and at most ten characters; longer input is cut off by the LengthFilter
        // rather than rejected.
        et_mobile_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        // AlertDialog windows start with these flags set, which keep the soft keyboard from
        // appearing for an EditText; clearing them lets the number field take input.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ((BaseActivity) context).setEditTextHintAspects(et_mobile_number, "Mobile number", tv_hint);
        ll_main.addView(view1);
        tv_positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper returns true when the field fails its check and updates the hint and
                // error colours; only a false result goes on.
                Boolean error = ((BaseActivity) context).checkErrorAndSetColorsEditText(et_mobile_number, tv_hint, tv_error, true, false);
                et_mobile_number.refreshDrawableState();
                if (!error) {
                    // The OTP request starts before this dialog closes; its own progress dialog
                    // covers the wait.
                    enterNumberAndLogin(et_mobile_number.getText().toString(), assignment);
                    alertDialog.dismiss();
                }
            }
        });
        ll_main.addView(spacer);
        tv_negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard using the tapped button's window token before closing.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });
        container.addView(view);
        alertDialog.setView(container);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Offers the saved number read-only. Continue asks the server for this student's status on the
     * assignment and routes on the reply, while Change Number switches to showPopUpForNumber.
     */
    public void showPopToUseSameNumber(Context context, String contact, Map assignment) {
        client_user_id = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("client_user_id", "client_user_id"); // the number's guest, also when the OTP screen just kept it
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.layout_fees_dialogue, container, false);
        final TextView tv_heading = (TextView) view.findViewById(R.id.tv_heading);
        final LinearLayout ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
        ll_main.removeAllViews();
        final TextView tv_negative_button = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_positive_button = (TextView) view.findViewById(R.id.tv_assign);
        tv_positive_button.setVisibility(View.GONE);
        //theme specific colors
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
        final int titleBackgroundColor = typedValue.data;
        final int white = context.getResources().getColor(R.color.white);
        final int black = context.getResources().getColor(R.color.black);
        final TextView spacer = new TextView(context);
        spacer.setVisibility(View.GONE);

        tv_heading.setText("Wish to continue with the number shown below?");
        tv_positive_button.setVisibility(View.VISIBLE);
        tv_positive_button.setText("Continue");
        tv_negative_button.setText("Change Number");
        ll_main.removeAllViews();
        View view1 = layoutInflater.inflate(R.layout.layout_edit_text_custom, container, false);
        view1.setPadding(0, 40, 0, 0);
        final EditTextCustomClass et_mobile_number = view1.findViewById(R.id.et);
        final TextView tv_hint = view1.findViewById(R.id.tv_hint);
        final TextView tv_error = view1.findViewById(R.id.tv_error);
        // Neither clickable nor focusable, so the saved number is shown but cannot be edited in
        // this dialog.
        et_mobile_number.setClickable(false);
        et_mobile_number.setFocusable(false);
        et_mobile_number.setHint("Mobile Number");

        et_mobile_number.setText(contact);
        tv_hint.setText("Mobile number");
        et_mobile_number.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_mobile_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ((BaseActivity) context).setEditTextHintAspects(et_mobile_number, "Mobile number", tv_hint);
        ll_main.addView(view1);
        tv_positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number dialog closes first; the progress dialog stays until a response
                // arrives.
                alertDialog.dismiss();

                ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Verifying...");
                progressDialog.show();
                // is_paid is compared as text, so both a Boolean true and the string true count as
                // paid. A missing key throws here, and amount is sent only for paid tests and
                // stays empty otherwise.
                String is_paid = assignment.get("is_paid").toString();
                String amount = "";
                if (is_paid.equalsIgnoreCase("true")) {
                    amount = assignment.get("amount").toString();
                }

                ApiService apiService = new RetroClient().getApiService(context);
                Log.d("logtest", (Double) assignment.get("test_id") + client_user_id);
                String api_key = ((BaseActivity) context).getProductionOrDevelopment();
                // test_id is a Double, so the id goes out as text such as 12.0; api_key comes from
                // BaseActivity.getProductionOrDevelopment.
                Call<SignUpAfterOtpResponse> call = apiService.getTestStatusForStudent(String.valueOf((Double) assignment.get("test_id")), client_user_id, is_paid, amount, api_key);

                call.enqueue(new Callback<SignUpAfterOtpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                        progressDialog.dismiss();
                        // A null body, as with an error status, ends the flow with no message; the
                        // progress dialog is already gone.
                        if (response.body() == null) return;
                        Double success = response.body().getSuccess();
                        if (success == 1) {
                            Map map = response.body().getResult();
                            // This endpoint reports is_attempt as a number: 1 means the test was
                            // already submitted, and only the notice is shown.
                            if ((Double) map.get("is_attempt") == 1) {
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                                builder.setTitle("You have already submitted this assignment.");
                                builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });

                                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        dialog.cancel();
                                    }
                                });

                                builder.show();
                            } else {
                                Log.d("logtest", map.toString());
                                // Paid tests branch on the server's status: due starts payment,
                                // paid opens the attempt screen, and pending shows a toast. Any
                                // other status does nothing.
                                if (is_paid.equalsIgnoreCase("true")) {
                                    //fees
                                    String status = (String) map.get("status");
                                    if (status.equalsIgnoreCase("due")) {
                                        String order_id = (String) map.get("order_id");
                                        // test_order_id also arrives as a Double, so 7 becomes the
                                        // text 7.0.
                                        String test_order_id = String.valueOf((Double) map.get("test_order_id"));
                                        // The Razorpay key has to be stored before
                                        // showPaymentDialogue, because startRazorPayPayment reads
                                        // this field when Pay is tapped.
                                        rzp_key_id = (String) map.get("key_id");
                                        showPaymentDialogue(context, assignment, order_id, test_order_id);

                                    } else if (status.equalsIgnoreCase("paid")) {
                                        // The attempt screen gets the whole assignment plus the
                                        // ids as separate string extras; fromWhere marks the
                                        // public-assignment path.
                                        Intent intent = new Intent(context, ActivityHomeWorkAttempt.class);
                                        String test_id = assignment.get("test_id").toString();
                                        String test_type = assignment.get("test_type").toString();
                                        String language_code = assignment.get("language_type").toString();
                                        intent.putExtra("assignment_details", (Serializable) assignment);
                                        intent.putExtra("fromWhere", "public_assignments");
                                        intent.putExtra("client_user_id", client_user_id);
                                        intent.putExtra("test_id", test_id);
                                        intent.putExtra("test_type", test_type);
                                        intent.putExtra("language_type", language_code);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } else if (status.equalsIgnoreCase("pending")) {
                                        Toast.makeText(context, "Pending fees for test. Try again later.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // Free tests skip the payment status and open the attempt
                                    // screen with the same extras as the paid case.
                                    Intent intent = new Intent(context, ActivityHomeWorkAttempt.class);
                                    String test_id = assignment.get("test_id").toString();
                                    String test_type = assignment.get("test_type").toString();
                                    String language_code = assignment.get("language_type").toString();
                                    intent.putExtra("assignment_details", (Serializable) assignment);
                                    intent.putExtra("fromWhere", "public_assignments");
                                    intent.putExtra("client_user_id", client_user_id);
                                    intent.putExtra("test_id", test_id);
                                    intent.putExtra("test_type", test_type);
                                    intent.putExtra("language_type", language_code);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                    }
                });
            }
        });

        ll_main.addView(spacer);

        tv_negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry dialog opens before this one is dismissed, so the user moves straight
                // to typing a new number.
                showPopUpForNumber(context, assignment);

                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });
        container.addView(view);
        alertDialog.setView(container);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Shows a payment summary with the test name and amount. Pay hands the assignment and the
     * server's order ids to startRazorPayPayment, while Cancel only closes the dialog without
     * contacting the server.
     */
    public void showPaymentDialogue(Context context, Map finalMap, final String order_id, final String test_order_id) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.layout_payment_summary, container, false);
        final TextView tv_heading = (TextView) view.findViewById(R.id.tv_heading);
        TextView tv_error = (TextView) view.findViewById(R.id.tv_error);
        final TextView tv_positive = (TextView) view.findViewById(R.id.tv_positive);
        TextView tv_negative = (TextView) view.findViewById(R.id.tv_negative);
        final LinearLayout ll_admin_record_payment = (LinearLayout) view.findViewById(R.id.ll_admin_record_payment);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_amount = (TextView) view.findViewById(R.id.tv_amount);

        //setting data
        tv_name.setText((String) finalMap.get("test_name"));
        // The amount string is shown as received, prefixed with the rupee sign.
        tv_amount.setText("\u20B9 " + (String) finalMap.get("amount"));
        tv_negative.setText("Cancel");
        tv_positive.setText("Pay");
        ll_admin_record_payment.setVisibility(View.GONE);
        final TextView tv_paid = (TextView) view.findViewById(R.id.tv_paid);
        final TextView tv_waived = (TextView) view.findViewById(R.id.tv_waived);

        //theme specific colors
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
        final int variantThreeColor = typedValue.data;
        final int white = context.getResources().getColor(R.color.white);
        final int black = context.getResources().getColor(R.color.black);

        // Paid and waived behave as a two-way toggle: each tap records its choice as the heading's
        // tag and highlights one option while resetting the other. From Lollipop on, the highlight
        // tints the background and swaps text colours; earlier versions only set flat background
        // colours.
        tv_paid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_heading.setTag("marked");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_paid.getBackground().setTint(variantThreeColor);
                    tv_waived.setBackground(context.getResources().getDrawable(R.drawable.object_admission_background));
                    tv_paid.setTextColor(white);
                    tv_waived.setTextColor(black);
                } else {
                    tv_paid.setBackgroundColor(variantThreeColor);
                    tv_waived.setBackgroundColor(white);
                }
            }
        });

        tv_waived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_heading.setTag("waived");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_paid.setBackground(context.getResources().getDrawable(R.drawable.object_admission_background));
                    tv_waived.getBackground().setTint(variantThreeColor);
                    tv_waived.setTextColor(white);
                    tv_paid.setTextColor(black);

                } else {
                    tv_paid.setBackgroundColor(white);
                    tv_waived.setBackgroundColor(variantThreeColor);

                }
            }
        });

        tv_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        tv_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout opens first and the summary closes right after, so leaving checkout
                // does not bring the summary back.
                startRazorPayPayment(finalMap, order_id, test_order_id);
                alertDialog.dismiss();
            }
        });

        container.addView(view);
        alertDialog.setView(container);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Returns the assignment last passed to startRazorPayPayment, with its order ids added, or
     * null before any payment has started.
     */
    public Map getAssignmentMap() {
        return assignment_map;
    }

    /**
     * Builds Razorpay Checkout options from the assignment and opens checkout on the hosting
     * activity, which must be an ActivityClientAd. The order ids are written into the passed map
     * itself, so the list row that supplied it carries them afterwards.
     */
    public void startRazorPayPayment(final Map assignment_map, final String order_id, String test_order_id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // Currency falls back to INR when no currency_code has been saved.
        String currency_code = sharedPreferences.getString("currency_code", "INR");
        String amount = (String) assignment_map.get("amount");
        // amount must be a whole-number string; text such as 250.50 makes parseInt throw here,
        // before the try block.
        final int amount_final = Integer.parseInt(amount);
        String test_name = (String) assignment_map.get("test_name");
        this.assignment_map = assignment_map;
        this.assignment_map.put("order_id", order_id);
        this.assignment_map.put("test_order_id", test_order_id);
        /**
         * Instantiate Checkout
         */
        Checkout checkout = new Checkout();
        // rzp_key_id is whatever the most recent status response supplied.
        checkout.setKeyID(rzp_key_id);

        /**
         * Set your logo here
         */
        checkout.setImage(R.drawable.app_logo);

        /**
         * Reference to current activity
         */
        final String app_name = context.getResources().getString(R.string.app_name);
        final ActivityClientAd checkoutActivity = (ActivityClientAd) context;

        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        try {
            JSONObject options = new JSONObject();

            // Checkout takes the smallest currency unit, so an amount of 250 is sent as 25000.
            options.put("amount", amount_final * 100);
            options.put("currency", currency_code);
            options.put("name", app_name);
            options.put("description", test_name);
            options.put("order_id", order_id);
            checkout.open(checkoutActivity, options);
        } catch (Exception e) {
            // Failures while building options or opening checkout are only logged; the user sees
            // no message.
            Log.e(AppSignatureHelper.TAG, "Error in starting Razorpay Checkout", e);
        }
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        String razorPayOrderId = paymentData.getOrderId();
        String razorPayMyOrderId = paymentData.getPaymentId();
        String razorPaySignature = paymentData.getSignature();
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        // Shows the library's error text first, then a general failure toast.
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
        Toast.makeText(context, "Payment failed. Please try again", Toast.LENGTH_SHORT).show();
    }

    /**
     * Confirms with the user, then deletes a public assignment through deletePublicTest. The
     * button labels come from BaseActivity.getActivity with the keys cancel and yes.
     */
    private void deleteAssignment(final int position, final String public_test_id, final Map assignment) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        TextView tv_hint = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        String message = "This assignment will be deleted. Are you sure?";
        tv_hint.setText(message);
        tv_hint.setTextSize(18.0f);
        tv_hint.setPadding(70, 50, 70, 0);
        tv_hint.setLayoutParams(params);
        container.addView(tv_hint);
        builder.setView(container);
        builder.setNegativeButton(((BaseActivity) context).getActivity("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setPositiveButton(((BaseActivity) context).getActivity("yes"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                RetroClient retroClient = new RetroClient();
                final ProgressDialog progressDialog = new ProgressDialog(context);
                // The progress dialog cannot be cancelled, so the user waits for the server to
                // answer.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Deleting...");
                progressDialog.show();
                ApiService apiService = retroClient.getApiService(context);
                Call<SignUpAfterOtpResponse> call = apiService.deletePublicTest(public_test_id);
                call.enqueue(new Callback<SignUpAfterOtpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                        progressDialog.dismiss();
                        // Rows change only when success is 1; a null body, any other success value
                        // or a network failure leaves both lists as they were.
                        if (response.body() != null && response.body().getSuccess() == 1) {
                            Toast.makeText(context, "Assignment deleted", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            // Removes by bind-time position from the shown list and by equality
                            // from the full list, then redraws everything. The constructor makes
                            // both fields the same list until a non-empty filter is published.
                            arrayRecentItemsFiltered.remove(position);
                            arrayRecentItems.remove(assignment);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });
            }
        });
        builder.show();
    }

    /**
     * Requests an OTP for the entered number and this assignment through attemptPublicTest,
     * sending the client id from BaseActivity. A caller who is not already an institute user and
     * has not attempted the test reaches ActivityOTPVerification, started for a result under
     * ActivityClientAd.PUBLIC_TEST_OTP so that the hosting activity receives the outcome.
     */
    public void enterNumberAndLogin(String contact, Map assignment) {

        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Sending OTP...");
        pd.show();

        String hash_code = "";

        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(context);
        ArrayList<String> array = appSignatureHelper.getAppSignatures();
        // The first app signature is passed to the OTP screen as HashCode; an empty signature list
        // makes get(0) throw before any request is sent.
        hash_code = array.get(0);

        final String client_id_final = ((BaseActivity) context).getClientId();

        final String final_contact = contact;
        RetroClient retroClient = new RetroClient();
        ApiService apiService = retroClient.getApiService(context);
        Call<SignUpAfterOtpResponse> call = apiService.attemptPublicTest
                (client_id_final, final_contact, String.valueOf((Double) assignment.get("test_id")));


        final String finalHash_code = hash_code;
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                pd.dismiss();
                // A null body ends the flow after the progress dialog closes, with no message.
                if (response.body() == null) return;
                Double success = response.body().getSuccess();
                if (success == 1) {
                    Map _map = response.body().getResult();
                    // This endpoint returns is_user and is_attempt as booleans, unlike the numeric
                    // is_attempt from getTestStatusForStudent; a missing key throws when unboxed.
                    boolean is_user_already = (boolean) _map.get("is_user");
                    boolean is_attempt = (boolean) _map.get("is_attempt");
                    // An existing institute user is stopped before the attempt check, so only a
                    // non-user who has not submitted reaches the OTP screen.
                    if (is_user_already) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                        builder.setTitle("This number has already a user in this institute.");
                        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.cancel();
                            }
                        });

                        builder.show();
                    } else {
                        if (is_attempt) {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                            builder.setTitle("You have already submitted this assignment.");
                            builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dialog.cancel();
                                }
                            });

                            builder.show();
                        } else {
                            Toast.makeText(context, "OTP sent", Toast.LENGTH_SHORT).show();
                            // The contact, the hash and the assignment go to the OTP screen;
                            // fromWhere tells it which flow started it.
                            Intent otpVerificationIntent = new Intent(context, ActivityOTPVerification.class);
                            otpVerificationIntent.putExtra("HashCode", finalHash_code);
                            otpVerificationIntent.putExtra("ContactNumber", final_contact);
                            otpVerificationIntent.putExtra("assignment_details", (Serializable) assignment);
                            otpVerificationIntent.putExtra("fromWhere", "public_assignments");
                            ((Activity) context).startActivityForResult(otpVerificationIntent, ActivityClientAd.PUBLIC_TEST_OTP);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(context, "API Call failed.", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread, so the
     * shown list is only swapped on the UI thread.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Map> result;
                // An empty query returns the full list itself, not a copy, so both fields point at
                // the same list again.
                if (charString.isEmpty()) {
                    result = arrayRecentItems;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    for (Map row : arrayRecentItems) {

                        // Case-insensitive substring match on test_name, so alg matches Algebra
                        // Test; a row with no test_name throws.
                        if (((String) row.get("test_name")).toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // notifyDataSetChanged rebinds every row, because after filtering any position may
                // hold a different item.
                arrayRecentItemsFiltered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the views of both row layouts; ids absent from the inflated layout come back null, so
     * each mode uses only its own fields.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_feature_name, tv_name, tv_date, tv_total_questions, tv_total_submissions;
        LinearLayout ll_image;
        CardView cv_feature;
        RelativeLayout rl_feature;


        public IndexViewHolder(View v) {
            super(v);
            tv_feature_name = (TextView) v.findViewById(R.id.tv_feature_name);
            ll_image = (LinearLayout) v.findViewById(R.id.ll_image);
            cv_feature = (CardView) v.findViewById(R.id.cv_feature);
            rl_feature = (RelativeLayout) v.findViewById(R.id.rl_feature);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_date = (TextView) v.findViewById(R.id.tv_date);
            tv_total_questions = (TextView) v.findViewById(R.id.tv_total_questions);
            tv_total_submissions = (TextView) v.findViewById(R.id.tv_total_submissions);

        }
    }
}
