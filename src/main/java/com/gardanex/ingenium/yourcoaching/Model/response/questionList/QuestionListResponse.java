/*
 * Holds one server reply for a question list, mapped from JSON by Gson through the @SerializedName
 * keys: a success code, a list of Result entries, a session flag and a permission string. It also
 * implements Parcelable, so an instance can be packed into a Parcel and rebuilt, for example to
 * pass it in an Intent. The Parcel constructor must read the fields in the same order that
 * writeToParcel writes them: success, result, sessionStatus, permission.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.questionList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QuestionListResponse implements Parcelable
{

    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("result")
    @Expose
    private List<Result> result = null;

    @SerializedName("session_status")
    @Expose
    private Boolean sessionStatus;

    @SerializedName("permission")
    @Expose
    private String permission;

    @SuppressWarnings({"unchecked"})
    protected QuestionListResponse(Parcel in) {
        this.success = ((Integer) in.readValue((Integer.class.getClassLoader())));
        // readList fills an existing list rather than returning one, so a fresh ArrayList is
        // created first.
        this.result = new ArrayList<>();
        in.readList(this.result, (Result.class.getClassLoader()));
        // readValue gives back null when null was written, so sessionStatus and permission can
        // still be null after unparcelling.
        this.sessionStatus = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        this.permission = ((String) in.readValue((String.class.getClassLoader())));
    }

    public QuestionListResponse() {
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public Boolean getSessionStatus() {
        return sessionStatus;
    }

    public void setSessionStatus(Boolean sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(success);
        dest.writeList(result);
        dest.writeValue(sessionStatus);
        dest.writeValue(permission);
    }

    @Override
    public int describeContents() {
        // Zero means the written data holds no file descriptors.
        return 0;
    }


    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; createFromParcel
     * hands off to the Parcel constructor.
     */
    public static final Creator<QuestionListResponse> CREATOR = new Creator<QuestionListResponse>() {
        @Override
        public QuestionListResponse createFromParcel(Parcel in) {
            return new QuestionListResponse(in);
        }

        @Override
        public QuestionListResponse[] newArray(int size) {
            return new QuestionListResponse[size];
        }
    };

}
