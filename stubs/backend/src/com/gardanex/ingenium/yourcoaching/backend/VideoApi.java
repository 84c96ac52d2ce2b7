package com.gardanex.ingenium.yourcoaching.backend;

/** Handlers of videos and live classes. */
final class VideoApi {
    private VideoApi() {
    }

    static void register(Backend b) {
    }
}
