/*
 * Holds one answer choice that Gson parses from JSON: its display text and an order value. Both
 * are object types, so a missing key leaves the matching field null.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.inquiryform;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EnglishOption {

    @SerializedName("option_text")
    @Expose
    private String optionText;
    @SerializedName("order")
    @Expose
    private Integer order;

    public String getOptionText() {
        return optionText;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

}
