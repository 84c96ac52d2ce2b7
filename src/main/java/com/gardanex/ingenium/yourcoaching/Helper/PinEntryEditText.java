/*
 * Reads the slot count from android:maxLength in the XML and enforces it with a length filter. It
 * removes the default background and draws everything itself in onDraw: one underline per slot,
 * with the typed character centred above it.
 */
package com.gardanex.ingenium.yourcoaching.Helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** OTP field: android:maxLength digits (default 4), each drawn above its own underline. */
public class PinEntryEditText extends AppCompatEditText {

    private static final String XML_NAMESPACE_ANDROID = "http://schemas.android.com/apk/res/android";
    private final int numChars;
    private final float space, lineSpacing;
    private final Paint linesPaint;

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        numChars = attrs == null ? 4 : attrs.getAttributeIntValue(XML_NAMESPACE_ANDROID, "maxLength", 4);
        space = 24 * density;
        lineSpacing = 8 * density;
        linesPaint = new Paint(getPaint());
        linesPaint.setStrokeWidth(2 * density);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(numChars)});
        setBackgroundResource(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width left after padding and the gaps is split evenly. For example, 400 px wide, no
        // padding, density 1 and 4 slots give (400 − 3 × 24) / 4 = 82 px per slot.
        float charSize = (getWidth() - getPaddingLeft() - getPaddingRight() - space * (numChars - 1)) / numChars;
        float startX = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom();
        Editable text = getText();
        int length = text == null ? 0 : text.length();
        float[] widths = new float[length];
        getPaint().getTextWidths(text, 0, length, widths);
        // super.onDraw is not called, so the EditText's own text and cursor are not drawn; only
        // these lines and characters appear. The length filter keeps the text within numChars.
        for (int i = 0; i < numChars; i++) {
            canvas.drawLine(startX, bottom, startX + charSize, bottom, linesPaint);
            if (i < length) {
                canvas.drawText(text, i, i + 1, startX + charSize / 2 - widths[i] / 2, bottom - lineSpacing, getPaint());
            }
            startX += charSize + space;
        }
    }
}
