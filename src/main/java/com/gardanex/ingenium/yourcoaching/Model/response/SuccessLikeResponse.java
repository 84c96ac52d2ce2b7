/*
 * Gson-mapped reply to a reaction request: a success code, the reaction count and whether the user
 * has reacted.
 */
package com.gardanex.ingenium.yourcoaching.Model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuccessLikeResponse {
    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("no_of_reactions")
    @Expose
    private Integer noOfReactions;
    /**
     * The key is camelCase "hasUserReacted", unlike snake_case "no_of_reactions"; the
     * SerializedName must match the server's spelling exactly, and a missing key leaves this boxed
     * Boolean null.
     */
    @SerializedName("hasUserReacted")
    @Expose
    private Boolean hasUserReacted;



    public Boolean getHasUserReacted() {
        return hasUserReacted;
    }

    public void setHasUserReacted(Boolean hasUserReacted) {
        this.hasUserReacted = hasUserReacted;
    }

    public Integer getNoOfReactions() {
        return noOfReactions;
    }

    public void setNoOfReactions(Integer noOfReactions) {
        this.noOfReactions = noOfReactions;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }
}
