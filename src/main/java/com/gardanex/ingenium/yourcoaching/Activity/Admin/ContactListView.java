/*
 * Shows the contacts held by DatabaseAdapter, lets the user filter them and returns the picked
 * ones to the screen that started it. init finds the views and starts ContactLoader, which reads
 * the contacts off the main thread and creates SelectUserAdapter. The adapter reports picks back
 * through the onPickContact callback onClick, which caps them at 20 and finishes with RESULT_OK. A
 * search bar replaces the toolbar while typing, and back or close restores it and clears the
 * filter text.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SelectUserModel;
import com.gardanex.ingenium.yourcoaching.Adapter.DatabaseAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.SelectUserAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.onPickContact;

import java.util.ArrayList;
import java.util.List;

public class ContactListView extends AppCompatActivity implements onPickContact {

    /**
     * Source of the contact list, built on the application context.
     */
    DatabaseAdapter databaseAdapter;
    /**
     * Stays null until the loader finds at least one contact, so every listener that uses it
     * checks for null.
     */
    SelectUserAdapter suAdapter;
    RecyclerView recyclerView;
    FloatingActionButton floatingactionbutton;
    ImageView iv_search;
    EditText et_search;
    LinearLayout ll_search_bar, ll_tool_bar;

    public void init() {

        databaseAdapter = new DatabaseAdapter(getApplicationContext());
        recyclerView = findViewById(R.id.contacts_list);
        // The loader starts before the remaining views are found; its result is posted to the main
        // thread, so it only lands after init has returned.
        setRecyclerview();

        et_search = findViewById(R.id.et_search);
        ll_tool_bar = findViewById(R.id.ll_tool_bar);
        ll_search_bar = findViewById(R.id.ll_search_bar);
        floatingactionbutton = findViewById(R.id.pick_contact);
        iv_search = findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.requestFocus();
                // Focus is requested before showing the keyboard so the input goes to the search
                // field; the toolbar is made INVISIBLE, so it keeps its space.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);
            }
        });
        ImageView iv_close_search = findViewById(R.id.iv_close_search);
        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSearchBar();
            }
        });
        ImageView iv_back = findViewById(R.id.action_bar_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setSearchBar();
        floatingactionbutton.setOnClickListener(view -> {
            // The adapter only exists once at least one contact was loaded
            if (suAdapter != null) {
                suAdapter.getArrayList();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list_view);
        init();
    }

    private void setRecyclerview() {
        new ContactLoader().execute();
    }

    /**
     * Called by SelectUserAdapter, which got this activity as its onPickContact listener.
     */
    @Override
    public void onClick(ArrayList<SelectUserModel> modelArrayList) {
        // Pass back at most 20 picked contacts
        ArrayList<SelectUserModel> pickedContacts = new ArrayList<>();
        // For example, 25 selected contacts give maxSize 20 and only the first 20 in list order
        // are kept; 5 give all 5.
        int maxSize = Math.min(modelArrayList.size(), 20);
        for (int p = 0; p < maxSize; p++) {
            pickedContacts.add(modelArrayList.get(p));
        }

        // Because this goes through setResult, ActivityAddDetails is not launched; the extras go
        // back to whichever activity started this one for a result.
        Intent intent = new Intent(ContactListView.this, ActivityAddDetails.class);
        intent.putParcelableArrayListExtra("myContactList", pickedContacts);
        // The caller's currentUser is echoed back, or 0 if none was passed.
        intent.putExtra("currentUser",getIntent().getIntExtra("currentUser",0));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reads the contacts in doInBackground and builds the adapter in onPostExecute, which runs on
     * the main thread; an empty result sets no adapter or layout manager.
     */
    public class ContactLoader extends AsyncTask<Void, Void, List<SelectUserModel>> {

        @Override
        protected List<SelectUserModel> doInBackground(Void... voids) {

            return databaseAdapter.getData();
        }

        @Override
        protected void onPostExecute(List<SelectUserModel> sl) {

            if (!sl.isEmpty()) {
                suAdapter = new SelectUserAdapter(getApplicationContext(), sl, ContactListView.this);
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                recyclerView.setAdapter(suAdapter);
            }


        }
    }

    @Override
    public void onBackPressed() {
        // While the search field has focus, back only closes the search, with the same steps as
        // closeSearchBar, instead of leaving the screen.
        if (checkSearchFocus()) {
            et_search.setText("");
            et_search.clearFocus();
            Utility.hideKeyboard(this);
            ll_tool_bar.setVisibility(View.VISIBLE);
            ll_search_bar.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }

    }

    public boolean checkSearchFocus() {
        // Returns false when the field is not set or not focused.
        if (et_search != null) {
            return et_search.isFocused();
        } else {
            return false;
        }
    }

    public void setSearchBar() {
        // The filter runs after each edit; setText("") on close also fires it with an empty
        // string.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (suAdapter != null) {
                    // Filtering is skipped while no contacts have loaded.
                    suAdapter.filter(s.toString());
                }
            }
        });
    }

    public void closeSearchBar() {
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }
}
