/*
 * Holds a chat list reply, made of a success code and a list of Result entries. Gson fills it from
 * JSON, and as a Parcelable it can be passed between Android components. writeToParcel writes
 * success and then the list, and the Parcel constructor reads them back in that same order, so any
 * new field must be added at the same position in both.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AllChatResponse implements Parcelable {

    @SerializedName("success")
    @Expose
    private Integer success;

    @SerializedName("result")
    @Expose
    private List<Result> result = null;

    public AllChatResponse() {
    }

    protected AllChatResponse(Parcel in) {
        // readValue returns null when null was written, so a missing success survives the round
        // trip as null.
        success = (Integer) in.readValue(Integer.class.getClassLoader());
        // readList fills an existing list, so it must not be null
        result = new ArrayList<>();
        // A null list written by writeList reads back as an empty list here, so after unparceling
        // result is never null.
        in.readList(result, Result.class.getClassLoader());
    }

    public static final Creator<AllChatResponse> CREATOR = new Creator<AllChatResponse>() {
        @Override
        public AllChatResponse createFromParcel(Parcel in) {
            return new AllChatResponse(in);
        }

        @Override
        public AllChatResponse[] newArray(int size) {
            return new AllChatResponse[size];
        }
    };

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(success);
        dest.writeList(result);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
