/*
 * Carries the comment summary attached to a post: a count, a comment text and its author, each
 * read by Gson from the JSON key of the same name.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.PostConversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.SentBy;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class CommentsInfo {

    // A missing count key leaves null, not 0.
    @SerializedName("count")
    @Expose
    private Integer count;

    @SerializedName("comment")
    @Expose
    private String comment;

    // Bound to the SentBy type imported from the conversation package, while this package's Result
    // uses its own unimported SentBy, so the two authors are different classes.
    @SerializedName("sent_by")
    @Expose
    private SentBy sentBy;

    public SentBy getSentBy() {
        return sentBy;
    }

    public void setSentBy(SentBy sentBy) {
        this.sentBy = sentBy;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

}
