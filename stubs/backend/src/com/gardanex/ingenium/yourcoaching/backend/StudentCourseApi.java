package com.gardanex.ingenium.yourcoaching.backend;

/** Handlers of courses for students. */
final class StudentCourseApi {
    private StudentCourseApi() {
    }

    static void register(Backend b) {
    }
}
