// Stand-in for WebRTC's ContextUtils (org.webrtc:google-webrtc; io.github.webrtc-sdk:android is served but is a
// 43.7 MB AAR for one class), which is not served here: only the members the app calls.
// Keeps the application context; if initialize() was never called it asks the framework for the running Application.
package org.webrtc;

import android.content.Context;

public final class ContextUtils {

    private static volatile Context applicationContext;

    private ContextUtils() {
    }

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApplicationContext() {
        Context context = applicationContext;
        if (context != null) {
            return context;
        }
        try {
            // ActivityThread is hidden API but present on every device and in android-all
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
