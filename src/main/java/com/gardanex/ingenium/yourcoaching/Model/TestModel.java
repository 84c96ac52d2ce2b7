package com.gardanex.ingenium.yourcoaching.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A test placed in a course section, in display order. */
public class TestModel {
    @SerializedName("test_id")
    @Expose
    private String testId;
    @SerializedName("order")
    @Expose
    private Integer order;

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }
}
