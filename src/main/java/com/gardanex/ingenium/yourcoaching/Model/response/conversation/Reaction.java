/*
 * Describes one reaction tally on a message: its id, how many reactions it has, an image URL and a
 * name. Gson maps these from snake_case keys, and the accessors only read and write those fields.
 * This is the Reaction type that MessageArray's reactions list holds.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class Reaction {

    @SerializedName("reaction_id")
    @Expose
    private Integer reactionId;

    // Boxed Integer: a missing no_of_reactions key gives null rather than 0, so unbox only after a
    // null check.
    @SerializedName("no_of_reactions")
    @Expose
    private Integer noOfReactions;

    // Kept as plain text; nothing in this class checks or loads the URL.
    @SerializedName("reaction_url")
    @Expose
    private String reactionUrl;

    @SerializedName("reaction_name")
    @Expose
    private String reactionName;

    public Integer getReactionId() {
        return reactionId;
    }

    public void setReactionId(Integer reactionId) {
        this.reactionId = reactionId;
    }

    public Integer getNoOfReactions() {
        return noOfReactions;
    }

    public void setNoOfReactions(Integer noOfReactions) {
        this.noOfReactions = noOfReactions;
    }

    public String getReactionUrl() {
        return reactionUrl;
    }

    public void setReactionUrl(String reactionUrl) {
        this.reactionUrl = reactionUrl;
    }

    public String getReactionName() {
        return reactionName;
    }

    public void setReactionName(String reactionName) {
        this.reactionName = reactionName;
    }

}
