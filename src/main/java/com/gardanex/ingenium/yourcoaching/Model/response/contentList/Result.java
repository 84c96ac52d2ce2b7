/*
 * Read-only Gson target for one content item: its identity and name, where its file lives, what
 * kind of content it is, and three flags. The flags mix types: is_free and is_downloadable are
 * Boolean, while is_draft is a String.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.contentList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A content item of a course section (same JSON item as coursedetail.ContentArray). */
public class Result {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Both a single fileLink and a fileLinkArray list are kept. Which one a caller should use is
     * not decided here, and either can be null.
     */
    @SerializedName("file_link")
    @Expose
    private String fileLink;
    @SerializedName("file_link_array")
    @Expose
    private ArrayList<String> fileLinkArray;
    @SerializedName("file_type")
    @Expose
    private String fileType;
    @SerializedName("content_type")
    @Expose
    private String contentType;
    @SerializedName("test_type")
    @Expose
    private String testType;
    @SerializedName("language_type")
    @Expose
    private String languageType;
    /**
     * The JSON key is_free maps to the field free, so the getter is getFree. As a boxed Boolean,
     * it throws NullPointerException if unboxed while null.
     */
    @SerializedName("is_free")
    @Expose
    private Boolean free;
    @SerializedName("is_downloadable")
    @Expose
    private Boolean isDownloadable;
    @SerializedName("is_draft")
    @Expose
    private String is_draft;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFileLink() {
        return fileLink;
    }

    public ArrayList<String> getFileLinkArray() {
        return fileLinkArray;
    }

    public String getFileType() {
        return fileType;
    }

    public String getContentType() {
        return contentType;
    }

    public String getTestType() {
        return testType;
    }

    public String getLanguageType() {
        return languageType;
    }

    public Boolean getFree() {
        return free;
    }

    public Boolean getIsDownloadable() {
        return isDownloadable;
    }

    public String getIs_draft() {
        return is_draft;
    }
}
