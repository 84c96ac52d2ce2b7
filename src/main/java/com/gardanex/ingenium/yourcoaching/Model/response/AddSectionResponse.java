/*
 * Gson-mapped reply carrying a section id and a success code, read from "section_id" and
 * "success".
 */
package com.gardanex.ingenium.yourcoaching.Model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddSectionResponse {
    @SerializedName("section_id")
    @Expose
    private Integer sectionId;

    /**
     * A number rather than a boolean, whose values are set by the server; an absent key leaves
     * null.
     */
    @SerializedName("success")
    @Expose
    private Integer success;

    public Integer getSectionId() {
        return sectionId;
    }

    public void setSectionId(Integer sectionId) {
        this.sectionId = sectionId;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }
}
