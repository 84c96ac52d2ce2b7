/*
 * Gson wrapper exposing a single coupon-detail Result from the reply's result key; it is null when
 * that key is absent.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.coupondetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CourseCouponDetailResponse {
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }
}
