/*
 * Collects the new user's first and last names and sends them on to OTP verification. Next copies
 * the incoming intent so its extras come along, switches the target class, and adds first_name,
 * last_name and an empty profile_image.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.R;

/** A number with no account: the new user's name, then ActivityVerifyOtp (which finishes this screen via fa). */
public class ActivityCreateUserProfile extends BaseActivity {

    /**
     * Assigned by the constructor, so it always holds the most recently created instance of this
     * screen.
     */
    public static Activity fa;

    public ActivityCreateUserProfile() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_user_profile);
        EditText et_first_name = findViewById(R.id.et_first_name);
        EditText et_last_name = findViewById(R.id.et_last_name);
        // Hints and labels come from getActivity with a text key rather than from string
        // resources.
        et_first_name.setHint(getActivity("first_name"));
        et_last_name.setHint(getActivity("last_name"));
        TextView tv_error_name = findViewById(R.id.tv_error_name);
        Button button_next = findViewById(R.id.button_next);
        button_next.setText(getActivity("next"));
        button_next.setOnClickListener(v -> {
            String firstName = et_first_name.getText().toString().trim();
            // Only the first name is required, and it is judged after trimming, so a field of
            // spaces alone counts as empty. The last name may be left blank.
            if (TextUtils.isEmpty(firstName)) {
                tv_error_name.setText(getActivity("error_required"));
                tv_error_name.setVisibility(View.VISIBLE);
                return;
            }
            // Copying getIntent keeps every extra that started this screen alongside the added
            // names.
            Intent intent = new Intent(getIntent());
            intent.setClass(this, ActivityVerifyOtp.class);
            intent.putExtra("first_name", firstName);
            intent.putExtra("last_name", et_last_name.getText().toString().trim());
            intent.putExtra("profile_image", "");
            startActivity(intent);
        });
    }
}
