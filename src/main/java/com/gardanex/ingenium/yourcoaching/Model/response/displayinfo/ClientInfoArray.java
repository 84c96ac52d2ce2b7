/*
 * Carries one pair of a name and its filled_detail from the display-info JSON, as an element of
 * DisplayInfoResponse's client_info_array list.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.displayinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientInfoArray {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("filled_detail")
    @Expose
    private String filledDetail;


    /**
     * Stores both values as given, nulls included. It is the only constructor, so code that builds
     * entries must supply both.
     */
    public ClientInfoArray(String name, String filledDetail) {
        this.name = name;
        this.filledDetail = filledDetail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilledDetail() {
        return filledDetail;
    }

    public void setFilledDetail(String filledDetail) {
        this.filledDetail = filledDetail;
    }

}
