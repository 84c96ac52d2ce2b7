package com.gardanex.ingenium.yourcoaching.backend;

/** Handlers of study bin, students corner, public page, invite. */
final class StudyBinApi {
    private StudyBinApi() {
    }

    static void register(Backend b) {
    }
}
