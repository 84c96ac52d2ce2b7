/*
 * Shows the batches passed in the intent under arrayListSentTo as a list and narrows them as the
 * user types. Each edit sends the trimmed query to the adapter's filter, so what counts as a match
 * is decided by AdapterBatchesSentTo's filter.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterBatchesSentTo;
import com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist.CurrentBatch;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;

/** The batches a course is sent to, searchable by name. */
public class ActivityBatchesSentTo extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the notice sent-to layout, so every id looked up below must exist in that layout.
        setContentView(R.layout.activity_notice_sent_to);
        ((TextView) findViewById(R.id.tv_title)).setText(getActivity("sent_to"));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        // This is null if the extra was never put, and that null is passed straight into the
        // adapter.
        ArrayList<CurrentBatch> batches = getIntent().getParcelableArrayListExtra("arrayListSentTo");
        AdapterBatchesSentTo adapter = new AdapterBatchesSentTo(this, batches);
        RecyclerView rv = findViewById(R.id.rv_attendance_batch);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after every edit with surrounding spaces trimmed, e.g. '  math '
                // filters on 'math'.
                adapter.getFilter().filter(s.toString().trim());
            }
        });
    }
}
