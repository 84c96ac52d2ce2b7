/*
 * Maps a comment-replies response whose result is a flat array, reusing the post-detail Comment
 * type for each reply.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.repliescomment;

import com.gardanex.ingenium.yourcoaching.Model.response.postdetail.Comment;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentReplyResponse {
    @SerializedName("result")
    @Expose
    private List<Comment> result;

    public List<Comment> getResult() {
        return result;
    }
}
