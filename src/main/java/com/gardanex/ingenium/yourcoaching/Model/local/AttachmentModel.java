/*
 * Plain local holder for one attachment's name, type and URL. It carries no Gson annotations, so
 * each field stays null until its setter is called.
 */
package com.gardanex.ingenium.yourcoaching.Model.local;

public class AttachmentModel {
    private String fileName;
    private String fileType;
    private String fileUrl;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
