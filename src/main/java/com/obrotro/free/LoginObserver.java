/*
 * The route is final, so each instance serves one LiveData for its whole life. Route 0 treats the
 * value as a String error. Every other route casts it to UserModel, so a value of the wrong type
 * throws ClassCastException.
 */
package com.obrotro.free;

import androidx.lifecycle.Observer;

import com.obrotro.free.frtdb.model.UserModel;

/**
 * Observer for {@link LoginActivity} that dispatches to the error or user
 * handler chosen by {@code route}.
 */
public final class LoginObserver implements Observer {

    public final int route;
    public final com.obrotro.free.LoginActivity activity;

    public LoginObserver(com.obrotro.free.LoginActivity activity, int route) {
        this.route = route;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        switch (route) {
            case 0: LoginActivity.onErrorMessage(activity, (String) value); break;
            default: LoginActivity.onUserLoaded(activity, (UserModel) value); break;
        }
    }
}
