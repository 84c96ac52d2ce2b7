/*
 * Response whose items field is a list of untyped maps.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Model;

import java.util.ArrayList;
import java.util.Map;

public class ResponseYouTubeDetails {
    private ArrayList<Map> items;

    public ArrayList<Map> getItems() {
        return items;
    }
}
