/*
 * Gson target for a rating summary: the rating value as a String and a count as a boxed Integer.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.coursedetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rating {
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("count")
    @Expose
    private Integer count;

    public String getRating() {
        return rating;
    }

    public Integer getCount() {
        return count;
    }
}
