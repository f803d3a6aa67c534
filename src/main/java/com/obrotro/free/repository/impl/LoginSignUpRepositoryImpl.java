/*
 * Stores users under the "users" node of Firebase Realtime Database, each keyed by mobile number,
 * and also records device details and last-open times. Each operation starts an asynchronous read
 * or write and reports back only through three shared LiveData fields: error for messages,
 * userDetails for the signed-up or logged-in user, and verified for a finished activation write.
 * Callers observe those fields instead of reading return values. One instance, built with the
 * first Context passed to getInstance, is shared by every caller.
 */
package com.obrotro.free.repository.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.obrotro.free.frtdb.model.DeviceDetailsModel;
import com.obrotro.free.frtdb.model.UserModel;
import com.obrotro.free.repository.ILoginSignUpRepository;

import callbacks.CompletionRouter;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LoginSignUpRepositoryImpl implements ILoginSignUpRepository {
    /**
     * Created lazily in getInstance; any Context passed after the first is ignored.
     */
    private static LoginSignUpRepositoryImpl instance;
    private final FirebaseDatabase mFirebaseInstance;
    /**
     * Formats timestamps as year-month-day then 24-hour time, with Locale.US so the digits do not
     * depend on the device locale.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * Used for SharedPreferences and the content resolver in deviceDetails and lastOpen.
     */
    private final Context context;
    /**
     * All three LiveData fields are filled with postValue from database callbacks, which is safe
     * to call off the main thread.
     */
    private final MutableLiveData<String> error = new MutableLiveData<>();
    private final MutableLiveData<com.obrotro.free.frtdb.model.UserModel> userDetails = new MutableLiveData<>();
    private final MutableLiveData<Boolean> verified = new MutableLiveData<>();

    private LoginSignUpRepositoryImpl(Context context) {
        this.context = context;
        mFirebaseInstance = FirebaseDatabase.getInstance();
    }

    public static LoginSignUpRepositoryImpl getInstance(Context context) {
        // Locking makes concurrent first calls build only one instance.
        synchronized (LoginSignUpRepositoryImpl.class) {
            if (instance == null) {
                instance = new LoginSignUpRepositoryImpl(context);
            }
        }
        return instance;
    }

    @Override
    public void signUp(com.obrotro.free.frtdb.model.UserModel user) {
        // Reads the node first so that an already registered mobile number is rejected with a
        // message instead of being overwritten.
        mFirebaseInstance.getReference("users").getRef().child(user.mobileNo)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            error.postValue("You are already been registered with us.");
                        } else {
                            final DatabaseReference databaseRef =
                                    mFirebaseInstance.getReference("users")
                                            .getRef().child(user.mobileNo);
                            // Writes the whole model; on success, observers receive the same
                            // object that was passed in.
                            databaseRef.setValue(user,
                                    (error, ref) -> {
                                        if (error != null) {
                                            // The field is qualified because the lambda parameter
                                            // named error hides it.
                                            LoginSignUpRepositoryImpl.this.error
                                                    .postValue(error.getMessage());
                                        } else {
                                            userDetails.postValue(user);
                                        }

                                    });
                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        LoginSignUpRepositoryImpl.this.error.postValue(error.getMessage());
                    }
                });

    }

    @Override
    public MutableLiveData<Boolean> verified() {
        return verified;
    }


    @Override
    public void login(String name, String mobileNo, String plan) {
        // Looks the user up by mobile number only; the name and plan passed in replace the stored
        // values instead of being checked against them.
        final DatabaseReference databaseRef =
                FirebaseDatabase.getInstance()
                        .getReference("users").child(mobileNo);
        databaseRef
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        final com.obrotro.free.frtdb.model.UserModel user = snapshot.getValue(com.obrotro.free.frtdb.model.UserModel.class);
                        if (user == null) {
                            error.postValue("The mobile number is not registered!");
                        } else {
                            // Both writes are started without waiting for them, and the updated
                            // local copy is posted right away.
                            databaseRef.child("name").setValue(name);

                            databaseRef.child("plan").setValue(plan);
                            // Observers get the user as now stored.
                            user.name = name;
                            user.plan = plan;
                            userDetails.postValue(user);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // Getting Post failed, log a message
                        Log.w("FRtDBLogin", "loadPost:onCancelled",
                                error.toException());
                        LoginSignUpRepositoryImpl.this.error.postValue(error.getMessage());
                    }
                });

    }

    @Override
    public void verified(String mobileNo) {
        // Sets active_inactive to 1 and hands the write result to a CompletionRouter built with
        // this repository.
        mFirebaseInstance.getReference("users").getRef().child(mobileNo).child("active_inactive").setValue(1, new CompletionRouter(this, 2));

    }

    /**
     * Takes the repository as an explicit argument. It posts the database error's message to
     * error, or posts true to verified when the write succeeded.
     */
    public static void onWriteCompleted(LoginSignUpRepositoryImpl repository, DatabaseError error, DatabaseReference ref) {
            if (error != null) {
                repository.error.postValue(error.getMessage());
            } else {
                repository.verified.postValue(true);

            }

    }

    @Override
    public MutableLiveData<String> error() {
        return error;
    }

    @Override
    public MutableLiveData<com.obrotro.free.frtdb.model.UserModel> user() {
        return userDetails;
    }

    @Override
    public void deviceDetails() {
        // Stores the device name (model and manufacturer) and ANDROID_ID in the "deviceDetails"
        // preferences, with sendtoserver set to true and an empty email.
        final SharedPreferences spDevicePref =
                context.getSharedPreferences("deviceDetails",
                        Context.MODE_PRIVATE);

        final SharedPreferences.Editor editorDeviceDetails = spDevicePref.edit();
        editorDeviceDetails.putBoolean("sendtoserver", true);
        editorDeviceDetails.putString("email", "");
        editorDeviceDetails.putString("deviceName", Build.MODEL + "(" + Build.MANUFACTURER + ")");
        editorDeviceDetails.putString("deviceId",
                Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
        // apply saves asynchronously, and the database push below does not wait for it.
        editorDeviceDetails.apply();

        //Send Device ID to Database
        DatabaseReference myRef = mFirebaseInstance.getReference("device_details");
        // push() makes a new unique child on every call, so repeated calls add records instead of
        // replacing one.
        myRef.push().setValue(new DeviceDetailsModel(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID), "android",
                dateFormat.format(System.currentTimeMillis())));
    }

    @Override
    public void lastOpen() {
        final SharedPreferences spLoginPref =
                context.getSharedPreferences("loginPref",
                        Context.MODE_PRIVATE);
        // Writes only when a mobile number was saved in "loginPref"; a missing value reads as the
        // default "" and skips the update.
        if (!spLoginPref.getString("mobileNo", "").equalsIgnoreCase("")) {
            mFirebaseInstance.getReference("users").getRef().child(spLoginPref.getString("mobileNo", ""))
                    .child("last_open").setValue(dateFormat.format(System.currentTimeMillis()));
        }
    }
}
