/*
 * Result of saving a draft, holding only a numeric success value.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Model;

public class SaveDraftResponse {
    private Double success;

    public Double getSuccess() {
        return success;
    }
}
