/*
 * Tap callback for a test: its position, id, type and language.
 */
package com.gardanex.ingenium.yourcoaching.interfaces;

public interface TestListener {
    void onItemTestClick(int position, String id, String test_type, String language);
}
