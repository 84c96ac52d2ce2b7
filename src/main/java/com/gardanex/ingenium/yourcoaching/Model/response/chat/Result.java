/*
 * Gson target for one chat entry: the sender's id, username, names and profile image, plus the
 * message text and its creation time. Every field has a setter, so code can also fill an entry by
 * hand. username has a setter but no getter.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {
    /**
     * Boxed Integer: unboxing it to int throws NullPointerException when the key was missing.
     */
    @SerializedName("client_user_id")
    @Expose
    private Integer clientUserId;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("profile_image")
    @Expose
    private String profileImage;
    @SerializedName("chat_text")
    @Expose
    private String chatText;
    /**
     * Kept as the raw string from the reply. No date parsing happens here, so any formatting is
     * left to the reader.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public Integer getClientUserId() {
        return clientUserId;
    }

    public void setClientUserId(Integer clientUserId) {
        this.clientUserId = clientUserId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getChatText() {
        return chatText;
    }

    public void setChatText(String chatText) {
        this.chatText = chatText;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
