package com.gardanex.ingenium.yourcoaching.backend;

/** Handlers of courses for sale. */
final class CourseApi {
    private CourseApi() {
    }

    static void register(Backend b) {
    }
}
