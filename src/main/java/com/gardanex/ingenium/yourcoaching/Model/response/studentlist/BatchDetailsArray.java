/*
 * Carries one batch entry decoded by Gson from JSON, pairing the batch_name text with the numeric
 * client_batch_id, with no logic beyond getters and setters.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.studentlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BatchDetailsArray {

    @SerializedName("batch_name")
    @Expose
    private String batchName;
    /**
     * Boxed Integer, so it is null rather than 0 when the key is missing.
     */
    @SerializedName("client_batch_id")
    @Expose
    private Integer clientBatchId;

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public Integer getClientBatchId() {
        return clientBatchId;
    }

    public void setClientBatchId(Integer clientBatchId) {
        this.clientBatchId = clientBatchId;
    }

}
