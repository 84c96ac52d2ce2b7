/*
 * Shows a titled screen with a back arrow and places FragmentLiveDemoTest in the fl_tests
 * container.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.os.Bundle;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Fragment.Student.FragmentLiveDemoTest;
import com.gardanex.ingenium.yourcoaching.R;

/** All of a student's tests, live and demo. */
public class ActivityAllTest extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_test);
        ((TextView) findViewById(R.id.tv_title)).setText(getActivity("test"));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        // The fragment is added only on a fresh start; after a recreation the fragment manager
        // restores the one already there, and adding again would stack a second copy on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_tests, new FragmentLiveDemoTest()).commit();
        }
    }
}
