/*
 * Gson target for the newest message shown with a chat list entry: its chat id, text, file type
 * and type label, each under its own JSON key. chatId has a setter but no getter, so it can be
 * written but not read back through this class.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.ChatListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LastMessage {
    @SerializedName("chat_id")
    @Expose
    private Integer chatId;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("file_type")
    @Expose
    private String fileType;
    @SerializedName("type")
    @Expose
    private String type;

    public void setChatId(Integer chatId) {
        this.chatId = chatId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
