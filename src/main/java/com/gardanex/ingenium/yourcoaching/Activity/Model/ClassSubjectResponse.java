/*
 * Paged response of class or subject rows: the rows, a count, a key text, a session flag, and
 * next, which holds the page number to request after this one.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Model;

import java.util.ArrayList;
import java.util.Map;

public class ClassSubjectResponse {
    private Double success;
    private ArrayList result;
    private Boolean session_status;
    private Next next;
    private Integer count;
    private String key;

    public Double getSuccess() {
        return success;
    }

    /**
     * Unchecked: T is whatever the caller expects, and a mismatch surfaces as a ClassCastException
     * only when an element is read.
     */
    @SuppressWarnings("unchecked")
    public <T extends Map> ArrayList<T> getResult() {
        return result;
    }

    public Boolean getSession_status() {
        return session_status;
    }

    public Next getNext() {
        return next;
    }

    public Integer getCount() {
        return count;
    }

    public String getKey() {
        return key;
    }

    /** Paging info: the next page to ask for. */
    public static class Next {
        private Integer page;

        public Integer getPage() {
            return page;
        }
    }
}
