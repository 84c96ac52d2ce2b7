/*
 * Carries the payment key id and the fee account id as plain strings, exactly as the server sent
 * them and with no checks.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.razorpaycredentials;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {
    @SerializedName("key_id")
    @Expose
    private String keyId;
    @SerializedName("fee_account_id")
    @Expose
    private String feeAccountId;

    public String getKeyId() {
        return keyId;
    }

    public String getFeeAccountId() {
        return feeAccountId;
    }
}
