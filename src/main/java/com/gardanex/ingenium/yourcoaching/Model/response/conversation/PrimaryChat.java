package com.gardanex.ingenium.yourcoaching.Model.response.conversation;

/** The message a chat message replies to. */
public class PrimaryChat extends MessageArray {
}
