/*
 * Lazily creates one socket.io client for the URL in R.string.socket_url and hands every caller
 * that same instance.
 */
package com.gardanex.ingenium.yourcoaching.Helper;

import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;

/** The app's one socket.io connection to the chat/live server (R.string.socket_url). */
public class Socket1 {

    private static Socket socket;

    /**
     * synchronized so two first calls cannot create two sockets; a malformed URL surfaces as a
     * RuntimeException.
     */
    public static synchronized Socket getInstance() {
        if (socket == null) {
            try {
                socket = IO.socket(AnalyticsApplication.getInstance().getString(R.string.socket_url));
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }
        }
        return socket;
    }
}
