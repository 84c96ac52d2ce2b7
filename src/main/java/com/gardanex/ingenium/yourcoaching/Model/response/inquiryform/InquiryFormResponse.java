/*
 * Gson target holding a list of inquiry-form Result entries plus an auto_approval value read as a
 * String, not a Boolean. Either is null if its key is missing.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.inquiryform;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InquiryFormResponse {
    @SerializedName("result")
    @Expose
    private List<Result> result;
    @SerializedName("auto_approval")
    @Expose
    private String autoApproval;

    public List<Result> getResult() {
        return result;
    }

    public String getAutoApproval() {
        return autoApproval;
    }
}
