/*
 * Models one message in a conversation as Gson reads it from JSON, with accessors that only get
 * and set each field. It has the same shape as the posted message in the PostConversation Result,
 * plus a nested primaryChat object. SentBy, AttachmentsArray, Reaction, CommentsInfo and
 * PrimaryChat are not imported, so all of them are types from this package. That makes this
 * class's reaction, comment and author objects different classes from those in the
 * PostConversation Result.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings({"RedundantSuppression", "unused"})
public class MessageArray {

    @SerializedName("chat_id")
    @Expose
    private Integer chatId;

    @SerializedName("title")
    @Expose
    private String title;

    // primaryChat, hasUserReacted and commentsInfo use camelCase keys, so each @SerializedName
    // value must stay as it is when a field is renamed.
    @SerializedName("primaryChat")
    @Expose
    private PrimaryChat primaryChat;

    // Null when the key is absent, so check for null before unboxing it in a condition.
    @SerializedName("hasUserReacted")
    @Expose
    private Boolean hasUserReacted;

    // Both enable flags are strings, so callers must compare text instead of testing a boolean.
    @SerializedName("comments_enabled")
    @Expose
    private String commentsEnabled;

    @SerializedName("reactions_enabled")
    @Expose
    private String reactionsEnabled;

    @SerializedName("message_status")
    @Expose
    private String messageStatus;

    // Kept as a String even when the JSON holds a number, whereas chat_id is an Integer.
    @SerializedName("client_user_client_user_id")
    @Expose
    private String clientUserClientUserId;

    // The raw time string from the server, with no parsing here.
    @SerializedName("sent_time")
    @Expose
    private String sentTime;

    @SerializedName("text")
    @Expose
    private String text;

    @SerializedName("type")
    @Expose
    private String type;

    // Unlike the other fields, this one keeps its snake_case Java name, so its accessors are
    // getUser_color and setUser_color, not getUserColor as in the PostConversation Result.
    @SerializedName("user_color")
    @Expose
    private String user_color;

    @SerializedName("sent_by")
    @Expose
    private SentBy sentBy;

    // Starts as null and stays null if the key is missing, so callers must check before iterating
    // this list or reactions.
    @SerializedName("attachments_array")
    @Expose
    private List<AttachmentsArray> attachmentsArray = null;

    @SerializedName("reactions")
    @Expose
    private List<Reaction> reactions = null;

    @SerializedName("commentsInfo")
    @Expose
    private CommentsInfo commentsInfo;

    public String getCommentsEnabled() {
        return commentsEnabled;
    }

    public void setCommentsEnabled(String commentsEnabled) {
        this.commentsEnabled = commentsEnabled;
    }

    public String getReactionsEnabled() {
        return reactionsEnabled;
    }

    public void setReactionsEnabled(String reactionsEnabled) {
        this.reactionsEnabled = reactionsEnabled;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }

    public String getUser_color() {
        return user_color;
    }

    public void setUser_color(String user_color) {
        this.user_color = user_color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getClientUserClientUserId() {
        return clientUserClientUserId;
    }

    public void setClientUserClientUserId(String clientUserClientUserId) {
        this.clientUserClientUserId = clientUserClientUserId;
    }

    public String getSentTime() {
        return sentTime;
    }

    public void setSentTime(String sentTime) {
        this.sentTime = sentTime;
    }

    public Integer getChatId() {
        return chatId;
    }

    public void setChatId(Integer chatId) {
        this.chatId = chatId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SentBy getSentBy() {
        return sentBy;
    }

    public void setSentBy(SentBy sentBy) {
        this.sentBy = sentBy;
    }

    public List<AttachmentsArray> getAttachmentsArray() {
        return attachmentsArray;
    }

    public void setAttachmentsArray(List<AttachmentsArray> attachmentsArray) {
        this.attachmentsArray = attachmentsArray;
    }

    public List<Reaction> getReactions() {
        return reactions;
    }

    public void setReactions(List<Reaction> reactions) {
        this.reactions = reactions;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getHasUserReacted() {
        return hasUserReacted;
    }

    public void setHasUserReacted(Boolean hasUserReacted) {
        this.hasUserReacted = hasUserReacted;
    }

    public PrimaryChat getPrimaryChat() {
        return primaryChat;
    }

    public void setPrimaryChat(PrimaryChat primaryChat) {
        this.primaryChat = primaryChat;
    }

    public CommentsInfo getCommentsInfo() {
        return commentsInfo;
    }

    public void setCommentsInfo(CommentsInfo commentsInfo) {
        this.commentsInfo = commentsInfo;
    }
}
