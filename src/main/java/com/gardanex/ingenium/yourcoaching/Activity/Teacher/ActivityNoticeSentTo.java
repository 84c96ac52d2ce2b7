/*
 * Lists the recipients of a notice, taken from the arrayListSentTo list the caller put in the
 * intent, and lets the user filter it by typing. onCreate wires the search and back controls,
 * attaches the text watcher, then builds the adapter. Each edit sends the lowercased, trimmed text
 * to the adapter's filter. Back first closes an active search before leaving the screen.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterNoticeSentTo;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class ActivityNoticeSentTo extends BaseActivity {

    /**
     * Overwritten in onCreate with the caller's extra, which is cast without a type check.
     */
    ArrayList<Map> arrayListSentTo = new ArrayList<>();

    RetroClient retroClient = new RetroClient();
    ApiService apiService;

    String client_user_id, token;
    AdapterNoticeSentTo adapterNoticeSentTo;

    RecyclerView rv_notice_sent_to;
    TextView tv_no_batches, tv_title;
    ProgressBar progress_bar;
    LinearLayout ll_main;
    EditText et_search;
    LinearLayout ll_tool_bar, ll_search_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_sent_to);

        apiService = retroClient.getApiService(this);
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        // Defaults equal the key names, so a missing preference yields that literal string rather
        // than null.
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        token = sharedPreferences.getString("token", "token");

        // The list comes only from this extra; this screen does not fetch recipients itself.
        arrayListSentTo = (ArrayList) getIntent().getSerializableExtra("arrayListSentTo");

        rv_notice_sent_to = findViewById(R.id.rv_attendance_batch);
        tv_no_batches = findViewById(R.id.tv_no_batches);
        progress_bar = findViewById(R.id.progress_bar_fields);
        ll_main = findViewById(R.id.ll_main);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getActivity("sent_to"));

        et_search = findViewById(R.id.et_search);
        et_search.setHint(getActivity("search_for_users"));
        ll_tool_bar = findViewById(R.id.ll_tool_bar);
        ll_search_bar = findViewById(R.id.ll_search_bar);

        ImageView iv_search = findViewById(R.id.iv_search);
        ImageView iv_close_search = findViewById(R.id.iv_close_search);
        // Opening search focuses the field, asks for the soft keyboard with SHOW_IMPLICIT, and
        // swaps the toolbar for the search bar; both bars stay in the layout and only their
        // visibility changes.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);
            }
        });

        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearchBar();
            }
        });

        // The watcher is attached before setNoticeSentTo creates the adapter, which is why
        // afterTextChanged checks the adapter for null.
        setSearchBar();
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setNoticeSentTo();
    }

    @Override
    public void onBackPressed() {
        // While the search field has focus, back closes search with the same steps as
        // closeSearchBar and stays on the screen; a second press then leaves.
        if (checkSearchFocus()) {
            et_search.setText("");
            et_search.clearFocus();
            Utility.hideKeyboard(this);
            ll_tool_bar.setVisibility(View.VISIBLE);
            ll_search_bar.setVisibility(View.INVISIBLE);
        } else
            super.onBackPressed();
    }

    /**
     * Returns false when et_search has not been bound yet.
     */
    public boolean checkSearchFocus() {
        boolean isFocused = false;
        if (et_search != null) isFocused = et_search.isFocused();
        return isFocused;
    }

    public void setSearchBar() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (adapterNoticeSentTo != null) {
                    // Example: "  ABC " is sent as "abc". Lowercasing uses the device's default
                    // locale.
                    String text = editable.toString().toLowerCase(Locale.getDefault()).trim();
                    adapterNoticeSentTo.getFilter().filter(text);
                }
            }
        });
    }

    /**
     * Setting the text to "" also fires afterTextChanged, so closing search passes "" to the
     * adapter's filter.
     */
    public void closeSearchBar() {
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs entirely in one call on the calling thread, so the progress and main-view toggles all
     * happen before it returns, with the adapter already attached.
     */
    public void setNoticeSentTo() {
        ll_main.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);
        ll_main.setVisibility(View.VISIBLE);
        adapterNoticeSentTo = new AdapterNoticeSentTo(this, arrayListSentTo);
        rv_notice_sent_to.setAdapter(adapterNoticeSentTo);
        // Vertical, non-reversed list, so items appear top to bottom in the adapter's order.
        rv_notice_sent_to.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        progress_bar.setVisibility(View.GONE);
    }
}
