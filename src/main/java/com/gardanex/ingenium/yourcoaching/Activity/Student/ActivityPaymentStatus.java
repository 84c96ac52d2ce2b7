/*
 * Shows the result of a course payment from the paymentMap extra: the status, the amount with the
 * stored currency symbol, and the order id. The Done button opens the purchased course only for a
 * paid student-course payment, and always closes this screen.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityPurchasedCourseNew;

import java.util.Map;

/** The result of a course payment as the backend verified it (paymentMap); a paid course opens for study. */
public class ActivityPaymentStatus extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_status);
        // The extra is required: without it, payment is null and the next line throws.
        Map payment = (Map) getIntent().getSerializableExtra("paymentMap");
        // A missing status becomes the text "null" and counts as not paid; the match ignores case,
        // so "PAID" counts as paid.
        boolean paid = "paid".equalsIgnoreCase(String.valueOf(payment.get("status")));
        // Falls back to a built-in symbol when none has been stored.
        String symbol = getSharedPreferences("Mydata", MODE_PRIVATE).getString("currencySymbol", "\u20b9");
        ((TextView) findViewById(R.id.tvStatus)).setText(paid ? "Payment successful" : "Payment not received");
        ((TextView) findViewById(R.id.tvAmount)).setText(symbol + " " + payment.get("amount"));
        ((TextView) findViewById(R.id.tvOrderId)).setText("Order ID : " + payment.get("order_id"));
        TextView tvDone = findViewById(R.id.tvDone);
        tvDone.setText(getActivity("done"));
        tvDone.setOnClickListener(v -> {
            if (paid && "student_course".equals(getIntent().getStringExtra("fromWhere"))) {
                Intent intent = new Intent(this, ActivityPurchasedCourseNew.class);
                // course_id arrives as a Number, for example 12.0. intValue() makes it "12", where
                // String.valueOf on the Double would give "12.0".
                intent.putExtra("course_id", String.valueOf(((Number) payment.get("course_id")).intValue()));
                intent.putExtra("type", "subscribed");
                startActivity(intent);
            }
            // Runs on both paths, so this screen never stays under the course screen.
            finish();
        });
    }
}
