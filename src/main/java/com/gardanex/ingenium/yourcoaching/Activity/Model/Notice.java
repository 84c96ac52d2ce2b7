/*
 * Immutable notice-board row: the poster's first and last name, the notice text and time text, two
 * ids and a profile image. The ids are Doubles, so an id of 7 is held as 7.0.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Model;

/** A notice-board entry. */
public class Notice {
    private final String first_name;
    private final String last_name;
    private final String notice_text;
    private final String notice_time;
    private final Double client_user_id;
    private final Double notice_id;
    private final String profile_image;

    public Notice(String first_name, String last_name, String notice_text, String notice_time, Double client_user_id, Double notice_id, String profile_image) {
        this.first_name = first_name;
        this.last_name = last_name;
        this.notice_text = notice_text;
        this.notice_time = notice_time;
        this.client_user_id = client_user_id;
        this.notice_id = notice_id;
        this.profile_image = profile_image;
    }
}
