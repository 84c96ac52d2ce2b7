package com.gardanex.ingenium.yourcoaching.backend;

/** Handlers of notice board and push notifications. */
final class NoticeApi {
    private NoticeApi() {
    }

    static void register(Backend b) {
    }
}
