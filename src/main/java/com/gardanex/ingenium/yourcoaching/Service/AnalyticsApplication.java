package com.gardanex.ingenium.yourcoaching.Service;

import android.app.Application;

import com.gardanex.ingenium.yourcoaching.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.squareup.picasso.Picasso;

/** The application: hands out the analytics tracker and itself to code that has no Context. */
public class AnalyticsApplication extends Application {
    private static AnalyticsApplication instance;
    private Tracker mTracker;

    public static AnalyticsApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Picasso's own ContentProvider gives it a context on a device; this does where providers are not started
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            // set by an earlier Application in this process
        }
        // FirebaseInitProvider does this on a device from the google-services strings; it keeps an earlier default app
        FirebaseApp.initializeApp(this);
    }

    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }
}
