package com.gardanex.ingenium.yourcoaching.backend;

/** Handlers of fees and payments. */
final class FeeApi {
    private FeeApi() {
    }

    static void register(Backend b) {
    }
}
