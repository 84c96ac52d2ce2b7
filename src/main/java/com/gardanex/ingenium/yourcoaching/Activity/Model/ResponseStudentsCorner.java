/*
 * Students' corner response: two lists of untyped rows, recent and result, plus a numeric success
 * value and a session flag.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Model;

import java.util.ArrayList;
import java.util.Map;

public class ResponseStudentsCorner {
    private Double success;
    private Boolean session_status;
    private ArrayList<Map> recent;
    private ArrayList<Map> result;

    public Double getSuccess() {
        return success;
    }

    public Boolean getSession_status() {
        return session_status;
    }

    public ArrayList<Map> getRecent() {
        return recent;
    }

    public ArrayList<Map> getResult() {
        return result;
    }
}
