/*
 * Callback for a tapped test, with its id, selection flags and save button.
 */
package com.gardanex.ingenium.yourcoaching.interfaces;

import android.widget.ImageButton;

public interface SelectedTestListener {
    void onTestItemClick(int position, String testId, Boolean[] selectedList, ImageButton ivSave);
}
