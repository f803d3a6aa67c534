/*
 * Starts the app at SplashScreen with a BackendStandIn server behind it, runs the update check the
 * splash asked for, then waits for the next activity and prints that activity's class, its
 * fragments and every visible, non-empty text on its screen. The backend's base URL is placed in
 * BaseUrlShadow.baseUrl for the run. The finally block clears it and stops the server, so a
 * failure midway still leaves neither behind.
 */
package com.obrotro.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obrotro.backend.BackendStandIn;
import com.obrotro.free.service.AppUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from SplashScreen with the backend stand-in running and prints where it lands and
 * what that screen shows. Not a test (surefire's default includes skip it); run it with
 * {@code mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendStandIn backend = BackendStandIn.start(0);
        BaseUrlShadow.baseUrl = backend.baseUrl();
        try {
            // setup() drives the splash through create, start and resume, which is where it
            // requests the service and starts its wait before moving on.
            Robolectric.buildActivity(SplashScreen.class).setup();
            // Runs the update check the splash screen started, as Android would.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // Robolectric only records that a service was started and does not run it, so
            // handleIntent() runs the service body here, synchronously, on this thread.
            Robolectric.buildIntentService(AppUpdateService.class, service).create().handleIntent();
            Intent next = null;
            // Polls up to 100 times at 100 ms, about 10 seconds, idling the main looper each round
            // so the splash's delayed work can run and start the next activity. If nothing starts,
            // next stays null and reading its component below throws.
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // The started intent names its target only as a class name, so the class is loaded by
            // name and cast so that buildActivity can take it.
            @SuppressWarnings("unchecked")
            Class<Activity> landed = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(landed, next).setup().get();
            // Idles once more so fragment transactions and other work posted during setup finish
            // before the screen is read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Activity: " + landed.getSimpleName());
            if (activity instanceof FragmentActivity) {
                for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    System.out.println("Fragment: " + fragment.getClass().getSimpleName());
                }
            }
            System.out.println("Texts:");
            printTexts(activity.getWindow().getDecorView());
        } finally {
            BaseUrlShadow.baseUrl = null;
            backend.stop();
        }
    }

    /**
     * Walks the view tree depth first. A shown TextView with text is printed and not descended
     * into; any other ViewGroup has each child visited in layout order; all other views are
     * skipped.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
