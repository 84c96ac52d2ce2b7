/*
 * Holds one comment on a post as Gson parses it from JSON. It keeps the comment's id, text,
 * creation time string, sender, reaction list, a hasUserReacted flag and a reply count.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.postdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Comment {

    @SerializedName("post_comments_id")
    @Expose
    private Integer postCommentsId;
    @SerializedName("comment_text")
    @Expose
    private String commentText;
    /**
     * Kept as the raw string from JSON; no date parsing happens here.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * Typed Object, so Gson fills it from whatever JSON value arrives: a number becomes a Double,
     * and null or absence stays null. Callers must check its type before casting.
     */
    @SerializedName("post_comments_post_comments_id")
    @Expose
    private Object postCommentsPostCommentsId;
    @SerializedName("sent_by")
    @Expose
    private SentBy__1 sentBy;
    /**
     * Starts as null and stays null when the key is missing, so check for null before iterating.
     */
    @SerializedName("reactions")
    @Expose
    private List<Reaction> reactions = null;
    /**
     * Unlike the snake_case keys around it, this JSON key is camelCase. As a Boolean, it stays
     * null rather than false when absent.
     */
    @SerializedName("hasUserReacted")
    @Expose
    private Boolean hasUserReacted;
    @SerializedName("no_of_replies")
    @Expose
    private Integer noOfReplies;

    public Integer getPostCommentsId() {
        return postCommentsId;
    }

    public void setPostCommentsId(Integer postCommentsId) {
        this.postCommentsId = postCommentsId;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Object getPostCommentsPostCommentsId() {
        return postCommentsPostCommentsId;
    }

    public void setPostCommentsPostCommentsId(Object postCommentsPostCommentsId) {
        this.postCommentsPostCommentsId = postCommentsPostCommentsId;
    }

    public SentBy__1 getSentBy() {
        return sentBy;
    }

    public void setSentBy(SentBy__1 sentBy) {
        this.sentBy = sentBy;
    }

    public List<Reaction> getReactions() {
        return reactions;
    }

    public void setReactions(List<Reaction> reactions) {
        this.reactions = reactions;
    }

    public Boolean getHasUserReacted() {
        return hasUserReacted;
    }

    public void setHasUserReacted(Boolean hasUserReacted) {
        this.hasUserReacted = hasUserReacted;
    }

    public Integer getNoOfReplies() {
        return noOfReplies;
    }

    public void setNoOfReplies(Integer noOfReplies) {
        this.noOfReplies = noOfReplies;
    }

}
