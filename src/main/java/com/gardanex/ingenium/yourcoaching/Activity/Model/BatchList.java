/*
 * Response body for batches: untyped result rows, a session flag, and status and date texts.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Model;

import java.util.ArrayList;
import java.util.Map;

public class BatchList {
    private ArrayList result;
    private Boolean session_status;
    private String status;
    private String date;

    /**
     * The caller chooses T without a check, so a wrong map type fails only where an element is
     * used.
     */
    @SuppressWarnings("unchecked")
    public <T extends Map> ArrayList<T> getResult() {
        return result;
    }

    public Boolean getSession_status() {
        return session_status;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }
}
