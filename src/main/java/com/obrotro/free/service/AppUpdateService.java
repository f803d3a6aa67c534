/*
 * Fetches the app's latest version details in the background and caches them for other code to
 * read. Each intent first checks connectivity and does nothing when offline. Otherwise it builds a
 * fresh Retrofit client from the base_url string resource and enqueues the getAppDetails call. The
 * handler returns as soon as the call is enqueued, and the result arrives later in the callback.
 * On HTTP 200 with status 1, the callback stores version_code, version_name and update_details in
 * the private "appDetails" preferences. Failures are only logged, so stale or absent values simply
 * remain.
 */
package com.obrotro.free.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.obrotro.free.R;
import com.obrotro.free.retrofit.Links;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppUpdateService extends IntentService {

    public Links links;
    public Call appDetailsCall;
    public SharedPreferences.Editor prefsEditor;

    public AppUpdateService() {
        super("AppUpdateService");
    }

    /**
     * True only when an active network exists and reports itself both available and connected; the
     * null test must come first, because the later calls dereference the same result.
     */
    private boolean checkInternetConnection() {
        // get Connectivity Manager object to check connection
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        return cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isAvailable() &&
                cm.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        // When offline the intent is dropped; nothing retries it later.
        if (checkInternetConnection()) {
            prefsEditor = getSharedPreferences("appDetails",
                    Context.MODE_PRIVATE).edit();
            links = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Links.class);

            appDetailsCall = links.getAppDetails();
            appDetailsCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The 200 check comes first because Retrofit gives a null body for error
                    // codes; the three keys read below are expected whenever status is 1.
                    if (response.code() == 200 &&
                            response.body().get("status").getAsInt() == 1) {
                        prefsEditor.putInt("version_code",
                                response.body().get("version_code").getAsInt());
                        prefsEditor.putString("version_name",
                                response.body().get("version_name").getAsString());
                        prefsEditor.putString("update_details",
                                response.body().get("update_details").getAsString());
                        // All three values are written together in one asynchronous apply.
                        prefsEditor.apply();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Network or parsing failures land here; a null message is logged as the text
                    // "null".
                    Log.v("appDetails", t.getMessage() != null ? t.getMessage() : "null");
                }
            });
        }
    }
}
