/*
 * Response for fetching payment credentials: an integer success code and a result with the key and
 * fee account, each null if absent.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.razorpaycredentials;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RazorPayCredentialResponse {
    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("result")
    @Expose
    private Result result;

    public Integer getSuccess() {
        return success;
    }

    public Result getResult() {
        return result;
    }
}
