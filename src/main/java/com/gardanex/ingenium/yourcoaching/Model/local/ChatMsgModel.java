package com.gardanex.ingenium.yourcoaching.Model.local;

/** A support-chat line: MSG_TYPE_SENT or MSG_TYPE_RECEIVED and its text. */
public class ChatMsgModel {
    private String msgType;
    private String msgContent;

    public ChatMsgModel(String msgType, String msgContent) {
        this.msgType = msgType;
        this.msgContent = msgContent;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }
}
