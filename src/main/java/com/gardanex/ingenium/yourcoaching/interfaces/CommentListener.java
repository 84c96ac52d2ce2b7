/*
 * Two callbacks that pass a parent comment id and its reply views to the listener; the socket
 * variant also carries the number of replies.
 */
package com.gardanex.ingenium.yourcoaching.interfaces;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

public interface CommentListener {
    void commentReply(String parent_comment_id, LinearLayout linearLayout, AppCompatTextView tvViewReply, LinearLayout llCommentReply);

    void commentReplySocket(String parent_comment_id, LinearLayout linearLayout, AppCompatTextView viewReply, LinearLayout llReply, int noOfReplies);
}
