/*
 * One homepage section in the display-info reply, holding its name, its id and the files shown in
 * it, decoded by Gson from section_name, homepage_section_id and file_array.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.displayinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    @SerializedName("section_name")
    @Expose
    private String sectionName;
    @SerializedName("homepage_section_id")
    @Expose
    private Integer homepageSectionId;
    /**
     * Left null when file_array is absent, so a section without files may arrive with null rather
     * than an empty list.
     */
    @SerializedName("file_array")
    @Expose
    private List<FileArray> fileArray = null;

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public Integer getHomepageSectionId() {
        return homepageSectionId;
    }

    public void setHomepageSectionId(Integer homepageSectionId) {
        this.homepageSectionId = homepageSectionId;
    }

    public List<FileArray> getFileArray() {
        return fileArray;
    }

    public void setFileArray(List<FileArray> fileArray) {
        this.fileArray = fileArray;
    }


}
