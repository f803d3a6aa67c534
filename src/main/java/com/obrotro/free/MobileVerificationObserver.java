/*
 * Route 0 expects a String and hands it to notifyError, while any other route expects a Boolean
 * for notifyVerified. The cast happens on each change, so a mismatched type fails with
 * ClassCastException when it is delivered.
 */
package com.obrotro.free;

import androidx.lifecycle.Observer;

/**
 * Observer for {@link MobileNumberVerificationActivity} that routes to
 * {@code notifyError} / {@code notifyVerified} via a single {@code route} int.
 */
public final class MobileVerificationObserver implements Observer {

    public final int route;
    public final MobileNumberVerificationActivity activity;

    public MobileVerificationObserver(MobileNumberVerificationActivity activity, int route) {
        this.route = route;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        switch (route) {
            case 0: MobileNumberVerificationActivity.notifyError(activity, (String) value); break;
            default: MobileNumberVerificationActivity.notifyVerified(activity, (Boolean) value); break;
        }
    }
}
