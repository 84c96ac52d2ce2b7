/*
 * Read-only Gson tree for an IP look-up reply. Country and region names sit under location, and
 * the currency code sits under currency. Each is reached through a chain such as
 * getLocation().getCountry().getName(), where any link may be null if the reply lacks that key.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.ipresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The IP look-up answer (ipregistry shape): where the user is and the local currency. */
public class IpResponse {
    @SerializedName("location")
    @Expose
    private Location location;
    @SerializedName("currency")
    @Expose
    private Currency currency;

    public Location getLocation() {
        return location;
    }

    public Currency getCurrency() {
        return currency;
    }

    public static class Location {
        @SerializedName("country")
        @Expose
        private Country country;
        @SerializedName("region")
        @Expose
        private Region region;

        public Country getCountry() {
            return country;
        }

        public Region getRegion() {
            return region;
        }
    }

    /**
     * Country and Region are separate classes with the same single name field, so they cannot be
     * used in place of each other as types.
     */
    public static class Country {
        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class Region {
        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class Currency {
        @SerializedName("code")
        @Expose
        private String code;

        public String getCode() {
            return code;
        }
    }
}
