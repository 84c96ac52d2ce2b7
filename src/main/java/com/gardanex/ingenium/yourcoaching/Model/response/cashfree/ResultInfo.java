/*
 * Read-only Gson tree for a payment vendor lookup. The top level gives status, subCode, message
 * and the gateway name, and vendor contact and bank data sit two levels down. The bank is reached
 * through getVendorDetails() and then getBank(). Each link is null when its JSON key is absent, so
 * check both before reading account fields.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.cashfree;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Cashfree vendor account answer (status/subCode/message/vendorDetails) plus the gateway in use. */
public class ResultInfo {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("subCode")
    @Expose
    private String subCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("vendorDetails")
    @Expose
    private VendorDetails vendorDetails;
    /**
     * The snake_case field name is kept as it stands, so its getter is getPayment_gateway, not
     * getPaymentGateway.
     */
    @SerializedName("payment_gateway")
    @Expose
    private String payment_gateway;

    public String getStatus() {
        return status;
    }

    public String getSubCode() {
        return subCode;
    }

    public String getMessage() {
        return message;
    }

    public VendorDetails getVendorDetails() {
        return vendorDetails;
    }

    public String getPayment_gateway() {
        return payment_gateway;
    }

    public static class VendorDetails {
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("phone")
        @Expose
        private String phone;
        @SerializedName("bank")
        @Expose
        private Bank bank;

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public Bank getBank() {
            return bank;
        }
    }

    /**
     * Declared beside VendorDetails rather than inside it. In this file it is referenced from
     * VendorDetails.bank.
     */
    public static class Bank {
        @SerializedName("accountHolder")
        @Expose
        private String accountHolder;
        /**
         * A String keeps the account number exactly as sent, leading zeros included, which a
         * numeric type would drop.
         */
        @SerializedName("accountNumber")
        @Expose
        private String accountNumber;
        @SerializedName("ifsc")
        @Expose
        private String ifsc;

        public String getAccountHolder() {
            return accountHolder;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getIfsc() {
            return ifsc;
        }
    }
}
