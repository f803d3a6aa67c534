// Stands in for com.google.firebase.auth.AuthResult (firebase-auth, not served here): the outcome
// of a successful sign-in, for the phone number that signed in.
package com.google.firebase.auth;

public class AuthResult {
    final String phoneNumber;

    AuthResult(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
