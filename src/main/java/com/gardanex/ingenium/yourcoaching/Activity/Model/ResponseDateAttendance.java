/*
 * Attendance for a date: result is a list of groups, each a list of untyped maps.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Model;

import java.util.ArrayList;
import java.util.Map;

public class ResponseDateAttendance {
    private ArrayList<ArrayList<Map>> result;

    public ArrayList<ArrayList<Map>> getResult() {
        return result;
    }
}
