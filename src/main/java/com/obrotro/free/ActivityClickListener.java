/*
 * The activity is stored as AppCompatActivity and cast at click time. Route 0 must be built with a
 * MainActivity and any other route with a MobileNumberVerificationActivity; otherwise the click
 * throws ClassCastException.
 */
package com.obrotro.free;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Click listener that dispatches to a handler on {@link MainActivity} or
 * {@link MobileNumberVerificationActivity}, chosen by {@code route}.
 */
public final class ActivityClickListener implements View.OnClickListener {

    public final int route;
    public final AppCompatActivity activity;

    public ActivityClickListener(AppCompatActivity activity, int route) {
        this.route = route;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (route) {
            case 0: MainActivity.onDrawerClicked((MainActivity) activity, view); break;
            default: MobileNumberVerificationActivity.onVerifyClicked((MobileNumberVerificationActivity) activity, view); break;
        }
    }
}
