/*
 * Shows a text explaining how contacts are used, then asks for READ_CONTACTS when OK is pressed.
 * Whatever the answer, the screen closes in onRequestPermissionsResult; Cancel closes it without
 * asking.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.Manifest;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.R;

/** Says why the app reads the phone's contacts before asking for READ_CONTACTS; back on ActivityAddDetails the contacts open. */
public class ActivityProminentDisclosure extends BaseActivity {
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult here does not check
     * it.
     */
    private static final int RESULT_PICK_CONTACT = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prominent_disclosure);
        ((TextView) findViewById(R.id.tv_disclosure)).setText(getString(R.string.app_name)
                + " reads your contacts only to fill in the names and numbers of the users you pick to add. They are not stored or sent anywhere else.");
        Button button_ok = findViewById(R.id.button_ok);
        button_ok.setText(getActivity("next"));
        // If the permission is already granted, Android answers at once without a dialog, and the
        // screen still closes through the callback.
        button_ok.setOnClickListener(v -> ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, RESULT_PICK_CONTACT));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial closes the screen the same way as a grant, so whoever opens contacts next must
        // check the permission itself.
        finish();
    }
}
