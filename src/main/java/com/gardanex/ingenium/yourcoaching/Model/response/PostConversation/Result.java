/*
 * Models one posted message as the server returns it, with Gson filling each field from its JSON
 * key and the accessors only reading and writing the fields. Besides the message's own ids, text,
 * type, title, time, status and colour, it nests an author, a list of attachments, a list of
 * reaction tallies, a comment summary and a hasUserReacted flag. SentBy, Reaction and CommentsInfo
 * are not imported, so they resolve to types in this package, while AttachmentsArray comes from
 * the conversation package. Code that turns a conversation MessageArray into this class must
 * therefore copy those nested objects field by field.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.PostConversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.AttachmentsArray;

import java.util.List;

@SuppressWarnings({"RedundantSuppression", "unused"})
public class Result {

    @SerializedName("chat_id")
    @Expose
    private Integer chatId;

    @SerializedName("message_status")
    @Expose
    private String messageStatus;

    // comments_enabled and reactions_enabled are strings, not booleans, so callers must compare
    // their text while hasUserReacted below is a real Boolean.
    @SerializedName("comments_enabled")
    @Expose
    private String commentsEnabled;

    @SerializedName("reactions_enabled")
    @Expose
    private String reactionsEnabled;

    @SerializedName("user_color")
    @Expose
    private String userColor;

    // Kept as a String, unlike chat_id, which is an Integer. If the JSON holds a number here, Gson
    // still reads it into this String field.
    @SerializedName("client_user_client_user_id")
    @Expose
    private String clientUserClientUserId;

    // Stored as the raw string from the JSON; nothing here parses or orders times.
    @SerializedName("sent_time")
    @Expose
    private String sentTime;

    @SerializedName("text")
    @Expose
    private String text;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("sent_by")
    @Expose
    private SentBy sentBy;

    // The explicit null means an absent attachments_array key leaves null rather than an empty
    // list, so null-check before iterating; the same holds for reactions.
    @SerializedName("attachments_array")
    @Expose
    private List<AttachmentsArray> attachmentsArray = null;

    @SerializedName("reactions")
    @Expose
    private List<Reaction> reactions = null;

    // The keys commentsInfo and hasUserReacted are camelCase while the others are snake_case. Keep
    // each @SerializedName value as it is when renaming a field, or that field will stop being
    // filled.
    @SerializedName("commentsInfo")
    @Expose
    private CommentsInfo commentsInfo;

    // Three states: true, false, or null when the key is absent.
    @SerializedName("hasUserReacted")
    @Expose
    private Boolean hasUserReacted;

    public String getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }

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

    public String getUserColor() {
        return userColor;
    }

    public void setUserColor(String userColor) {
        this.userColor = userColor;
    }

    public String getClientUserClientUserId() {
        return clientUserClientUserId;
    }

    public void setClientUserClientUserId(String clientUserClientUserId) {
        this.clientUserClientUserId = clientUserClientUserId;
    }

    public Integer getChatId() {
        return chatId;
    }

    public void setChatId(Integer chatId) {
        this.chatId = chatId;
    }

    public String getSentTime() {
        return sentTime;
    }

    public void setSentTime(String sentTime) {
        this.sentTime = sentTime;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    public CommentsInfo getCommentsInfo() {
        return commentsInfo;
    }

    public void setCommentsInfo(CommentsInfo commentsInfo) {
        this.commentsInfo = commentsInfo;
    }

    public Boolean getHasUserReacted() {
        return hasUserReacted;
    }

    public void setHasUserReacted(Boolean hasUserReacted) {
        this.hasUserReacted = hasUserReacted;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
