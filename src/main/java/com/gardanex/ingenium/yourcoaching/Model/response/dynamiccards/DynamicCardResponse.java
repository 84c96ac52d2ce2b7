/*
 * Gson tree for a dynamic-cards reply: the top-level result object holds a list of Card under the
 * key card. Read it as getResult().getCard(); either step is null when its key is absent.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.dynamiccards;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DynamicCardResponse {
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("card")
        @Expose
        private List<Card> card;

        public List<Card> getCard() {
            return card;
        }
    }
}
