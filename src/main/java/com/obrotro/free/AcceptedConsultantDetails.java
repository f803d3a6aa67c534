/*
 * Shows a consultant's name, experience, ratings, acceptance time and waiting hours, all taken
 * from the launching intent's extras. onCreate reads the extras once and fills the text views,
 * keeping the parsed acceptance time in a field for the notify button's handler. Opening the
 * screen also clears a notification flag in shared preferences. Both the Okay button and the back
 * key go to MainActivity.
 */
package com.obrotro.free;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obrotro.free.utils.AlarmReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AcceptedConsultantDetails extends AppCompatActivity {

    public TextView consultantName;
    public TextView consultantExperience;
    public TextView consultantRatings;
    public TextView noteView;
    public TextView acceptedDateView;
    public TextView waitingTimeView;
    /**
     * Null when the launching intent carried no extras; the detail views then keep their layout
     * text.
     */
    public Bundle extras;
    /**
     * Set only when the accept-time extra parses; otherwise it stays null.
     */
    public Date acceptTime;
    public SharedPreferences.Editor editor;
    public String acceptedDateText;
    public Toolbar toolbar;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.accepted_consultant_details);

        extras = getIntent().getExtras();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
            toolbarTitle.setText("Consultant Details");
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
        }
        // The newNotify flag in notificationPref is reset to false every time this screen is
        // created, and apply writes it asynchronously.
        SharedPreferences preferences = this.getSharedPreferences("notificationPref", MODE_PRIVATE);
        editor = preferences.edit();
        editor.putBoolean("newNotify", false);
        editor.apply();
        consultantName = findViewById(R.id.consultant_name);
        consultantExperience = findViewById(R.id.consultant_exp);
        consultantRatings = findViewById(R.id.consultant_ratings);
        noteView = findViewById(R.id.note);
        acceptedDateView = findViewById(R.id.accepted_date_time);
        waitingTimeView = findViewById(R.id.waiting_time);
        if (extras!=null) {
            consultantName.setText(String.format("Name : %1$s", extras.getString("consultant_name")));
            consultantExperience.setText(String.format("Experience : %1$s", extras.getString("consultant_exp")));
            consultantRatings.setText(String.format("Ratings : %1$s", extras.getString("consultant_ratings")));

            // The extra is read as 24-hour yyyy-MM-dd HH:mm:ss and shown as day, short month name,
            // year and a 12-hour time with AM/PM, so 14:05:00 becomes 2:05 PM. Both formats use
            // the device's default locale and time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat te = new SimpleDateFormat("dd-MMM-yyyy h:mm a");

            acceptTime = null;
            acceptedDateText = null;
            try {
                // A missing extra defaults to the empty string, which parse rejects with
                // ParseException. Neither acceptTime nor acceptedDateText is then assigned, both
                // stay null, and the view reads "Accepted Date : null".
                acceptedDateText = te.format(acceptTime = dateFormat.parse(extras.getString("consultant_accept_time", "")));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            acceptedDateView.setText(String.format("Accepted Date : %1$s", acceptedDateText));

            waitingTimeView.setText(String.format("Waiting Hours: %1$s", extras.getString("consultant_waiting_time")));

            noteView.setText("Note : You Will get the plan details with in hours.");
        }


        Button btnOkay = findViewById(R.id.btn_okay);
        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MainActivity is started on top of this activity, which is not finished.
                startActivity(new Intent(AcceptedConsultantDetails.this, MainActivity.class));
            }
        });

        Button notifyButton = findViewById(R.id.notify_btn);
        notifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a parsable accept time there is nothing to schedule from.
                if (acceptTime == null) {
                    return;
                }
                // One reminder when the waiting hours after the acceptance have passed.
                long time = acceptTime.getTime() + TimeUnit.HOURS.toMillis(Long.parseLong(extras.getString("consultant_waiting_time", "0").trim())); // milisec.
                Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
                // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every
                // tap, so each tap replaces the earlier alarm instead of adding another.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // The alarm broadcasts to AlarmReceiver once, at that time; RTC_WAKEUP wakes the
                // device for it.
                alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens MainActivity. super.onKeyDown is never called, and false is returned
        // for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(AcceptedConsultantDetails.this, MainActivity.class));
        }
        return false;
    }
}
