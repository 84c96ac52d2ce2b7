/*
 * Models one course of a course list response: Gson fills the fields from JSON by the keys in
 * their SerializedName annotations, and the Parcelable methods let the object be flattened into an
 * Android Parcel and rebuilt from it. writeToParcel and the Parcel constructor form a pair that
 * must stay in step, since a Parcel is read back by position with no field names. Both handle the
 * fourteen scalar fields first and then the four lists, in one fixed order. CREATOR is what
 * Android calls to rebuild instances, and it delegates to the Parcel constructor. Apart from that
 * the class is getters and setters with no validation.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CourseListResult implements Parcelable {

    /**
     * Boxed so a missing course_id stays null; writeValue and readValue carry that null through a
     * Parcel round trip.
     */
    @SerializedName("course_id")
    @Expose
    private Integer courseId;
    @SerializedName("course_title")
    @Expose
    private String courseTitle;
    @SerializedName("template")
    @Expose
    private String template;
    /**
     * Filled from the JSON key client_contact, and the email field below from client_email, so the
     * course-prefixed names here do not match the keys on the wire.
     */
    @SerializedName("client_contact")
    @Expose
    private String courseContact;
    @SerializedName("client_email")
    @Expose
    private String courseEmail;

    @SerializedName("course_url")
    @Expose
    private String courseUrl;
    @SerializedName("course_type")
    @Expose
    private String courseType;
    @SerializedName("course_description")
    @Expose
    private String courseDescription;
    @SerializedName("course_display_image")
    @Expose
    private String courseDisplayImage;
    /**
     * Both prices are boxed Integers, so a missing course_price or discount_price stays null and
     * any caller that unboxes them needs a null check first.
     */
    @SerializedName("course_price")
    @Expose
    private Integer coursePrice;
    @SerializedName("course_status")
    @Expose
    private String courseStatus;
    @SerializedName("discount_price")
    @Expose
    private Integer discountPrice;
    /**
     * Kept as the raw JSON text; nothing in this class parses it into a date.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("client_batch_client_batch_id")
    @Expose
    private Integer clientBatchClientBatchId;
    /**
     * The four lists are null when built by the no-argument constructor or when their keys are
     * missing from the JSON, but after unparceling each is a fresh list, possibly empty, because
     * the Parcel constructor allocates it before reading.
     */
    @SerializedName("tag_array")
    @Expose
    private List<TagArray> tagArray = null;
    @SerializedName("section_array")
    @Expose
    private List<SectionArray> sectionArray = null;
    /**
     * Declared as ArrayList rather than List, so its getter and setter use the concrete type,
     * unlike the other three lists.
     */
    @SerializedName("current_batch")
    @Expose
    private ArrayList<CurrentBatch> currentBatch = null;
    @SerializedName("final_batch")
    @Expose
    private List<FinalBatch> finalBatch = null;

    /**
     * Reads the fields back in exactly the order writeToParcel writes them; if the two orders
     * drift apart, a type mismatch fails the cast with ClassCastException, and swapping two fields
     * of the same type would silently exchange their values.
     */
    protected CourseListResult(Parcel in) {
        courseId = (Integer) in.readValue(Integer.class.getClassLoader());
        courseTitle = (String) in.readValue(String.class.getClassLoader());
        template = (String) in.readValue(String.class.getClassLoader());
        courseContact = (String) in.readValue(String.class.getClassLoader());
        courseEmail = (String) in.readValue(String.class.getClassLoader());
        courseUrl = (String) in.readValue(String.class.getClassLoader());
        courseType = (String) in.readValue(String.class.getClassLoader());
        courseDescription = (String) in.readValue(String.class.getClassLoader());
        courseDisplayImage = (String) in.readValue(String.class.getClassLoader());
        coursePrice = (Integer) in.readValue(Integer.class.getClassLoader());
        courseStatus = (String) in.readValue(String.class.getClassLoader());
        discountPrice = (Integer) in.readValue(Integer.class.getClassLoader());
        createdAt = (String) in.readValue(String.class.getClassLoader());
        clientBatchClientBatchId = (Integer) in.readValue(Integer.class.getClassLoader());
        // Each list is created empty first because readList appends into an existing list; the
        // class loader passed with it is used to resolve the element classes that writeList
        // recorded.
        tagArray = new ArrayList<TagArray>();
        in.readList(tagArray, TagArray.class.getClassLoader());
        sectionArray = new ArrayList<SectionArray>();
        in.readList(sectionArray, SectionArray.class.getClassLoader());
        currentBatch = new ArrayList<CurrentBatch>();
        in.readList(currentBatch, CurrentBatch.class.getClassLoader());
        finalBatch = new ArrayList<FinalBatch>();
        in.readList(finalBatch, FinalBatch.class.getClassLoader());
    }

    /**
     * No-argument constructor for building an instance by hand; every field keeps its default of
     * null until a setter or Gson assigns it.
     */
    public CourseListResult() {

    }

    /**
     * Android looks up this public static field by the exact name CREATOR to rebuild instances;
     * newArray only allocates an array of the requested size whose slots are null.
     */
    public static final Creator<CourseListResult> CREATOR = new Creator<CourseListResult>() {
        @Override
        public CourseListResult createFromParcel(Parcel in) {
            return new CourseListResult(in);
        }

        @Override
        public CourseListResult[] newArray(int size) {
            return new CourseListResult[size];
        }
    };

    public String getCourseUrl() {
        return courseUrl;
    }

    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }

    public String getCourseEmail() {
        return courseEmail;
    }

    public void setCourseEmail(String courseEmail) {
        this.courseEmail = courseEmail;
    }

    public String getCourseContact() {
        return courseContact;
    }

    public void setCourseContact(String courseContact) {
        this.courseContact = courseContact;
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

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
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

    public String getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }

    public Integer getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(Integer discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getClientBatchClientBatchId() {
        return clientBatchClientBatchId;
    }

    public void setClientBatchClientBatchId(Integer clientBatchClientBatchId) {
        this.clientBatchClientBatchId = clientBatchClientBatchId;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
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

    public ArrayList<CurrentBatch> getCurrentBatch() {
        return currentBatch;
    }

    public void setCurrentBatch(ArrayList<CurrentBatch> currentBatch) {
        this.currentBatch = currentBatch;
    }

    public List<FinalBatch> getFinalBatch() {
        return finalBatch;
    }

    public void setFinalBatch(List<FinalBatch> finalBatch) {
        this.finalBatch = finalBatch;
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the scalar fields with writeValue, which tags each value with its type and also
     * handles null, then the lists with writeList; flags is not consulted. A new field must be
     * added at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(courseId);
        dest.writeValue(courseTitle);
        dest.writeValue(template);
        dest.writeValue(courseContact);
        dest.writeValue(courseEmail);
        dest.writeValue(courseUrl);
        dest.writeValue(courseType);
        dest.writeValue(courseDescription);
        dest.writeValue(courseDisplayImage);
        dest.writeValue(coursePrice);
        dest.writeValue(courseStatus);
        dest.writeValue(discountPrice);
        dest.writeValue(createdAt);
        dest.writeValue(clientBatchClientBatchId);
        // writeList writes each element through Parcel's generic value encoding, so every element
        // must be of a type Parcel can write; CurrentBatch, SectionArray and FinalBatch qualify by
        // implementing Parcelable.
        dest.writeList(tagArray);
        dest.writeList(sectionArray);
        dest.writeList(currentBatch);
        dest.writeList(finalBatch);
    }


}
