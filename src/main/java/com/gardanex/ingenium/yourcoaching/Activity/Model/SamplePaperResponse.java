/*
 * Sample-paper response: untyped paper rows, a numeric success value, the is_subject flag and a
 * class name text.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Model;

import java.util.ArrayList;
import java.util.Map;

public class SamplePaperResponse {
    private Double success;
    private ArrayList<Map> result;
    private Boolean is_subject;
    private String class_name;

    public Double getSuccess() {
        return success;
    }

    public ArrayList<Map> getResult() {
        return result;
    }

    public Boolean getIs_subject() {
        return is_subject;
    }

    public String getClass_name() {
        return class_name;
    }
}
