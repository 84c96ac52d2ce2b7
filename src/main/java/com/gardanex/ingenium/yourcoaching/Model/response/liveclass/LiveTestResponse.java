/*
 * Gson wrapper for a list of liveclass Result tests under the key result; the list is null when
 * the key is absent.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.liveclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveTestResponse {
    @SerializedName("result")
    @Expose
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }
}
