/*
 * Holds one coupon's details as Gson parses them from a JSON response, with each field bound to a
 * JSON key through SerializedName and marked with Expose for Gson instances that filter on it.
 * Gson writes the fields directly by reflection, so the setters matter only to code that builds or
 * edits a Result by hand. Both course lists use FinalCourse as their element type.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.coupondetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    /**
     * The field keeps the JSON-style name while its accessors are getCouponType and setCouponType;
     * a rename must keep the SerializedName value so parsing still finds "coupon_type".
     */
    @SerializedName("coupon_type")
    @Expose
    private String coupon_type;

    @SerializedName("coupon_currency")
    @Expose
    private String coupon_currency;


    @SerializedName("coupon_id")
    @Expose
    private Integer couponId;
    @SerializedName("coupon_code")
    @Expose
    private String couponCode;
    /**
     * Gson reads this as a whole number. A JSON value with a fractional part, such as 12.5, or one
     * beyond the int range makes parsing fail instead of rounding.
     */
    @SerializedName("price")
    @Expose
    private Integer price;
    @SerializedName("valid_till")
    @Expose
    private String validTill;
    @SerializedName("no_of_coupon")
    @Expose
    private String noOfCoupon;
    /**
     * Stays null when the key is missing, so callers null-check before iterating; the getter
     * returns this same list, so edits through it change this object.
     */
    @SerializedName("current_courses")
    @Expose
    private List<FinalCourse> currentCourses = null;
    @SerializedName("final_courses")
    @Expose
    private List<FinalCourse> finalCourses = null;

    public String getCouponType() {
        return coupon_type;
    }

    public void setCouponType(String couponType) {
        this.coupon_type = couponType;
    }

    public String getCouponCurrency() {
        return coupon_currency;
    }

    public void setCouponCurrency(String couponCurrency) {
        this.coupon_currency = couponCurrency;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getValidTill() {
        return validTill;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }

    public String getNoOfCoupon() {
        return noOfCoupon;
    }

    public void setNoOfCoupon(String noOfCoupon) {
        this.noOfCoupon = noOfCoupon;
    }

    public List<FinalCourse> getCurrentCourses() {
        return currentCourses;
    }

    public void setCurrentCourses(List<FinalCourse> currentCourses) {
        this.currentCourses = currentCourses;
    }

    public List<FinalCourse> getFinalCourses() {
        return finalCourses;
    }

    public void setFinalCourses(List<FinalCourse> finalCourses) {
        this.finalCourses = finalCourses;
    }

}
