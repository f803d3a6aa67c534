// Stands in for com.google.firebase.auth.FirebaseAuth (firebase-auth, not served here): a sign-in
// stand-in that signs in with a phone credential only when its code is the one sent for its
// verification id by PhoneAuthProvider.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    /** The signed-in user, or null. */
    private AuthResult currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public void signOut() {
        currentUser = null;
    }

    /** Completes on the main thread: with the user when the code matches, else with a FirebaseException. */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            String phoneNumber = PhoneAuthProvider.redeem(credential.verificationId, credential.smsCode);
            if (phoneNumber == null) {
                source.setException(new FirebaseException("The sms verification code is invalid."));
            } else {
                currentUser = new AuthResult(phoneNumber);
                source.setResult(currentUser);
            }
        });
        return source.getTask();
    }
}
