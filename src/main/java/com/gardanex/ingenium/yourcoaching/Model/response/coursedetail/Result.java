/*
 * Holds the full detail of one course as Gson parses it from a JSON response: prices including
 * optional regional ones, batches, tags, sections, content, ratings, reviews, client contact
 * details, and review and coupon flags. Each field is bound to its JSON key by SerializedName, and
 * Gson assigns fields by reflection wherever they are declared, so the placement of fields among
 * the accessors does not affect parsing. Any key missing from the JSON leaves its field null,
 * including every list, so callers check before use. The getters return the stored objects
 * themselves, so changing a returned list changes this Result.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.coursedetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Result {

    @SerializedName("course_id")
    @Expose
    private Integer courseId;

    /**
     * Unlike isPublic, isValid and isCouponAvailable, which are Strings, this is a Boolean. Gson
     * expects true or false here, and a missing key leaves null, so unboxing it directly throws a
     * NullPointerException.
     */
    @SerializedName("allow_reviews")
    @Expose
    private Boolean allowReviews;

    @SerializedName("course_title")
    @Expose
    private String courseTitle;
    @SerializedName("course_description")
    @Expose
    private String courseDescription;
    @SerializedName("course_display_image")
    @Expose
    private String courseDisplayImage;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("subscribed_at")
    @Expose
    private String subscribedAt;
    @SerializedName("course_type")
    @Expose
    private String courseType;
    /**
     * Both prices are whole Integers. A fractional JSON value such as 199.99, or one outside the
     * int range, makes parsing fail.
     */
    @SerializedName("course_price")
    @Expose
    private Integer coursePrice;
    @SerializedName("discount_price")
    @Expose
    private Integer discountPrice;
    @SerializedName("course_status")
    @Expose
    private String courseStatus;
    @SerializedName("client_user_client_user_id")
    @Expose
    private Integer clientUserClientUserId;
    @SerializedName("client_batch_client_batch_id")
    @Expose
    private Integer clientBatchClientBatchId;
    /**
     * Entries are raw Maps, not a typed class, so Gson builds one map per JSON object. Under its
     * default number handling it turns numbers into Double, so a numeric id of 12 reads back as
     * 12.0, and callers must cast to match.
     */
    @SerializedName("final_batch")
    @Expose
    private ArrayList<Map> finalBatch = null;
    /**
     * Uses the same raw-Map form as final_batch, so numbers here also come back as Double.
     */
    @SerializedName("current_batch")
    @Expose
    private ArrayList<Map> currentBatch = null;
    /**
     * Tags and sections use typed element classes, unlike the batch lists, so Gson builds those
     * objects field by field from their own key mappings.
     */
    @SerializedName("tag_array")
    @Expose
    private List<TagArray> tagArray = null;

    /**
     * Typed CourseContent entries. The field is null when the key is missing, while an empty JSON
     * array gives an empty list, so code must handle both cases.
     */
    @SerializedName("course_content")
    @Expose
    private List<CourseContent> courseContent = null;

    public List<CourseContent> getCourseContent() {
        return courseContent;
    }

    public void setCourseContent(List<CourseContent> courseContent) {
        this.courseContent = courseContent;
    }

    public List<String> getCourseIncludes() {
        return courseIncludes;
    }

    public void setCourseIncludes(List<String> courseIncludes) {
        this.courseIncludes = courseIncludes;
    }

    @SerializedName("course_includes")
    @Expose
    private List<String> courseIncludes = null;

    @SerializedName("section_array")
    @Expose
    private List<SectionArray> sectionArray = null;
    @SerializedName("bestseller_tag")
    @Expose
    private String bestsellerTag;

    @SerializedName("template")
    @Expose
    private String template;

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    @SerializedName("client_name") @Expose private  String clientName;

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    @SerializedName("payment_gateway") @Expose private  String paymentGateway;

    public String getPaymentGateway() {
        return paymentGateway;
    }

    public void setPaymentGateway(String paymentGateway) {
        this.paymentGateway = paymentGateway;
    }

    /**
     * Bound to the key "course_preview_vedio", apart from coursePreviewVideo below, which is bound
     * to "course_preview_video". Each is filled only when its own key is present, so one may be
     * null while the other holds a value.
     */
    @SerializedName("course_preview_vedio") @Expose private  String coursePreviewVedio;

    public String getCoursePreviewVedio() {
        return coursePreviewVedio;
    }

    public void setCoursePreviewVedio(String coursePreviewVedio) {
        this.coursePreviewVedio = coursePreviewVedio;
    }

    public List<Rating> getRatings() {
        return ratings;
    }

    public void setRatings(List<Rating> ratings) {
        this.ratings = ratings;
    }

    /**
     * Ratings and reviews are separate lists, and either can be null on its own.
     */
    @SerializedName("ratings")
    @Expose
    private List<Rating> ratings = null;

    /**
     * The field isValid is filled from the JSON key "validity", not from any "is_valid" key;
     * setIsValid and getIsValid read and write it.
     */
    @SerializedName("validity")
    @Expose
    private String isValid;

    public List<Review> getReviews() {
        return reviews;
    }

    public void setReviews(List<Review> reviews) {
        this.reviews = reviews;
    }

    @SerializedName("reviews")
    @Expose
    private List<Review> reviews = null;


    /**
     * Accessors for the is_regional flag drop the field's "is" prefix; getRegional returns null,
     * not false, when the key is absent.
     */
    public Boolean getRegional() {
        return isRegional;
    }

    public void setRegional(Boolean regional) {
        isRegional = regional;
    }

    public ArrayList<RegionalPrice> getRegionalPrices() {
        return regionalPrices;
    }

    public void setRegionalPrices(ArrayList<RegionalPrice> regionalPrices) {
        this.regionalPrices = regionalPrices;
    }

    @SerializedName("is_regional")
    @Expose
    private Boolean isRegional;

    /**
     * Per-region price entries. The list is null when the key is missing, so it needs a null check
     * before iterating even when is_regional is true, because nothing here ties the two together.
     */
    @SerializedName("regional_prices")
    @Expose
    private ArrayList<RegionalPrice> regionalPrices = null;

    public String getClientCountryCode() {
        return clientCountryCode;
    }

    public void setClientCountryCode(String clientCountryCode) {
        this.clientCountryCode = clientCountryCode;
    }

    @SerializedName("client_country_code")
    @Expose
    private String clientCountryCode;

    public String getClientContact() {
        return clientContact;
    }

    public void setClientContact(String clientContact) {
        this.clientContact = clientContact;
    }

    public String getClientEmail() {
        return clientEmail;
    }

    public void setClientEmail(String clientEmail) {
        this.clientEmail = clientEmail;
    }

    @SerializedName("client_contact")
    @Expose

    private String clientContact;

    @SerializedName("client_email")
    @Expose
    private String clientEmail;

    public String getCourseUrl() {
        return courseUrl;
    }

    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }

    @SerializedName("course_url")
    @Expose

    private String courseUrl;

    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    /**
     * Visibility is held as text, so checks compare strings, and a missing key leaves null.
     */
    @SerializedName("is_public")
    @Expose

    private String isPublic;

    public String getCoursePreviewVideo() {
        return coursePreviewVideo;
    }

    public void setCoursePreviewVideo(String coursePreviewVideo) {
        this.coursePreviewVideo = coursePreviewVideo;
    }

    @SerializedName("course_preview_video") @Expose private  String coursePreviewVideo;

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

    /**
     * Rating and vote count are kept as text, so averaging or comparing them needs parsing first;
     * a value like "4.5" stays a string.
     */
    @SerializedName("course_rating") @Expose private  String courseRating;
    @SerializedName("total_votes") @Expose private  String totalVotes;

    public String getBestsellerTag() {
        return bestsellerTag;
    }

    public void setBestsellerTag(String bestsellerTag) {
        this.bestsellerTag = bestsellerTag;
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

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getSubscribedAt() {
        return subscribedAt;
    }

    public void setSubscribedAt(String subscribedAt) {
        this.subscribedAt = subscribedAt;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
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

    public String getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }

    public Integer getClientUserClientUserId() {
        return clientUserClientUserId;
    }

    public void setClientUserClientUserId(Integer clientUserClientUserId) {
        this.clientUserClientUserId = clientUserClientUserId;
    }

    public Integer getClientBatchClientBatchId() {
        return clientBatchClientBatchId;
    }

    public void setClientBatchClientBatchId(Integer clientBatchClientBatchId) {
        this.clientBatchClientBatchId = clientBatchClientBatchId;
    }

    public List<TagArray> getTagArray() {
        return tagArray;
    }

    public void setTagArray(List<TagArray> tagArray) {
        this.tagArray = tagArray;
    }

    public List<SectionArray> getSectionArray() {
        return sectionArray;
    }

    public void setSectionArray(List<SectionArray> sectionArray) {
        this.sectionArray = sectionArray;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public String getIsValid() {
        return isValid;
    }


    @SerializedName("is_coupon_available")
    @Expose
    private String isCouponAvailable;

    public String getIsCouponAvailable() {
        return isCouponAvailable;
    }

    public void setIsCouponAvailable(String isCouponAvailable) {
        this.isCouponAvailable = isCouponAvailable;
    }

    public ArrayList<Map> getCurrentBatch() {
        return currentBatch;
    }

    public void setCurrentBatch(ArrayList<Map> currentBatch) {
        this.currentBatch = currentBatch;
    }

    public ArrayList<Map> getFinalBatch() {
        return finalBatch;
    }

    public void setFinalBatch(ArrayList<Map> finalBatch) {
        this.finalBatch = finalBatch;
    }

    public Integer getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(Integer unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    /**
     * The same JSON key is an Integer here but a String in the course chat Result, so code moving
     * the count between the two must convert it. Gson also reads a quoted number such as "3" into
     * this Integer, but a non-numeric string makes parsing fail.
     */
    @SerializedName("unread_message_count") @Expose private  Integer unreadMessageCount;

    public Boolean getAllowReviews() {
        return allowReviews;
    }

    public void setAllowReviews(Boolean allowReviews) {
        this.allowReviews = allowReviews;
    }
}
