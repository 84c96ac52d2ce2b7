/*
 * Splits a course's coupons into two Gson-bound lists, current_coupons and final_coupons, each
 * with its own element class.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.coursecoupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    /**
     * Either list is null when its key is absent; an empty JSON array gives an empty list instead.
     * The getters return the stored list itself.
     */
    @SerializedName("current_coupons")
    @Expose
    private List<CurrentCoupon> currentCoupons = null;
    @SerializedName("final_coupons")
    @Expose
    private List<FinalCoupon> finalCoupons = null;

    public List<CurrentCoupon> getCurrentCoupons() {
        return currentCoupons;
    }

    public void setCurrentCoupons(List<CurrentCoupon> currentCoupons) {
        this.currentCoupons = currentCoupons;
    }

    public List<FinalCoupon> getFinalCoupons() {
        return finalCoupons;
    }

    public void setFinalCoupons(List<FinalCoupon> finalCoupons) {
        this.finalCoupons = finalCoupons;
    }

}
