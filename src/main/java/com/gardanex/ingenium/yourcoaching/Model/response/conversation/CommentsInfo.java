/*
 * Subclass of the PostConversation CommentsInfo that adds no members.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.conversation;

public class CommentsInfo extends com.gardanex.ingenium.yourcoaching.Model.response.PostConversation.CommentsInfo {
}
