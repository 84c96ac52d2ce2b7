/*
 * Gson maps a JSON reply into this model: a numeric success value and a single untyped result
 * object, exposed unchanged through getters and setters.
 */
package com.gardanex.ingenium.yourcoaching.Model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ZoomAppKeyAndSecretResponse {

    /**
     * A boxed Double stays null when the JSON lacks this key, so check before unboxing.
     */
    @SerializedName("success")
    @Expose
    private Double success;
    @SerializedName("result")
    @Expose
    private Map result;

    public Double getSuccess() {
        return success;
    }

    public void setSuccess(Double success) {
        this.success = success;
    }

    public void setResult(Map result) {
        this.result = result;
    }

    public Map getResult() {
        return result;
    }
}
