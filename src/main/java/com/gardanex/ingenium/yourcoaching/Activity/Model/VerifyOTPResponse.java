/*
 * OTP-check response whose only content is the msg map.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Model;

import java.util.Map;

public class VerifyOTPResponse {
    private Map<String, Object> msg;

    public Map<String, Object> getMsg() {
        return msg;
    }
}
