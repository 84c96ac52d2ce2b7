/*
 * Holds a file link string and a Boolean selection flag.
 */
package com.gardanex.ingenium.yourcoaching.Model.local;

public class RecordingModel {
    private String fileLink;
    /**
     * The false default is overwritten by the only constructor, so passing null leaves the flag
     * null, and unboxing it in a condition throws NullPointerException.
     */
    private Boolean fileSelected=false;

    public RecordingModel(String fileLink, Boolean fileSelected) {
        this.fileLink = fileLink;
        this.fileSelected = fileSelected;
    }

    public String getFileLink() {
        return fileLink;
    }

    public void setFileLink(String fileLink) {
        this.fileLink = fileLink;
    }

    public Boolean getFileSelected() {
        return fileSelected;
    }

    public void setFileSelected(Boolean fileSelected) {
        this.fileSelected = fileSelected;
    }
}
