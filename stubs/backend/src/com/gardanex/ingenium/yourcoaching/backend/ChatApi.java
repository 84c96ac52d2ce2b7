package com.gardanex.ingenium.yourcoaching.backend;

/** Handlers of chat, posts, comments, stories. */
final class ChatApi {
    private ChatApi() {
    }

    static void register(Backend b) {
    }
}
