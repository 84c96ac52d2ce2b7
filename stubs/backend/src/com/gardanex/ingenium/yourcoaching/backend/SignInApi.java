package com.gardanex.ingenium.yourcoaching.backend;

/** Handlers of start, sign-in and the home screen. */
final class SignInApi {
    private SignInApi() {
    }

    static void register(Backend b) {
    }
}
