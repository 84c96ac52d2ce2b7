/*
 * Loads the stored regional price rows from the "price_list" preference into one list that the
 * adapter edits in place. It offers every ISO country and every available currency as choices,
 * both named in English. Adding or removing a row rewrites "price_list" at once, so the course
 * editor's next save sends the current rows without this screen returning anything.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.RegionalPriceAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.CountryListResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.RegionalPrice;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** A course's prices by country and state. The rows live in "price_list" (Utility.addPriceToGson), where the course editor put the course's. */
public class ActivityRegionalPrice extends BaseActivity {
    /**
     * The same list object is given to the adapter, so rows added or removed here are the rows it
     * shows.
     */
    private ArrayList<RegionalPrice> prices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regional_price);
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());
        // When nothing is stored, the default "[]" parses to an empty list.
        prices = new Gson().fromJson(getSharedPreferences("Mydata", MODE_PRIVATE).getString("price_list", "[]"), new TypeToken<ArrayList<RegionalPrice>>() {
        }.getType());
        ArrayList<CountryListResponse> countries = new ArrayList<>();
        // One entry per two-letter ISO country code, named in English: "FR" gives "France".
        for (String code : Locale.getISOCountries()) countries.add(new CountryListResponse(new Locale("", code).getDisplayCountry(Locale.ENGLISH)));
        // Sorted by English name, so the choices are alphabetic rather than by code.
        countries.sort(Comparator.comparing(CountryListResponse::getCountryName));
        // Each currency is a raw map with three string keys: its English name, its ISO code and
        // its English symbol.
        ArrayList<Map> currencies = new ArrayList<>();
        for (Currency c : Currency.getAvailableCurrencies()) {
            Map<String, String> currency = new HashMap<>();
            currency.put("currency_name", c.getDisplayName(Locale.ENGLISH));
            currency.put("currency_code", c.getCurrencyCode());
            currency.put("currency_symbol", c.getSymbol(Locale.ENGLISH));
            currencies.add(currency);
        }
        // Sorted by code, so "EUR" comes before "INR", which comes before "USD".
        currencies.sort(Comparator.comparing(c -> (String) c.get("currency_code")));
        RegionalPriceAdapter adapter = new RegionalPriceAdapter(this, countries, prices, currencies, getString(R.string.regional_api_token), this);
        RecyclerView rvRegionalPrice = findViewById(R.id.rvRegionalPrice);
        rvRegionalPrice.setLayoutManager(new LinearLayoutManager(this));
        rvRegionalPrice.setAdapter(adapter);
        findViewById(R.id.tvAddPrice).setOnClickListener(v -> {
            RegionalPrice price = new RegionalPrice();
            // A new row starts with price 0 and discount 0 and no region set.
            price.setRegionCoursePrice(0);
            price.setRegionDiscountPrice(0);
            prices.add(price);
            adapter.notifyItemInserted(prices.size() - 1);
            // Stored at once, so even an unfilled row is in "price_list" and goes out with the
            // next course save.
            Utility.addPriceToGson(this, prices);
        });
    }

    /**
     * Removes the row and rewrites "price_list" without notifying the adapter, so the caller must
     * do that. position must lie in 0..size-1, or remove throws.
     */
    public void removePrice(int position) {
        prices.remove(position);
        Utility.addPriceToGson(this, prices);
    }
}
