package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.Map;

/** The currency drop-down of a regional price row: "name (code, symbol)", the form RegionalPriceAdapter reads the code from. */
public class CurrencyListAdapter extends CountryListAdapter {

    public CurrencyListAdapter(Context context, ArrayList<Map> currencyList, AppCompatTextView textView, int position) {
        super(currencyList, textView, "currency", position);
    }

    @Override
    protected String name(int i) {
        Map currency = (Map) items.get(i);
        return currency.get("currency_name") + " (" + currency.get("currency_code") + ", " + currency.get("currency_symbol") + ")";
    }

    @Override
    protected void pick(String name) {
        mClickListener.onItemClickCurrency(position, name, textView);
    }
}
