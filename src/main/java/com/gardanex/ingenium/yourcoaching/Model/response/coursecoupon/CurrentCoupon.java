/*
 * Empty class that declares no fields or methods.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.coursecoupon;

public class CurrentCoupon {
}
