/*
 * Response after signing up with an OTP: a numeric success value, an untyped result map and a
 * session flag.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Model;

import java.util.Map;

public class SignUpAfterOtpResponse {
    private Double success;
    private Map result;
    private Boolean session_status;

    public Double getSuccess() {
        return success;
    }

    public Map getResult() {
        return result;
    }

    public Boolean getSession_status() {
        return session_status;
    }
}
