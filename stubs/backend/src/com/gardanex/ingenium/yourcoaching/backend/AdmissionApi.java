package com.gardanex.ingenium.yourcoaching.backend;

/** Handlers of admission, users and batches. */
final class AdmissionApi {
    private AdmissionApi() {
    }

    static void register(Backend b) {
    }
}
