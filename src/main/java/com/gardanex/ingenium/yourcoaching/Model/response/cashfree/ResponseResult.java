/*
 * Wraps a server reply as an Integer success code and a nested ResultInfo, both read by Gson from
 * the success and result keys.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.cashfree;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseResult {

    /**
     * An Integer rather than a boolean, so callers compare its value and must handle null when the
     * key is missing.
     */
    @SerializedName("success")
    @Expose
    private Integer success;

    @SerializedName("result")
    @Expose
    private ResultInfo result;

    public Integer getSuccess() {
        return success;
    }

    public ResultInfo getResult() {
        return result;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }
}
