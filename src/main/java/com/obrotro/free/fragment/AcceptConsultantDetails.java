/*
 * Shows the consultant acceptance details that FCMIntentService cached in "notificationPref", and
 * can schedule one reminder alarm. Opening the view clears "newNotify", then fills each label from
 * the stored strings and reformats the accept time. The Notify button sets a wall-clock alarm to
 * AlarmReceiver at the accept time plus the waiting hours. The Okay button rebuilds MainActivity's
 * menu and pops this fragment.
 */
package com.obrotro.free.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obrotro.free.MainActivity;
import com.obrotro.free.R;
import com.obrotro.free.utils.AlarmReceiver;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AcceptConsultantDetails extends Fragment {

    public View rootView;
    public TextView nameTV, experienceTV, ratingsTV, waitingTimeTV, noteTV, acceptedDateTV;
    public SharedPreferences notification;
    public SharedPreferences.Editor notificationEditor;
    public Date acceptedDate;
    public String acceptedDateStr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity.CURRENT_PAGE = "NOTIFICATION";

        rootView = inflater.inflate(R.layout.accepted_consultant_details_main, container, false);
        // Viewing the details counts as reading the notification, so the flag the push handler set
        // to true is cleared here.
        notification = getActivity().getSharedPreferences("notificationPref", Context.MODE_PRIVATE);
        notificationEditor = notification.edit();
        notificationEditor.putBoolean("newNotify", false);
        notificationEditor.apply();

        nameTV = (TextView) rootView.findViewById(R.id.consultant_name);
        experienceTV = (TextView) rootView.findViewById(R.id.consultant_exp);
        ratingsTV = (TextView) rootView.findViewById(R.id.consultant_ratings);
        noteTV = (TextView) rootView.findViewById(R.id.note);
        acceptedDateTV = (TextView) rootView.findViewById(R.id.accepted_date_time);
        waitingTimeTV = (TextView) rootView.findViewById(R.id.waiting_time);

        nameTV.setText(String.format("Name : %1$s", notification.getString("consultant_name", "")));
        experienceTV.setText(String.format("Experience : %1$s", notification.getString("consultant_exp", "")));

        // The input text must start with the "yyyy-MM-dd HH:mm:ss" pattern. The output shows the
        // day, short month name, year and 12-hour time with AM/PM in the default locale.
        DateFormat dateInputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat dateOutputFormat = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
        acceptedDate = null;
        acceptedDateStr = null;
        // An empty or unparsable value leaves both fields null, so the label reads "Accepted Date
        // : null" and the Notify button does nothing.
        try {
            acceptedDate = dateInputFormat.parse(notification.getString("consultant_accept_time", ""));
            acceptedDateStr = dateOutputFormat.format(acceptedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        acceptedDateTV.setText(String.format("Accepted Date : %1$s", acceptedDateStr));
        ratingsTV.setText(String.format("Ratings : %1$s", notification.getString("consultant_ratings", "")));
        waitingTimeTV.setText(String.format("Waiting Hours : %1$s", notification.getString("consultant_waiting_time", "")));

        noteTV.setText("Note : You Will get the plan details with in hours.");


        Button okay = (Button) rootView.findViewById(R.id.btn_okay);
        // The menu is rebuilt with the current resources before leaving, then the back stack is
        // popped at once to return to the previous screen.
        okay.setOnClickListener(v -> {
            ((MainActivity) getActivity()).createMenuList(getResources());
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        });

        Button notifyBtn = (Button) rootView.findViewById(R.id.notify_btn);
        notifyBtn.setOnClickListener(v -> {
            // Without a parsable accept time there is nothing to schedule from.
            if (acceptedDate == null) {
                return;
            }
            // One reminder when the waiting hours after the acceptance have passed.
            long notifyTime = acceptedDate.getTime() + TimeUnit.HOURS.toMillis(Long.parseLong(notification.getString("consultant_waiting_time", "0").trim()));

            // The waiting time must be a whole number of hours after trimming: "3" adds 10,800,000
            // ms, a missing key counts as 0 so the alarm targets the accept time itself, and a
            // value such as "2.5" makes parseLong throw.
            Intent alarmIntent = new Intent(getActivity(), AlarmReceiver.class);
            // Request code 0 and an equal Intent on every tap give the same PendingIntent, so
            // AlarmManager replaces the earlier alarm instead of adding another.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    getActivity(), 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager manager = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP uses wall-clock time and wakes the device. A time already in the past
            // fires at once, and from API 19 set() may deliver somewhat later than asked.
            manager.set(AlarmManager.RTC_WAKEUP, notifyTime, pendingIntent);
            Toast.makeText(getActivity(), "Set Notifyed", Toast.LENGTH_LONG).show();
        });

        return rootView;
    }
}
