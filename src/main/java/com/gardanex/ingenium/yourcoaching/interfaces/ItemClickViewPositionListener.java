/*
 * Tap callback giving a row's position and a text value.
 */
package com.gardanex.ingenium.yourcoaching.interfaces;

public interface ItemClickViewPositionListener {
    void onItemClick(int position, String value);
}
