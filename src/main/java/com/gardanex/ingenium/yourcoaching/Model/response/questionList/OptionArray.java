/*
 * One answer option of a question: its text and an image string, either of which Gson leaves null
 * when absent.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.questionList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OptionArray {
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("image")
    @Expose
    private String image;

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }
}
