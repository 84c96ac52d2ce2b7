/*
 * Wraps the tag_array list of a JSON response so Gson can decode it into TagArray objects; the
 * list stays null until set or decoded.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.tagresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.TagArray;

import java.util.List;

public class Result {

    @SerializedName("tag_array")
    @Expose
    private List<TagArray> tagArray = null;

    public List<TagArray> getTagArray() {
        return tagArray;
    }

    public void setTagArray(List<TagArray> tagArray) {
        this.tagArray = tagArray;
    }

}
