/*
 * Gson target for the reply to applying a coupon: a top-level success flag and a nested Result
 * with the coupon's status, message, id, price and type. Read getSuccess first, then getResult,
 * which is null when the reply has no result key.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.applycoupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplyCouponResponse {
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
        @SerializedName("coupon_status")
        @Expose
        private String couponStatus;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("coupon_id")
        @Expose
        private Integer couponId;
        /**
         * Held as a String, so it must be parsed before any arithmetic.
         */
        @SerializedName("price")
        @Expose
        private String price;
        @SerializedName("coupon_type")
        @Expose
        private String couponType;

        public String getCouponStatus() {
            return couponStatus;
        }

        public String getMessage() {
            return message;
        }

        public Integer getCouponId() {
            return couponId;
        }

        public String getPrice() {
            return price;
        }

        public String getCouponType() {
            return couponType;
        }
    }
}
