/*
 * Same as the conversation SentBy it extends, with no fields of its own.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.repliescomment;

public class SentBy extends com.gardanex.ingenium.yourcoaching.Model.response.conversation.SentBy {
}
