// Stand-in for IntlPhoneInput (net.rimoto:intl-phone-input), which is not served here: only the members the app calls.
// A country list and a phone EditText (id R.id.intl_phone_edit__phone); the number is read with libphonenumber.
package net.rimoto.intlphoneinput;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.gardanex.ingenium.yourcoaching.R;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IntlPhoneInput extends LinearLayout {

    private final PhoneNumberUtil util = PhoneNumberUtil.getInstance();
    private final List<String> regions = new ArrayList<>(util.getSupportedRegions());
    private final Spinner country;
    private final EditText phone;

    public IntlPhoneInput(Context context) {
        this(context, null);
    }

    public IntlPhoneInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        regions.sort(null);
        List<String> labels = new ArrayList<>();
        for (String region : regions) {
            labels.add(region + " +" + util.getCountryCodeForRegion(region));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        country = new Spinner(context);
        country.setAdapter(adapter);
        addView(country, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        phone = new EditText(context);
        phone.setId(R.id.intl_phone_edit__phone);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        addView(phone, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        selectRegion(Locale.getDefault().getCountry());
    }

    /** Selects the country (ISO code such as "IN") that a number without a +country code belongs to. */
    public void setEmptyDefault(String iso) {
        selectRegion(iso);
    }

    /** Shows the number: its country is selected and its national number typed, or the text as given if unreadable. */
    public void setNumber(String number) {
        try {
            Phonenumber.PhoneNumber parsed = util.parse(number, selectedRegion());
            selectRegion(util.getRegionCodeForNumber(parsed));
            phone.setText(util.getNationalSignificantNumber(parsed));
        } catch (NumberParseException e) {
            phone.setText(number);
        }
    }

    /** The typed number read for the selected country, or null if it cannot be read as a phone number. */
    public Phonenumber.PhoneNumber getPhoneNumber() {
        try {
            return util.parse(phone.getText().toString(), selectedRegion());
        } catch (NumberParseException e) {
            return null;
        }
    }

    private String selectedRegion() {
        int position = country.getSelectedItemPosition();
        return position >= 0 ? regions.get(position) : null;
    }

    private void selectRegion(String iso) {
        int position = iso == null ? -1 : regions.indexOf(iso.toUpperCase(Locale.ROOT));
        if (position >= 0) {
            country.setSelection(position);
        }
    }
}
