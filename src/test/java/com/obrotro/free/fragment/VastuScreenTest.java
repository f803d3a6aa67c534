/*
 * Exercises the vastu plan that MainActivity opens from the fixed or tracker compass tile, working
 * it only through views, dialogs, toasts and shared preferences under Robolectric. Helpers open a
 * fresh activity, tick rows in a direction box's room picker and confirm them, then ask for
 * results. They also read back each box's room labels, their colours and the stored trial count.
 * Tests cover the three-room limit, colouring and room detail, the rating prompt, the trial limit
 * and purchase prompt, home and office plans, Hindi labels, and how the sensor heading turns the
 * plan and compass needle.
 */
package com.obrotro.free.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.obrotro.free.LoginActivity;
import com.obrotro.free.MainActivity;
import com.obrotro.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The vastu plan (fragment/VastuScreen) as ChooseCompass's tiles open it inside MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class VastuScreenTest {
    private MainActivity main;

    @Before
    public void sounds() {
        // ShadowMediaPlayer needs media info for a URI before a player can use it; each sound gets
        // a 100 ms duration and no preparation delay.
        for (int raw : new int[]{R.raw.click, R.raw.select, R.raw.wrong}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open(int tile) {
        // Builds a new activity on each call, so trackerMode's second call starts from a fresh
        // plan with the same sensors.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(tile).performClick();
        idle();
    }

    /** Taps a direction box and checks the given rows of its room picker. */
    private AlertDialog pick(int box, int... rooms) {
        main.findViewById(box).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // A click on a multi-choice row toggles its check; the row position doubles as its id, and
        // no row view is passed.
        for (int r : rooms) list.performItemClick(null, r, r);
        return dialog;
    }

    private void place(int box, int... rooms) {
        pick(box, rooms).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void showResults() {
        main.findViewById(R.id.btn_result).performClick();
        idle();
    }

    private String rooms(int box) {
        LinearLayout layout = main.findViewById(box);
        StringBuilder sb = new StringBuilder();
        // Each label is followed by ';', so two rooms give "A;B;" and an empty box gives an empty
        // string.
        for (int i = 0; i < layout.getChildCount(); i++) sb.append(((TextView) layout.getChildAt(i)).getText()).append(';');
        return sb.toString();
    }

    private int colour(int box, int i) {
        return ((TextView) ((LinearLayout) main.findViewById(box)).getChildAt(i)).getCurrentTextColor();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String trials() {
        // Mode 0 is MODE_PRIVATE; the count is stored as a string and reads as "0" before any
        // result has been shown.
        return main.getSharedPreferences("Trail count", 0).getString("Trail count", "0");
    }

    @Test
    public void placeRooms() {
        open(R.id.fixed_compass);
        // Row 5 is the fourth pick: the picker refuses it with a toast, leaves it unchecked and
        // keeps the first three.
        AlertDialog dialog = pick(R.id.north, 0, 1, 2, 5);
        assertEquals("You can only select 3 items", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.getListView().isItemChecked(5));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Main Entrance;Pooja Room;Master Bedroom;", rooms(R.id.north));
        dialog = pick(R.id.north, 0, 5);
        // Back dismisses the picker, and the ticks made in it are not applied to the box.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("Main Entrance;Pooja Room;Master Bedroom;", rooms(R.id.north));

        VastuScreen vastu = (VastuScreen) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Waits up to 5 s of wall-clock time, not looper time, for the fragment's current sound
        // player to report STARTED.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && (vastu.mediaPlayer == null || shadowOf(vastu.mediaPlayer).getState() != ShadowMediaPlayer.State.STARTED); ) Thread.yield();
        android.media.MediaPlayer lastSound = vastu.mediaPlayer;
        // One second of looper time outruns the 100 ms sound registered in sounds(), so the
        // player's completion runs and must leave it released.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(lastSound).getState()); // released once played
    }

    @Test
    public void showResultsColoursRooms() {
        open(R.id.fixed_compass);
        showResults();
        // With no rooms the result shows a custom toast, and the trial count is not used up.
        assertEquals("No rooms are Selected", text(ShadowToast.getLatestToast().getView(), R.id.text3));
        assertEquals("0", trials());
        place(R.id.north, 0, 5);
        showResults();
        // Row 0, Main Entrance, turns green in the north; row 5, Kitchen, turns red there.
        assertEquals(main.getColor(R.color.green), colour(R.id.north, 0));
        assertEquals(main.getColor(R.color.red), colour(R.id.north, 1));
        Dialog legend = ShadowDialog.getLatestDialog();
        assertTrue(legend.isShowing());
        assertEquals("Green- Acceptable position", text(legend.getWindow().getDecorView(), R.id.txt1));
        // A result with rooms placed raises the count from 0 to 1.
        assertEquals("1", trials());
    }

    @Test
    public void roomDetail() {
        open(R.id.fixed_compass);
        place(R.id.north, 0, 5);
        showResults();
        LinearLayout north = main.findViewById(R.id.north);
        north.getChildAt(1).performClick();
        View detail = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Not recommended", text(detail, R.id.text1));
        assertEquals("Kitchen", text(detail, R.id.text2));
        assertEquals("SE", text(detail, R.id.text3));
        north.getChildAt(0).performClick();
        detail = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Ideal position", text(detail, R.id.text1));
        assertEquals("N,NW,NE,E", text(detail, R.id.text3));
    }

    private long raters() {
        // Counts every dialog shown so far in the test that holds the rating view, so a prompt
        // stays counted after it closes.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.rateObrotro) != null).count();
    }

    @Test
    public void ratingDeclinedIsNotAskedAgain() {
        open(R.id.fixed_compass);
        new com.obrotro.free.AppRater().app_launched(main);
        assertEquals(1, raters());
        ShadowDialog.getLatestDialog().findViewById(R.id.noThanks).performClick();
        android.content.SharedPreferences rater = main.getSharedPreferences("apprater", 0);
        // Backdates the recorded first launch by two days so elapsed time cannot be what holds the
        // prompt back after No Thanks.
        rater.edit().putLong("date_firstlaunch", rater.getLong("date_firstlaunch", 0) - java.time.Duration.ofDays(2).toMillis()).commit();
        new com.obrotro.free.AppRater().app_launched(main);
        assertEquals(1, raters());
    }

    @Test
    public void freeTrial() {
        // Starts the count at "3"; each result with rooms placed then adds one.
        RuntimeEnvironment.getApplication().getSharedPreferences("Trail count", 0).edit().putString("Trail count", "3").commit();
        open(R.id.fixed_compass);
        place(R.id.north, 0);
        showResults();
        // The count is now 4, and this first result also brings up the rating prompt.
        assertEquals(1, raters());
        showResults();
        assertEquals("5", trials());
        // At "5" no further result is counted; the purchase prompt appears instead and the rating
        // prompt is not shown again.
        showResults();
        assertEquals(1, raters());
        AlertDialog buy = (AlertDialog) ShadowDialog.getLatestDialog();
        // Logged out, Buy sits on the negative button beside a neutral Cancel, and the positive
        // button leads to login.
        assertEquals("Buy", buy.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Cancel", buy.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        buy.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.getSharedPreferences("IIABilling", 0).getBoolean("premiumPurchased", false));
        // The buy attempt fails here with a toast and leaves the premium flag false.
        assertEquals("Purchase is not available right now", ShadowToast.getTextOfLatestToast());
        showResults();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The logged-out prompt's positive button starts LoginActivity, and the refused attempts
        // have not raised the count past 5.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("5", trials());
        main.getSharedPreferences("loginPref", 0).edit().putBoolean("loggedIn", true).commit();
        showResults();
        buy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Buy", buy.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Logged in, Buy moves to the positive button and Cancel is hidden; the negative button
        // only closes the prompt.
        assertEquals(View.GONE, buy.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        buy.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(buy.isShowing());
    }

    @Test
    public void homeAndOffice() {
        open(R.id.fixed_compass);
        place(R.id.north, 0);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Switching the property type to office clears the room already placed.
        toolbar.getMenu().performIdentifierAction(R.id.action_office, 0);
        idle();
        assertEquals("", rooms(R.id.north));
        assertEquals("Office", text(main.findViewById(android.R.id.content), R.id.propertyTypeTextView));
        AlertDialog dialog = pick(R.id.north, 1);
        assertEquals("Reception", dialog.getListView().getAdapter().getItem(1).toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        toolbar.getMenu().performIdentifierAction(R.id.action_home, 0);
        idle();
        assertEquals("", rooms(R.id.north));
        assertEquals("Home", text(main.findViewById(android.R.id.content), R.id.propertyTypeTextView));
    }

    @Test
    public void language() {
        open(R.id.fixed_compass);
        place(R.id.north, 5);
        ((Spinner) main.findViewById(R.id.lang_en_hi)).setSelection(1);
        idle();
        // Choosing spinner row 1 stores "hi" as the language code and redraws the fixed labels and
        // the placed room in Hindi.
        assertEquals("hi", main.getSharedPreferences("langMusicPref", 0).getString("languageCode", ""));
        assertEquals("उत्तर", text(main.findViewById(android.R.id.content), R.id.txtn));
        assertEquals("परिणाम देखें", text(main.findViewById(android.R.id.content), R.id.btn_result));
        assertEquals("रसोई;", rooms(R.id.north));
        place(R.id.southEast, 5);
        showResults();
        assertEquals("रसोई;", rooms(R.id.southEast));
        // Colours follow the room's position, not its language: the same room is green in the
        // south-east and red in the north.
        assertEquals(main.getColor(R.color.green), colour(R.id.southEast, 0));
        assertEquals(main.getColor(R.color.red), colour(R.id.north, 0));
    }

    /** Whether the box is in the plan's top row, that is, the layout is the one of its direction. */
    private boolean atTop(int box) {
        View row = (View) main.findViewById(box).getParent().getParent();
        return ((ViewGroup) row.getParent()).indexOfChild(row) == 1;
    }

    /** Phone held flat; the magnetic field (mx, my) jitters by one unit across x. */
    private static void face(SensorManager sm, float mx, float my) {
        for (int i = 0; i < 5; i++) {
            for (Sensor sensor : sm.getSensorList(Sensor.TYPE_ALL)) {
                // Gravity along z marks the phone as flat; i % 2 * 2 - 1 gives -1, 1, -1, 1, -1,
                // so mx of -30 sends x values -31, -29, -31, -29, -31.
                float[] v = sensor.getType() == Sensor.TYPE_ACCELEROMETER ? new float[]{0, 0, 9.8f} : new float[]{mx + i % 2 * 2 - 1, my, -40};
                shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(v).build(), sensor);
            }
        }
        idle();
    }

    @Test
    public void trackerMode() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Sensors are added before the fragment opens so it can find them and listen to them.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        open(R.id.fixed_compass);
        face(sm, -30, 0);
        assertTrue(atTop(R.id.north));
        open(R.id.tracker_compass);
        // A field along +y puts the top of the phone toward magnetic north, so north is the top
        // row.
        face(sm, 0, 30);
        place(R.id.north, 0);
        assertTrue(atTop(R.id.north));
        face(sm, -30, 0);
        // A field along -x turns the phone's top toward east: the plan rotates east to the top,
        // and north keeps its placed room.
        assertTrue(atTop(R.id.east));
        assertEquals("Main Entrance;", rooms(R.id.north));
        face(sm, 0, -30);
        assertTrue(atTop(R.id.south));
        main.findViewById(R.id.center).performClick();
        idle();
        DialogFragment compass = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Magnetic Compass");
        View needle = compass.getDialog().findViewById(R.id.compass_needle);
        face(sm, -30, 0);
        // With the top toward east, the needle turns -90 degrees, within 1 degree, to point north.
        assertEquals(-90f, needle.getRotation(), 1f);
    }
}
