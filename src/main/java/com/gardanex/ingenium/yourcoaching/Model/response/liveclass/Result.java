/*
 * Read-only Gson target for one test entry: a numeric id, name, test type and language type.
 * testId is a boxed Integer, so unboxing it while null throws NullPointerException.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.liveclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {
    @SerializedName("test_id")
    @Expose
    private Integer testId;
    @SerializedName("test_name")
    @Expose
    private String testName;
    @SerializedName("test_type")
    @Expose
    private String testType;
    @SerializedName("language_type")
    @Expose
    private String languageType;

    public Integer getTestId() {
        return testId;
    }

    public String getTestName() {
        return testName;
    }

    public String getTestType() {
        return testType;
    }

    public String getLanguageType() {
        return languageType;
    }
}
