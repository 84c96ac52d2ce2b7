/*
 * Starts a meeting from its id, password, stream status and names.
 */
package com.gardanex.ingenium.yourcoaching.interfaces;

public interface ZoomMeetingInterface {
    void onMeetingStart(String meeting_id, String password, String stream_status, String first_name, String last_name);
}
