/*
 * Gson wrapper exposing the single coursechat Result object found under the reply's result key.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.coursechat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CourseChatResponse {
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }
}
