package com.gardanex.ingenium.yourcoaching.backend;

/** Handlers of a teacher's homework and tests. */
final class HomeworkApi {
    private HomeworkApi() {
    }

    static void register(Backend b) {
    }
}
