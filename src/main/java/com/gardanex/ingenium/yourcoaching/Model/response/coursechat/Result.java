/*
 * Maps one conversation entry of a course chat response from JSON for Gson, which fills the fields
 * by reflection and leaves any missing key as null.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.coursechat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    /**
     * Held as a String even though it is a count, so callers convert it before comparing or
     * adding. Gson also accepts a bare JSON number here and stores its digits as text, so 3
     * becomes "3".
     */
    @SerializedName("unread_message_count")
    @Expose
    private String unreadMsgCount;
    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("conversation_id")
    @Expose
    private Integer conversationId;
    @SerializedName("display_picture")
    @Expose
    private String displayPicture;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Both permission flags arrive as text, so any check is a string comparison against the exact
     * value the server sends, and a missing key gives null.
     */
    @SerializedName("can_student_message")
    @Expose
    private String canStudentMessage;
    @SerializedName("can_student_post")
    @Expose
    private String canStudentPost;

    public String getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(String unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getConversationId() {
        return conversationId;
    }

    public void setConversationId(Integer conversationId) {
        this.conversationId = conversationId;
    }

    public String getDisplayPicture() {
        return displayPicture;
    }

    public void setDisplayPicture(String displayPicture) {
        this.displayPicture = displayPicture;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCanStudentMessage() {
        return canStudentMessage;
    }

    public void setCanStudentMessage(String canStudentMessage) {
        this.canStudentMessage = canStudentMessage;
    }

    public String getCanStudentPost() {
        return canStudentPost;
    }

    public void setCanStudentPost(String canStudentPost) {
        this.canStudentPost = canStudentPost;
    }

}
