/*
 * Carries a JSON payload as a raw string alongside a test id, client user id and test type, all
 * stored as strings.
 */
package com.gardanex.ingenium.yourcoaching.Model.local;

public class QuestionModel {
    /**
     * Kept unparsed; nothing here checks that it is valid JSON, so readers must parse it and
     * handle failure themselves.
     */
    private String json;
    private String test_id;
    private String client_user_id;
    private String test_type;

    /**
     * Leaves every field null; fill them with the setters before any getter result is used.
     */
    public QuestionModel() {
    }

    public QuestionModel(String json, String test_id, String client_user_id, String test_type) {
        this.json = json;
        this.test_id = test_id;
        this.client_user_id = client_user_id;
        this.test_type = test_type;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getTest_id() {
        return test_id;
    }

    public void setTest_id(String test_id) {
        this.test_id = test_id;
    }

    public String getClient_user_id() {
        return client_user_id;
    }

    public void setClient_user_id(String client_user_id) {
        this.client_user_id = client_user_id;
    }

    public String getTest_type() {
        return test_type;
    }

    public void setTest_type(String test_type) {
        this.test_type = test_type;
    }
}
