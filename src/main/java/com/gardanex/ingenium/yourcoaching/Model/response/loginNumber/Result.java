/*
 * Gson target whose single list of UserInfo entries comes from the key user_info. The list is null
 * when the key is absent.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.loginNumber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The accounts registered on the number. */
public class Result {
    @SerializedName("user_info")
    @Expose
    private ArrayList<UserInfo> userInfo;

    public ArrayList<UserInfo> getUserInfo() {
        return userInfo;
    }
}
