/*
 * Test-question response: question rows as untyped maps, a class_subject map and chapter_array as
 * a list of Longs.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Model;

import java.util.ArrayList;
import java.util.Map;

public class TestQuestionResponse {
    private ArrayList<Map> result;
    private Map class_subject;
    private ArrayList<Long> chapter_array;

    public ArrayList<Map> getResult() {
        return result;
    }

    public Map getClass_subject() {
        return class_subject;
    }

    public ArrayList<Long> getChapter_array() {
        return chapter_array;
    }
}
