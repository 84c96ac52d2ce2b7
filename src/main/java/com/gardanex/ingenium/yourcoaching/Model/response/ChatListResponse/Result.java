/*
 * Holds one entry of a chat list as Gson reads it from JSON. Each field is bound to a snake_case
 * key by @SerializedName, and the getters and setters only read and write that field with no
 * conversion. Flags such as can_student_post and can_student_message arrive as strings rather than
 * booleans, so callers compare text. Ids and counts are boxed Integers, so a key missing from the
 * JSON leaves null rather than zero.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.ChatListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class Result {

    // @Expose only has an effect when the Gson instance is built to exclude fields without it;
    // with a default Gson the @SerializedName key alone decides the mapping.
    @SerializedName("can_student_post")
    @Expose
    private String canStudentPost;

    public String getCanStudentPost() {
        return canStudentPost;
    }

    public void setCanStudentPost(String canStudentPost) {
        this.canStudentPost = canStudentPost;
    }

    @SerializedName("can_student_message")
    @Expose
    private String canStudentMessage;

    @SerializedName("name")
    @Expose
    private String name;

    public String getCanStudentMessage() {
        return canStudentMessage;
    }

    public void setCanStudentMessage(String canStudentMessage) {
        this.canStudentMessage = canStudentMessage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // A null here makes unboxing into an int throw, so check it before passing it on as a
    // primitive id.
    @SerializedName("conversation_id")
    @Expose
    private Integer conversationId;

    @SerializedName("display_picture")
    @Expose
    private String displayPicture;

    @SerializedName("type")
    @Expose
    private String type;

    // Null when the server omits the key, which is not the same as a count of 0.
    @SerializedName("unread_message_count")
    @Expose
    private Integer unreadMessageCount;

    // Parsed into the LastMessage type from this same package, since no import names another one.
    @SerializedName("last_message")
    @Expose
    private LastMessage lastMessage;

    // Kept as the raw string from the JSON; no parsing or time zone handling happens in this
    // class.
    @SerializedName("last_message_time")
    @Expose
    private String lastMessageTime;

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

    public Integer getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(Integer unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public LastMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(LastMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(String lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

}
