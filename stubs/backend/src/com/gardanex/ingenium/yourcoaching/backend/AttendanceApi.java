package com.gardanex.ingenium.yourcoaching.backend;

/** Handlers of attendance. */
final class AttendanceApi {
    private AttendanceApi() {
    }

    static void register(Backend b) {
    }
}
