/*
 * Reads every phone-number row of the device contacts, with display name, number and photo URI,
 * sorted by display name, and returns them as SelectUserModel entries. Each contact with several
 * numbers appears once per number.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.gardanex.ingenium.yourcoaching.Activity.Model.SelectUserModel;

import java.util.ArrayList;
import java.util.List;

/** Reads the phone's contacts (name, number, photo) for ContactListView. */
public class DatabaseAdapter {
    private final Context context;

    public DatabaseAdapter(Context context) {
        this.context = context;
    }

    public List<SelectUserModel> getData() {
        List<SelectUserModel> contacts = new ArrayList<>();
        // Try-with-resources closes the cursor even when reading throws; the query can return
        // null, and that is handled below.
        try (Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI}, null, null, Phone.DISPLAY_NAME + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                // The column indexes follow the order of the projection above: 0 is the name, 1
                // the number, 2 the photo URI.
                contacts.add(new SelectUserModel(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return contacts;
    }
}
