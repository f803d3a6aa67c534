package com.obrotro.free.analytics;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.FirebaseApp;
import com.obrotro.free.fcm.FCMRegister;
import com.obrotro.free.repository.impl.LoginSignUpRepositoryImpl;

import java.lang.reflect.Field;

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
        // Each test's application stands for a new process: the singletons that keep the first
        // application (view models' factory, the login repository, FCMRegister) start anew.
        String[][] singletons = {{ViewModelProvider.AndroidViewModelFactory.class.getName(), "sInstance"},
                {LoginSignUpRepositoryImpl.class.getName(), "instance"}, {FCMRegister.class.getName(), "instance"}};
        for (String[] singleton : singletons) {
            try {
                Field instance = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        super.onCreate();
    }
}
