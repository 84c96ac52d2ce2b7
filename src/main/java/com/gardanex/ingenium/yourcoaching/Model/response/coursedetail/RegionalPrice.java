/*
 * Gives a course's price for one country and state as Gson parses it from JSON, together with the
 * currency code of those amounts.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.coursedetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegionalPrice {

    @SerializedName("country_name")
    @Expose
    private String countryName;
    @SerializedName("state_name")
    @Expose
    private String stateName;
    /**
     * Amounts are whole Integers. A JSON value such as 499.5 makes Gson fail instead of rounding,
     * and a missing key leaves null.
     */
    @SerializedName("region_course_price")
    @Expose
    private Integer regionCoursePrice;
    /**
     * Read together with region_course_price and currency_code of the same entry; it can be null
     * whatever the course price holds.
     */
    @SerializedName("region_discount_price")
    @Expose
    private Integer regionDiscountPrice;
    @SerializedName("currency_code")
    @Expose
    private String currencyCode;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public Integer getRegionCoursePrice() {
        return regionCoursePrice;
    }

    public void setRegionCoursePrice(Integer regionCoursePrice) {
        this.regionCoursePrice = regionCoursePrice;
    }

    public Integer getRegionDiscountPrice() {
        return regionDiscountPrice;
    }

    public void setRegionDiscountPrice(Integer regionDiscountPrice) {
        this.regionDiscountPrice = regionDiscountPrice;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

}
