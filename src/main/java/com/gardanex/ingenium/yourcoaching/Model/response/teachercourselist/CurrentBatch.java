/*
 * Models one current batch of a course list entry, decoded by Gson from JSON and made Parcelable
 * so it can travel in the currentBatch list of CourseListResult. writeToParcel writes the four
 * fields in the order batchName, clientBatchId, batchStatus, classSubjectClassSubjectId, and the
 * Parcel constructor reads them back in that same order. CREATOR rebuilds instances by delegating
 * to that constructor.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentBatch implements Parcelable {

    @SerializedName("batch_name")
    @Expose
    private String batchName;
    @SerializedName("client_batch_id")
    @Expose
    private Integer clientBatchId;
    /**
     * Status is kept as raw text; nothing here checks its value.
     */
    @SerializedName("batch_status")
    @Expose
    private String batchStatus;
    @SerializedName("class_subject_class_subject_id")
    @Expose
    private Integer classSubjectClassSubjectId;

    /**
     * Reading must mirror writeToParcel exactly. This order starts with batchName while FinalBatch
     * starts with clientBatchId, so parceling code copied between the two classes must be
     * reordered to match.
     */
    protected CurrentBatch(Parcel in) {
        batchName = (String) in.readValue(String.class.getClassLoader());
        clientBatchId = (Integer) in.readValue(Integer.class.getClassLoader());
        batchStatus = (String) in.readValue(String.class.getClassLoader());
        classSubjectClassSubjectId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public CurrentBatch() {

    }

    public static final Creator<CurrentBatch> CREATOR = new Creator<CurrentBatch>() {
        @Override
        public CurrentBatch createFromParcel(Parcel in) {
            return new CurrentBatch(in);
        }

        @Override
        public CurrentBatch[] newArray(int size) {
            return new CurrentBatch[size];
        }
    };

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

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(batchName);
        dest.writeValue(clientBatchId);
        dest.writeValue(batchStatus);
        dest.writeValue(classSubjectClassSubjectId);
    }
}
