/*
 * Gson wrapper for a list of content items under the JSON key result. The list is null if that key
 * is missing.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.contentList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentResponse {
    @SerializedName("result")
    @Expose
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }
}
