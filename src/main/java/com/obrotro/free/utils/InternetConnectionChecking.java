/*
 * Wraps an Activity to answer whether the device currently has a usable network connection.
 */
package com.obrotro.free.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

public class InternetConnectionChecking {
    public final Activity activity;

    public InternetConnectionChecking(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reports true only if an active network exists and reports itself both available and
     * connected.
     */
    public boolean checkInternetConnection() {
        // get Connectivity Manager object to check connection
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        return cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isAvailable() &&
                cm.getActiveNetworkInfo().isConnected();
    }
}
