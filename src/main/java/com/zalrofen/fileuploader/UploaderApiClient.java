package com.zalrofen.fileuploader;

import android.os.Handler;
import android.os.Looper;

import com.zalrofen.api.AppConst;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for file uploads on AppConst.BASE_UPLOAD_URL, read on every call. Timeouts are
 * longer than the API client's since whole files are sent.
 */
public class UploaderApiClient {

    /**
     * Every call builds a new client. UploaderForDocument builds one per instance, when its field
     * is initialised.
     */
    public static Retrofit getClient() {
        // Reads and writes get 120 seconds, twice the API client's, since a single write carries a
        // whole file.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();

        // Upload callbacks update the progress dialog, so they are handed to the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());

        // The base URL is still required, although each upload passes its own @Url.
        return new Retrofit.Builder()
                .baseUrl(AppConst.BASE_UPLOAD_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
