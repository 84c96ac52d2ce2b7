/*
 * Models a course section as a name and a numeric id, filled by Gson from JSON and made Parcelable
 * so lists of sections can be written into a Parcel and read back from it inside CourseListResult.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SectionArray implements Parcelable {

    @SerializedName("section_name")
    @Expose
    private String sectionName;
    @SerializedName("section_id")
    @Expose
    private Integer sectionId;

    /**
     * Reads sectionName and then sectionId, the same order writeToParcel writes them; reversing
     * either side would make the String and Integer casts fail.
     */
    protected SectionArray(Parcel in) {
        sectionName = (String) in.readValue(String.class.getClassLoader());
        sectionId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public SectionArray() {

    }

    /**
     * Parcel uses CREATOR to rebuild sections on read; it only forwards to the Parcel constructor.
     */
    public static final Creator<SectionArray> CREATOR = new Creator<SectionArray>() {
        @Override
        public SectionArray createFromParcel(Parcel in) {
            return new SectionArray(in);
        }

        @Override
        public SectionArray[] newArray(int size) {
            return new SectionArray[size];
        }
    };

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public void setSectionId(Integer sectionId) {
        this.sectionId = sectionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(sectionName);
        dest.writeValue(sectionId);
    }
}
