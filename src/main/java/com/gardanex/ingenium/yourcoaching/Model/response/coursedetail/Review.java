/*
 * Read-only Gson target for one course review: the reviewer's id and names, the rating, the review
 * text and when it was created. The rating and created_at values are kept as Strings, so any
 * numeric or date handling must parse them first. clientUserId is a boxed Integer that may be
 * null.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.coursedetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Review {
    @SerializedName("client_user_id")
    @Expose
    private Integer clientUserId;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("review_text")
    @Expose
    private String reviewText;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public Integer getClientUserId() {
        return clientUserId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getRating() {
        return rating;
    }

    public String getReviewText() {
        return reviewText;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
