/*
 * All five values are strings taken straight from the JSON, so paid and subscribed_at are neither
 * parsed nor checked here.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.statisticscourse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A student subscribed to a course. */
public class Result {
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("profile_img")
    @Expose
    private String profileImg;
    @SerializedName("paid")
    @Expose
    private String paid;
    @SerializedName("subscribed_at")
    @Expose
    private String subscribed_at;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public String getPaid() {
        return paid;
    }

    public String getSubscribed_at() {
        return subscribed_at;
    }
}
