/*
 * A phone contact in a pick list, with name, number, image path and whether it is ticked. It can
 * travel between screens as a Parcelable.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Model;

import android.os.Parcel;
import android.os.Parcelable;

/** A phone contact offered for picking (name, number, photo, picked or not). */
public class SelectUserModel implements Parcelable {
    private String name;
    private String phone;
    private String imagePath;
    private boolean checkedBox;

    /**
     * The checkbox starts unticked.
     */
    public SelectUserModel(String name, String phone, String imagePath) {
        this.name = name;
        this.phone = phone;
        this.imagePath = imagePath;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; changing one order
     * without the other mixes the values up.
     */
    protected SelectUserModel(Parcel in) {
        name = in.readString();
        phone = in.readString();
        imagePath = in.readString();
        // The flag travels as one byte: 1 for true, 0 for false, and any non-zero byte reads as
        // true.
        checkedBox = in.readByte() != 0;
    }

    /**
     * Android looks up this CREATOR field to rebuild objects, and arrays of them, from a Parcel.
     */
    public static final Creator<SelectUserModel> CREATOR = new Creator<SelectUserModel>() {
        @Override
        public SelectUserModel createFromParcel(Parcel in) {
            return new SelectUserModel(in);
        }

        @Override
        public SelectUserModel[] newArray(int size) {
            return new SelectUserModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean getCheckedBox() {
        return checkedBox;
    }

    public void setCheckedBox(boolean checkedBox) {
        this.checkedBox = checkedBox;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(imagePath);
        // Writes the flag as the matching byte, so it survives the trip through the Parcel.
        dest.writeByte((byte) (checkedBox ? 1 : 0));
    }
}
