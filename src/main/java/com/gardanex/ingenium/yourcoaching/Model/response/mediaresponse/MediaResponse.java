/*
 * Top of the media-list response: the result array of per-day groups, or null when the JSON has no
 * result key.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.mediaresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MediaResponse {
    @SerializedName("result")
    @Expose
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }
}
