/*
 * Gson target for one course section: its id and name, the content items in it, a completion
 * percentage, and counts of videos, documents and tests. Only the id and name have setters; the
 * other fields are read-only after parsing.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.coursedetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SectionArray {
    /**
     * Held as a String, so compare it as text, not as a number.
     */
    @SerializedName("section_id")
    @Expose
    private String sectionId;
    @SerializedName("section_name")
    @Expose
    private String sectionName;
    @SerializedName("content_array")
    @Expose
    private ArrayList<ContentArray> contentArray;
    @SerializedName("completed_percentage")
    @Expose
    private Double completedPercentage;
    /**
     * The counts and the percentage are boxed, so unboxing any of them while null throws
     * NullPointerException.
     */
    @SerializedName("videos")
    @Expose
    private Integer videos;
    @SerializedName("documents")
    @Expose
    private Integer documents;
    @SerializedName("tests")
    @Expose
    private Integer tests;

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public ArrayList<ContentArray> getContentArray() {
        return contentArray;
    }

    public Double getCompletedPercentage() {
        return completedPercentage;
    }

    public Integer getVideos() {
        return videos;
    }

    public Integer getDocuments() {
        return documents;
    }

    public Integer getTests() {
        return tests;
    }
}
