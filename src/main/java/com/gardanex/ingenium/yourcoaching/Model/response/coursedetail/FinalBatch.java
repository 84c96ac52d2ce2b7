/*
 * Carries one batch entry of a course detail response as Gson parses it: its name, its status, its
 * batch id and a linked class-subject id, each bound to its JSON key.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.coursedetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FinalBatch {

    @SerializedName("batch_name")
    @Expose
    private String batchName;
    /**
     * Both ids are Integers, so a missing key yields null and unboxing it into an int throws; a
     * fractional JSON number makes parsing fail.
     */
    @SerializedName("client_batch_id")
    @Expose
    private Integer clientBatchId;
    @SerializedName("batch_status")
    @Expose
    private String batchStatus;
    @SerializedName("class_subject_class_subject_id")
    @Expose
    private Integer classSubjectClassSubjectId;

    public Integer getClientBatchId() {
        return clientBatchId;
    }

    public void setClientBatchId(Integer clientBatchId) {
        this.clientBatchId = clientBatchId;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getBatchStatus() {
        return batchStatus;
    }

    public void setBatchStatus(String batchStatus) {
        this.batchStatus = batchStatus;
    }

    public Integer getClassSubjectClassSubjectId() {
        return classSubjectClassSubjectId;
    }

    public void setClassSubjectClassSubjectId(Integer classSubjectClassSubjectId) {
        this.classSubjectClassSubjectId = classSubjectClassSubjectId;
    }

}
