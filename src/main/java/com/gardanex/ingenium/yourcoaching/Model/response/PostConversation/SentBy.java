/*
 * Adds nothing to the conversation package's SentBy and reuses its mappings.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.PostConversation;

public class SentBy extends com.gardanex.ingenium.yourcoaching.Model.response.conversation.SentBy {
}
