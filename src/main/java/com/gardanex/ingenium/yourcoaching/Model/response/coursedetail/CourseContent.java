/*
 * Gson target for one content entry of a course: its type text and how many there are.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.coursedetail;

import com.google.gson.annotations.SerializedName;

public class CourseContent {
    @SerializedName("content_type")
    private String contentType;
    @SerializedName("count")
    private Integer count;

    public String getContentType() {
        return contentType;
    }

    /**
     * count is an Integer, so it stays null when the JSON omits it.
     */
    public Integer getCount() {
        return count;
    }
}
