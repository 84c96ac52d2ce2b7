/*
 * Previous-attendance response: result nests lists of untyped row maps inside a list.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Model;

import java.util.ArrayList;
import java.util.Map;

public class ResponsePreviousAttendance {
    private ArrayList<ArrayList<Map>> result;

    public ArrayList<ArrayList<Map>> getResult() {
        return result;
    }
}
