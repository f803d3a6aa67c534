/*
 * Splash screen that, on creation, asks LoginSignUpViewModel to record device details and the last
 * open, then starts AppUpdateService. Each time the screen resumes, it schedules a two-second
 * timer. The timer's task closes the task stack and opens either the update screen or
 * MainActivity, depending on the version code stored in appDetails. Pausing cancels the timer, so
 * leaving early navigates nowhere.
 */
package com.obrotro.free;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import com.obrotro.free.helper.LocaleHelper;
import com.obrotro.free.service.AppUpdateService;
import com.obrotro.free.viewmodel.LoginSignUpViewModel;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("CustomSplashScreen")
public class SplashScreen extends AppCompatActivity {

    public Timer splashTimer;
    /**
     * Delay in milliseconds between resume and navigation.
     */
    private long splashDelay = 2000;
    public SharedPreferences deviceDetailsPrefs;
    public SharedPreferences appDetailsPrefs;
    public int currentVersionCode;
    public LoginSignUpViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        viewModel = new ViewModelProvider(this).get(LoginSignUpViewModel.class);
        Constants.offaPOPAdvClose = false;
        deviceDetailsPrefs = getSharedPreferences("deviceDetails", Context.MODE_PRIVATE);
        deviceDetailsPrefs.edit();
        appDetailsPrefs = getSharedPreferences("appDetails", Context.MODE_PRIVATE);
        appDetailsPrefs.edit();
        // Build number compared with the stored version_code in SplashTimerTask.
        currentVersionCode = BuildConfig.VERSION_CODE;
        // Device details are sent only while sendtoserver is false in deviceDetails; lastOpen runs
        // on every creation.
        if (!deviceDetailsPrefs.getBoolean("sendtoserver", false)) {
            viewModel.deviceDetails();
        }
        viewModel.lastOpen();

        startService(new Intent(this, AppUpdateService.class));
    }


    @Override
    public void onPause() {
        super.onPause();
        // Null before the first onResume. A cancelled Timer can't be reused, so onResume always
        // builds a new one.
        if (splashTimer != null) {
            splashTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        splashTimer = new Timer();
        SplashTimerTask task = new SplashTimerTask();
        splashTimer.schedule(task, splashDelay);
    }

    // Inner Class
    public class SplashTimerTask extends TimerTask {

        /**
         * Runs on the Timer's background thread. A stored version_code that is 0, absent, or at
         * most 269 opens MainActivity. A larger one, such as 270, opens New_update_available with
         * the stored version name and update details. finishAffinity runs first in every branch,
         * closing this screen and the activities below it in the task.
         */
        @Override
        public void run() {
            //check the version save in shared pref
            if (appDetailsPrefs.getInt("version_code", 0) != 0) {
                //if the saved version code is newer than this build, go to new update activity
                if (appDetailsPrefs.getInt("version_code", 0) > currentVersionCode) {
                    ActivityCompat.finishAffinity(SplashScreen.this);
                    Intent intent = new Intent(SplashScreen.this, New_update_available.class);
                    intent.putExtra("version_name",
                            appDetailsPrefs.getString("version_name", "2.4.7"));
                    intent.putExtra("update_details",
                            appDetailsPrefs.getString("update_details", ""));
                    startActivity(intent);
                } else {
                    ActivityCompat.finishAffinity(SplashScreen.this);
                    Intent terms_intent = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(terms_intent);
                }
            } else {
                ActivityCompat.finishAffinity(SplashScreen.this);
                Intent terms_intent = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(terms_intent);
            }
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with the one that LocaleHelper.onAttach returns, before any
        // resources are loaded.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
