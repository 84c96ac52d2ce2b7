/*
 * Gson target for one reply page: the messages under "result" and a pointer under "next". next
 * reuses PostConversationResponse's nested Next type.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.conversation;

import com.gardanex.ingenium.yourcoaching.Model.response.PostConversation.PostConversationResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One page of a conversation's messages, newest first. */
public class ConversationResponse {
    @SerializedName("result")
    private List<MessageArray> result;
    @SerializedName("next")
    private PostConversationResponse.Next next;

    public List<MessageArray> getResult() {
        return result;
    }

    /**
     * Null when the reply carries no next key.
     */
    public PostConversationResponse.Next getNext() {
        return next;
    }
}
