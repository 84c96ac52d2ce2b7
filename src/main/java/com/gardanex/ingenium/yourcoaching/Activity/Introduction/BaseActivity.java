/*
 * Base screen that the app's activities extend. It reads UI text from a JSON map kept in the
 * "Mydata" preferences, and reads client, root-URL and environment strings from resources. It also
 * resolves theme colours, validates form fields while colouring their floating hint and error
 * labels, and formats or parses epoch-second timestamps. The static variants read the same
 * resources through the application instance, for code that has no activity. saveActivity must run
 * before any getActivity lookup.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class BaseActivity extends AppCompatActivity {

    /** UI text for a key, from the map saved by saveActivity. */
    public String getActivity(String key) {
        // The whole JSON is parsed again on every call; with nothing saved, fromJson returns null
        // and map.get throws NullPointerException.
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("activity_map", null);
        java.lang.reflect.Type type = new TypeToken<Map>() {
        }.getType();
        Map map = gson.fromJson(json, type);
        // Values must be strings: Gson reads a raw Map's numbers as Double, so the cast would fail
        // for a numeric entry. A missing key returns null.
        return (String) map.get(key);
    }

    public void saveActivity(Map result, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit();
        editor.putString("activity_map", new Gson().toJson(result));
        // apply() updates the in-memory preferences at once and writes to disk later, so a
        // getActivity call right after already sees the new map.
        editor.apply();
    }

    public String getRootUrl() {
        return getString(R.string.root_url);
    }

    public String getClientId() {
        return getString(R.string.client_id);
    }

    public String getProductionOrDevelopment() {
        return getString(R.string.production_or_development);
    }

    public static String getProductionOrDevelopmentForFragment() {
        return AnalyticsApplication.getInstance().getString(R.string.production_or_development);
    }

    public static String getClientIDForFragment() {
        return AnalyticsApplication.getInstance().getString(R.string.client_id);
    }

    private int getThemeColor(int attr) {
        TypedValue typedValue = new TypedValue();
        // resolveRefs=true follows references to the final colour. If the theme lacks the
        // attribute, data keeps its initial 0, which is a fully transparent colour.
        getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }

    public int getAccentColor() {
        return getThemeColor(R.attr.accentColor);
    }

    public int getVariantOneColor() {
        return getThemeColor(R.attr.variant_one);
    }

    public int getVariantTwoColor() {
        return getThemeColor(R.attr.variant_two);
    }

    public int getVariantThreeColor() {
        return getThemeColor(R.attr.variant_three);
    }

    /** Floating hint: shown while the field has focus or text, red when the field has an error. */
    public void setEditTextHintAspects(EditTextCustomClass editText, String hint, TextView textViewHint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // An error colours the label red whatever the focus; without an error, the accent
                // colour marks a focused field and grey marks an unfocused one.
                if (editText.isHaveError()) {
                    editText.refreshDrawableState();
                    textViewHint.setTextColor(getResources().getColor(R.color.red));
                } else {
                    textViewHint.setTextColor(hasFocus ? getAccentColor() : getResources().getColor(R.color.thirty_eight_percent_black));
                }
                if (hasFocus) {
                    textViewHint.setVisibility(View.VISIBLE);
                    // The inline hint is cleared while the floating label shows, so the same text
                    // never appears twice.
                    editText.setHint("");
                } else {
                    // After focus leaves, the label stays up if the field holds text, and hides
                    // only when the field is empty.
                    if (TextUtils.isEmpty(editText.getText())) {
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hint);
                }
            }
        });
    }

    /** Sets the error state and colours of a field; true when it has an error. */
    public boolean checkErrorAndSetColorsEditText(EditTextCustomClass editText, TextView textViewHint, TextView textViewError, Boolean isMobileNumber, Boolean isAmount) {
        // The generic "required" message is set first; the later checks overwrite it with a more
        // specific one.
        textViewError.setText(getActivity("error_required"));
        if (TextUtils.isEmpty(editText.getText())) {
            setErrorToEditText(true, editText, textViewHint, textViewError);
            return true;
        }
        // Only the length is checked, not the characters: "98765" fails, and an 11-character value
        // passes. The Boolean arguments are unboxed, so they must not be null.
        if (isMobileNumber && editText.getText().toString().length() < 10) {
            textViewError.setText(getActivity("must_be_10_digit"));
            setErrorToEditText(true, editText, textViewHint, textViewError);
            return true;
        }
        // Text that is not an int, or is outside the int range, makes parseInt throw
        // NumberFormatException; "0" and "000" both give the zero-amount error.
        if (isAmount && Integer.parseInt(editText.getText().toString()) == 0) {
            textViewError.setText("*amount cannot be zero");
            setErrorToEditText(true, editText, textViewHint, textViewError);
            return true;
        }
        setErrorToEditText(false, editText, textViewHint, textViewError);
        return false;
    }

    /** Required-field check of a TextView; true when it is empty. */
    public boolean checkErrorAndSetColorsTextView(TextViewCustomClass textView, TextView textViewHint, TextView textViewError, Boolean flag) {
        textViewError.setText(getActivity("error_required"));
        boolean error = TextUtils.isEmpty(textView.getText());
        // The error flag is set before refreshDrawableState, so the view rebuilds its drawable
        // state from the new value.
        textView.setHaveError(error);
        if (error) {
            textViewHint.setTextColor(getResources().getColor(R.color.red));
            textViewError.setVisibility(View.VISIBLE);
        } else {
            textViewHint.setTextColor(textView.hasFocus() ? getAccentColor() : getResources().getColor(R.color.thirty_eight_percent_black));
            textViewError.setVisibility(View.GONE);
        }
        textView.refreshDrawableState();
        return error;
    }

    /**
     * status is unboxed, so null throws. The label colour follows the same rules as the focus
     * listener: red on error, accent when focused, grey otherwise.
     */
    public void setErrorToEditText(Boolean status, EditTextCustomClass editText, TextView tv_hint_text, TextView tv_error_text) {
        if (status) {
            tv_error_text.setVisibility(View.VISIBLE);
            tv_hint_text.setTextColor(getResources().getColor(R.color.red));
        } else {
            tv_hint_text.setTextColor(editText.hasFocus() ? getAccentColor() : getResources().getColor(R.color.thirty_eight_percent_black));
            tv_error_text.setVisibility(View.GONE);
        }
        editText.setHaveError(status);
        editText.refreshDrawableState();
    }

    /** In the device's zone, the one in which the app reads typed dates and times. */
    private String formatSeconds(String pattern, long timestampSeconds) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. Locale.ENGLISH
        // fixes month names and AM/PM whatever the device language. The multiplication is done in
        // long, turning seconds into milliseconds without overflow.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return sdf.format(new Date(timestampSeconds * 1000L));
    }

    /** e.g. 05 Mar 2021, from epoch seconds. */
    public String getDateOnly(long timestamp) {
        return formatSeconds("dd MMM yyyy", timestamp);
    }

    /** e.g. 04:30 PM, from epoch seconds. */
    public String getTimeOnly(long timestamp) {
        // hh is the 12-hour clock, 01 to 12, and a adds AM or PM.
        return formatSeconds("hh:mm a", timestamp);
    }

    /** dd-MM-yyyy, from epoch seconds. */
    public String getDateOnlyNumericMonth(long timestamp) {
        return formatSeconds("dd-MM-yyyy", timestamp);
    }

    /** Inverse of getDateOnlyNumericMonth: dd-MM-yyyy to epoch seconds (start of that day). */
    public String getStringTimestamp(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        try {
            // The result is local midnight of that day, in seconds, as text. Parsing is lenient by
            // default, so a day of 32 rolls over into the next month. Unparseable text returns an
            // empty string rather than throwing.
            return String.valueOf(sdf.parse(date).getTime() / 1000L);
        } catch (ParseException e) {
            return "";
        }
    }

    public void noAccessInformation(Activity activity) {
        // The toast is shown on the given activity, which need not be this one.
        Toast.makeText(activity, getString(R.string.access_denied), Toast.LENGTH_SHORT).show();
    }
}
