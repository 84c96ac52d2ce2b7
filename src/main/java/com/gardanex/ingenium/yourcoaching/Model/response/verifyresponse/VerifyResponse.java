/*
 * Maps a verification reply whose msg key holds an object rather than text, carrying only
 * verification_status. success is an Integer and is null if absent.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.verifyresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyResponse {
    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("msg")
    @Expose
    private Msg msg;

    public Integer getSuccess() {
        return success;
    }

    public Msg getMsg() {
        return msg;
    }

    public static class Msg {
        @SerializedName("verification_status")
        @Expose
        private String verificationStatus;

        public String getVerificationStatus() {
            return verificationStatus;
        }
    }
}
