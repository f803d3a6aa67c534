/*
 * Robolectric tests for the VastuActivity menu and the screens it leads to: CompassActivity,
 * SettingsScreen, HelpMenu, InstructionClass and VastuScreen, each built from the intent the
 * previous screen started. These screens share static state in AppSettings and
 * VastuActivity.trackerSelected, which reset puts back to defaults before each test so one test's
 * choices do not leak into the next. Navigation is checked through the next started activity,
 * dialogs through ShadowDialog's latest dialog, and sensors and location through Robolectric's
 * shadow system services.
 */
package com.obrotro.free;

import static com.obrotro.free.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

// The older version's screens, started directly (nothing of the current version opens them)
@RunWith(RobolectricTestRunner.class)
public class OldVersionTest {
    @Before
    public void reset() {
        AppSettings.compassEnabled = false;
        AppSettings.languageIndex = 0;
        AppSettings.lastLanguageIndex = 0;
        VastuActivity.trackerSelected = false;
    }

    /**
     * Asserts the target class of the next started intent and returns it so the caller can build
     * that screen from it. It fails with a NullPointerException if nothing was started.
     */
    private static Intent started(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The cast to Class<Activity> is unchecked because the screens array holds Class<?>.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void menuOpensCompassSettingsAndHelpWhoseBackKeysReturn() {
        VastuActivity menu = Robolectric.buildActivity(VastuActivity.class).setup().get();
        int[] buttons = {R.id.obrotro_plan, R.id.settings, R.id.help};
        Class<?>[] screens = {CompassActivity.class, SettingsScreen.class, HelpMenu.class};
        // For each button: tap it, build the started screen, press back (down only), and expect
        // VastuActivity to be started again.
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            Intent next = started(menu, screens[i]);
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], next).setup().get();
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            started(screen, VastuActivity.class);
        }
    }

    @Test
    public void compassChoicesOpenVastuScreenInThatModeAndSettingsStoreTheirChoice() {
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class).setup().get();
        // Tracker mode: the VastuScreen it opens adds the fragment tagged Magnetic Compass when
        // center is tapped.
        compass.findViewById(R.id.tracker_compass).performClick();
        VastuScreen tracker = Robolectric.buildActivity(VastuScreen.class, started(compass, VastuScreen.class)).setup().get();
        tracker.findViewById(R.id.center).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(tracker.getSupportFragmentManager().findFragmentByTag("Magnetic Compass"));

        // Fixed mode opens VastuScreen with no click listener on center.
        compass.findViewById(R.id.fixed_compass).performClick();
        VastuScreen fixed = Robolectric.buildActivity(VastuScreen.class, started(compass, VastuScreen.class)).setup().get();
        assertFalse(fixed.findViewById(R.id.center).hasOnClickListeners());

        SettingsScreen settings = Robolectric.buildActivity(SettingsScreen.class).setup().get();
        // Secondary starts ticked. Ticking primary sets trackerSelected and unticks secondary, and
        // a second tap reverses both.
        assertTrue(settings.secondaryCheckBox.isChecked());
        settings.primaryCheckBox.performClick();
        assertTrue(VastuActivity.trackerSelected);
        assertFalse(settings.secondaryCheckBox.isChecked());
        settings.primaryCheckBox.performClick();
        assertFalse(VastuActivity.trackerSelected);
        assertTrue(settings.secondaryCheckBox.isChecked());

        // The language index is stored both in language_pref and in AppSettings.languageIndex
        // (Hindi 1, English 0). Each read uses a default different from the expected value, so a
        // passing assertion proves the write happened.
        settings.hindiCheckBox.performClick();
        assertFalse(settings.englishCheckBox.isChecked());
        assertEquals(1, settings.getSharedPreferences("language_pref", Context.MODE_PRIVATE).getInt("language", 0));
        assertEquals(1, AppSettings.languageIndex);
        settings.englishCheckBox.performClick();
        assertEquals(0, settings.getSharedPreferences("language_pref", Context.MODE_PRIVATE).getInt("language", 1));
        assertEquals(0, AppSettings.languageIndex);
    }

    // Opens the north box's room picker, checks the items and taps Done
    private static ListView place(VastuScreen screen, int... items) {
        screen.findViewById(R.id.north).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int item : items) {
            // Taps go through the ListView, in the order given, so the dialog's own check handling
            // runs for each item.
            picker.getListView().performItemClick(null, item, item);
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returned so callers can see which items stayed checked after Done.
        return picker.getListView();
    }

    private static TextView room(LinearLayout box, int i) {
        return (TextView) box.getChildAt(i);
    }

    @Test
    public void vastuScreenPlacesRoomsShowsResultsAndSwitchesLanguage() {
        VastuScreen screen = Robolectric.buildActivity(VastuScreen.class).setup().get();
        LinearLayout north = screen.findViewById(R.id.north);
        ListView list = place(screen, 0, 5, 2, 3); // Main Entrance, Kitchen, Master Bedroom, then a fourth
        // The picker refuses a fourth check, so item 3 stays unchecked. The box holds three rooms
        // in picker order (0, 2, 5), not tap order.
        assertFalse(list.isItemChecked(3));
        assertEquals(3, north.getChildCount());
        assertEquals("Main Entrance", room(north, 0).getText().toString());
        assertEquals("Master Bedroom", room(north, 1).getText().toString());
        assertEquals("Kitchen", room(north, 2).getText().toString());

        // Show Results colours each room green or red, opens a legend dialog, and stores a trial
        // count of 1 as a string under Trail count.
        screen.findViewById(R.id.btn_result).performClick();
        assertEquals(ContextCompat.getColor(screen, R.color.green), room(north, 0).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(screen, R.color.red), room(north, 2).getCurrentTextColor());
        Dialog legend = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) legend.findViewById(R.id.txt1)).getText().toString().startsWith("Green"));
        assertTrue(((TextView) legend.findViewById(R.id.txt2)).getText().toString().startsWith("Red"));
        assertEquals("1", screen.prefs.getString("Trail count", "0"));

        // Tapping a placed room opens its placement dialog, which lists the ideal directions.
        room(north, 0).performClick();
        Dialog place = ShadowDialog.getLatestDialog();
        assertEquals("Ideal position", ((TextView) place.findViewById(R.id.text1)).getText().toString());
        assertEquals("N,NW,NE,E", ((TextView) place.findViewById(R.id.text3)).getText().toString());

        Spinner languages = screen.findViewById(R.id.lang_en_hi);
        String[][] expected = {{"उत्तर", "मुख्य द्वार", "परिणाम देखें"}, {"வடக்கு", "தலைவாசல்", "முடிவுகளைக் காட்டு"},
                {"North", "Main Entrance", "Show Results"}};
        for (int i = 0; i < 3; i++) {
            // Selections run 1, 2, 0, which is Hindi, Tamil, then English. Each one must relabel
            // the direction heading, the placed room and the button.
            languages.setSelection((i + 1) % 3);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(expected[i][0], ((TextView) screen.findViewById(R.id.txtn)).getText().toString());
            assertEquals(expected[i][1], room(north, 0).getText().toString());
            assertEquals(expected[i][2], ((Button) screen.findViewById(R.id.btn_result)).getText().toString());
        }
    }

    @Test
    public void resultsNeedRoomsAndStopAtTheTrialLimitAndBackKeyKeepsRooms() throws InterruptedException {
        VastuScreen screen = Robolectric.buildActivity(VastuScreen.class).setup().get();
        // With no room placed, results only show a toast.
        screen.findViewById(R.id.btn_result).performClick();
        assertEquals("No rooms are Selected", ShadowToast.getTextOfLatestToast());

        place(screen, 0);
        // Back on the reopened picker closes it and keeps the room already placed; the test polls
        // until the box again reports one child.
        screen.findViewById(R.id.north).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        await(() -> ((LinearLayout) screen.findViewById(R.id.north)).getChildCount() == 1);

        // At a stored count of 5 the limit applies: the room keeps black text and a dialog shows
        // trailReached.
        screen.prefs.edit().putString("Trail count", "5").commit();
        LinearLayout north = screen.findViewById(R.id.north);
        screen.findViewById(R.id.btn_result).performClick();
        assertEquals(Color.BLACK, room(north, 0).getCurrentTextColor());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(screen.getString(R.string.trailReached), message.getText().toString());

        // premiumPurchased in IIABilling lifts the limit, so the same tap colours the room green.
        screen.getSharedPreferences("IIABilling", Context.MODE_PRIVATE).edit().putBoolean("premiumPurchased", true).commit();
        screen.findViewById(R.id.btn_result).performClick();
        assertEquals(ContextCompat.getColor(screen, R.color.green), room(north, 0).getCurrentTextColor());
    }

    @Test
    public void trackerScreenTurnsWithThePhoneKeepingRoomsAndStopsItsSensors() throws InterruptedException {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Registers both sensors, enables the compass and grants fine location, so setup registers
        // exactly one location listener.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);
        AppSettings.compassEnabled = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<VastuScreen> controller = Robolectric.buildActivity(VastuScreen.class).setup();
        android.location.LocationManager location = (android.location.LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        assertEquals(1, shadowOf(location).getLocationUpdateListeners().size());
        VastuScreen screen = controller.get();
        place(screen, 0, 1);

        // lying flat with its top to the east
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.81f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[]{-30, 0, -40}).build());
        await(() -> screen.currentDirection.equals("E"));
        // Rooms placed before the turn stay in the north box.
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.north)).getChildCount());

        // Stopping must unregister both sensor listeners, and destroying must remove the location
        // listener.
        controller.pause().stop();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        controller.destroy();
        assertTrue(shadowOf(location).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void helpMenuOpensInstructionsAndAbout() {
        HelpMenu help = Robolectric.buildActivity(HelpMenu.class).setup().get();
        help.findViewById(R.id.button1).performClick();
        InstructionClass instructions = Robolectric.buildActivity(InstructionClass.class, started(help, InstructionClass.class)).setup().get();
        assertTrue(((TextView) instructions.findViewById(R.id.c2)).getText().toString().contains("OBROTRO"));

        // About is a dialog here, not an activity, and its message begins with Version and
        // BuildConfig.VERSION_NAME.
        help.findViewById(R.id.button2).performClick();
        android.app.AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(about).getMessage().toString().startsWith("Version " + BuildConfig.VERSION_NAME));
    }
}
