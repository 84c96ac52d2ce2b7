/*
 * Callback for a tapped option, passing the custom text view, the position, the EnglishOption list
 * and a hint text view.
 */
package com.gardanex.ingenium.yourcoaching.interfaces;

import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;
import com.gardanex.ingenium.yourcoaching.Model.response.inquiryform.EnglishOption;

import java.util.List;

public interface ItemClickListenerList {
    void onItemClick(TextViewCustomClass textView, int position, List<EnglishOption> optionList, TextView textViewHint);
}
