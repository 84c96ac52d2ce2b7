/*
 * Maps one page of a course list: the course results, a session flag and the paging data in next.
 * The getter getSession_status keeps a snake_case name although its field is camelCase. The JSON
 * key comes from @SerializedName either way.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeacherCourseListResponse {
    @SerializedName("result")
    @Expose
    private List<CourseListResult> result;
    @SerializedName("session_status")
    @Expose
    private Boolean sessionStatus;
    @SerializedName("next")
    @Expose
    private Next next;

    public List<CourseListResult> getResult() {
        return result;
    }

    public Boolean getSession_status() {
        return sessionStatus;
    }

    public Next getNext() {
        return next;
    }

    /** Paging info: the next page to ask for. */
    public static class Next {
        @SerializedName("page")
        @Expose
        private Integer page;

        public Integer getPage() {
            return page;
        }
    }
}
