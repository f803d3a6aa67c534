/*
 * Sends the device's stored id, name and email to the server and records whether that succeeded.
 * Each intent checks connectivity and does nothing when offline. Otherwise it reads the three
 * values from the private "deviceDetails" preferences and builds a Retrofit client from the
 * base_url resource. It then enqueues the DeviceDetail call and returns without waiting for the
 * reply. On HTTP 200 with status 1, the callback sets "sendtoserver" to true in the same
 * preferences, which other code can check to avoid resending. Failures are only logged, and the
 * flag stays as it was.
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

public class DeviceDetails extends IntentService {

    public Links links;
    public Call deviceDetailCall;
    public SharedPreferences deviceDetailsPrefs;
    public SharedPreferences.Editor prefsEditor;

    public DeviceDetails() {
        // The string only names the worker thread the IntentService runs on.
        super("DeviceDetailsModel");
    }

    /**
     * Same three-step check as the other service: a non-null active network that is available and
     * connected.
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
        if (checkInternetConnection()) {
            deviceDetailsPrefs = getSharedPreferences("deviceDetails",
                    Context.MODE_PRIVATE);
            prefsEditor = deviceDetailsPrefs.edit();
            links = new Retrofit.Builder()
                    .baseUrl(getResources().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Links.class);

            // If the keys were never written, the literal fallbacks "deviceId", "deviceName" and
            // "deviceemail" are sent in their place.
            deviceDetailCall = links.DeviceDetail(
                    deviceDetailsPrefs.getString("deviceId", "deviceId"),
                    deviceDetailsPrefs.getString("deviceName", "deviceName"),
                    deviceDetailsPrefs.getString("email", "deviceemail")
            );
            deviceDetailCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Checking the code before reading the body avoids the null body Retrofit
                    // returns for error responses.
                    if (response.code() == 200 &&
                            response.body().get("status").getAsInt() == 1) {
                        // Set only on confirmed success, so a failed or rejected send leaves the
                        // flag unchanged.
                        prefsEditor.putBoolean("sendtoserver", true);
                        prefsEditor.apply();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A null throwable message is logged as "null".
                    Log.v("deviceDetails", t.getMessage() != null ? t.getMessage() : "null");
                }
            });
        }
    }
}
