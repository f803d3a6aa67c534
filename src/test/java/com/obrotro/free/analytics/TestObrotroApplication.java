package com.obrotro.free.analytics;

import com.google.firebase.FirebaseApp;

/**
 * Robolectric's stand-in for the app class: it starts Firebase first, as the FirebaseInitProvider
 * the manifest declares does on a device before the application is created.
 */
public class TestObrotroApplication extends ObrotroApplication {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
