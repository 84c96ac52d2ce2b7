/*
 * Binds a list of fee records, each a Map, into RecyclerView rows that have a left and a right
 * half. For each row one half is filled and the other hidden, and the half and colours used depend
 * on the record's status and on whether the adapter was built for "admin" or "student". Due and
 * payment dates come in as epoch strings and are formatted through the hosting activity. That
 * activity must be both an ActivityStudentFees and a BaseActivity, since the constructor and every
 * bind cast the context to those types. Tapping a half passes the record's user_fee_id and
 * order_id back to the activity's showPaymentStatusPage.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentFees;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterPayment extends RecyclerView.Adapter<AdapterPayment.IndexViewHolder> {

    ArrayList<Map> batch_array;
    /**
     * Assigned the same list reference as batch_array, so both fields see the same rows; item
     * count and binding read only this field.
     */
    ArrayList<Map> batch_array_filtered;
    private LayoutInflater inflater;
    Context context;
    ActivityStudentFees activityStudentFees;
    /**
     * Compared case-insensitively against "admin" and "student" in onBindViewHolder; any other
     * value leaves the row's texts as inflated and only attaches the click listeners.
     */
    String fromWhere;

    public AdapterPayment(Context context, ArrayList<Map> batch_array, String fromWhere) {
        this.context = context;
        // Throws ClassCastException unless the context is an ActivityStudentFees; the reference is
        // kept for the click callbacks.
        this.activityStudentFees = (ActivityStudentFees) context;
        this.batch_array = batch_array;
        this.batch_array_filtered = batch_array;
        this.fromWhere = fromWhere;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.adapter_object_payment, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(IndexViewHolder holder, int position) {

        // The currency symbol is read from the "Mydata" preferences on every bind, so a changed
        // symbol shows on the next bind; with no stored value the rupee sign is used, e.g. amount
        // "500" renders as "₹ 500".
        SharedPreferences myPrefs = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String currencySymbol = myPrefs.getString("currency_symbol", "₹");

        Map map = batch_array_filtered.get(position);

        String due_date = (String) map.get("due_date");
        String due_date_timestamp = "";
        // due_date holds an epoch timestamp as text; null or empty leaves the date text empty,
        // while a non-numeric value makes Long.parseLong throw NumberFormatException.
        if (!TextUtils.isEmpty(due_date)) {
            long long_timestamp = Long.parseLong(due_date);
            due_date_timestamp = ((BaseActivity) context).getDateOnly(long_timestamp);
        }

        int greenColor = Color.parseColor("#3AFF00");
        int redColor = Color.parseColor("#FF0000");

        // Admin layout: due/pending rows go on the right in red with payment_gradient, paid rows
        // on the left in green as "received", and marked/waived rows on the right in green with
        // the teacher's name.
        if (fromWhere.equalsIgnoreCase("admin")) {
            String status = (String) map.get("status");

            // status must be non-null or equalsIgnoreCase throws; a status other than due,
            // pending, paid, marked or waived changes neither half.
            if (status.equalsIgnoreCase("due") || status.equalsIgnoreCase("pending")) {
                holder.ll_gradient_right.setBackground(context.getResources().getDrawable(R.drawable.payment_gradient));
                holder.tv_status_right.setTextColor(redColor);
                holder.ll_left_side.setVisibility(View.GONE);

                // Status labels are looked up by key through BaseActivity.getActivity rather than
                // written in place.
                if (status.equalsIgnoreCase("due"))
                    holder.tv_status_right.setText(((BaseActivity) context).getActivity("due"));
                else if (status.equalsIgnoreCase("pending"))
                    holder.tv_status_right.setText(((BaseActivity) context).getActivity("pending"));

                holder.tv_amount_right.setText(currencySymbol + " " + (String) map.get("amount"));
                holder.tv_name_right.setText((String) map.get("name"));
                holder.tv_date_right.setText(due_date_timestamp);
            } else if (status.equalsIgnoreCase("paid")) {
                holder.ll_gradient_left.setBackground(context.getResources().getDrawable(R.drawable.payment_gradient_paid));
                holder.tv_status_left.setTextColor(greenColor);
                holder.ll_right_side.setVisibility(View.GONE);

                holder.tv_amount_left.setText(currencySymbol + " " + (String) map.get("amount"));
                holder.tv_name_left.setText((String) map.get("name"));
                holder.tv_date_left.setText(due_date_timestamp);

                holder.tv_payment_date_left.setVisibility(View.VISIBLE);
                String paid_at = (String) map.get("paid_at");

                // paid, marked and waived rows need paid_at to be a numeric epoch string; null,
                // empty or non-numeric text makes Long.parseLong throw.
                long long_timestamp = Long.parseLong(paid_at);

                if (status.equalsIgnoreCase("paid")) {
                    holder.tv_status_left.setText(((BaseActivity) context).getActivity("received"));
                    // The payment date goes through Utility.getDateCurrentTimeZone, while the due
                    // date above goes through getDateOnly.
                    holder.tv_payment_date_left.setText(((BaseActivity) context).getActivity("received") + ": " + Utility.getDateCurrentTimeZone(context, long_timestamp));
                }
            } else if (status.equalsIgnoreCase("marked") || status.equalsIgnoreCase("waived")) {
                holder.ll_gradient_right.setBackground(context.getResources().getDrawable(R.drawable.payment_gradient_paid));
                holder.tv_status_right.setTextColor(greenColor);
                holder.ll_left_side.setVisibility(View.GONE);

                holder.tv_amount_right.setText(currencySymbol + " " + (String) map.get("amount"));
                holder.tv_name_right.setText((String) map.get("name"));
                holder.tv_date_right.setText(due_date_timestamp);

                holder.tv_payment_date_right.setVisibility(View.VISIBLE);
                String paid_at = (String) map.get("paid_at");

                // Same parsing rule as the paid branch: paid_at must be numeric text here.
                long long_timestamp = Long.parseLong(paid_at);

                if (status.equalsIgnoreCase("marked")) {
                    holder.tv_status_right.setText(((BaseActivity) context).getActivity("marked_as_paid"));
                    holder.tv_payment_date_right.setText(((BaseActivity) context).getActivity("marked") + ": " + Utility.getDateCurrentTimeZone(context, long_timestamp));
                    holder.tv_payment_via_right.setVisibility(View.VISIBLE);

                    // Renders as "(<by label> - <teacher_name>)"; if teacher_name is missing,
                    // string concatenation prints "null" in its place.
                    holder.tv_payment_via_right.setText("(" + ((BaseActivity) context).getActivity("by") + " - " + (String) map.get("teacher_name") + ")");

                } else if (status.equalsIgnoreCase("waived")) {
                    holder.tv_status_right.setText(((BaseActivity) context).getActivity("waived"));
                    holder.tv_payment_date_right.setText(((BaseActivity) context).getActivity("waived") + ": " + Utility.getDateCurrentTimeZone(context, long_timestamp));
                    holder.tv_payment_via_right.setVisibility(View.VISIBLE);

                    holder.tv_payment_via_right.setText("(" + ((BaseActivity) context).getActivity("by") + " - " + (String) map.get("teacher_name") + ")");

                }
            }
        } else if (fromWhere.equalsIgnoreCase("student")) {
            // Student layout swaps the admin sides: due/pending on the left, paid on the right,
            // marked/waived on the left in green. The due/pending and paid branches set no
            // background or text colour, so those halves keep whatever the inflated layout gives
            // them.
            String status = (String) map.get("status");

            if (status.equalsIgnoreCase("due") || status.equalsIgnoreCase("pending")) {
                holder.ll_right_side.setVisibility(View.GONE);    // hides right side
                if (status.equalsIgnoreCase("due"))
                    holder.tv_status_left.setText(((BaseActivity) context).getActivity("due"));
                else if (status.equalsIgnoreCase("pending"))
                    holder.tv_status_left.setText(((BaseActivity) context).getActivity("pending"));

                holder.tv_amount_left.setText(currencySymbol + " " + (String) map.get("amount"));
                holder.tv_name_left.setText((String) map.get("name"));
                holder.tv_date_left.setText(due_date_timestamp);
            } else if (status.equalsIgnoreCase("paid")) {
                holder.ll_left_side.setVisibility(View.GONE);    // hides left side

                holder.tv_amount_right.setText(currencySymbol + " " + (String) map.get("amount"));
                holder.tv_name_right.setText((String) map.get("name"));
                holder.tv_date_right.setText(due_date_timestamp);

                holder.tv_payment_date_right.setVisibility(View.VISIBLE);
                String paid_at = (String) map.get("paid_at");

                // As in the admin branch, paid_at must parse as a long here.
                long long_timestamp = Long.parseLong(paid_at);

                if (status.equalsIgnoreCase("paid")) {
                    holder.tv_status_right.setText(((BaseActivity) context).getActivity("paid"));
                    holder.tv_payment_date_right.setText(((BaseActivity) context).getActivity("paid") + ": " + Utility.getDateCurrentTimeZone(context, long_timestamp));
                }
            } else if (status.equalsIgnoreCase("marked") || status.equalsIgnoreCase("waived")) {
                holder.ll_gradient_left.setBackground(context.getResources().getDrawable(R.drawable.payment_gradient_paid));
                holder.tv_status_left.setTextColor(greenColor);
                holder.ll_right_side.setVisibility(View.GONE);

                holder.tv_amount_left.setText(currencySymbol + " " + (String) map.get("amount"));
                holder.tv_name_left.setText((String) map.get("name"));
                holder.tv_date_left.setText(due_date_timestamp);

                holder.tv_payment_date_left.setVisibility(View.VISIBLE);
                String paid_at = (String) map.get("paid_at");

                // marked and waived rows also need a numeric paid_at; the "by" line below names
                // the teacher from the record.
                long long_timestamp = Long.parseLong(paid_at);

                if (status.equalsIgnoreCase("marked")) {
                    holder.tv_status_left.setText(((BaseActivity) context).getActivity("marked_as_paid"));
                    holder.tv_payment_date_left.setText(((BaseActivity) context).getActivity("marked") + ": " + Utility.getDateCurrentTimeZone(context, long_timestamp));
                    holder.tv_payment_via_left.setVisibility(View.VISIBLE);

                    holder.tv_payment_via_left.setText("(" + ((BaseActivity) context).getActivity("by") + " - " + (String) map.get("teacher_name") + ")");

                } else if (status.equalsIgnoreCase("waived")) {
                    holder.tv_status_left.setText(((BaseActivity) context).getActivity("waived"));
                    holder.tv_payment_date_left.setText(((BaseActivity) context).getActivity("waived") + ": " + Utility.getDateCurrentTimeZone(context, long_timestamp));
                    holder.tv_payment_via_left.setVisibility(View.VISIBLE);

                    holder.tv_payment_via_left.setText("(" + ((BaseActivity) context).getActivity("by") + " - " + (String) map.get("teacher_name") + ")");

                }
            }
        }

        // for order-status of order
        String user_fee_id = String.valueOf((Double) map.get("user_fee_id"));
        // The ids are stored as Double, so String.valueOf yields decimal text, e.g. 42.0 becomes
        // "42.0", and a missing key yields "null". These locals are never reassigned, which lets
        // the anonymous listeners below capture them.
        String fee_order_id = String.valueOf((Double) map.get("fee_order_id"));
        String order_id = (String) map.get("order_id");

        // Both halves get the same action, so a tap on whichever half is visible opens the payment
        // status for this row. The call also passes a localized wait message.
        holder.ll_right_side.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityStudentFees.showPaymentStatusPage(user_fee_id,  order_id, ((BaseActivity) context).getActivity("please_wait_fetching_payment"));
            }
        });

        holder.ll_left_side.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityStudentFees.showPaymentStatusPage(user_fee_id, order_id, ((BaseActivity) context).getActivity("please_wait_fetching_payment"));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the same list that onBindViewHolder indexes, so positions always fall within it.
        return batch_array_filtered.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type. A recycled holder is therefore only rebound at the
        // position it was created for, so the GONE visibilities and colours set during a bind are
        // not carried onto a row with a different status.
        return position;
    }

    /**
     * Holds both halves of a row, each with its own status, amount, name, due date, payment date
     * and "by" texts. All views are found once, when the holder is created.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_right_side, ll_left_side, ll_gradient_right, ll_gradient_left;
        TextView tv_status_right, tv_amount_right, tv_name_right, tv_date_right, tv_payment_date_right, tv_payment_via_right;
        TextView tv_status_left, tv_amount_left, tv_name_left, tv_date_left, tv_payment_date_left, tv_payment_via_left;

        public IndexViewHolder(View itemView) {
            super(itemView);

            ll_right_side = itemView.findViewById(R.id.ll_right_side);
            ll_left_side = itemView.findViewById(R.id.ll_left_side);
            ll_gradient_right = itemView.findViewById(R.id.ll_gradient_right);
            ll_gradient_left = itemView.findViewById(R.id.ll_gradient_left);
            tv_status_right = itemView.findViewById(R.id.tv_status_right);
            tv_amount_right = itemView.findViewById(R.id.tv_amount_right);
            tv_name_right = itemView.findViewById(R.id.tv_name_right);
            tv_date_right = itemView.findViewById(R.id.tv_date_right);
            tv_payment_date_right = itemView.findViewById(R.id.tv_payment_date_right);
            tv_payment_via_right = itemView.findViewById(R.id.tv_payment_via_right);
            tv_status_left = itemView.findViewById(R.id.tv_status_left);
            tv_amount_left = itemView.findViewById(R.id.tv_amount_left);
            tv_name_left = itemView.findViewById(R.id.tv_name_left);
            tv_date_left = itemView.findViewById(R.id.tv_date_left);
            tv_payment_date_left = itemView.findViewById(R.id.tv_payment_date_left);
            tv_payment_via_left = itemView.findViewById(R.id.tv_payment_via_left);
        }

    }

}
