/*
 * Gson target for a reply with a success flag and a course_id. Both are boxed Integers and stay
 * null if their key is missing.
 */
package com.gardanex.ingenium.yourcoaching.Model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CourseTitleResponse {
    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("course_id")
    @Expose
    private Integer courseId;

    public Integer getSuccess() {
        return success;
    }

    public Integer getCourseId() {
        return courseId;
    }
}
