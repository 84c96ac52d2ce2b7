package com.gardanex.ingenium.yourcoaching.backend;

import java.util.Map;

/** Backend stand-in (see Backend): handlers every screen rests on: the UI texts. */
final class CoreApi {
    private CoreApi() {
    }

    @SuppressWarnings("unchecked")
    static void register(Backend b) {
        // the UI texts of one language, keyed by the texts' keys
        b.on("getActivityText", f -> {
            Map<String, Object> texts = (Map<String, Object>) b.store.config("activity_text");
            Object language = texts.get(String.valueOf((int) Store.num(f.get("language_id"))));
            return language == null ? Backend.fail(null) : Backend.ok(language);
        });
    }
}
