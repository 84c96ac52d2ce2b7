package com.gardanex.ingenium.yourcoaching.Model.response.couponList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A coupon of a course as listed: the coupon detail plus its status. */
public class Result extends com.gardanex.ingenium.yourcoaching.Model.response.coupondetail.Result {
    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }
}
