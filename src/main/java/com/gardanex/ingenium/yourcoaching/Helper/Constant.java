package com.gardanex.ingenium.yourcoaching.Helper;

public class Constant {
    /** API key of ipregistry.co (not part of the sources: set your own). */
    public static final String APP_IP_FETCH_KEY = "";
}
