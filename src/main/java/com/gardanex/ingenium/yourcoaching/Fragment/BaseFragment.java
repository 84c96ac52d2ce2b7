/*
 * Base fragment that supplies shared helpers for subclasses: looking up text stored as a JSON map
 * in shared preferences, reading the build-mode and client values from BaseActivity, resolving
 * theme colour attributes, and styling a floating hint label and error label around an
 * EditTextCustomClass. setEditTextHintAspects wires focus-driven label styling once, while
 * checkErrorAndSetColorsEditText is called at validation time. The two share state through the
 * field's error flag: the validator sets it and the focus listener reads it, so a field stays red
 * after a failed check until it is validated again.
 */
package com.gardanex.ingenium.yourcoaching.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.Map;

public class BaseFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    /**
     * Reads the "activity_map" JSON string from the "Mydata" preferences, parses it into a raw Map
     * and returns the entry for the key cast to String. The JSON is parsed again on every call;
     * nothing is cached.
     */
    public String getActivity(String key){
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("activity_map",null);
        java.lang.reflect.Type type = new TypeToken<Map>(){}.getType();
        Map map = gson.fromJson(json,type);
        return (String) map.get(key);
    }
    public String getProductionOrDevelopment(){
        return BaseActivity.getProductionOrDevelopmentForFragment();
    }
    public String getClientID(){
        return BaseActivity.getClientIDForFragment();
    }
    /**
     * Passing true to resolveAttribute follows references, so data holds the final colour int
     * rather than a resource id. The three variant getters below work the same way for their own
     * attributes.
     */
    public int getAccentColor(){
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
        return typedValue.data;
    }
    public int getVariantOneColor(){
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.variant_one, typedValue, true);
        return typedValue.data;
    }
    public int getVariantTwoColor(){
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.variant_two, typedValue, true);
        return typedValue.data;
    }
    public int getVariantThreeColor(){
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.variant_three, typedValue, true);
        return typedValue.data;
    }
    /**
     * Installs a focus listener only; nothing is restyled until focus first changes.
     */
    public void setEditTextHintAspects(EditTextCustomClass editText, String hint, TextView textViewHint){

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the label is always shown and the inline hint is cleared, so the hint
                // text appears only in the label while typing.
                if (hasFocus) {
                    if(editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    }
                    else {
                        textViewHint.setTextColor(getAccentColor());
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                } else {
                    // On blur the error flag still wins, so a field marked invalid keeps its red
                    // label even after losing focus.
                    if(editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    }
                    else {
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    // The label is hidden only when the field is empty; with text present it stays
                    // visible, since the inline hint is not shown over existing text.
                    if (TextUtils.isEmpty(editText.getText())) {
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hint);
                }
            }
        });



    }
    /**
     * Returns true when the field is invalid and false when it passes. The required-field message
     * is set first, so any later error branch only has to overwrite it with a more specific text.
     */
    public boolean checkErrorAndSetColorsEditText(EditTextCustomClass editText, TextView textViewHint, TextView textViewError, Boolean isMobileNumber, Boolean isAmount){
        textViewError.setText(getActivity("error_required"));
        if (TextUtils.isEmpty(editText.getText())){
            editText.setHaveError(true);
            textViewHint.setTextColor(getResources().getColor(R.color.red));
            textViewError.setVisibility(View.VISIBLE);
            return true;
        }
        else{
            // The mobile-number check takes precedence over the amount check when both flags are
            // true.
            if(isMobileNumber){
                // Only length is checked, so "98765" (5 characters) fails, while any text of 10 or
                // more characters passes.
                if(editText.getText().toString().length()<10){
                    editText.setHaveError(true);
                    textViewHint.setTextColor(getResources().getColor(R.color.red));
                    textViewError.setText(getActivity("must_be_10_digit"));
                    textViewError.setVisibility(View.VISIBLE);
                    return true;
                }
                else{
                    editText.setHaveError(false);
                    if(editText.hasFocus()){
                        textViewHint.setTextColor(getAccentColor());
                    }
                    else{
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    textViewError.setVisibility(View.GONE);
                    return false;
                }
            }
            else if(isAmount){
                // Compares the parsed value, so "0" and "000" both parse to 0 and are rejected.
                if (Integer.parseInt(editText.getText().toString()) == 0){
                    editText.setHaveError(true);
                    textViewHint.setTextColor(getResources().getColor(R.color.red));
                    textViewError.setText("*amount cannot be zero");
                    textViewError.setVisibility(View.VISIBLE);
                    return true;
                }
                else{
                    editText.setHaveError(false);
                    if(editText.hasFocus()){
                        textViewHint.setTextColor(getAccentColor());
                    }
                    else{
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    textViewError.setVisibility(View.GONE);
                    return false;
                }
            }
            else{
                // When neither flag is set, any non-empty text is accepted.
                editText.setHaveError(false);
                // On success the label colour follows focus, matching what the focus listener
                // would choose for a field without an error.
                if(editText.hasFocus()){
                    textViewHint.setTextColor(getAccentColor());
                }
                else{
                    textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                }
                textViewError.setVisibility(View.GONE);
                return false;
            }
        }
    }
}
