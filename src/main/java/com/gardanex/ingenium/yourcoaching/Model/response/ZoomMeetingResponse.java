/*
 * Gson-mapped meeting reply holding a success code, a numeric stream id, a string meeting id and a
 * password.
 */
package com.gardanex.ingenium.yourcoaching.Model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZoomMeetingResponse {

    @SerializedName("success")
    @Expose
    private Integer success;
    /**
     * Stream id is read as a number and meeting id as a string, following the JSON value types;
     * changing either Java type means the incoming JSON must change to match.
     */
    @SerializedName("zoom_stream_id")
    @Expose
    private Integer zoomStreamId;
    @SerializedName("zoom_meeting_id")
    @Expose
    private String zoomMeetingId;
    /**
     * Held as a plain String in memory and returned unchanged by getPassword.
     */
    @SerializedName("password")
    @Expose
    private String password;

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public Integer getZoomStreamId() {
        return zoomStreamId;
    }

    public void setZoomStreamId(Integer zoomStreamId) {
        this.zoomStreamId = zoomStreamId;
    }

    public String getZoomMeetingId() {
        return zoomMeetingId;
    }

    public void setZoomMeetingId(String zoomMeetingId) {
        this.zoomMeetingId = zoomMeetingId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
