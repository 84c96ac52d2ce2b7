/*
 * Response body with a numeric success value and a list of untyped maps as its result.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Model;

import java.util.ArrayList;
import java.util.Map;

public class AdmissionFormResponseOfSingleUser {
    private Double success;
    private ArrayList<Map> result;

    public Double getSuccess() {
        return success;
    }

    public ArrayList<Map> getResult() {
        return result;
    }
}
