// Stand-in for Google Analytics for Android (com.google.android.gms:play-services-analytics), which is not served
// here: only the members the app calls.
// Sends nothing anywhere: it keeps every hit it is given, with the tracker id and current screen name added.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private final List<Map<String, String>> sent = Collections.synchronizedList(new ArrayList<>());
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<>(hit);
        if (trackingId != null) {
            kept.putIfAbsent("&tid", trackingId);
        }
        if (screenName != null) {
            kept.putIfAbsent("&cd", screenName);
        }
        sent.add(Collections.unmodifiableMap(kept));
    }

    /** Every hit sent so far, oldest first. */
    public List<Map<String, String>> getSent() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }
}
