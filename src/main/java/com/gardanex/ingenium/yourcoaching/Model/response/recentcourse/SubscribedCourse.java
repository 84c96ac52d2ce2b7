/*
 * Describes one course in a recent-course reply, mapped from JSON by Gson through the
 * @SerializedName keys and reached only through plain getters and setters. Besides the title,
 * description, image and preview video, it carries two flat integer prices, an is_regional flag
 * and a list of RegionalPrice entries. The class applies no logic that links the flag to either
 * kind of price, so that choice is left to its callers. Every field is a boxed type or a list and
 * stays null when its key is missing from the JSON. Unlike the question-list reply, this class is
 * not Parcelable.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.recentcourse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.RegionalPrice;

import java.util.List;

public class SubscribedCourse {

    @SerializedName("course_id")
    @Expose
    private Integer courseId;

    @SerializedName("is_regional")
    @Expose
    private Boolean isRegional;

    @SerializedName("course_title")
    @Expose
    private String courseTitle;

    @SerializedName("course_description")
    @Expose
    private String courseDescription;

    @SerializedName("course_display_image")
    @Expose
    private String courseDisplayImage;

    /**
     * Both prices are Integer, so unboxing one whose key was missing throws a
     * NullPointerException; compare with null first.
     */
    @SerializedName("course_price")
    @Expose
    private Integer coursePrice;

    @SerializedName("discount_price")
    @Expose
    private Integer discountPrice;

    /**
     * With an element type of Object, Gson turns each JSON object into a generic map and each
     * number into a Double rather than a typed model, so callers must cast or inspect the elements
     * themselves.
     */
    @SerializedName("batch_details_array")
    @Expose
    private List<Object> batchDetailsArray = null;

    @SerializedName("course_preview_video")
    @Expose
    private String coursePreviewVideo;

    /**
     * Rating and vote count arrive as strings and need parsing before any arithmetic, and that
     * parsing can fail on text that is not a number.
     */
    @SerializedName("course_rating")
    @Expose
    private String courseRating;

    @SerializedName("total_votes")
    @Expose
    private String  totalVotes;

    @SerializedName("bestseller_tag")
    @Expose
    private String bestsellerTag;

    /**
     * Only Gson or setPricesArray assigns this list, so it stays null when the reply has no
     * prices_array.
     */
    @SerializedName("prices_array")
    @Expose
    private List<RegionalPrice> pricesArray = null;

    @SerializedName("completed_percentage")
    @Expose
    private Integer completed_percentage;


    /**
     * The accessor drops the "is" prefix of the field name, so the flag is read through
     * getRegional and not isRegional.
     */
    public Boolean getRegional() {
        return isRegional;
    }

    public void setRegional(Boolean regional) {
        isRegional = regional;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also show up in this object.
     */
    public List<RegionalPrice> getPricesArray() {
        return pricesArray;
    }

    public void setPricesArray(List<RegionalPrice> pricesArray) {
        this.pricesArray = pricesArray;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCourseDescription() {
        return courseDescription;
    }

    public void setCourseDescription(String courseDescription) {
        this.courseDescription = courseDescription;
    }

    public String getCourseDisplayImage() {
        return courseDisplayImage;
    }

    public void setCourseDisplayImage(String courseDisplayImage) {
        this.courseDisplayImage = courseDisplayImage;
    }

    public Integer getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(Integer coursePrice) {
        this.coursePrice = coursePrice;
    }

    public Integer getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(Integer discountPrice) {
        this.discountPrice = discountPrice;
    }

    public List<Object> getBatchDetailsArray() {
        return batchDetailsArray;
    }

    public void setBatchDetailsArray(List<Object> batchDetailsArray) {
        this.batchDetailsArray = batchDetailsArray;
    }

    public String getCoursePreviewVideo() {
        return coursePreviewVideo;
    }

    public void setCoursePreviewVideo(String coursePreviewVideo) {
        this.coursePreviewVideo = coursePreviewVideo;
    }

    public String getCourseRating() {
        return courseRating;
    }

    public void setCourseRating(String courseRating) {
        this.courseRating = courseRating;
    }

    public String getTotalVotes() {
        return totalVotes;
    }

    public void setTotalVotes(String totalVotes) {
        this.totalVotes = totalVotes;
    }

    public String getBestsellerTag() {
        return bestsellerTag;
    }

    public void setBestsellerTag(String bestsellerTag) {
        this.bestsellerTag = bestsellerTag;
    }

    /**
     * Returns null when the reply has no completed_percentage, so check for null before showing a
     * progress value.
     */
    public Integer getCompletedPercentage() {
        return completed_percentage;
    }

    public void setCompletedPercentage(Integer  completed_percentage) {
        this.completed_percentage = completed_percentage;
    }
}
