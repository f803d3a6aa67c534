package com.obrotro.free.analytics;

import com.google.firebase.FirebaseApp;

/**
 * Robolectric's stand-in for the app class: it starts Firebase first, as the FirebaseInitProvider
 * the manifest declares does on a device before the application is created, and lets Retrofit see
 * the Android VM it runs on (it answers on the main thread there), as it does on a device.
 */
public class TestObrotroApplication extends ObrotroApplication {
    @Override
    public void onCreate() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
