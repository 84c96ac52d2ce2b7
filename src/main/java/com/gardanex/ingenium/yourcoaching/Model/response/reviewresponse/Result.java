/*
 * Holds a review result decoded by Gson: two lists of Review objects read from the JSON keys
 * date_wise and rating_wise, plus a list of Rating objects, each reached through plain getters and
 * setters.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.reviewresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.Rating;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.Review;

import java.util.List;

public class Result {

    /**
     * Filled from the JSON key date_wise while the field and its accessors say dataWise; each of
     * the three lists stays null when its key is absent.
     */
    @SerializedName("date_wise")
    @Expose
    private List<Review> dataWise = null;
    @SerializedName("rating_wise")
    @Expose
    private List<Review> ratingWise = null;
    @SerializedName("rating")
    @Expose
    private List<Rating> rating = null;

    public List<Rating> getRating() {
        return rating;
    }

    public void setRating(List<Rating> rating) {
        this.rating = rating;
    }

    public List<Review> getDataWise() {
        return dataWise;
    }

    public void setDataWise(List<Review> dataWise) {
        this.dataWise = dataWise;
    }

    public List<Review> getRatingWise() {
        return ratingWise;
    }

    public void setRatingWise(List<Review> ratingWise) {
        this.ratingWise = ratingWise;
    }
}
