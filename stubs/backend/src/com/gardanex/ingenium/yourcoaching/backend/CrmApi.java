package com.gardanex.ingenium.yourcoaching.backend;

/** Handlers of CRM and enquiry forms. */
final class CrmApi {
    private CrmApi() {
    }

    static void register(Backend b) {
    }
}
