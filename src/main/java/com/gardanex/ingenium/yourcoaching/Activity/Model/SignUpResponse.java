/*
 * Response with an untyped result map and a session flag; AddStoryActivity takes its upload
 * settings from this result.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Model;

import java.util.Map;

public class SignUpResponse {
    private Map result;
    private Boolean session_status;

    public Map getResult() {
        return result;
    }

    public Boolean getSession_status() {
        return session_status;
    }
}
