/*
 * Holds a success code and a result that Gson reads as a list of lists of raw Maps.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

public class StoryResponse {

    @SerializedName("success")
    @Expose
    private Integer success;

    /**
     * Map has no type arguments, so Gson builds its default maps, with numbers as Double and
     * nested objects as further maps; callers must cast and convert every value themselves.
     */
    @SerializedName("result")
    @Expose
    private ArrayList<ArrayList<Map>> result = null;

    public Integer getSuccess() {
        return success;
    }
    public void setSuccess(Integer success) {
        this.success = success;
    }
    public ArrayList<ArrayList<Map>> getResult() {
        return result;
    }
    public void setResult(ArrayList<ArrayList<Map>> result) {
        this.result = result;
    }
}
