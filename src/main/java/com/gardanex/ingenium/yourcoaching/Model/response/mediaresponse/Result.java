/*
 * Pairs a date string with its list of Datum entries. Either one stays null when its key is
 * missing from the JSON.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.mediaresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The shared files of one day. */
public class Result {
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public String getDate() {
        return date;
    }

    public List<Datum> getData() {
        return data;
    }
}
