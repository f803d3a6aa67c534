/*
 * Each instance holds its LoginActivity and a fixed route. Route 0 sends the click to
 * onSignupClick, and any other value, not just 1, sends it to onLoginClick, with the clicked view
 * passed along.
 */
package com.obrotro.free;

import android.view.View;

/**
 * Click listener for {@link LoginActivity} that dispatches to the handler
 * chosen by {@code route}.
 */
public final class LoginClickListener implements View.OnClickListener {

    public final int route;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int route) {
        this.route = route;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (route) {
            case 0: LoginActivity.onSignupClick(activity, view); break;
            default:
                LoginActivity.onLoginClick(activity, view); break;
        }
    }
}
