/*
 * Maps one JSON country_name value. The constructor also lets code build an entry directly from a
 * name string, without Gson.
 */
package com.gardanex.ingenium.yourcoaching.Model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryListResponse {
    @SerializedName("country_name")
    @Expose
    private String countryName;

    public CountryListResponse(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryName() {
        return countryName;
    }
}
