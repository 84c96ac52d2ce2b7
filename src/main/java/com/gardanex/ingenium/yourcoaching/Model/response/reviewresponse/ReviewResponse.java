/*
 * Holds the review response's single result object, which is null when the JSON lacks result.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.reviewresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReviewResponse {
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }
}
