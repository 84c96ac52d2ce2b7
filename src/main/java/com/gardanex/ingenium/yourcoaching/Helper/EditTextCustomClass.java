/*
 * Keeps an error flag and paints the field's background red while the flag is set. setHaveError
 * refreshes the drawable state, which runs drawableStateChanged; that applies the colour filter or
 * clears it, and does nothing when there is no background.
 */
package com.gardanex.ingenium.yourcoaching.Helper;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.gardanex.ingenium.yourcoaching.R;

/** Form EditText with an error state: while set, its background is drawn in red. */
public class EditTextCustomClass extends AppCompatEditText {

    private boolean haveError;

    public EditTextCustomClass(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isHaveError() {
        return haveError;
    }

    public void setHaveError(boolean haveError) {
        this.haveError = haveError;
        refreshDrawableState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable background = getBackground();
        if (background != null) {
            if (haveError) {
                // mutate() gives this view its own drawable state, so the red filter does not
                // spread to other fields that share the same background resource; SRC_IN paints
                // the background's visible pixels red.
                background.mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.red), PorterDuff.Mode.SRC_IN);
            } else {
                background.clearColorFilter();
            }
        }
    }
}
