/*
 * Read-only Gson target for a file entry: name, type, one link, a list of links and a video
 * thumbnail. The thumbnail keeps its snake_case name in both the field and the getter
 * (getVideo_thumbnail). Each value is null when its key is missing from the reply.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.fileresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Result {
    @SerializedName("file_name")
    @Expose
    private String fileName;
    @SerializedName("file_type")
    @Expose
    private String fileType;
    @SerializedName("file_link")
    @Expose
    private String fileLink;
    @SerializedName("file_link_array")
    @Expose
    private ArrayList<String> fileLinkArray;
    @SerializedName("video_thumbnail")
    @Expose
    private String video_thumbnail;

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileLink() {
        return fileLink;
    }

    public ArrayList<String> getFileLinkArray() {
        return fileLinkArray;
    }

    public String getVideo_thumbnail() {
        return video_thumbnail;
    }
}
