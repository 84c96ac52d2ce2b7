/*
 * Gson target for a forgotten-user reply: an Integer success flag and a result that is a plain
 * String, not an object.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.forgetuser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgetUserResponse {
    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("result")
    @Expose
    private String result;

    public Integer getSuccess() {
        return success;
    }

    public String getResult() {
        return result;
    }
}
