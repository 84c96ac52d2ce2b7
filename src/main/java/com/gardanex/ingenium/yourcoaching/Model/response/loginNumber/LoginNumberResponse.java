/*
 * Wraps a login response parsed from JSON, made of a success code and a nested result.
 * Implementing Parcelable lets the object pass between Android components.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.loginNumber;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginNumberResponse implements Parcelable
{

    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("result")
    @Expose
    private Result result;
    public final static Parcelable.Creator<LoginNumberResponse> CREATOR = new Creator<LoginNumberResponse>() {


        @SuppressWarnings({
                "unchecked"
        })
        public LoginNumberResponse createFromParcel(Parcel in) {
            return new LoginNumberResponse(in);
        }

        public LoginNumberResponse[] newArray(int size) {
            return (new LoginNumberResponse[size]);
        }

    }
            ;

    /**
     * Reads values back in the order writeToParcel wrote them, success then result. Changing the
     * order in one method without the other would hand each field the other's value.
     */
    protected LoginNumberResponse(Parcel in) {
        this.success = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.result = ((Result) in.readValue((Result.class.getClassLoader())));
    }

    public LoginNumberResponse() {
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * writeValue tags each value with its type, so null fields round-trip as null. The class of
     * result must be one that Parcel.writeValue supports.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(success);
        dest.writeValue(result);
    }

    public int describeContents() {
        return 0;
    }

}
