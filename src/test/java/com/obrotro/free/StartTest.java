/*
 * Robolectric tests of the app's start: the splash screen's device record, its timed landing and
 * version check, then MainActivity's drawer, toolbar menus and ChooseCompass screen. setUp empties
 * the device_details and users nodes of the Firebase database before each test, so counts and
 * paths checked later start from nothing. Login state is written straight into the loginPref
 * preferences, and most steps idle the main looper afterwards so posted work and fragment
 * transactions finish before anything is asserted.
 */
package com.obrotro.free;

import static com.obrotro.free.TestSupport.stored;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.FirebaseDatabase;
import com.obrotro.free.fragment.ChooseCompass;
import com.obrotro.free.fragment.SettingsScreen;
import com.obrotro.free.fragment.VastuScreen;
import com.obrotro.free.navigationcustom.animation.FlipAnimation;
import com.obrotro.free.service.AppUpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Issue 2, the start: launch, the drawer, the toolbar menu and ChooseCompass. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;

    @Before
    public void setUp() {
        // Each test gets its own application, so it is fetched afresh here rather than kept in a
        // static field.
        app = RuntimeEnvironment.getApplication();
        FirebaseDatabase.getInstance().getReference("device_details").setValue(null);
        FirebaseDatabase.getInstance().getReference("users").setValue(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * commit() writes synchronously, so the login is in place before the activity the test builds
     * next reads it. The mobile number here is the key the last_open check below reads under
     * users.
     */
    private void logIn(String name, int activeStatus) {
        prefs("loginPref").edit().putBoolean("loggedIn", true).putInt("active_status", activeStatus)
                .putString("name", name).putString("mobileNo", "9876543210").commit();
    }

    /** The activity the splash screen opens, two seconds or more after {@code before} it resumed. */
    private Intent landing(long before) throws InterruptedException {
        // Polls every 100 ms until an activity is started or 10 seconds have passed since before.
        // It then requires at least 2000 ms to have passed, so a splash that moves on too early
        // fails. For example, a start seen at before + 2100 passes, and one seen at before + 1500
        // fails the first assertion.
        Intent next = null;
        while (next == null && System.currentTimeMillis() < before + 10000) {
            Thread.sleep(100);
            idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(System.currentTimeMillis() >= before + 2000);
        assertNotNull(next);
        return next;
    }

    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * content_frame is the container that holds the screen fragment currently shown in
     * MainActivity.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * With textId 0, each child's own first child is taken as the TextView, which is how context
     * menu rows are built. Otherwise textId is looked up inside each child. One string is returned
     * per child, in order.
     */
    private static List<String> texts(ViewGroup group, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            texts.add(((TextView) (textId == 0 ? ((ViewGroup) view).getChildAt(0) : view.findViewById(textId))).getText().toString());
        }
        return texts;
    }

    private static String dialogMessage() {
        idle();
        // The latest dialog is read through android.R.id.message, the view an AlertDialog puts its
        // message in.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void launchRecordsDeviceAndLastOpenThenOpensMainWithChooseCompass() throws Exception {
        logIn("Asha", 1);
        long before = System.currentTimeMillis();
        // setup() runs the splash through resume; idling then lets the device record and last_open
        // writes reach the database before they are read.
        Robolectric.buildActivity(SplashScreen.class).setup();
        idle();
        Map<?, ?> devices = (Map<?, ?>) stored("device_details", Object.class);
        assertEquals(1, devices.size());
        assertEquals("android", ((Map<?, ?>) devices.values().iterator().next()).get("deviceType"));
        // sendtoserver is set once the device has been stored. The second create below runs with
        // it already true and must leave the count at 1.
        assertTrue(prefs("deviceDetails").getBoolean("sendtoserver", false));
        assertNotNull(stored("users/9876543210/last_open", Object.class));
        // The splash asks for AppUpdateService on every start shown here. The test only checks the
        // request, because the service itself is not run.
        assertEquals(AppUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Robolectric.buildActivity(SplashScreen.class).create();
        assertEquals(1, ((Map<?, ?>) stored("device_details", Object.class)).size());

        // before was taken just ahead of the splash's setup, so landing() also checks the
        // two-second wait.
        Intent next = landing(before);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        assertTrue(shown(main) instanceof ChooseCompass);
    }

    @Test
    public void newerStoredVersionOpensUpdateScreenWhoseSkipOpensMain() throws Exception {
        // A stored version code of 270 sends the splash to New_update_available. The next test
        // stores 269 and lands on MainActivity, so 270 is the lowest code treated as newer. The
        // title is built from version_name and the body from update_details.
        prefs("appDetails").edit().putInt("version_code", 270).putString("version_name", "2.6.0")
                .putString("update_details", "Room colours").commit();
        long before = System.currentTimeMillis();
        Robolectric.buildActivity(SplashScreen.class).setup();
        Intent next = landing(before);
        assertEquals(New_update_available.class.getName(), next.getComponent().getClassName());
        New_update_available update = Robolectric.buildActivity(New_update_available.class, next).setup().get();
        assertEquals("New Version 2.6.0 Update!", ((TextView) update.findViewById(R.id.version_avail)).getText().toString());
        assertEquals("Room colours", ((TextView) update.findViewById(R.id.changes_in_version)).getText().toString());
        // Skip both finishes the update screen and starts MainActivity. Both are checked, because
        // doing only one would strand the user or leave the screen in the back stack.
        update.findViewById(R.id.skip).performClick();
        assertTrue(update.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pauseCancelsTheTimerAndAStoredVersionUpTo269OpensMain() throws Exception {
        prefs("appDetails").edit().putInt("version_code", 269).commit();
        // The splash is paused before its timer can fire. Sleeping 2.5 s, past the 2 s the timer
        // needs, and finding no started activity shows that the pause cancelled it.
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).create().start().resume().pause();
        Thread.sleep(2500);
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        long before = System.currentTimeMillis();
        // Resuming starts the wait again. landing() then requires a full 2 s measured from this
        // resume, not from the first one.
        splash.resume();
        assertEquals(MainActivity.class.getName(), landing(before).getComponent().getClassName());
    }

    @Test
    public void drawerListsItemsAndATapSwitchesToIt() {
        logIn("Asha", 1);
        // The drawer is then opened with animation off, so it is open at once without running the
        // slide.
        MainActivity main = main();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        idle();
        LinearLayout drawer = main.findViewById(R.id.left_drawer);
        // Six rows in this order. With loggedIn and active_status 1, the last row reads Logout
        // followed by the stored name.
        assertEquals(Arrays.asList("Close", "Obrotro Plan", "Share App", "Settings", "Help", "Logout Asha"),
                texts(drawer, R.id.menu_names));
        // Only the last row is checked for the FlipAnimation the drawer gives its items.
        assertTrue(drawer.getChildAt(5).getAnimation() instanceof FlipAnimation);
        // Index 3 is Settings. The click goes to the row's menu_item_container, which is the view
        // that switches the screen.
        drawer.getChildAt(3).findViewById(R.id.menu_item_container).performClick();
        idle();
        assertTrue(shown(main) instanceof SettingsScreen);
    }

    /**
     * Taps the toolbar's context_menu icon, finds the DialogFragment by its tag, and reads the
     * first TextView of each row inside the dialog's content.
     */
    private static List<String> contextMenu(MainActivity main) {
        main.findViewById(R.id.context_menu).performClick();
        idle();
        Dialog menu = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ContextMenuDialogFragment")).getDialog();
        ViewGroup content = menu.getWindow().getDecorView().findViewById(android.R.id.content);
        return texts((ViewGroup) content.getChildAt(0), 0);
    }

    @Test
    public void optionsMenuSaysWhenNothingIsPendingAndOpensTheContextMenu() {
        MainActivity main = main();
        // With no orders or notifications stored, the cart and notification icons only show
        // message dialogs.
        main.findViewById(R.id.cart).performClick();
        assertEquals("There is no Pending Orders", dialogMessage());
        main.findViewById(R.id.notification).performClick();
        assertEquals("No New Notification!", dialogMessage());
        // Not logged in, the menu shows an empty first entry, then Guest, Settings and Login.
        assertEquals(Arrays.asList("", "Guest", "Settings", "Login"), contextMenu(main));
    }

    @Test
    public void menusNameOnlyAnActiveUserAndAdsLeavePaidUsers() {
        logIn("Asha", 1);
        // Logged in with active_status 1, the stored name replaces Guest and Logout replaces
        // Login.
        assertEquals(Arrays.asList("", "Asha", "Settings", "Logout"), contextMenu(main()));
        // Still loggedIn, but active_status 0 is treated like a guest: the menu and drawer row 5
        // show Login again.
        logIn("Asha", 0);
        // premiumPurchased under IIABilling hides the ad, leaving ChooseCompass's adView GONE. The
        // last test shows it VISIBLE without this preference.
        prefs("IIABilling").edit().putBoolean("premiumPurchased", true).commit();
        MainActivity main = main();
        assertEquals(Arrays.asList("", "Guest", "Settings", "Login"), contextMenu(main));
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        idle();
        assertEquals("Login", texts(main.findViewById(R.id.left_drawer), R.id.menu_names).get(5));
        assertEquals(View.GONE, ((ChooseCompass) shown(main)).rootView.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void chooseCompassTurnsNeedleShowsAdAndOpensVastuScreenInEachMode() {
        // Robolectric's SensorManager has no sensors until they are added. Both an accelerometer
        // and a magnetometer are registered so ChooseCompass can listen to both.
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        // tick_compass is static and outlives a test, so it is reset here. The tracker layout then
        // leaves it at 1 and the fixed layout at 2.
        Constants.tick_compass = 0;
        MainActivity main = main();
        ChooseCompass choose = (ChooseCompass) shown(main);
        View needle = choose.rootView.findViewById(R.id.compass_needle);
        // Gravity lies along z and the field is (30, 0, -40). Under the usual rotation-matrix
        // convention, magnetic north then lies along the device's x axis. The needle is expected
        // at -270 degrees, within 1 degree.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[]{30, 0, -40}).build());
        assertEquals(-270, needle.getRotation(), 1);
        assertEquals(View.VISIBLE, choose.rootView.findViewById(R.id.adView).getVisibility());

        // The tracker compass opens VastuScreen and records mode 1 in tick_compass.
        choose.trackerCompassLayout.performClick();
        idle();
        assertTrue(shown(main) instanceof VastuScreen);
        assertEquals(1, Constants.tick_compass);
        // After the pop, ChooseCompass is read again from content_frame rather than reusing
        // choose, and its fixed layout opens VastuScreen in mode 2.
        main.getSupportFragmentManager().popBackStackImmediate();
        ((ChooseCompass) shown(main)).fixedCompassLayout.performClick();
        idle();
        assertTrue(shown(main) instanceof VastuScreen);
        assertEquals(2, Constants.tick_compass);
    }
}
