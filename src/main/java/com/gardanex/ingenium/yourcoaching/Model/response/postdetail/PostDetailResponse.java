/*
 * Maps the post-detail response: one result object carrying a post's title, text, creation time,
 * sender, comment and reaction settings, reactions, comments and attachments. Every value comes
 * straight from Gson with no conversion. Fields missing from the JSON are null, including the
 * Boolean and Integer wrappers, so callers must check them before unboxing.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.postdetail;

import com.gardanex.ingenium.yourcoaching.Model.response.conversation.AttachmentsArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostDetailResponse {
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("text")
        @Expose
        private String text;
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("sent_by")
        @Expose
        private SentBy__1 sentBy;
        /**
         * Both enable flags are kept as the raw JSON strings, and nothing here turns them into
         * booleans.
         */
        @SerializedName("comments_enabled")
        @Expose
        private String commentsEnabled;
        @SerializedName("reactions_enabled")
        @Expose
        private String reactionsEnabled;
        /**
         * Unlike the other keys this one is camelCase in the JSON, so changing the annotation to
         * match the rest would stop Gson from filling it.
         */
        @SerializedName("hasUserReacted")
        @Expose
        private Boolean hasUserReacted;
        @SerializedName("reactions")
        @Expose
        private List<Reaction__1> reactions;
        /**
         * This count is read from its own key, separately from comments, and nothing here keeps it
         * equal to comments.size().
         */
        @SerializedName("no_of_comments")
        @Expose
        private Integer noOfComments;
        @SerializedName("comments")
        @Expose
        private List<Comment> comments;
        @SerializedName("attachments_array")
        @Expose
        private List<AttachmentsArray> attachmentsArray;

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public SentBy__1 getSentBy() {
            return sentBy;
        }

        public String getCommentsEnabled() {
            return commentsEnabled;
        }

        public String getReactionsEnabled() {
            return reactionsEnabled;
        }

        public Boolean getHasUserReacted() {
            return hasUserReacted;
        }

        public List<Reaction__1> getReactions() {
            return reactions;
        }

        public Integer getNoOfComments() {
            return noOfComments;
        }

        public List<Comment> getComments() {
            return comments;
        }

        public List<AttachmentsArray> getAttachmentsArray() {
            return attachmentsArray;
        }
    }
}
