/*
 * Maps the reply to an OTP check: an integer success code plus a result holding the verification
 * status and the user's ids, status and username. Every value arrives from Gson unconverted, so
 * the Integer code and ids are null when absent and must be checked before unboxing.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.verifyotp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyOtpResponse {
    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("result")
    @Expose
    private Result result;

    public Integer getSuccess() {
        return success;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("verification_status")
        @Expose
        private String verificationStatus;
        @SerializedName("user_id")
        @Expose
        private Integer userId;
        /**
         * A second id kept apart from userId. The two come from different JSON keys, and nothing
         * here relates them.
         */
        @SerializedName("client_user_id")
        @Expose
        private Integer clientUserId;
        @SerializedName("user_status")
        @Expose
        private String userStatus;
        @SerializedName("username")
        @Expose
        private String username;

        public String getVerificationStatus() {
            return verificationStatus;
        }

        public Integer getUserId() {
            return userId;
        }

        public Integer getClientUserId() {
            return clientUserId;
        }

        public String getUserStatus() {
            return userStatus;
        }

        public String getUsername() {
            return username;
        }
    }
}
