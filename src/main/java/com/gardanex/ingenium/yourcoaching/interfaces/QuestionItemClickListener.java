/*
 * Tap callback for a question row: the view, its position and a flag.
 */
package com.gardanex.ingenium.yourcoaching.interfaces;

import android.view.View;

public interface QuestionItemClickListener {
    void onQuestionItemClick(View view, int position, boolean value);
}
