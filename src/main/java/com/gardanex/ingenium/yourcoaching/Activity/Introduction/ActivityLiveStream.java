package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.content.Intent;
import android.os.Bundle;

/** A Jitsi room (extras serverUrl, roomName, userType, user_auth, token) in the web view; a moderator's rights come with the token. */
public class ActivityLiveStream extends ActivityBBBStream {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The base is kept in its own extra, so a recreated screen rebuilds the URL from it
        // instead of appending the room a second time.
        if (!intent.hasExtra("baseServerUrl")) intent.putExtra("baseServerUrl", intent.getStringExtra("serverUrl"));
        String url = intent.getStringExtra("baseServerUrl") + "/" + intent.getStringExtra("roomName");
        // The token is added only when user_auth is "true".
        if ("true".equalsIgnoreCase(intent.getStringExtra("user_auth"))) url += "?jwt=" + intent.getStringExtra("token");
        intent.putExtra("serverUrl", url).putExtra("type", "jitsi");
        // The extras must be set before super.onCreate, which loads serverUrl and checks type.
        super.onCreate(savedInstanceState);
    }
}
