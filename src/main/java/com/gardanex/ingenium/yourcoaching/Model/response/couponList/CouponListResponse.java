/*
 * Holds a list of this package's Result entries under the JSON key result. The list is null if the
 * key is absent.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.couponList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The institute's coupons (getCouponsOfCoaching). */
public class CouponListResponse {
    @SerializedName("result")
    @Expose
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }
}
