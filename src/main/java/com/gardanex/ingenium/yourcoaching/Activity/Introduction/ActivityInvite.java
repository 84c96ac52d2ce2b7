/*
 * Builds an invite screen from the device's contacts: initeContacts queries contact data rows,
 * keeps one ContactBook per contact that has a phone row, sorts them by name and shows them in a
 * two-column grid through AdapterActivityInvite. The search field in the toolbar menu feeds each
 * query change or submission to the adapter's filter. onCreate builds the adapter before the menu
 * is created, so the filter calls have an adapter to use. Back presses first collapse an open
 * search and only then leave the screen.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Model.Contact;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ContactBook;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterActivityInvite;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class ActivityInvite extends BaseActivity {
    RecyclerView rv_invite;
    String client_user_id;
    String client_client_id;
    String role_role_id;
    ProgressBar progressBar;
    TextView tv_no_notification;
    private SearchView searchView;
    AdapterActivityInvite adapterActivityInvite;
    ArrayList<Contact> contactArrayList = new ArrayList<>();

    /**
     * Handles the toolbar up arrow by finishing and running the back logic; every item, handled or
     * not, reports true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Each stored id falls back to its own key name when missing, as ActivityHello does when
        // reading "Mydata".
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        role_role_id = sharedPreferences.getString("role_role_id", "role_role_id");
        //initialize the views
        progressBar = findViewById(R.id.progress_bar);
        tv_no_notification = findViewById(R.id.tv_no_notification);
        rv_invite = findViewById(R.id.rv_invite);
        // Contacts are read synchronously here, so the list and adapter exist before
        // onCreateOptionsMenu wires the search filter to them.
        initeContacts();
    }

    /**
     * Reads every phone row and, for each one, queries again for all numbers with the same contact
     * id, wrapping the results in Contact objects appended to contactArrayList. The outer cursor
     * is closed in the finally block even if reading a row throws.
     */
    public void loadContacts() {
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};

        ContentResolver cr = getContentResolver();
        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        if (cur != null) {
            try {
                final int nameIdx = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                final int numberIdx = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String number;
                ArrayList<String> contactNumber = new ArrayList<>();
                ArrayList<String> contactEmail = new ArrayList<>();
                while (cur.moveToNext()) {
                    String id = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                    String displayName = cur.getString(nameIdx);
                    String contactNumber1 = cur.getString(numberIdx);
                    Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    while (pCur.moveToNext()) {
                        number = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        contactNumber.add(number);
                    }
                    contactEmail.add(contactNumber1);
                    //add to contact class object and then add to
                    Contact contact = new Contact("1.0", displayName, contactNumber, contactEmail);
                    contactArrayList.add(contact);
                }
            } finally {
                cur.close();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_menu, menu);

        // The SearchView is configured from this activity's searchable info and given unlimited
        // width so it can span the toolbar when expanded.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Returning false from both callbacks leaves SearchView's default handling in place
            // after the adapter filter runs.
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                adapterActivityInvite.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                adapterActivityInvite.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        // searchView is assigned in onCreateOptionsMenu. While the search is expanded, back clears
        // the query without submitting it and collapses the view; only a collapsed search lets the
        // screen close.
        if (!searchView.isIconified()) {
            searchView.setQuery("", false);
            searchView.setIconified(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Loads contacts in one query: rows of the email and phone kinds whose contact has a phone
     * number, ordered by the alternative sort key. A SparseArray keyed by contact id keeps only
     * the first phone row of each contact, and the collected list is then sorted and attached to
     * the grid.
     */
    public void initeContacts() {
        Cursor phones;
        ArrayList<ContactBook> contactBookArrayList = new ArrayList<>();
        SparseArray<ContactBook> contactBookSparseArray = new SparseArray<>();
        long start = System.currentTimeMillis();
        String[] projectionFields1 = new String[]{ContactsContract.CommonDataKinds.Email._ID, ContactsContract.CommonDataKinds.Email.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.PHOTO_URI, ContactsContract.Contacts.STARRED, ContactsContract.RawContacts.ACCOUNT_TYPE, ContactsContract.CommonDataKinds.Email.DATA1, ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.DATA};
        String[] MIMETYPE_PROJECTIONS = new String[]{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};
        // From API 18 the Contactables URI is used, which returns email and phone rows together;
        // older versions fall back to the generic Data table filtered by the same MIME types.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? ContactsContract.CommonDataKinds.Contactables.CONTENT_URI : ContactsContract.Data.CONTENT_URI;
        // The two selection placeholders are bound in order to the email and phone item types in
        // MIMETYPE_PROJECTIONS.
        phones = getContentResolver().query(uri, projectionFields1, ContactsContract.Data.MIMETYPE + " in (?, ?) AND " + ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " = '1'", MIMETYPE_PROJECTIONS, ContactsContract.Contacts.SORT_KEY_ALTERNATIVE);
        int indexMimeType = phones.getColumnIndex(ContactsContract.Data.MIMETYPE);
        int indexContactId = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
        int indexDisplayName = phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
        int indexPhoneNumber = phones.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1);
        int indexPhotoUri = phones.getColumnIndex(ContactsContract.CommonDataKinds.Email.PHOTO_URI);
        int indexDataStarred = phones.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE);
        int indexAccountType = phones.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE);
        int indexEmail = phones.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1);
        int indexEmailId = phones.getColumnIndex(ContactsContract.CommonDataKinds.Email._ID);
        int starStatus;
        String emailAddress;
        String currentType;
        String photoUri;
        String accountType;
        // Each row is one data item, so a contact with several numbers or emails appears on
        // several rows.
        while (phones.moveToNext()) {
            ArrayList<String> numbers = new ArrayList<>();
            int contactId = phones.getInt(indexContactId);
            photoUri = phones.getString(indexPhotoUri);
            String name = phones.getString(indexDisplayName);
            emailAddress = phones.getString(indexEmail);
            accountType = phones.getString(indexAccountType);
            starStatus = phones.getInt(indexDataStarred);
            phones.getString(indexPhoneNumber);
            ContactBook contactBook = contactBookSparseArray.get(contactId);
            currentType = phones.getString(indexMimeType);
            // Email rows never create an entry, and a contact already in the SparseArray is
            // skipped; for example, contact id 42 with rows email, phone, phone yields one
            // ContactBook, made at its first phone row.
            if (!currentType.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE) && contactBook == null) {
                Random rnd = new Random();
                int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                int resourceColor = getResources().getColor(R.color.light_grey);
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(emailAddress);
                // Each entry gets the light_grey resource colour, the "phone number" label and the
                // empty numbers list created for this row.
                contactBook = new ContactBook(contactId, resourceColor, name, getResources(), photoUri, accountType, "phone number", numbers);
                contactBookSparseArray.put(contactId, contactBook);
                contactBookArrayList.add(contactBook);
            }
        }
        // The cursor is closed before sorting, since the data needed is already held in the
        // ContactBook objects.
        phones.close();
        try {
            // Sorts case-insensitively by upper-casing both names; any exception thrown while
            // comparing, such as from a null name, is printed, and the list is used in whatever
            // order it then holds.
            Collections.sort(contactBookArrayList, new Comparator<ContactBook>() {
                @Override
                public int compare(ContactBook a, ContactBook b) {
                    return a.name.toUpperCase().compareTo(b.name.toUpperCase());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapterActivityInvite = new AdapterActivityInvite(this, contactBookArrayList);
        rv_invite.setAdapter(adapterActivityInvite);
        // Two columns, with dividers added in both orientations so cells are separated
        // horizontally and vertically.
        GridLayoutManager viewManager = new GridLayoutManager(this, 2);
        rv_invite.setLayoutManager(viewManager);
        rv_invite.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
        rv_invite.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // INVISIBLE hides the spinner once the list is in place while keeping its layout space.
        progressBar.setVisibility(View.INVISIBLE);
    }
}
