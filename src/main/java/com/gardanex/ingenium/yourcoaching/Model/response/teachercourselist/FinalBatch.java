/*
 * Models one final batch of a course list entry, holding the same four JSON fields as
 * CurrentBatch; Gson fills it from JSON, and the Parcelable methods flatten and restore it so it
 * can be carried in the finalBatch list of CourseListResult. writeToParcel and the Parcel
 * constructor both use the order clientBatchId, batchName, batchStatus,
 * classSubjectClassSubjectId, and CREATOR rebuilds instances through that constructor.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FinalBatch implements Parcelable {

    @SerializedName("client_batch_id")
    @Expose
    private Integer clientBatchId;
    @SerializedName("batch_name")
    @Expose
    private String batchName;
    @SerializedName("batch_status")
    @Expose
    private String batchStatus;
    @SerializedName("class_subject_class_subject_id")
    @Expose
    private Integer classSubjectClassSubjectId;

    /**
     * readValue restores null for any field that was null when written, so values missing from the
     * JSON survive a round trip; any change to this read order must be matched in writeToParcel.
     */
    protected FinalBatch(Parcel in) {
        clientBatchId = (Integer) in.readValue(Integer.class.getClassLoader());
        batchName = (String) in.readValue(String.class.getClassLoader());
        batchStatus = (String) in.readValue(String.class.getClassLoader());
        classSubjectClassSubjectId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public FinalBatch() {

    }

    /**
     * Android finds this field by its exact name CREATOR; newArray returns an array whose slots
     * are all null.
     */
    public static final Creator<FinalBatch> CREATOR = new Creator<FinalBatch>() {
        @Override
        public FinalBatch createFromParcel(Parcel in) {
            return new FinalBatch(in);
        }

        @Override
        public FinalBatch[] newArray(int size) {
            return new FinalBatch[size];
        }
    };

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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used; the four fields are written in the order the Parcel
     * constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(clientBatchId);
        dest.writeValue(batchName);
        dest.writeValue(batchStatus);
        dest.writeValue(classSubjectClassSubjectId);
    }
}
