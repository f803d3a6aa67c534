// Stands in for com.google.firebase.auth.PhoneAuthProvider (firebase-auth, not served here): no SMS
// can be sent from here, so verifyPhoneNumber "sends" a random 6-digit code by logging it (tag
// "PhoneAuthStandIn") and reports the verification id through onCodeSent on the main thread; a
// number that is not in international form (+ and digits) is reported to onVerificationFailed.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** verification id -> {phone number, code sent}, until a sign-in uses it. */
    private static final Map<String, String[]> SENT = new ConcurrentHashMap<>();

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        if (!phoneNumber.matches("\\+[1-9][0-9]{6,14}")) {
            new Handler(Looper.getMainLooper()).post(() ->
                    callbacks.onVerificationFailed(new FirebaseException("Invalid phone number: " + phoneNumber)));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SENT.put(verificationId, new String[]{phoneNumber, code});
        Log.i("PhoneAuthStandIn", "Verification code for " + phoneNumber + ": " + code);
        new Handler(Looper.getMainLooper()).post(() ->
                callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    /** Throws IllegalArgumentException without a verification id: no code was sent to pair with. */
    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        if (verificationId == null) {
            throw new IllegalArgumentException("No verification id");
        }
        return new PhoneAuthCredential(verificationId, code);
    }

    /** The phone number verified by this id and code, used up by this call; null if the code is wrong. */
    static String redeem(String verificationId, String code) {
        String[] sent = verificationId == null ? null : SENT.get(verificationId);
        return sent != null && sent[1].equals(code) && SENT.remove(verificationId, sent) ? sent[0] : null;
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    /** Handed to onCodeSent; the app keeps it but never asks for a code to be sent again. */
    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }
}
