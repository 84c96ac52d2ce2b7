/*
 * Gson model of one file attached to a homepage section, nested in the file_array list of
 * displayinfo Result. It maps the file's id, type, link and creation time, plus the ids that tie
 * it to its section, client user, user and client, each through its @SerializedName key. Accessors
 * pass values straight through with no checks.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.displayinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileArray {

    @SerializedName("homepage_section_file_id")
    @Expose
    private Integer homepageSectionFileId;
    @SerializedName("file_type")
    @Expose
    private String fileType;
    @SerializedName("file_link")
    @Expose
    private String fileLink;
    /**
     * Typed Object, so Gson fills it with whatever JSON shape arrives: a String for a quoted
     * timestamp, a Double for a number, a map for an object, or null. Callers must check the type
     * before use.
     */
    @SerializedName("created_at")
    @Expose
    private Object createdAt;
    @SerializedName("homepage_section_homepage_section_id")
    @Expose
    private Integer homepageSectionHomepageSectionId;
    /**
     * client_user_client_user_id and client_user_id are mapped as separate keys. Either may arrive
     * without the other, and an absent one stays null.
     */
    @SerializedName("client_user_client_user_id")
    @Expose
    private Integer clientUserClientUserId;
    @SerializedName("client_user_id")
    @Expose
    private Integer clientUserId;
    @SerializedName("user_user_id")
    @Expose
    private Integer userUserId;
    @SerializedName("client_client_id")
    @Expose
    private Integer clientClientId;


    /**
     * An Integer field set through an int setter, so code cannot set it back to null, though Gson
     * leaves it null when priority_order is missing.
     */
    @SerializedName("priority_order")
    @Expose
    private Integer priorityOrder;

    public Integer getHomepageSectionFileId() {
        return homepageSectionFileId;
    }

    public void setHomepageSectionFileId(Integer homepageSectionFileId) {
        this.homepageSectionFileId = homepageSectionFileId;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileLink() {
        return fileLink;
    }

    public void setFileLink(String fileLink) {
        this.fileLink = fileLink;
    }

    public Object getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getHomepageSectionHomepageSectionId() {
        return homepageSectionHomepageSectionId;
    }

    public void setHomepageSectionHomepageSectionId(Integer homepageSectionHomepageSectionId) {
        this.homepageSectionHomepageSectionId = homepageSectionHomepageSectionId;
    }

    public Integer getClientUserClientUserId() {
        return clientUserClientUserId;
    }

    public void setClientUserClientUserId(Integer clientUserClientUserId) {
        this.clientUserClientUserId = clientUserClientUserId;
    }

    public Integer getClientUserId() {
        return clientUserId;
    }

    public void setClientUserId(Integer clientUserId) {
        this.clientUserId = clientUserId;
    }

    public Integer getUserUserId() {
        return userUserId;
    }

    public void setUserUserId(Integer userUserId) {
        this.userUserId = userUserId;
    }

    public Integer getClientClientId() {
        return clientClientId;
    }

    public void setClientClientId(Integer clientClientId) {
        this.clientClientId = clientClientId;
    }

    public void setPriorityOrder(int priorityOrder) {
        this.priorityOrder = priorityOrder;
    }
}
