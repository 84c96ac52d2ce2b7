/*
 * The course-detail TagArray under this package's name, with nothing added.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist;

public class TagArray extends com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.TagArray {
}
