/*
 * Pairs a picked local File with a type label. getFilename and getExtension both call
 * file.getName(), so a null file makes either one throw NullPointerException.
 */
package com.gardanex.ingenium.yourcoaching.Model.local;

import java.io.File;

/** A local file picked to attach to a post (fileType: image, gallery, document...). */
public class FileArrayModel {
    private File file;
    private String fileType;

    public FileArrayModel(File file, String fileType) {
        this.file = file;
        this.fileType = fileType;
    }

    public String getFilename() {
        return file.getName();
    }

    public String getExtension() {
        String name = file.getName();
        // Uses the last dot: "notes.v2.pdf" gives "pdf", "README" gives "", and "photo." gives "".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public File getFile() {
        return file;
    }

    public String getFileType() {
        return fileType;
    }
}
