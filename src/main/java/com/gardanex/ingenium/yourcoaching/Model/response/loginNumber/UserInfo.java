/*
 * Holds the user record from a login-by-number response, filled by Gson from snake_case JSON keys,
 * and lets it travel between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor form a pair that writes and reads the same seven fields in the same order, so a
 * field added or moved must change both at once.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.loginNumber;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfo implements Parcelable {
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("user_status")
    @Expose
    private String userStatus;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("role")
    @Expose
    private String role;
    @SerializedName("profile_image")
    @Expose
    private String profileImage;

    public Integer getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getRole() {
        return role;
    }

    public String getProfileImage() {
        return profileImage;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, since a mismatch would shift
     * every later value. readValue is used for userId so that a null Integer survives the round
     * trip, which readInt could not express.
     */
    protected UserInfo(Parcel in) {
        userId = (Integer) in.readValue(Integer.class.getClassLoader());
        username = in.readString();
        userStatus = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        role = in.readString();
        profileImage = in.readString();
    }

    /**
     * Android looks this static field up by name to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(userId);
        dest.writeString(username);
        dest.writeString(userStatus);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(role);
        dest.writeString(profileImage);
    }
}
