/*
 * Callbacks for a tapped content item, overloaded by how much the caller knows: from a URL and
 * type up to a test's ids, language, video link, file id and timing.
 */
package com.gardanex.ingenium.yourcoaching.interfaces;

public interface ContentItemSelection {
    void onContentItemClick(int position, String url, String type);

    void onContentItemClick(int position, String url, String course_section_link, String sec_link_type, String test_id, String test_type, String language_type, String sec_link_name);

    void onContentItemClick(String url, String fileType, String name, String testId, String testType, String languageType);

    void onContentItemClick(int position, String url, String sec_link_type, String test_id, String test_type, String language_type, String sec_link_name, String youtube_url, Integer section_has_file_id, String total_time, String finished_time);
}
