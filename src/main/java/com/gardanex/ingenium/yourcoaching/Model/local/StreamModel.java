/*
 * Gson-mapped stream entry: the JSON key "bbb_stream_id" fills bbbStreamId and "order" fills
 * order.
 */
package com.gardanex.ingenium.yourcoaching.Model.local;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StreamModel {

    @SerializedName("bbb_stream_id")
    @Expose
    private String bbbStreamId;
    /**
     * Integer rather than int, so an absent "order" key leaves null instead of zero; check for
     * null before sorting or unboxing.
     */
    @SerializedName("order")
    @Expose
    private Integer order;

    public String getBbbStreamId() {
        return bbbStreamId;
    }

    public void setBbbStreamId(String bbbStreamId) {
        this.bbbStreamId = bbbStreamId;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

}
