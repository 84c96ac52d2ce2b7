/*
 * Builds Retrofit proxies for four hosts, each with a base URL from string resources. All of them
 * share one HTTP client and one lenient Gson converter. Only getApiService uses the caller's
 * context; the others use AnalyticsApplication.getInstance().
 */
package com.gardanex.ingenium.yourcoaching.Activity.Backend;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Builds the Retrofit services of the backend and of the YouTube, IP and regional hosts (settings.xml). */
public class RetroClient {
    /**
     * Every service uses this one client, so all hosts share its connection and thread pools.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Lenient parsing lets Gson accept loosely formed JSON instead of throwing.
     */
    private static final GsonConverterFactory converter = GsonConverterFactory.create(new GsonBuilder().setLenient().create());

    public ApiService getApiService(Context context) {
        return create(context, R.string.root_url, ApiService.class);
    }

    public ApiService getYouTubeApiService() {
        return create(AnalyticsApplication.getInstance(), R.string.youtube_api_url, ApiService.class);
    }

    public IpApiService getIpApiService() {
        return create(AnalyticsApplication.getInstance(), R.string.ip_api_url, IpApiService.class);
    }

    public RegionalApiService getRegionalApiService() {
        return create(AnalyticsApplication.getInstance(), R.string.regional_api_url, RegionalApiService.class);
    }

    // callbacks run on the main looper, as Retrofit does by itself only on a Dalvik VM
    private static <T> T create(Context context, int urlId, Class<T> service) {
        // Each call builds a fresh Retrofit instance. Retrofit rejects a base URL that does not
        // end in '/' by throwing IllegalArgumentException.
        return new Retrofit.Builder()
                .baseUrl(context.getString(urlId))
                .client(client)
                .addConverterFactory(converter)
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .build()
                .create(service);
    }
}
