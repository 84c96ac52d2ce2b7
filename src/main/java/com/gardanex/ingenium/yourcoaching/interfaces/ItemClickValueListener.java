/*
 * Tap callback giving the view, its position and an edit flag.
 */
package com.gardanex.ingenium.yourcoaching.interfaces;

import android.view.View;

public interface ItemClickValueListener {
    void onItemSelectedValueClick(View view, int position, boolean editFlag);
}
