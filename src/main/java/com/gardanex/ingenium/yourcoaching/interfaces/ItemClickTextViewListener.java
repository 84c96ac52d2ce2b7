/*
 * Row-tap callbacks that also pass the row's text view: one general callback and one for a
 * currency choice.
 */
package com.gardanex.ingenium.yourcoaching.interfaces;

import androidx.appcompat.widget.AppCompatTextView;

public interface ItemClickTextViewListener {
    void onItemClick(int position, String value, AppCompatTextView txt, String type);

    void onItemClickCurrency(int position, String currencyLabel, AppCompatTextView txt);
}
