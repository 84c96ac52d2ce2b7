/*
 * Holds the two identifiers returned for an order, a course order id and an order id. Gson reads
 * both as Strings and leaves either null when its JSON key is missing.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.orderid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("course_order_id")
    @Expose
    private String courseOrderId;
    @SerializedName("order_id")
    @Expose
    private String orderId;

    public String getCourseOrderId() {
        return courseOrderId;
    }

    public void setCourseOrderId(String courseOrderId) {
        this.courseOrderId = courseOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

}
