/*
 * Phone-book row for the invite list; the constructor keeps the id, colour, name and photo in
 * public, mutable fields.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Model;

import android.content.res.Resources;

import java.util.ArrayList;

/** A phone-book entry shown on the invite screen. */
public class ContactBook {
    public int id;
    public int color;
    public String name;
    public String photo;

    public ContactBook(int id, int color, String name, Resources res, String photo, String accountType, String type, ArrayList<String> numbers) {
        this.id = id;
        this.color = color;
        this.name = name;
        this.photo = photo;
    }
}
