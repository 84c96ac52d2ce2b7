/*
 * Top-level Gson model of the display-info reply, holding a success code, a list of homepage
 * sections (each a displayinfo Result with its files) and a list of ClientInfoArray name and
 * detail pairs.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.displayinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DisplayInfoResponse {

    /**
     * Integer, so an absent success key leaves it null and unboxing it throws.
     */
    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("result")
    @Expose
    private List<Result> result = null;
    @SerializedName("client_info_array")
    @Expose
    private List<ClientInfoArray> clientInfoArray = null;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public List<ClientInfoArray> getClientInfoArray() {
        return clientInfoArray;
    }

    public void setClientInfoArray(List<ClientInfoArray> clientInfoArray) {
        this.clientInfoArray = clientInfoArray;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }



}
