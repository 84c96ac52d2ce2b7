/*
 * Callback through which a fragment hands out a text message.
 */
package com.gardanex.ingenium.yourcoaching.interfaces;

public interface SendStringFromFragmentListener {
    void onStringSent(String message);
}
