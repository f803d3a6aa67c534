/*
 * Saves this device's push token under the signed-in user's record in the Firebase Realtime
 * Database. A process-wide singleton holds the application context. saveFCMToken() first asks
 * Firebase Messaging for the current token, while saveFCMToken(String) is handed one. Both write a
 * device record to users/<mobileNo>/fcm only when "loginPref" holds a non-empty mobileNo. Each
 * save keeps its preferences editor in a field that the static completion methods later use to set
 * "gcm_registered" to true when the write reports no error.
 */
package com.obrotro.free.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obrotro.free.frtdb.model.FCMModel;

import callbacks.CompletionRouter;

public class FCMRegister {
    private static FCMRegister instance = null;
    private final Context mContext;

    public SharedPreferences loginPrefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * Keeps only the application context, so the singleton does not hold on to an Activity.
     */
    private FCMRegister(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * The first caller's context is kept and later contexts are ignored. Locking the class object
     * means two first calls on different threads still create one instance.
     */
    public static FCMRegister getInstance(Context context) {
        synchronized (FCMRegister.class) {
            if (instance == null) {
                instance = new FCMRegister(context);
            }
        }
        return instance;
    }

    public void saveFCMToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    // A failed token fetch is only logged; nothing is written and gcm_registered
                    // keeps its earlier value.
                    if (!task.isSuccessful()) {
                        Log.w("FCM_TOKEN_FAILED", "Fetching FCM registration token failed", task.getException());
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();

                    // Save it
                    loginPrefs = mContext.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
                    prefsEditor = loginPrefs.edit();

                    // With no saved mobile number there is no user path to write to, so the token
                    // is dropped.
                    if (!loginPrefs.getString("mobileNo", "").equalsIgnoreCase("")) {
                        DatabaseReference mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference("users").
                                getRef().child(loginPrefs.getString("mobileNo", ""));

                        String android_id = Settings.Secure.getString(mContext.getContentResolver(),
                                Settings.Secure.ANDROID_ID);

                        // The record holds ANDROID_ID, a label joining manufacturer and model
                        // (manufacturer M and model A1 give "M(A1)"), the platform name and the
                        // token.
                        FCMModel fcmToken = new FCMModel(android_id, android.os.Build.MANUFACTURER +
                                "(" + android.os.Build.MODEL + ")", "android", token);

                        // setValue replaces the whole fcm child, so each user keeps one device
                        // record and a later save overwrites it.
                        mFirebaseDatabaseReference.child("fcm").setValue(fcmToken, new CompletionRouter(this, 1));
                    }
                });
    }

    /**
     * On error nothing is recorded. This method relies on register.prefsEditor having been set by
     * a save call, and it uses whichever editor the latest save stored.
     */
    public static void onSaveCompleted(FCMRegister register, DatabaseError databaseError, DatabaseReference databaseReference) {
        if (databaseError == null) {
            // fcm tag saved for user in db
            register.prefsEditor.putBoolean("gcm_registered", true);
            register.prefsEditor.apply();
        }
    }

    public void saveFCMToken(String token) {
        loginPrefs = mContext.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        prefsEditor = loginPrefs.edit();
        if (!loginPrefs.getString("mobileNo", "").equalsIgnoreCase("")) {
            DatabaseReference mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference("users").
                    getRef().child(loginPrefs.getString("mobileNo", ""));

            String android_id = Settings.Secure.getString(mContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            FCMModel fcmToken = new FCMModel(android_id, android.os.Build.MANUFACTURER +
                    "(" + android.os.Build.MODEL + ")", "android", token);

            // Performs the same write as the fetching overload, with a different number passed to
            // CompletionRouter.
            mFirebaseDatabaseReference.child("fcm").setValue(fcmToken, new CompletionRouter(this, 0));
        }
    }

    public static void onNewTokenSaved(FCMRegister register, DatabaseError databaseError, DatabaseReference databaseReference) {
        if (databaseError == null) {
            register.prefsEditor.putBoolean("gcm_registered", true);
            register.prefsEditor.apply();
        }
    }
}
