/*
 * Gson target for the author of a conversation item: user id, first and last name, and display
 * picture. Each field has a setter. clientUserId has no getter, so it can be set but not read
 * through this class. The PostConversation SentBy subclass inherits all of this unchanged.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SentBy {
    @SerializedName("client_user_id")
    @Expose
    private Integer clientUserId;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("display_picture")
    @Expose
    private String displayPicture;

    public void setClientUserId(Integer clientUserId) {
        this.clientUserId = clientUserId;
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

    public String getDisplayPicture() {
        return displayPicture;
    }

    public void setDisplayPicture(String displayPicture) {
        this.displayPicture = displayPicture;
    }
}
