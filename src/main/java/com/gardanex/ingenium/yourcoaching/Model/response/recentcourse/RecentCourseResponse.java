/*
 * Maps the recent-courses response into two separate lists, one of assigned courses and one of
 * subscribed courses. Both lists are declared as ArrayList, so Gson builds ArrayList instances
 * directly. Either list is null when its key is absent.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.recentcourse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecentCourseResponse {
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("assigned_courses")
        @Expose
        private ArrayList<AssignedCourse> assignedCourses;
        @SerializedName("subscribed_courses")
        @Expose
        private ArrayList<SubscribedCourse> subscribedCourses;

        public ArrayList<AssignedCourse> getAssignedCourses() {
            return assignedCourses;
        }

        public ArrayList<SubscribedCourse> getSubscribedCourses() {
            return subscribedCourses;
        }
    }
}
