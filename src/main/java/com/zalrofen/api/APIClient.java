package com.zalrofen.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the CRM API. AppConst.BASE_URL is read on every call, so a
 * repointed host is used by the next client built.
 */
public class APIClient {

    /**
     * Every call builds a new OkHttpClient and Retrofit, so callers share no connection pool.
     */
    public static Retrofit getClient() {
        // Connects give up after 30 seconds. Each read or write gives up after 60.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        // Callbacks touch views and toasts, so they are handed to the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());

        return new Retrofit.Builder()
                .baseUrl(AppConst.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
