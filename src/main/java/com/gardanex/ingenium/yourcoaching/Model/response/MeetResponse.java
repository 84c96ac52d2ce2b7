/*
 * Gson-mapped meeting reply with a success code and two identifiers.
 */
package com.gardanex.ingenium.yourcoaching.Model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MeetResponse {

    @SerializedName("success")
    @Expose
    private Integer success;

    /**
     * "meeting_id" is read as a String while "google_meet_id" is an Integer, so the two ids are
     * not interchangeable, and a non-numeric google_meet_id value would make Gson fail to parse
     * the reply.
     */
    @SerializedName("meeting_id")
    @Expose
    private String meetId;

    @SerializedName("google_meet_id")
    @Expose
    private Integer googleMeetId;

    public Integer getGoogleMeetId() {
        return googleMeetId;
    }

    public void setGoogleMeetId(Integer googleMeetId) {
        this.googleMeetId = googleMeetId;
    }

    public String getMeetId() {
        return meetId;
    }

    public void setMeetId(String meetId) {
        this.meetId = meetId;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

}
