/*
 * One document category in a document-list reply, decoded by Gson, with its id, icon, display name
 * and file count.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.doclist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    /**
     * The fields are public as well as having getters and setters, so code can read or write them
     * directly and bypass the accessors.
     */
    @SerializedName("category_id")
    @Expose
    public String categoryId;
    @SerializedName("category_icon")
    @Expose
    public String categoryIcon;
    @SerializedName("category")
    @Expose
    public String category;
    /**
     * The file count sent under no_of_files. It is an Integer, so it is null, not zero, when the
     * key is missing.
     */
    @SerializedName("no_of_files")
    @Expose
    public Integer noOfFiles;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Integer getNoOfFiles() {
        return noOfFiles;
    }

    public void setNoOfFiles(Integer noOfFiles) {
        this.noOfFiles = noOfFiles;
    }

}
