/*
 * One page of a post conversation as Gson reads it: a list of Result items plus a Next object
 * naming the page to request after this one. To page on, call getNext() and then getPage(); either
 * can be null when the reply lacks that key.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.PostConversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostConversationResponse {
    @SerializedName("result")
    @Expose
    private List<Result> result;
    @SerializedName("next")
    @Expose
    private Next next;

    public List<Result> getResult() {
        return result;
    }

    public Next getNext() {
        return next;
    }

    /** Paging info: the next page to ask for. */
    public static class Next {
        @SerializedName("page")
        @Expose
        private Integer page;

        public Integer getPage() {
            return page;
        }
    }
}
