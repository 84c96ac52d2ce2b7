/*
 * Describes one content item of a course section as Gson parses it from JSON: its file link or
 * links, its type and ordering, its test settings and its progress flags. Gson builds the object
 * through the implicit no-argument constructor, so field initializers run first and only keys
 * present in the JSON overwrite them. Alongside the server data it carries a Boolean selection
 * flag with its own default and accessor pair.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.coursedetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ContentArray {

    @SerializedName("language_type")
    @Expose
    private String languageType;

    /**
     * This flag, is_free and is_finished are Strings, so callers compare text instead of testing a
     * boolean, and a missing key leaves null rather than any false-like value.
     */
    @SerializedName("is_downloadable")
    @Expose
    private String isDownloadable;
    @SerializedName("is_free")
    @Expose
    private String isFree;
    @SerializedName("is_finished")
    @Expose
    private String isFinished;
    @SerializedName("section_has_file_id")
    @Expose
    private Integer sectionHasFileId;
    /**
     * Both times are kept as text, so any figure derived from total_time and finished_time needs
     * the caller to parse both first.
     */
    @SerializedName("total_time")
    @Expose
    private String totalTime;
    @SerializedName("finished_time")
    @Expose
    private String finishedTime;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("file_link")
    @Expose
    private String fileLink;
    @SerializedName("file_type")
    @Expose
    private String fileType;
    /**
     * Ordering key for the item; as an Integer it is null when absent, so a sort that unboxes it
     * would throw a NullPointerException.
     */
    @SerializedName("priority_order")
    @Expose
    private Integer priorityOrder;
    @SerializedName("content_type")
    @Expose
    private String contentType;
    @SerializedName("test_type")
    @Expose
    private String testType;
    @SerializedName("test_duration")
    @Expose
    private Integer testDuration;
    /**
     * Typed as Object, so Gson picks the Java type from the JSON value. A string gives a String, a
     * number gives a Double (1 becomes 1.0), true gives a Boolean, an array gives a List and an
     * object gives a Map. Callers must check the type before casting.
     */
    @SerializedName("is_draft")
    @Expose
    private Object isDraft;

    /**
     * Holds several links for one item; it is null when the key is missing, whatever fileLink
     * holds.
     */
    @SerializedName("file_link_array")
    @Expose
    private ArrayList<String> fileLinkArray;

    /**
     * Starts false, so a parsed item counts as unselected when the JSON has no "isSelected" key.
     * Unlike the other keys, this one is camel-case, so only that exact spelling matches.
     */
    @SerializedName("isSelected")
    @Expose
    private Boolean isSelected = false;

    public String getIsDownloadable() {
        return isDownloadable;
    }

    public void setIsDownloadable(String isDownloadable) {
        this.isDownloadable = isDownloadable;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(String isFinished) {
        this.isFinished = isFinished;
    }

    public Integer getSectionHasFileId() {
        return sectionHasFileId;
    }

    public void setSectionHasFileId(Integer sectionHasFileId) {
        this.sectionHasFileId = sectionHasFileId;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(String finishedTime) {
        this.finishedTime = finishedTime;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileLink() {
        return fileLink;
    }

    public void setFileLink(String fileLink) {
        this.fileLink = fileLink;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public Integer getPriorityOrder() {
        return priorityOrder;
    }

    public void setPriorityOrder(Integer priorityOrder) {
        this.priorityOrder = priorityOrder;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getTestType() {
        return testType;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public Integer getTestDuration() {
        return testDuration;
    }

    public void setTestDuration(Integer testDuration) {
        this.testDuration = testDuration;
    }

    public Object getIsDraft() {
        return isDraft;
    }

    public void setIsDraft(Object isDraft) {
        this.isDraft = isDraft;
    }

    public String getLanguageType() {
        return languageType;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public ArrayList<String> getFileLinkArray() {
        return fileLinkArray;
    }

    public void setFileLinkArray(ArrayList<String> fileLinkArray) {
        this.fileLinkArray = fileLinkArray;
    }
}
