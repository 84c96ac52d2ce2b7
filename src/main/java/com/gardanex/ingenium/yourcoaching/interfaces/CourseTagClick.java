/*
 * Course tag callbacks: one passes a count, a type and two TagArray lists, the other passes only a
 * type.
 */
package com.gardanex.ingenium.yourcoaching.interfaces;

import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.TagArray;

import java.util.ArrayList;

public interface CourseTagClick {
    void onCourseTagItemadd(int size, ArrayList<TagArray> list, String type, ArrayList<TagArray> deleteList);

    void onCourseTagNewItemadd(String type);
}
