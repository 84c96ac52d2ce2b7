/*
 * Immutable phone-book contact. The constructor stores the lists it is given by reference, so
 * later changes to those lists show through here.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Model;

import java.util.ArrayList;

/** A phone-book contact with its numbers and e-mail addresses. */
public class Contact {
    private final String id;
    private final String name;
    private final ArrayList<String> numbers;
    private final ArrayList<String> emails;

    public Contact(String id, String name, ArrayList<String> numbers, ArrayList<String> emails) {
        this.id = id;
        this.name = name;
        this.numbers = numbers;
        this.emails = emails;
    }
}
