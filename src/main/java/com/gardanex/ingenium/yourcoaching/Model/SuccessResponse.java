/*
 * Gson target holding one Integer success flag, read from the JSON key "success".
 */
package com.gardanex.ingenium.yourcoaching.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuccessResponse {
    @SerializedName("success")
    @Expose
    private Integer success;

    public Integer getSuccess() {
        return success;
    }
}
