/*
 * Gson-mapped file or folder entry: the JSON key "id" fills fileFolderId and "type" fills
 * fileType, both kept as strings.
 */
package com.gardanex.ingenium.yourcoaching.Model.local;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileFolderModel {
    @SerializedName("id")
    @Expose
    private String fileFolderId;
    @SerializedName("type")
    @Expose
    private String fileType;

    public String getFileFolderId() {
        return fileFolderId;
    }

    public void setFileFolderId(String fileFolderId) {
        this.fileFolderId = fileFolderId;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
