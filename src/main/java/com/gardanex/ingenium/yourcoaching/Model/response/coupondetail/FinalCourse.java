/*
 * Gson target for a course's id and title. Only the title has a getter, so courseId is parsed but
 * cannot be read here.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.coupondetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FinalCourse {
    @SerializedName("course_id")
    @Expose
    private Integer courseId;
    @SerializedName("course_title")
    @Expose
    private String courseTitle;

    public String getCourseTitle() {
        return courseTitle;
    }
}
