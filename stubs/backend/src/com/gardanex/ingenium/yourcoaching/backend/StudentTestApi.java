package com.gardanex.ingenium.yourcoaching.backend;

/** Handlers of a student's homework, tests and analysis. */
final class StudentTestApi {
    private StudentTestApi() {
    }

    static void register(Backend b) {
    }
}
