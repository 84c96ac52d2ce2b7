/*
 * Gson target for a password-change reply. The only value read is a Boolean protocol41 inside the
 * nested result, reached as getResult().getProtocol41(); either call may return null.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.changepassword;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePasswordResponse {
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("protocol41")
        @Expose
        private Boolean protocol41;

        public Boolean getProtocol41() {
            return protocol41;
        }
    }
}
