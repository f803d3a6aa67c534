/*
 * Shows a compass screen where the facing direction picks one of eight layouts and the user places
 * up to three room names under each of eight directions, then checks them against home or office
 * recommendation lists. The constructor's sensor listener turns accelerometer and magnetometer
 * readings into a smoothed, declination-corrected bearing and calls getDirection, which reinflates
 * through getInitialPositions only when the direction changes. Placed rooms live in eight
 * three-slot TextView arrays, so they survive each layout swap. showRooms and onRoomsSelected edit
 * one direction's slots, the result button colours rooms green or red and counts uses in shared
 * preferences, and updateViews reloads language and room lists.
 */
package com.obrotro.free.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obrotro.free.AppRater;
import com.obrotro.free.Constants;
import com.obrotro.free.DialogClickRouter;
import com.obrotro.free.DialogCompass;
import com.obrotro.free.LoginActivity;
import com.obrotro.free.MainActivity;
import com.obrotro.free.R;
import com.obrotro.free.helper.LocaleHelper;
import com.obrotro.free.model.AppLanguage;
import com.obrotro.free.utils.Compass;
import com.obrotro.free.utils.InternetConnectionChecking;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VastuScreen extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    public static final String PREFS_NAME = "Obrotro";
    /**
     * Request code passed when asking for fine location; onRequestPermissionsResult acts only on
     * results carrying this code.
     */
    public static final int REQUEST_LOCATION = 8;
    /**
     * Minimum movement, in metres, between GPS updates passed to requestLocationUpdates.
     */
    private static final int MIN_DISTANCE = 10;
    /**
     * Minimum time between GPS updates in milliseconds: 1000 * 30 is 30,000 ms, so at most one
     * update every 30 seconds.
     */
    private static final int MIN_TIME = 1000 * 30;
    /**
     * Heading in whole degrees, 0 to 359, that getDirection reads; the sensor listener rewrites it
     * on every event. Being static, it is shared by every instance of this fragment.
     */
    private static int bearing;
    // for smoothing
    private static int bearingIdx;
    /**
     * Latest location, set by locationListener and getLocations; while it is null the bearing gets
     * no declination correction. Being static, it outlives a fragment instance.
     */
    private static Location currentLocation;
    /**
     * Raw azimuth from SensorManager.getOrientation, in radians between -π and π, with 0 at
     * magnetic north.
     */
    private static float floatBearing;
    /**
     * Circular mean of the readings held in bearingArray, in radians, taken as atan2 of the summed
     * sines and cosines.
     */
    private static float floatSmoothedBearing;
    /**
     * Set in onResume when the compass is enabled; onPause checks it for null before removing the
     * location listener.
     */
    private static LocationManager locationMgr;
    /**
     * Scratch arrays reused on every sensor event: a 3x3 rotation matrix and inclination matrix
     * from getRotationMatrix, and azimuth, pitch and roll from getOrientation.
     */
    private static final float[] rotationMatrix = new float[9];
    private static final float[] inclinationMatrix = new float[9];
    private static final float[] orientation = new float[3];
    /**
     * Ring of the last three raw azimuths in radians, written at bearingIdx.
     */
    private static final float[] bearingArray = new float[3];
    // Adapter holding all the languages for the spinner
    public ArrayAdapter languageAdapter;
    // sharedPreference for language
    public SharedPreferences langMusicPrefs;
    // sharedpreference for sound or not
    public SharedPreferences soundPrefs;
    // Application Details PReference
    public SharedPreferences appDetailsPrefs;
    // Editor for storing in pref
    public SharedPreferences.Editor langMusicEditor;
    /**
     * Writes the "showAdv" flag of the appDetails preferences in onCreateView.
     */
    public SharedPreferences.Editor appDetailsEditor;
    /**
     * Direction labels of the current layout; getInitialPositions and rooms_list_initialization
     * refill them with the localized names held in the *Name fields.
     */
    public TextView northWestLabel;
    public TextView northLabel;
    public TextView northEastLabel;
    public TextView westLabel;
    public TextView eastLabel;
    public TextView southWestLabel;
    public TextView southLabel;
    public TextView southEastLabel;
    /**
     * Compass decorations that onCreateView recolours when Constants.tick_compass equals 2.
     */
    public TextView compassText;
    public LinearLayout compassRow1;
    public LinearLayout compassRow2;
    public LinearLayout compassRow3;
    public LinearLayout compassRow4;
    public LinearLayout compassRow5;
    public LinearLayout compassRow6;
    public LinearLayout compassRow7;
    public LinearLayout compassRow8;
    /**
     * Selectable room names for the current type and language; showRooms lists them, and their
     * order defines the indices of checkedRooms and the slot order of placed rooms.
     */
    public CharSequence[] roomNames;
    public LinearLayout compassLineView;
    /**
     * Recommended rooms per direction for the current type and language;
     * colorRoomsByRecommendation and the room click handlers test membership in these arrays.
     */
    public CharSequence[] northRooms;
    /**
     * Localized direction names, loaded in rooms_list_initialization and written into the labels
     * after every layout swap.
     */
    public String northWestName;
    public CharSequence[] northWestRooms;
    public String northName;
    public CharSequence[] northEastRooms;
    public String northEastName;
    public CharSequence[] westRooms;
    public String westName;
    public CharSequence[] eastRooms;
    public String eastName;
    public CharSequence[] southRooms;
    public String southWestName;
    public CharSequence[] southEastRooms;
    public String southName;
    public CharSequence[] southWestRooms;
    public String southEastName;
    /**
     * Resources for the chosen language, replaced by updateViews; visible strings are read from
     * it, while the green and red colours come from getResources().
     */
    public Resources localeResources;
    /**
     * Current inflated layout; setViewLayout replaces it each time the direction changes, so view
     * lookups must go through the latest value.
     */
    public View rootView;
    /**
     * Container passed to onCreateView, kept so setViewLayout can give later layouts matching
     * layout parameters.
     */
    public ViewGroup containerView;
    /**
     * Localized context from onCreateView whose resources seed the first
     * rooms_list_initialization.
     */
    public Context localeContext;
    public MediaPlayer mediaPlayer;
    /**
     * Most recent legend dialog; each dialog_result call replaces it.
     */
    public Dialog resultDialog;
    /**
     * Most recent verdict popup built by dialog_rcmd_ntrcmd.
     */
    public Dialog roomsDialog;
    /**
     * Created in onCreateView only when the compass is enabled; onClick shows it when the centre
     * arrow is tapped.
     */
    public DialogCompass compassDialog;
    public AlertDialog.Builder gpsDialogBuilder;
    /**
     * Rebound after every layout swap; onOptionsItemSelected reads its selected position to keep
     * the language when switching between home and office.
     */
    public Spinner languageSpinner;
    // Defines the Location change listener to set the location tp private static location
    public final LocationListener locationListener = new LocationListener() {

        /**
         * Called when the location has changed.
         *
         * @param location The new location, as a Location object.
         */
        @Override
        public void onLocationChanged(Location location) {
            // Null updates are ignored, so the previous location keeps feeding the declination
            // correction.
            if (location != null) {
                currentLocation = location;
            }


        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Don't need to do anything here.
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Don't need to do anything here.

        }


        @Override
        public void onProviderDisabled(String provider) {
            // Don't need to do anything here.
        }
    };
    /**
     * Room names in the language loaded before the latest rooms_list_initialization call;
     * translateRoomNames looks up placed text here to find its index in roomNames.
     */
    public List roomNameList = new ArrayList<String>();
    /**
     * Three slots per direction holding the placed room TextViews, filled from slot 0 in roomNames
     * order; a null slot is empty. They are kept outside the layout so getInitialPositions and the
     * Back handler can re-add them after containers are emptied or replaced.
     */
    public final TextView[] northRoomViews = new TextView[3];
    public final TextView[] northEastRoomViews = new TextView[3];
    public final TextView[] northWestRoomViews = new TextView[3];
    public final TextView[] eastRoomViews = new TextView[3];
    public final TextView[] westRoomViews = new TextView[3];
    public final TextView[] southRoomViews = new TextView[3];
    public final TextView[] southEastRoomViews = new TextView[3];
    public final TextView[] southWestRoomViews = new TextView[3];
    /**
     * Code of the direction the device faces, one of N, NE, E, SE, S, SW, W, NW; it starts at N to
     * match the vastu_screen layout inflated in onCreateView, and getDirection compares against it
     * to skip redundant reloads.
     */
    public String currentDirection = "N";
    /**
     * Localized name of the direction whose room dialog is open; onRoomsSelected matches it
     * against the localized names to choose which slot array to rebuild.
     */
    public String currentDirectionName = "";
    public Toast toast;
    /**
     * Launch counter loaded from the "add count" preference in onCreateView.
     */
    public int addCount = 0;
    /**
     * While true, the next onItemSelected is ignored, so spinner events caused by setting an
     * adapter or selection in code do not trigger updateViews. getInitialPositions sets it again
     * before each new spinner is bound.
     */
    public boolean ignoreFirstSelection = true;
    /**
     * Sensor listener built in the constructor; registered in onResume and unregistered in onStop.
     */
    private final SensorEventListener mListener;
    // Selected languages List
    private ArrayList<AppLanguage> appLanguages = new ArrayList<AppLanguage>();
    /**
     * Editor for trail_count_Preferences; writes both the "Trail count" and "add count" keys as
     * decimal strings.
     */
    private SharedPreferences.Editor m_editor;
    /**
     * Preference file named "Trail count"; its keys hold integers stored as strings and parsed
     * with Integer.valueOf.
     */
    private SharedPreferences trail_count_Preferences;
    private TextView propertyTypeTextView;
    /**
     * Created in onCreateView and used in onResume to report the screen name.
     */
    private FirebaseAnalytics analytics;
    /**
     * The eight direction containers of the current layout; reassigned after every layout swap,
     * and null for a moment inside getInitialPositions until the new layout is bound.
     */
    private LinearLayout northView = null;
    private LinearLayout northEastView = null;
    private LinearLayout northWestView = null;
    private LinearLayout eastView = null;
    private LinearLayout westView = null;
    private LinearLayout southView = null;
    private LinearLayout southEastView = null;
    private LinearLayout southWestView = null;
    /**
     * Menu from onCreateOptionsMenu; onOptionsItemSelected tints its items by position 0 and 1.
     */
    private Menu optionMenu;
    /**
     * Set in onResume; onStop checks it for null before unregistering the listener.
     */
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private Sensor aSensor;
    /**
     * Result button of the current layout, rebound after every swap.
     */
    private Button btn_show_result;
    /**
     * Latest magnetometer and accelerometer values; each event refreshes only its own sensor's
     * array, and the rotation is recomputed from both.
     */
    private float[] mValues = new float[3];
    private float[] aValues = new float[3];
    /**
     * Use count, read again from preferences at every result press.
     */
    private int count;
    // for in app billing
    private SharedPreferences IABilling_pref;
    /**
     * Holds the "loggedIn" flag that picks which buyPremium dialog appears.
     */
    private SharedPreferences login_pref;
    /**
     * Scratch drawable used while tinting the menu icons.
     */
    private Drawable drawable_2;
    /**
     * Created only when Constants.compassEnabled; its arrowView is pointed at the current layout's
     * centre image after every swap.
     */
    private Compass compass;
    /**
     * True while the room dialog is open; the sensor listener then skips getDirection, and Done or
     * Back clear it.
     */
    private boolean showingRooms = false;
    private TextView obrotro_note;
    /**
     * Scratch reference to the child being coloured in colorRoomsByRecommendation.
     */
    private TextView test;
    /**
     * 1 selects the home arrays and any other value the office arrays; the office menu item sets 2
     * and the home item sets 1.
     */
    private int homeOffice = 1;
    /**
     * Centre image of the current layout; tapping it opens compassDialog.
     */
    public ImageView compassArrow;

    /**
     * Only builds the sensor listener here; sensors are found and registered in onResume.
     */
    public VastuScreen() {
        this.mListener = new SensorEventListener() {


            @Override
            public void onSensorChanged(SensorEvent event) {
                // Each event comes from one sensor, so only that sensor's values are copied and
                // the other array keeps its last reading.
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    aValues[0] = event.values[0];
                    aValues[1] = event.values[1];
                    aValues[2] = event.values[2];
                }
                if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    mValues[0] = event.values[0];
                    mValues[1] = event.values[1];
                    mValues[2] = event.values[2];
                }


                // Combines gravity and the magnetic field into a device rotation matrix. When it
                // reports failure, as in free fall, it leaves the matrices untouched, so the
                // previous rotation is reused.
                SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, aValues, mValues);
                // orientation[0] becomes the azimuth: rotation about the vertical axis, 0 at
                // magnetic north and positive toward east.
                SensorManager.getOrientation(rotationMatrix, orientation);

                floatBearing = orientation[0]; // in radians
                    /*
                     * Smoothing
                     */

                float sin = 0;
                float cos = 0;
                int counter = 0;
                // Worked example: stored readings of 179, -179 and 179 degrees give sines summing
                // to about 0.017 and cosines to about -3, so atan2 yields about 179.7 degrees,
                // where a plain mean gives 59.7. counter always reaches 3 here, so the atan2
                // branch is always taken.
                for (int i = 0; i < bearingArray.length; i++) {

                    sin += Math.sin(bearingArray[i]);
                    cos += Math.cos(bearingArray[i]);
                    counter++;
                }
                // This averages the readings already in the ring before the newest one goes in.
                // The result lags the latest reading by one sample, and early events average in
                // the zero-filled slots.
                // They are averaged as directions (by sines and cosines), so readings either side
                // of south (+180 and -180 degrees) do not average out to some other direction.
                floatSmoothedBearing = counter > 0 ? (float) Math.atan2(sin, cos) : 0;

                // Wrapping before the write keeps bearingIdx within 0..2 for the store that
                // follows.
                if (bearingIdx == bearingArray.length)
                    bearingIdx = 0;

                // put latest bearing into array
                bearingArray[bearingIdx] = floatBearing;

                // increase index
                bearingIdx++;

				/*
                 * end Smoothing
				 */


                // convert from radians to degrees
                bearing = (int) Math.toDegrees(floatSmoothedBearing);

                // toDegrees of atan2 lies between -180 and 180, and the int cast truncates toward
                // zero; adding 360 maps negatives onto the upper half, e.g. -90.7 truncates to -90
                // and becomes 270.
                if (bearing < 0) {
                    bearing += 360;

                }

            /*
             * Took the location which was obtained from the GPS and did this stuff from World Magnetic Model.
			 */

                if (currentLocation != null) {

                    // GeomagneticField takes latitude and longitude in degrees, altitude in metres
                    // and the time in milliseconds; getDeclination is in degrees, positive east.
                    // Example: bearing 355 with declination 7.4 rounds to 7, giving (355 + 7 +
                    // 360) % 360 = 2; bearing 3 with -5 gives 358, the +360 keeping the sum
                    // non-negative.
                    GeomagneticField geomagneticField = new GeomagneticField((float) currentLocation.getLatitude(),
                            (float) currentLocation.getLongitude(),
                            (float) currentLocation.getAltitude(),
                            System.currentTimeMillis());

                    // add the magnetic declination (degrees) to the bearing getDirection reads
                    bearing = (bearing + Math.round(geomagneticField.getDeclination()) + 360) % 360;
                }
                // The screen under an open room dialog stays in place until Done or Back clears
                // showingRooms.
                if (!showingRooms) {
                    getDirection();
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
    }

    /**
     * Offers the premium purchase once the free uses run out. The dialog is not cancelable, so it
     * closes through a button; when logged out, Buy sits in the negative slot, Register in the
     * positive slot and Cancel in the neutral slot.
     */
    private void buyPremium() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Dialogtheme));

        if (login_pref.getBoolean("loggedIn", false)) {
            builder.setMessage(getString(R.string.trailReached)).setCancelable(false).setPositiveButton("Buy", this::onBuyClicked).setNegativeButton("Cancel", new DialogClickRouter(3));
        } else {
            builder.setMessage(getString(R.string.trailReachedLogin)).setCancelable(false).setNegativeButton("Buy", this::onBuyWithoutLoginClicked).setPositiveButton("Register", this::onRegisterClicked).setNeutralButton("Cancel", new DialogClickRouter(4));
        }
        builder.show();
    }

    // Cancel of the buy dialog, logged in (DialogClickRouter route 3)
    public static void onDismissClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    // Cancel of the buy dialog, logged out (DialogClickRouter default route)
    public static void onDismissPressed(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Shows one room's verdict in a new dialog built on toast_layout: contentSub is the verdict
     * heading, result the room name, notes the comma list of directions whose lists hold the room,
     * and icon the verdict image. text4 gets the acceptable_postion string whatever the verdict.
     * Each call replaces roomsDialog.
     */
    private void dialog_rcmd_ntrcmd(String contentSub, CharSequence result, String notes, int icon) {

        roomsDialog = new Dialog(requireActivity());

        roomsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        roomsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        roomsDialog.setContentView(R.layout.toast_layout);
        roomsDialog.setCancelable(true);
        ImageView image = (ImageView) roomsDialog.findViewById(R.id.image);
        image.setImageResource(icon);


        TextView text1 = (TextView) roomsDialog.findViewById(R.id.text1);
        TextView text2 = (TextView) roomsDialog.findViewById(R.id.text2);
        TextView text3 = (TextView) roomsDialog.findViewById(R.id.text3);
        TextView text4 = (TextView) roomsDialog.findViewById(R.id.text4);

        text1.setText(contentSub);
        text2.setText(result);
        text4.setText(localeResources.getString(R.string.acceptable_postion));
        text3.setText(notes);

        roomsDialog.show();
    }

    /**
     * Rebuilds the screen for currentDirection after getDirection sees a change: detaches the
     * stored room views, inflates the matching layout, rebinds labels, spinner, compass arrow,
     * button and containers, then re-adds the stored views. The views must leave their old
     * containers first, because a View can have one parent and addView throws for a child still
     * attached elsewhere.
     */
    private void getInitialPositions() {


				/*
				 * removing all the views from each view
				 */

        northView.removeAllViews();
        northEastView.removeAllViews();
        northWestView.removeAllViews();
        eastView.removeAllViews();
        westView.removeAllViews();
        southView.removeAllViews();
        southEastView.removeAllViews();
        southWestView.removeAllViews();

				/*
				 * After removing all the views and loading the new layout re-constructing the view which are supposed to work on events
				 */
        this.northView = null;
        this.northEastView = null;
        this.northWestView = null;
        this.eastView = null;
        this.westView = null;
        this.southView = null;
        this.southEastView = null;
        this.southWestView = null;
        btn_show_result = null;

        // One branch matches currentDirection. Each sets ignoreFirstSelection before inflating,
        // because binding the new spinner below raises an onItemSelected that must not trigger
        // updateViews.
        if (currentDirection.equals("N")) {

            ignoreFirstSelection = true;
            setViewLayout(R.layout.vastu_screen);

        }
        if (currentDirection.equals("NE")) {

            ignoreFirstSelection = true;
            setViewLayout(R.layout.ne_vastu_screen);

        }
        if (currentDirection.equals("NW")) {

            ignoreFirstSelection = true;
            setViewLayout(R.layout.nw_vastu_screen);

        }

        if (currentDirection.equals("S")) {

            ignoreFirstSelection = true;
            setViewLayout(R.layout.s_vastu_screen);

        }
        if (currentDirection.equals("SE")) {

            ignoreFirstSelection = true;
            setViewLayout(R.layout.se_vastu_screen);

        }
        if (currentDirection.equals("SW")) {

            ignoreFirstSelection = true;
            setViewLayout(R.layout.sw_vastu_screen);

        }

        if (currentDirection.equals("E")) {

            ignoreFirstSelection = true;
            setViewLayout(R.layout.e_vastu_screen);

        }

        if (currentDirection.equals("W")) {

            ignoreFirstSelection = true;
            setViewLayout(R.layout.w_vastu_screen);

        }

        // Labels belong to the new layout, so they are looked up again and given the localized
        // names already held in the *Name fields.
        northWestLabel = (TextView) rootView.findViewById(R.id.txtnw);
        northLabel = (TextView) rootView.findViewById(R.id.txtn);
        northEastLabel = (TextView) rootView.findViewById(R.id.txtne);
        westLabel = (TextView) rootView.findViewById(R.id.txtw);
        eastLabel = (TextView) rootView.findViewById(R.id.txte);
        southWestLabel = (TextView) rootView.findViewById(R.id.txtsw);
        southLabel = (TextView) rootView.findViewById(R.id.txts);
        southEastLabel = (TextView) rootView.findViewById(R.id.txtse);

        northWestLabel.setText(northWestName);
        northLabel.setText(northName);
        northEastLabel.setText(northEastName);
        westLabel.setText(westName);
        eastLabel.setText(eastName);
        southWestLabel.setText(southWestName);
        southLabel.setText(southName);
        southEastLabel.setText(southEastName);


        // The shared adapter is reused and the selection is restored from the saved language code,
        // default en; if no code matches, the spinner stays at position 0.
        languageSpinner = (Spinner) rootView.findViewById(R.id.lang_en_hi);
        languageSpinner.setAdapter(languageAdapter);
        languageSpinner.setOnItemSelectedListener(this);

        for (int i = 0; i < appLanguages.size(); i++) {
            if (appLanguages.get(i).languageCode.equalsIgnoreCase(langMusicPrefs.getString("languageCode", "en"))) {
                languageSpinner.setSelection(i);
            }
        }

        // compass is created under the same flag in onCreateView, so the arrow is rebound only
        // when that flag is set.
        if (com.obrotro.free.Constants.compassEnabled) {
            compassArrow = (ImageView) rootView.findViewById(R.id.center);
            compassArrow.setOnClickListener(this);
            compass.arrowView = compassArrow;
        }

        propertyTypeTextView = (TextView) rootView.findViewById(R.id.propertyTypeTextView);

        if (homeOffice == 1) {
            propertyTypeTextView.setText(localeResources.getString(R.string.home));
        } else {
            propertyTypeTextView.setText(localeResources.getString(R.string.office));
        }


        String result = localeResources.getString(R.string.show_results);

        btn_show_result = (Button) rootView.findViewById(R.id.btn_result);
        obrotro_note = (TextView) rootView.findViewById(R.id.textview_note);

        btn_show_result.setText(result);

        // Html.fromHtml with a flags argument exists from API 24 (N); older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            obrotro_note.setText(Html.fromHtml(localeResources.getString(R.string.obrotro_note), Html.FROM_HTML_MODE_LEGACY));
        } else {
            obrotro_note.setText(Html.fromHtml(localeResources.getString(R.string.obrotro_note)));
        }
        // After a swap the button and containers get the ...Rebind and ...Restore handlers, which
        // run the same steps as the handlers bound in onCreateView.
        btn_show_result.setOnClickListener(this::onShowResultRebind);

        northView = (LinearLayout) rootView.findViewById(R.id.north);
        northView.setOnClickListener(this::onNorthRoomRestore);

        northEastView = (LinearLayout) rootView.findViewById(R.id.northEast);
        northEastView.setOnClickListener(this::onNorthEastRoomRestore);

        northWestView = (LinearLayout) rootView.findViewById(R.id.northWest);
        northWestView.setOnClickListener(this::onNorthWestRoomRestore);

        eastView = (LinearLayout) rootView.findViewById(R.id.east);
        eastView.setOnClickListener(this::onEastRoomRestore);

        westView = (LinearLayout) rootView.findViewById(R.id.west);
        westView.setOnClickListener(this::onWestRoomRestore);

        southView = (LinearLayout) rootView.findViewById(R.id.south);
        southView.setOnClickListener(this::onSouthRoomRestore);

        southEastView = (LinearLayout) rootView.findViewById(R.id.southEast);
        southEastView.setOnClickListener(this::onSouthEastRoomRestore);

        southWestView = (LinearLayout) rootView.findViewById(R.id.southWest);
        southWestView.setOnClickListener(this::onSouthWestRoomRestore);


        // Slots are re-added in order 0..2, so each container shows rooms in the order they were
        // placed; null slots are skipped.
        for (int i = 0; i < northRoomViews.length; i++) {

            if (northRoomViews[i] != null) {
                northView.addView(northRoomViews[i]);
            }
            if (northEastRoomViews[i] != null) {
                northEastView.addView(northEastRoomViews[i]);
            }
            if (northWestRoomViews[i] != null) {
                northWestView.addView(northWestRoomViews[i]);
            }
            if (eastRoomViews[i] != null) {
                eastView.addView(eastRoomViews[i]);
            }
            if (westRoomViews[i] != null) {
                westView.addView(westRoomViews[i]);
            }
            if (southRoomViews[i] != null) {
                southView.addView(southRoomViews[i]);
            }
            if (southEastRoomViews[i] != null) {
                southEastView.addView(southEastRoomViews[i]);
            }
            if (southWestRoomViews[i] != null) {
                southWestView.addView(southWestRoomViews[i]);
            }
        }
    }


    /**
     * Starts GPS updates and seeds currentLocation when fine location is granted; otherwise asks
     * for it. With a rationale due, gps_enable_dialog explains first; else the system prompt
     * opens, and a grant reaching onRequestPermissionsResult calls this method again. The seed
     * prefers the last GPS location, then the last network one; if both are null, currentLocation
     * keeps its previous value.
     */
    private void getLocations() throws SecurityException {


			/*
			 * Handle the permission here (fine location permission)
			 */
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                gps_enable_dialog();

            } else {
                ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);

            }
        } else {

            // Updates arrive in locationListener at most every 30 seconds and after at least 10
            // metres of movement.
            locationMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, locationListener);
            Location gpsloc = locationMgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            // get the last known network location
            Location networkloc = locationMgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            // prefer the GPS location, else use the network location
            if (gpsloc != null) {
                currentLocation = gpsloc;
            } else if (networkloc != null) {
                currentLocation = networkloc;
            }

        }
    }

    /**
     * Explains why location is needed: Settings opens the app's system settings page, while Okay
     * dismisses and shows the permission prompt again. The builder is kept in gpsDialogBuilder.
     */
    private void gps_enable_dialog() {
        gpsDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Dialogtheme));
        gpsDialogBuilder.setTitle(localeResources.getString(R.string.gps_title)).setMessage(localeResources.getString(R.string.gps_message)).setPositiveButton("Settings", this::openAppSettings).setNegativeButton("Okay", this::onPermissionRetryClicked);
        gpsDialogBuilder.show();
    }

    /**
     * Result handler bound after a layout swap. At a use count of 3 or 7 it calls
     * AppRater.app_launched; at 5 or more without the "premiumPurchased" flag it shows buyPremium
     * instead of results and leaves the count unchanged. Otherwise it colours every non-empty
     * container and, if any room was placed, shows the legend and stores count + 1 synchronously
     * with commit. Example: count 4 shows results and saves 5; the next press opens the purchase
     * dialog.
     */
    private void onShowResultRebind(View view) {
        count = Integer.valueOf(trail_count_Preferences.getString("Trail count", "0"));
        if (count == 3 || count == 7) {
            AppRater appRater = new AppRater();
            appRater.app_launched(requireActivity());
        }

        if (count >= 5 && !IABilling_pref.getBoolean("premiumPurchased", false)) {
            buyPremium();
        } else {

            boolean rooms = false;

            // Each non-empty container is checked against its own direction's recommended list,
            // and rooms records whether anything was placed at all.
            if (northWestView.getChildCount() != 0) {

                colorRoomsByRecommendation(northWestView, northWestRooms);
                rooms = true;
            }
            if (northView.getChildCount() != 0) {
                colorRoomsByRecommendation(northView, northRooms);
                rooms = true;
            }
            if (northEastView.getChildCount() != 0) {
                colorRoomsByRecommendation(northEastView, northEastRooms);
                rooms = true;
            }
            if (westView.getChildCount() != 0) {
                colorRoomsByRecommendation(westView, westRooms);
                rooms = true;
            }
            if (eastView.getChildCount() != 0) {
                colorRoomsByRecommendation(eastView, eastRooms);
                rooms = true;
            }
            if (southWestView.getChildCount() != 0) {
                colorRoomsByRecommendation(southWestView, southWestRooms);
                rooms = true;
            }
            if (southView.getChildCount() != 0) {
                colorRoomsByRecommendation(southView, southRooms);
                rooms = true;
            }
            if (southEastView.getChildCount() != 0) {
                colorRoomsByRecommendation(southEastView, southEastRooms);
                rooms = true;
            }

            if (rooms == true) {


                // show the result as dailog
                dialog_result();

    		    	/*
                 * Increase the trial count.
    		    	 */
                count = count + 1;

                m_editor.putString("Trail count", count + "");
                m_editor.commit();

            } else {

                // With nothing placed, a long toast built from toast_layout shows a fixed message
                // with the other text fields blanked, and the count is not increased.
                LayoutInflater inflater = requireActivity().getLayoutInflater();
                View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) rootView.findViewById(R.id.toast_layout_root));
                ImageView image = (ImageView) layout.findViewById(R.id.image);
                image.setImageResource(R.drawable.informationicon);
                TextView text1 = (TextView) layout.findViewById(R.id.text1);
                TextView text2 = (TextView) layout.findViewById(R.id.text2);
                TextView text3 = (TextView) layout.findViewById(R.id.text3);
                TextView text4 = (TextView) layout.findViewById(R.id.text4);

                text4.setText("");
                text1.setText("");
                text2.setText("");
                text3.setText("No rooms are Selected");

                toast = new Toast(getActivity());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();
            }
        }
    }

    /**
     * Reopens the north room dialog after a layout swap. currentDirectionName must be set before
     * showRooms, because the dialog title and onRoomsSelected read it. The click sound plays
     * unless the "sound" preference is false; it defaults to true.
     */
    private void onNorthRoomRestore(View widget) {
        currentDirectionName = this.localeResources.getString(R.string.north);

        if(this.soundPrefs.getBoolean("sound", true))
        this.play();
        this.showRooms(this.northView);
    }

    /**
     * North-east counterpart of onNorthRoomRestore, bound after a layout swap.
     */
    private void onNorthEastRoomRestore(View widget) {
        currentDirectionName = this.localeResources.getString(R.string.north_East);

        if(this.soundPrefs.getBoolean("sound", true))
        this.play();
        this.showRooms(this.northEastView);
    }

    /**
     * North-west counterpart of onNorthRoomRestore.
     */
    private void onNorthWestRoomRestore(View widget) {
        currentDirectionName = this.localeResources.getString(R.string.north_West);

        if(this.soundPrefs.getBoolean("sound", true))
        this.play();
        this.showRooms(this.northWestView);
    }

    /**
     * East counterpart of onNorthRoomRestore.
     */
    private void onEastRoomRestore(View widget) {
        currentDirectionName = this.localeResources.getString(R.string.east);

        if(this.soundPrefs.getBoolean("sound", true))
        this.play();
        this.showRooms(this.eastView);
    }

    /**
     * West counterpart of onNorthRoomRestore.
     */
    private void onWestRoomRestore(View widget) {
        currentDirectionName = this.localeResources.getString(R.string.west);

        if(this.soundPrefs.getBoolean("sound", true))
        this.play();
        this.showRooms(this.westView);
    }

    /**
     * South counterpart of onNorthRoomRestore.
     */
    private void onSouthRoomRestore(View widget) {
        currentDirectionName = this.localeResources.getString(R.string.south);

        if(this.soundPrefs.getBoolean("sound", true))
        this.play();
        this.showRooms(this.southView);
    }

    /**
     * South-east counterpart of onNorthRoomRestore.
     */
    private void onSouthEastRoomRestore(View widget) {
        currentDirectionName = this.localeResources.getString(R.string.south_East);

        if(this.soundPrefs.getBoolean("sound", true))
        this.play();
        this.showRooms(this.southEastView);
    }

    /**
     * South-west counterpart of onNorthRoomRestore.
     */
    private void onSouthWestRoomRestore(View widget) {
        currentDirectionName = this.localeResources.getString(R.string.south_West);

        if(this.soundPrefs.getBoolean("sound", true))
        this.play();
        this.showRooms(this.southWestView);
    }

    /**
     * Opens the system app-details screen for this package, where location permission can be
     * granted by hand. NO_HISTORY and EXCLUDE_FROM_RECENTS keep that screen out of the back stack
     * and the recents list once the user leaves it.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent i = new Intent();
        i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        i.addCategory("android.intent.category.DEFAULT");
        i.setData(Uri.parse("package:" + requireActivity().getPackageName()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(i);
    }

    /**
     * Dismisses the explanation and shows the system permission prompt again with
     * REQUEST_LOCATION.
     */
    private void onPermissionRetryClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
    }

    /**
     * Result handler bound in onCreateView; it follows the same steps as onShowResultRebind,
     * except that the new count is saved with apply, which writes to disk in the background.
     */
    private void onShowResultClick(View widget) {
        count = Integer.valueOf(trail_count_Preferences.getString("Trail count", "0"));
        if (count == 3 || count == 7) {
            new AppRater().app_launched(requireActivity());
        }

        if (count >= 5 && !IABilling_pref.getBoolean("premiumPurchased", false)) {
            buyPremium();
        } else {

            boolean rooms = false;

            if (northWestView.getChildCount() != 0) {

                colorRoomsByRecommendation(northWestView, northWestRooms);

                rooms = true;

            }
            if (northView.getChildCount() != 0) {
                colorRoomsByRecommendation(northView, northRooms);
                rooms = true;
            }
            if (northEastView.getChildCount() != 0) {
                colorRoomsByRecommendation(northEastView, northEastRooms);
                rooms = true;
            }
            if (westView.getChildCount() != 0) {
                colorRoomsByRecommendation(westView, westRooms);
                rooms = true;
            }
            if (eastView.getChildCount() != 0) {
                colorRoomsByRecommendation(eastView, eastRooms);
                rooms = true;
            }
            if (southWestView.getChildCount() != 0) {
                colorRoomsByRecommendation(southWestView, southWestRooms);
                rooms = true;
            }
            if (southView.getChildCount() != 0) {
                colorRoomsByRecommendation(southView, southRooms);
                rooms = true;
            }
            if (southEastView.getChildCount() != 0) {
                colorRoomsByRecommendation(southEastView, southEastRooms);
                rooms = true;
            }

            if (rooms == true) {


                // show the result as dailog
                dialog_result();

    		    	/*
                 * Increase the trial count.
    		    	 */
                count = count + 1;

                // apply updates the in-memory preferences at once, so the next press reads the new
                // count even before the disk write ends.
                m_editor.putString("Trail count", count + "");
                m_editor.apply();

            } else {

                LayoutInflater inflater = requireActivity().getLayoutInflater();
                View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) rootView.findViewById(R.id.toast_layout_root));
                ImageView image = (ImageView) layout.findViewById(R.id.image);
                image.setImageResource(R.drawable.informationicon);
                TextView text1 = (TextView) layout.findViewById(R.id.text1);
                TextView text2 = (TextView) layout.findViewById(R.id.text2);
                TextView text3 = (TextView) layout.findViewById(R.id.text3);
                TextView text4 = (TextView) layout.findViewById(R.id.text4);

                text4.setText("");
                text1.setText("");
                text2.setText("");
                text3.setText("No rooms are Selected");

                toast = new Toast(getActivity());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();
            }
        }
    }

    /**
     * Opens the north room dialog from the first layout; bound in onCreateView and replaced by
     * onNorthRoomRestore after a swap.
     */
    private void onNorthRoomTapped(View widget) {
        currentDirectionName = this.localeResources.getString(R.string.north);

        if(this.soundPrefs.getBoolean("sound", true))
        this.play();
        this.showRooms(this.northView);
    }

    /**
     * North-east handler for the first layout, same steps as onNorthRoomTapped.
     */
    private void onNorthEastRoomTapped(View widget) {
        currentDirectionName = this.localeResources.getString(R.string.north_East);

        if(this.soundPrefs.getBoolean("sound", true))
        this.play();
        this.showRooms(this.northEastView);
    }

    /**
     * North-west handler for the first layout.
     */
    private void onNorthWestRoomTapped(View widget) {
        currentDirectionName = this.localeResources.getString(R.string.north_West);

        if(this.soundPrefs.getBoolean("sound", true))
        this.play();
        this.showRooms(this.northWestView);
    }

    /**
     * East handler for the first layout.
     */
    private void onEastRoomTapped(View widget) {
        currentDirectionName = this.localeResources.getString(R.string.east);

        if(this.soundPrefs.getBoolean("sound", true))
        this.play();
        this.showRooms(this.eastView);
    }

    /**
     * West handler for the first layout.
     */
    private void onWestRoomTapped(View widget) {
        currentDirectionName = this.localeResources.getString(R.string.west);

        if(this.soundPrefs.getBoolean("sound", true))
        this.play();
        this.showRooms(this.westView);
    }

    /**
     * South handler for the first layout.
     */
    private void onSouthRoomTapped(View widget) {
        currentDirectionName = this.localeResources.getString(R.string.south);

        if(this.soundPrefs.getBoolean("sound", true))
        this.play();
        this.showRooms(this.southView);
    }

    /**
     * South-east handler for the first layout.
     */
    private void onSouthEastRoomTapped(View widget) {
        currentDirectionName = this.localeResources.getString(R.string.south_East);

        if(this.soundPrefs.getBoolean("sound", true))
        this.play();
        this.showRooms(this.southEastView);
    }

    /**
     * South-west handler for the first layout.
     */
    private void onSouthWestRoomTapped(View widget) {
        currentDirectionName = this.localeResources.getString(R.string.south_West);

        if(this.soundPrefs.getBoolean("sound", true))
        this.play();
        this.showRooms(this.southWestView);
    }

    /**
     * Long-pressing a placed north room reopens the north dialog; returning true consumes the
     * press so the room's click handler does not also fire.
     */
    private boolean onNorthLongClick(View widget) {
        if(this.soundPrefs.getBoolean("sound", true))
        this.play();
        currentDirectionName = this.localeResources.getString(R.string.north);
        this.showRooms(this.northView);
        return true;
    }

    /**
     * Tells the user whether a placed room suits its spot. It collects, in the fixed order N, NW,
     * NE, E, W, S, SE, SW, the abbreviation of every direction whose recommended list holds the
     * room's text, each followed by a comma. The verdict comes from the text colour set by
     * colorRoomsByRecommendation: green opens the ideal dialog, red the not-recommended one, and
     * black, before results are shown, opens nothing.
     */
    private void onNorthRoomItemClick(View widget) {
        if (soundPrefs.getBoolean("sound", true)) {
            play();
        }
        TextView room = (TextView) widget;
        // Example: a room listed for north and east builds n + "," + e + ",", which is trimmed
        // below to the two abbreviations joined by one comma.
        boolean contains = Arrays.asList(northRooms).contains(room.getText());
        String directions = "";
        if (contains) {
            directions += localeResources.getString(R.string.n) + ",";
        }
        if (Arrays.asList(northWestRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.nw) + ",";
        }
        if (Arrays.asList(northEastRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.ne) + ",";
        }
        if (Arrays.asList(eastRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.e) + ",";
        }
        if (Arrays.asList(westRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.w) + ",";
        }
        if (Arrays.asList(southRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.s) + ",";
        }
        if (Arrays.asList(southEastRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.se) + ",";
        }
        if (Arrays.asList(southWestRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.sw) + ",";
        }
        // drop the trailing separator
        String directionList = directions.substring(0, directions.length() - 1);
        // The comparison is on packed ARGB ints, so it matches colours set from the same green and
        // red resources.
        if (room.getCurrentTextColor() == getResources().getColor(R.color.green)) {
            dialog_rcmd_ntrcmd(localeResources.getString(R.string.ideal_postion), room.getText(), directionList, R.drawable.right);
        } else if (room.getCurrentTextColor() == getResources().getColor(R.color.red)) {
            dialog_rcmd_ntrcmd(localeResources.getString(R.string.not_recommended), room.getText(), directionList, R.drawable.wrong);
        }
    }

    /**
     * Long press on a placed north-west room reopens its dialog; true consumes the event.
     */
    private boolean onNorthWestLongClick(View widget) {
        if(this.soundPrefs.getBoolean("sound", true))
        this.play();
        currentDirectionName = this.localeResources.getString(R.string.north_West);
        this.showRooms(this.northWestView);
        return true;
    }

    /**
     * Same verdict lookup as onNorthRoomItemClick; all eight lists are checked in the same order
     * whichever container holds the room.
     */
    private void onNorthWestRoomItemClick(View widget) {
        if (soundPrefs.getBoolean("sound", true)) {
            play();
        }
        TextView room = (TextView) widget;
        boolean contains = Arrays.asList(northRooms).contains(room.getText());
        String directions = "";
        if (contains) {
            directions += localeResources.getString(R.string.n) + ",";
        }
        if (Arrays.asList(northWestRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.nw) + ",";
        }
        if (Arrays.asList(northEastRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.ne) + ",";
        }
        if (Arrays.asList(eastRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.e) + ",";
        }
        if (Arrays.asList(westRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.w) + ",";
        }
        if (Arrays.asList(southRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.s) + ",";
        }
        if (Arrays.asList(southEastRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.se) + ",";
        }
        if (Arrays.asList(southWestRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.sw) + ",";
        }
        // The room must be in some list, or substring throws.
        String directionList = directions.substring(0, directions.length() - 1);
        if (room.getCurrentTextColor() == getResources().getColor(R.color.green)) {
            dialog_rcmd_ntrcmd(localeResources.getString(R.string.ideal_postion), room.getText(), directionList, R.drawable.right);
        } else if (room.getCurrentTextColor() == getResources().getColor(R.color.red)) {
            dialog_rcmd_ntrcmd(localeResources.getString(R.string.not_recommended), room.getText(), directionList, R.drawable.wrong);
        }
    }

    /**
     * Long press on a placed north-east room reopens its dialog; true consumes the event.
     */
    private boolean onNorthEastLongClick(View widget) {
        if (soundPrefs.getBoolean("sound", true)) {
            play();
        }
        currentDirectionName = localeResources.getString(R.string.north_East);
        showRooms(northEastView);
        return true;
    }

    /**
     * North-east rooms use the same eight-list lookup and colour test as onNorthRoomItemClick.
     */
    private void onNorthEastRoomItemClick(View widget) {
        if (soundPrefs.getBoolean("sound", true)) {
            play();
        }
        TextView room = (TextView) widget;
        boolean contains = Arrays.asList(northRooms).contains(room.getText());
        String directions = "";
        if (contains) {
            directions += localeResources.getString(R.string.n) + ",";
        }
        if (Arrays.asList(northWestRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.nw) + ",";
        }
        if (Arrays.asList(northEastRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.ne) + ",";
        }
        if (Arrays.asList(eastRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.e) + ",";
        }
        if (Arrays.asList(westRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.w) + ",";
        }
        if (Arrays.asList(southRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.s) + ",";
        }
        if (Arrays.asList(southEastRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.se) + ",";
        }
        if (Arrays.asList(southWestRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.sw) + ",";
        }
        String directionList = directions.substring(0, directions.length() - 1);
        if (room.getCurrentTextColor() == getResources().getColor(R.color.green)) {
            dialog_rcmd_ntrcmd(localeResources.getString(R.string.ideal_postion), room.getText(), directionList, R.drawable.right);
        } else if (room.getCurrentTextColor() == getResources().getColor(R.color.red)) {
            dialog_rcmd_ntrcmd(localeResources.getString(R.string.not_recommended), room.getText(), directionList, R.drawable.wrong);
        }
    }

    /**
     * Long press on a placed west room reopens its dialog; true consumes the event.
     */
    private boolean onWestLongClick(View widget) {
        if (soundPrefs.getBoolean("sound", true)) {
            play();
        }
        currentDirectionName = localeResources.getString(R.string.west);
        showRooms(westView);
        return true;
    }

    /**
     * West rooms use the same eight-list lookup and colour test as onNorthRoomItemClick.
     */
    private void onWestRoomItemClick(View widget) {
        if (soundPrefs.getBoolean("sound", true)) {
            play();
        }
        TextView room = (TextView) widget;
        boolean contains = Arrays.asList(northRooms).contains(room.getText());
        String directions = "";
        if (contains) {
            directions += localeResources.getString(R.string.n) + ",";
        }
        if (Arrays.asList(northWestRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.nw) + ",";
        }
        if (Arrays.asList(northEastRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.ne) + ",";
        }
        if (Arrays.asList(eastRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.e) + ",";
        }
        if (Arrays.asList(westRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.w) + ",";
        }
        if (Arrays.asList(southRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.s) + ",";
        }
        if (Arrays.asList(southEastRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.se) + ",";
        }
        if (Arrays.asList(southWestRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.sw) + ",";
        }
        String directionList = directions.substring(0, directions.length() - 1);
        if (room.getCurrentTextColor() == getResources().getColor(R.color.green)) {
            dialog_rcmd_ntrcmd(localeResources.getString(R.string.ideal_postion), room.getText(), directionList, R.drawable.right);
        } else if (room.getCurrentTextColor() == getResources().getColor(R.color.red)) {
            dialog_rcmd_ntrcmd(localeResources.getString(R.string.not_recommended), room.getText(), directionList, R.drawable.wrong);
        }
    }

    /**
     * Long press on a placed east room reopens its dialog; true consumes the event.
     */
    private boolean onEastLongClick(View widget) {
        if (soundPrefs.getBoolean("sound", true)) {
            play();
        }
        currentDirectionName = localeResources.getString(R.string.east);
        showRooms(eastView);
        return true;
    }

    /**
     * East rooms use the same eight-list lookup and colour test as onNorthRoomItemClick.
     */
    private void onEastRoomItemClick(View widget) {
        if (soundPrefs.getBoolean("sound", true)) {
            play();
        }
        TextView room = (TextView) widget;
        boolean contains = Arrays.asList(northRooms).contains(room.getText());
        String directions = "";
        if (contains) {
            directions += localeResources.getString(R.string.n) + ",";
        }
        if (Arrays.asList(northWestRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.nw) + ",";
        }
        if (Arrays.asList(northEastRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.ne) + ",";
        }
        if (Arrays.asList(eastRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.e) + ",";
        }
        if (Arrays.asList(westRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.w) + ",";
        }
        if (Arrays.asList(southRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.s) + ",";
        }
        if (Arrays.asList(southEastRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.se) + ",";
        }
        if (Arrays.asList(southWestRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.sw) + ",";
        }
        String directionList = directions.substring(0, directions.length() - 1);
        if (room.getCurrentTextColor() == getResources().getColor(R.color.green)) {
            dialog_rcmd_ntrcmd(localeResources.getString(R.string.ideal_postion), room.getText(), directionList, R.drawable.right);
        } else if (room.getCurrentTextColor() == getResources().getColor(R.color.red)) {
            dialog_rcmd_ntrcmd(localeResources.getString(R.string.not_recommended), room.getText(), directionList, R.drawable.wrong);
        }
    }

    /**
     * Long press on a placed south room reopens its dialog; true consumes the event.
     */
    private boolean onSouthLongClick(View widget) {
        if (soundPrefs.getBoolean("sound", true)) {
            play();
        }
        currentDirectionName = localeResources.getString(R.string.south);
        showRooms(southView);
        return true;
    }

    /**
     * South rooms use the same eight-list lookup and colour test as onNorthRoomItemClick.
     */
    private void onSouthRoomItemClick(View widget) {
        if (soundPrefs.getBoolean("sound", true)) {
            play();
        }
        TextView room = (TextView) widget;
        boolean contains = Arrays.asList(northRooms).contains(room.getText());
        String directions = "";
        if (contains) {
            directions += localeResources.getString(R.string.n) + ",";
        }
        if (Arrays.asList(northWestRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.nw) + ",";
        }
        if (Arrays.asList(northEastRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.ne) + ",";
        }
        if (Arrays.asList(eastRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.e) + ",";
        }
        if (Arrays.asList(westRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.w) + ",";
        }
        if (Arrays.asList(southRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.s) + ",";
        }
        if (Arrays.asList(southEastRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.se) + ",";
        }
        if (Arrays.asList(southWestRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.sw) + ",";
        }
        String directionList = directions.substring(0, directions.length() - 1);
        if (room.getCurrentTextColor() == getResources().getColor(R.color.green)) {
            dialog_rcmd_ntrcmd(localeResources.getString(R.string.ideal_postion), room.getText(), directionList, R.drawable.right);
        } else if (room.getCurrentTextColor() == getResources().getColor(R.color.red)) {
            dialog_rcmd_ntrcmd(localeResources.getString(R.string.not_recommended), room.getText(), directionList, R.drawable.wrong);
        }
    }

    /**
     * Long press on a placed south-east room reopens its dialog; true consumes the event.
     */
    private boolean onSouthEastLongClick(View widget) {
        if (soundPrefs.getBoolean("sound", true)) {
            play();
        }
        currentDirectionName = localeResources.getString(R.string.south_East);
        showRooms(southEastView);
        return true;
    }

    /**
     * South-east rooms use the same eight-list lookup and colour test as onNorthRoomItemClick.
     */
    private void onSouthEastRoomItemClick(View widget) {
        if (soundPrefs.getBoolean("sound", true)) {
            play();
        }
        TextView room = (TextView) widget;
        boolean contains = Arrays.asList(northRooms).contains(room.getText());
        String directions = "";
        if (contains) {
            directions += localeResources.getString(R.string.n) + ",";
        }
        if (Arrays.asList(northWestRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.nw) + ",";
        }
        if (Arrays.asList(northEastRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.ne) + ",";
        }
        if (Arrays.asList(eastRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.e) + ",";
        }
        if (Arrays.asList(westRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.w) + ",";
        }
        if (Arrays.asList(southRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.s) + ",";
        }
        if (Arrays.asList(southEastRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.se) + ",";
        }
        if (Arrays.asList(southWestRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.sw) + ",";
        }
        String directionList = directions.substring(0, directions.length() - 1);
        if (room.getCurrentTextColor() == getResources().getColor(R.color.green)) {
            dialog_rcmd_ntrcmd(localeResources.getString(R.string.ideal_postion), room.getText(), directionList, R.drawable.right);
        } else if (room.getCurrentTextColor() == getResources().getColor(R.color.red)) {
            dialog_rcmd_ntrcmd(localeResources.getString(R.string.not_recommended), room.getText(), directionList, R.drawable.wrong);
        }
    }

    /**
     * Long press on a placed south-west room reopens its dialog; true consumes the event.
     */
    private boolean onSouthWestLongClick(View widget) {
        if (soundPrefs.getBoolean("sound", true)) {
            play();
        }
        currentDirectionName = localeResources.getString(R.string.south_West);
        showRooms(southWestView);
        return true;
    }

    /**
     * South-west rooms use the same eight-list lookup and colour test as onNorthRoomItemClick.
     */
    private void onSouthWestRoomItemClick(View widget) {
        if (soundPrefs.getBoolean("sound", true)) {
            play();
        }
        TextView room = (TextView) widget;
        boolean contains = Arrays.asList(northRooms).contains(room.getText());
        String directions = "";
        if (contains) {
            directions += localeResources.getString(R.string.n) + ",";
        }
        if (Arrays.asList(northWestRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.nw) + ",";
        }
        if (Arrays.asList(northEastRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.ne) + ",";
        }
        if (Arrays.asList(eastRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.e) + ",";
        }
        if (Arrays.asList(westRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.w) + ",";
        }
        if (Arrays.asList(southRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.s) + ",";
        }
        if (Arrays.asList(southEastRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.se) + ",";
        }
        if (Arrays.asList(southWestRooms).contains(room.getText())) {
            directions += localeResources.getString(R.string.sw) + ",";
        }
        String directionList = directions.substring(0, directions.length() - 1);
        if (room.getCurrentTextColor() == getResources().getColor(R.color.green)) {
            dialog_rcmd_ntrcmd(localeResources.getString(R.string.ideal_postion), room.getText(), directionList, R.drawable.right);
        } else if (room.getCurrentTextColor() == getResources().getColor(R.color.red)) {
            dialog_rcmd_ntrcmd(localeResources.getString(R.string.not_recommended), room.getText(), directionList, R.drawable.wrong);
        }
    }

    // Builds the room views of the chosen direction from the checked items
    private void onRoomsSelected(Toast toast, String north, String northWest, String northEast, String west,
            String east, String south, String southEast, String southWest, boolean[] checkedRooms,
            LinearLayout layout, DialogInterface dialog, int which) {
        // Runs on Done. The toast is cancelled, the three slots of the direction named by
        // currentDirectionName are cleared, and each checked room, in roomNames order, becomes a
        // new TextView in the next slot and is added to layout, which showRooms emptied before the
        // dialog opened. onRoomChecked caps the checks at three, which keeps index within the
        // three slots.
        toast.cancel();
        // The names compared here were read from localeResources when the dialog opened, the same
        // source currentDirectionName came from, so the open direction's name matches.
        if (currentDirectionName.equals(north)) {
            northRoomViews[0] = null;
            northRoomViews[1] = null;
            northRoomViews[2] = null;
        }
        if (currentDirectionName.equals(northWest)) {
            northWestRoomViews[0] = null;
            northWestRoomViews[1] = null;
            northWestRoomViews[2] = null;
        }
        if (currentDirectionName.equals(northEast)) {
            northEastRoomViews[0] = null;
            northEastRoomViews[1] = null;
            northEastRoomViews[2] = null;
        }
        if (currentDirectionName.equals(west)) {
            westRoomViews[0] = null;
            westRoomViews[1] = null;
            westRoomViews[2] = null;
        }
        if (currentDirectionName.equals(east)) {
            eastRoomViews[0] = null;
            eastRoomViews[1] = null;
            eastRoomViews[2] = null;
        }
        if (currentDirectionName.equals(south)) {
            southRoomViews[0] = null;
            southRoomViews[1] = null;
            southRoomViews[2] = null;
        }
        if (currentDirectionName.equals(southEast)) {
            southEastRoomViews[0] = null;
            southEastRoomViews[1] = null;
            southEastRoomViews[2] = null;
        }
        if (currentDirectionName.equals(southWest)) {
            southWestRoomViews[0] = null;
            southWestRoomViews[1] = null;
            southWestRoomViews[2] = null;
        }
        if (soundPrefs.getBoolean("sound", true)) {
            play();
        }
        // index counts only checked rooms: with checks at positions 2, 5 and 7, slots 0, 1 and 2
        // receive roomNames[2], [5] and [7].
        int index = 0;
        for (int i = 0; i < checkedRooms.length; i++) {
            if (checkedRooms[i]) {
                if (currentDirectionName.equals(north)) {
                    northRoomViews[index] = new TextView(getActivity());
                    northRoomViews[index].setText(roomNames[i]);
                    // Text size comes from a string resource parsed as a float; Float.valueOf
                    // throws if that string is not numeric.
                    northRoomViews[index].setTextSize(Float.valueOf(localeResources.getString(R.string.text_size)).floatValue());
                    northRoomViews[index].setTextColor(Color.BLACK);
                    northRoomViews[index].setBackgroundColor(Color.argb(0, 255, 255, 255));
                    // Marquee ellipsizing scrolls a view that is selected and focusable, which the
                    // following focus and selected calls provide, with setSingleLine keeping the
                    // text on one line.
                    northRoomViews[index].setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    northRoomViews[index].setFocusable(true);
                    northRoomViews[index].setFocusableInTouchMode(true);
                    northRoomViews[index].setSelected(true);
                    northRoomViews[index].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    northRoomViews[index].setPadding(5, 0, 3, 0);
                    northRoomViews[index].setFreezesText(true);
                    northRoomViews[index].setSingleLine();
                    // A long press reopens this direction's dialog and a click shows the room's
                    // verdict.
                    northRoomViews[index].setOnLongClickListener(this::onNorthLongClick);
                    northRoomViews[index].setOnClickListener(this::onNorthRoomItemClick);
                    layout.addView(northRoomViews[index]);
                }
                if (currentDirectionName.equals(northWest)) {
                    northWestRoomViews[index] = new TextView(getActivity());
                    northWestRoomViews[index].setText(roomNames[i]);
                    northWestRoomViews[index].setTextSize(Float.valueOf(localeResources.getString(R.string.text_size)).floatValue());
                    northWestRoomViews[index].setTextColor(Color.BLACK);
                    northWestRoomViews[index].setBackgroundColor(Color.argb(0, 255, 255, 255));
                    northWestRoomViews[index].setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    northWestRoomViews[index].setFocusable(true);
                    northWestRoomViews[index].setFocusableInTouchMode(true);
                    northWestRoomViews[index].setSelected(true);
                    northWestRoomViews[index].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    northWestRoomViews[index].setPadding(5, 0, 3, 0);
                    northWestRoomViews[index].setFreezesText(true);
                    northWestRoomViews[index].setSingleLine();
                    northWestRoomViews[index].setOnLongClickListener(this::onNorthWestLongClick);
                    northWestRoomViews[index].setOnClickListener(this::onNorthWestRoomItemClick);
                    layout.addView(northWestRoomViews[index]);
                }
                if (currentDirectionName.equals(northEast)) {
                    northEastRoomViews[index] = new TextView(getActivity());
                    northEastRoomViews[index].setText(roomNames[i]);
                    northEastRoomViews[index].setTextSize(Float.valueOf(localeResources.getString(R.string.text_size)).floatValue());
                    northEastRoomViews[index].setTextColor(Color.BLACK);
                    northEastRoomViews[index].setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    northEastRoomViews[index].setBackgroundColor(Color.argb(0, 255, 255, 255));
                    northEastRoomViews[index].setFocusable(true);
                    northEastRoomViews[index].setFocusableInTouchMode(true);
                    northEastRoomViews[index].setSelected(true);
                    northEastRoomViews[index].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    northEastRoomViews[index].setPadding(5, 0, 3, 0);
                    northEastRoomViews[index].setFreezesText(true);
                    northEastRoomViews[index].setSingleLine();
                    northEastRoomViews[index].setOnLongClickListener(this::onNorthEastLongClick);
                    northEastRoomViews[index].setOnClickListener(this::onNorthEastRoomItemClick);
                    layout.addView(northEastRoomViews[index]);
                }
                if (currentDirectionName.equals(west)) {
                    westRoomViews[index] = new TextView(getActivity());
                    westRoomViews[index].setText(roomNames[i]);
                    westRoomViews[index].setTextSize(Float.valueOf(localeResources.getString(R.string.text_size)).floatValue());
                    westRoomViews[index].setTextColor(Color.BLACK);
                    westRoomViews[index].setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    westRoomViews[index].setBackgroundColor(Color.argb(0, 255, 255, 255));
                    westRoomViews[index].setFocusable(true);
                    westRoomViews[index].setFocusableInTouchMode(true);
                    westRoomViews[index].setSelected(true);
                    westRoomViews[index].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    westRoomViews[index].setPadding(5, 0, 3, 0);
                    westRoomViews[index].setFreezesText(true);
                    westRoomViews[index].setSingleLine();
                    westRoomViews[index].setOnLongClickListener(this::onWestLongClick);
                    westRoomViews[index].setOnClickListener(this::onWestRoomItemClick);
                    layout.addView(westRoomViews[index]);
                }
                if (currentDirectionName.equals(east)) {
                    eastRoomViews[index] = new TextView(getActivity());
                    eastRoomViews[index].setText(roomNames[i]);
                    eastRoomViews[index].setTextSize(Float.valueOf(localeResources.getString(R.string.text_size)).floatValue());
                    eastRoomViews[index].setTextColor(Color.BLACK);
                    eastRoomViews[index].setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    eastRoomViews[index].setBackgroundColor(Color.argb(0, 255, 255, 255));
                    eastRoomViews[index].setFocusable(true);
                    eastRoomViews[index].setFocusableInTouchMode(true);
                    eastRoomViews[index].setSelected(true);
                    eastRoomViews[index].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    eastRoomViews[index].setPadding(5, 0, 3, 0);
                    eastRoomViews[index].setFreezesText(true);
                    eastRoomViews[index].setSingleLine();
                    eastRoomViews[index].setOnLongClickListener(this::onEastLongClick);
                    eastRoomViews[index].setOnClickListener(this::onEastRoomItemClick);
                    layout.addView(eastRoomViews[index]);
                }
                if (currentDirectionName.equals(south)) {
                    southRoomViews[index] = new TextView(getActivity());
                    southRoomViews[index].setText(roomNames[i]);
                    southRoomViews[index].setTextSize(Float.valueOf(localeResources.getString(R.string.text_size)).floatValue());
                    southRoomViews[index].setTextColor(Color.BLACK);
                    southRoomViews[index].setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    southRoomViews[index].setBackgroundColor(Color.argb(0, 255, 255, 255));
                    southRoomViews[index].setFocusable(true);
                    southRoomViews[index].setFocusableInTouchMode(true);
                    southRoomViews[index].setSelected(true);
                    southRoomViews[index].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    southRoomViews[index].setPadding(5, 0, 3, 0);
                    southRoomViews[index].setFreezesText(true);
                    southRoomViews[index].setSingleLine();
                    southRoomViews[index].setOnLongClickListener(this::onSouthLongClick);
                    southRoomViews[index].setOnClickListener(this::onSouthRoomItemClick);
                    layout.addView(southRoomViews[index]);
                }
                if (currentDirectionName.equals(southEast)) {
                    southEastRoomViews[index] = new TextView(getActivity());
                    southEastRoomViews[index].setText(roomNames[i]);
                    southEastRoomViews[index].setTextSize(Float.valueOf(localeResources.getString(R.string.text_size)).floatValue());
                    southEastRoomViews[index].setTextColor(Color.BLACK);
                    southEastRoomViews[index].setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    southEastRoomViews[index].setBackgroundColor(Color.argb(0, 255, 255, 255));
                    southEastRoomViews[index].setFocusable(true);
                    southEastRoomViews[index].setFocusableInTouchMode(true);
                    southEastRoomViews[index].setSelected(true);
                    southEastRoomViews[index].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    southEastRoomViews[index].setPadding(5, 0, 3, 0);
                    southEastRoomViews[index].setFreezesText(true);
                    southEastRoomViews[index].setSingleLine();
                    southEastRoomViews[index].setOnLongClickListener(this::onSouthEastLongClick);
                    southEastRoomViews[index].setOnClickListener(this::onSouthEastRoomItemClick);
                    layout.addView(southEastRoomViews[index]);
                }
                if (currentDirectionName.equals(southWest)) {
                    southWestRoomViews[index] = new TextView(getActivity());
                    southWestRoomViews[index].setText(roomNames[i]);
                    southWestRoomViews[index].setTextSize(Float.valueOf(localeResources.getString(R.string.text_size)).floatValue());
                    southWestRoomViews[index].setTextColor(Color.BLACK);
                    southWestRoomViews[index].setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    southWestRoomViews[index].setBackgroundColor(Color.argb(0, 255, 255, 255));
                    southWestRoomViews[index].setFocusable(true);
                    southWestRoomViews[index].setFocusableInTouchMode(true);
                    southWestRoomViews[index].setSelected(true);
                    southWestRoomViews[index].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    southWestRoomViews[index].setPadding(5, 0, 3, 0);
                    southWestRoomViews[index].setFreezesText(true);
                    southWestRoomViews[index].setSingleLine();
                    southWestRoomViews[index].setOnLongClickListener(this::onSouthWestLongClick);
                    southWestRoomViews[index].setOnClickListener(this::onSouthWestRoomItemClick);
                    layout.addView(southWestRoomViews[index]);
                }
                index++;
            }
        }
        // Closing the dialog and clearing showingRooms lets the sensor listener resume layout
        // swaps.
        dialog.cancel();
        showingRooms = false;
    }

    // Back key restores the previously placed rooms
    private boolean onRoomsDialogKey(Toast toast, DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts on a back release that was not cancelled, so one press is handled once. showRooms
        // emptied the tapped container but left its slots intact, so every container is emptied
        // and all stored views re-added; emptying all of them first keeps a view from being added
        // while it still has a parent. Returning true consumes the key; other keys return false
        // for default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            toast.cancel();
            northView.removeAllViews();
            northEastView.removeAllViews();
            northWestView.removeAllViews();
            eastView.removeAllViews();
            westView.removeAllViews();
            southView.removeAllViews();
            southEastView.removeAllViews();
            southWestView.removeAllViews();
            for (int i = 0; i < 3; i++) {
                if (northRoomViews[i] != null) {
                    northView.addView(northRoomViews[i]);
                }
                if (northEastRoomViews[i] != null) {
                    northEastView.addView(northEastRoomViews[i]);
                }
                if (northWestRoomViews[i] != null) {
                    northWestView.addView(northWestRoomViews[i]);
                }
                if (eastRoomViews[i] != null) {
                    eastView.addView(eastRoomViews[i]);
                }
                if (westRoomViews[i] != null) {
                    westView.addView(westRoomViews[i]);
                }
                if (southRoomViews[i] != null) {
                    southView.addView(southRoomViews[i]);
                }
                if (southEastRoomViews[i] != null) {
                    southEastView.addView(southEastRoomViews[i]);
                }
                if (southWestRoomViews[i] != null) {
                    southWestView.addView(southWestRoomViews[i]);
                }
            }
            showingRooms = false;
            dialog.cancel();
            return true;
        }
        return false;
    }

    // Allows at most 3 checked rooms
    private void onRoomChecked(Toast toast, boolean[] checkedRooms, DialogInterface dialog, int which, boolean isChecked) {
        // The dialog has already stored the new state in checkedRooms[which] before this runs.
        // Counting stops at the fourth checked entry; reaching 4 unticks the item just tapped in
        // both the array and the list view, shows the limit toast and plays the wrong sound.
        // Example: with three rooms ticked, ticking a fourth counts to 4 and is reverted. Any
        // other change, including an untick, plays the select sound.
        toast.cancel();
        int selected = 0;
        for (int i = 0; i < checkedRooms.length; i++) {
            if (checkedRooms[i]) {
                selected++;
            }
            if (selected == 4) {
                checkedRooms[which] = false;
                ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                toast.show();
                break;
            }
        }
        if (selected == 4) {
            if (soundPrefs.getBoolean("sound", true)) {
                play_wrong();
            }
        } else if (soundPrefs.getBoolean("sound", true)) {
            play_right();
        }
    }

    /**
     * Loads room and recommendation arrays for type, 1 for home and anything else for office,
     * re-finds the containers, sets localized direction names on the labels and translates placed
     * names. translateRoomNames runs before roomNameList is replaced, so it finds each placed name
     * in the previous language's list and writes the entry at the same index of the new roomNames.
     * For home, north and north-west share one recommended array.
     */
    private void rooms_list_initialization(Resources resources, int type) {
        northView = (LinearLayout) rootView.findViewById(R.id.north);
        northWestView = (LinearLayout) rootView.findViewById(R.id.northWest);
        northEastView = (LinearLayout) rootView.findViewById(R.id.northEast);
        eastView = (LinearLayout) rootView.findViewById(R.id.east);
        westView = (LinearLayout) rootView.findViewById(R.id.west);
        southView = (LinearLayout) rootView.findViewById(R.id.south);
        southEastView = (LinearLayout) rootView.findViewById(R.id.southEast);
        southWestView = (LinearLayout) rootView.findViewById(R.id.southWest);
        if (type == 1) {
            roomNames = resources.getStringArray(R.array.items);
            northRooms = resources.getStringArray(R.array.northandNorthWest);
            northWestRooms = resources.getStringArray(R.array.northandNorthWest);
            northEastRooms = resources.getStringArray(R.array.northEast);
            westRooms = resources.getStringArray(R.array.west);
            eastRooms = resources.getStringArray(R.array.east);
            southRooms = resources.getStringArray(R.array.south);
            southEastRooms = resources.getStringArray(R.array.southEast);
            southWestRooms = resources.getStringArray(R.array.southWest);
        } else {
            roomNames = resources.getStringArray(R.array.office_rooms);
            northRooms = resources.getStringArray(R.array.office_north);
            northWestRooms = resources.getStringArray(R.array.office_northWest);
            northEastRooms = resources.getStringArray(R.array.office_northEast);
            westRooms = resources.getStringArray(R.array.office_west);
            eastRooms = resources.getStringArray(R.array.office_east);
            southRooms = resources.getStringArray(R.array.office_south);
            southEastRooms = resources.getStringArray(R.array.office_southEast);
            southWestRooms = resources.getStringArray(R.array.office_southWest);
        }
        northWestName = resources.getString(R.string.north_West);
        northName = resources.getString(R.string.north);
        northEastName = resources.getString(R.string.north_East);
        westName = resources.getString(R.string.west);
        eastName = resources.getString(R.string.east);
        southWestName = resources.getString(R.string.south_West);
        southName = resources.getString(R.string.south);
        southEastName = resources.getString(R.string.south_East);
        northWestLabel.setText(northWestName);
        northLabel.setText(northName);
        northEastLabel.setText(northEastName);
        westLabel.setText(westName);
        eastLabel.setText(eastName);
        southWestLabel.setText(southWestName);
        southLabel.setText(southName);
        southEastLabel.setText(southEastName);
        translateRoomNames((LinearLayout) rootView.findViewById(R.id.north));
        translateRoomNames((LinearLayout) rootView.findViewById(R.id.northEast));
        translateRoomNames((LinearLayout) rootView.findViewById(R.id.northWest));
        translateRoomNames((LinearLayout) rootView.findViewById(R.id.east));
        translateRoomNames((LinearLayout) rootView.findViewById(R.id.west));
        translateRoomNames((LinearLayout) rootView.findViewById(R.id.south));
        translateRoomNames((LinearLayout) rootView.findViewById(R.id.southEast));
        translateRoomNames((LinearLayout) rootView.findViewById(R.id.southWest));
        // roomNameList now takes the new language's names, ready for the next translation.
        if (type == 1) {
            roomNameList = Arrays.asList(resources.getStringArray(R.array.items));
        } else {
            roomNameList = Arrays.asList(resources.getStringArray(R.array.office_rooms));
        }
    }

    /**
     * The freshly inflated layout replaces every child of the fragment's root view. getView() is
     * non-null only while the view exists, which getDirection assumes when it calls this through
     * getInitialPositions.
     */
    private void setViewLayout(int layoutId) {
        // containerView supplies layout parameters, and attachToRoot is false because the view is
        // added to the fragment's own root just below.
        rootView = ((LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, containerView, false);
        ViewGroup view = (ViewGroup) getView();
        view.removeAllViews();
        view.addView(rootView);
    }

    /**
     * Opens the multi-choice room dialog for layout's direction, pre-ticking the rooms it already
     * shows, and empties the container while the dialog is up. The tick scan walks roomNames with
     * a pointer into the children, relying on children being in roomNames order, as
     * onRoomsSelected adds them. Example: roomNames A, B, C, D with children B, D ticks indices 1
     * and 3 and stops once both match. Any exception is printed and the dialog is not shown.
     */
    private void showRooms(LinearLayout layout) {
        try {
            showingRooms = true;
            boolean[] checkedRooms = new boolean[roomNames.length];
            if (layout.getChildCount() != 0) {
                int index = 0;
                for (int i = 0; i < roomNames.length; i++) {
                    if (((TextView) layout.getChildAt(index)).getText().equals(roomNames[i].toString())) {
                        checkedRooms[i] = true;
                        index++;
                    } else {
                        checkedRooms[i] = false;
                    }
                    if (index == layout.getChildCount()) {
                        break;
                    }
                }
                layout.removeAllViews();
            }
            // The container is emptied even when it had no children; its rooms reappear through
            // onRoomsSelected or the Back handler.
            layout.removeAllViews();
            // One toast is shared by the three callbacks, which cancel it before acting so
            // repeated limit messages do not queue.
            Toast toast = Toast.makeText(getActivity(), "You can only select 3 items", Toast.LENGTH_LONG);
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.RoomDialogTheme));
            // Title is the localized direction prefix followed by the upper-cased direction name.
            String title = localeResources.getString(R.string.direction) + currentDirectionName.toUpperCase();
            String done = localeResources.getString(R.string.done);
            String north = localeResources.getString(R.string.north);
            String northWest = localeResources.getString(R.string.north_West);
            String northEast = localeResources.getString(R.string.north_East);
            String west = localeResources.getString(R.string.west);
            String east = localeResources.getString(R.string.east);
            String south = localeResources.getString(R.string.south);
            String southEast = localeResources.getString(R.string.south_East);
            String southWest = localeResources.getString(R.string.south_West);
            View titleView = requireActivity().getLayoutInflater().inflate(R.layout.custom_title, null);
            ((TextView) titleView.findViewById(R.id.txtdirection)).setText(title);
            ((TextView) titleView.findViewById(R.id.heading)).setText(localeResources.getString(R.string.heading));
            ((TextView) titleView.findViewById(R.id.select_room_max)).setText(localeResources.getString(R.string.select_room_max));
            builder.setCustomTitle(titleView);
            // Not cancelable: Done and a back release, handled by onRoomsDialogKey, close it, and
            // both clear showingRooms.
            builder.setCancelable(false);
            // checkedRooms is captured by the lambdas and updated in place by the dialog, so
            // onRoomsSelected sees the final ticks.
            builder.setMultiChoiceItems(roomNames, checkedRooms, (dialog, which, isChecked) -> onRoomChecked(toast, checkedRooms, dialog, which, isChecked));
            builder.setPositiveButton(done, (dialog, which) -> onRoomsSelected(toast, north, northWest, northEast, west, east, south, southEast, southWest, checkedRooms, layout, dialog, which));
            builder.setOnKeyListener((dialog, keyCode, event) -> onRoomsDialogKey(toast, dialog, keyCode, event));
            builder.create();
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the icon with DrawableCompat so tinting also works on older platform versions, then
     * tints it with the colour resource and sets it back on the item.
     */
    public static void tintMenuIcon(Context context, MenuItem item, @ColorRes int color) {
        Drawable wrappedIcon = DrawableCompat.wrap(item.getIcon());
        DrawableCompat.setTint(wrappedIcon, context.getResources().getColor(color));
        item.setIcon(wrappedIcon);
    }

    /**
     * Switches the app locale to languageCode and keeps its Resources as localeResources, then
     * reloads room lists and labels for homeOffice, rebuilds MainActivity's menu list and
     * refreshes every visible string held in fields. The heading depends on
     * Constants.tick_compass: 2 gives the fixed-compass title, any other value the tracker title.
     */
    private void updateViews(String languageCode) {
        localeResources = LocaleHelper.setLocale(getActivity(), languageCode).getResources();
        rooms_list_initialization(localeResources, homeOffice);
        ((MainActivity) requireActivity()).createMenuList(localeResources);
        if (homeOffice == 1) {
            propertyTypeTextView.setText(localeResources.getString(R.string.home));
        } else {
            propertyTypeTextView.setText(localeResources.getString(R.string.office));
        }
        btn_show_result.setText(localeResources.getString(R.string.show_results));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            obrotro_note.setText(Html.fromHtml(localeResources.getString(R.string.obrotro_note), Html.FROM_HTML_MODE_LEGACY));
        } else {
            obrotro_note.setText(Html.fromHtml(localeResources.getString(R.string.obrotro_note)));
        }
        if (Constants.tick_compass == 2) {
            ((MainActivity) requireActivity()).heading_tv.setText(localeResources.getString(R.string.fixed_campass));
        } else {
            ((MainActivity) requireActivity()).heading_tv.setText(localeResources.getString(R.string.tracker_campass));
        }
    }

    // Replaces the placed room names with the names of the current language
    public final void translateRoomNames(LinearLayout layout) {
        // Each child's text is looked up in roomNameList and replaced by the entry at that index
        // in roomNames. A name missing from the list gives -1; the array access then throws, and
        // the empty catch leaves that child and the rest of this container as they were.
        try {
            if (layout.getChildCount() != 0) {
                for (int i = 0; i < layout.getChildCount(); i++) {
                    TextView child = (TextView) layout.getChildAt(i);
                    int index = roomNameList.indexOf(child.getText().toString());
                    child.setText(roomNames[index]);
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Colours each child green when its text is in recommendedRooms and red otherwise; those
     * colours are what the room click handlers read to pick a verdict. A failure on one child,
     * such as a child that is not a TextView, shows an alert with the exception text and the loop
     * moves on.
     */
    public final void colorRoomsByRecommendation(LinearLayout layout, CharSequence[] recommendedRooms) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            try {
                test = (TextView) layout.getChildAt(i);
                if (Arrays.asList(recommendedRooms).contains(test.getText().toString())) {
                    test.setTextColor(getResources().getColor(R.color.green));
                } else {
                    test.setTextColor(getResources().getColor(R.color.red));
                }
            } catch (Exception e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                builder.setTitle("RESULT");
                builder.setMessage(e.toString());
                builder.show();
            }
        }
    }

    /**
     * Shows the colour legend after results: the green and red words are coloured through HTML
     * font tags and followed by their meanings, with a hint to tap each room. Each call builds a
     * new dialog into resultDialog.
     */
    public void dialog_result() {
        resultDialog = new Dialog(requireActivity());
        resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        resultDialog.setContentView(R.layout.suggestion_xml);
        resultDialog.setCancelable(true);
        TextView hintText = (TextView) resultDialog.findViewById(R.id.txt3);
        String green = localeResources.getString(R.string.green);
        String acceptable = localeResources.getString(R.string.accp_pos);
        String red = localeResources.getString(R.string.red);
        String notRecommended = localeResources.getString(R.string.not_rec_pos);
        hintText.setText(localeResources.getString(R.string.touch_each_room));
        TextView greenText = (TextView) resultDialog.findViewById(R.id.txt1);
        String greenHtml = "<font color='green'>" + green + "</font>- " + acceptable;
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.N) {
            greenText.setText(Html.fromHtml(greenHtml, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
        } else {
            greenText.setText(Html.fromHtml(greenHtml), TextView.BufferType.SPANNABLE);
        }
        TextView redText = (TextView) resultDialog.findViewById(R.id.txt2);
        String redHtml = "<font color='red'>" + red + "</font>- " + notRecommended;
        if (sdk >= Build.VERSION_CODES.N) {
            redText.setText(Html.fromHtml(redHtml, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
        } else {
            redText.setText(Html.fromHtml(redHtml), TextView.BufferType.SPANNABLE);
        }
        resultDialog.show();
    }

    // Maps the bearing to one of 8 directions and reloads the layout when it changes
    public void getDirection() {
        // The cast truncates, so each sector spans 22.5 degrees and each direction covers two
        // sectors, 45 degrees. Examples: 350 gives sector 15 and 10 gives 0, both N; 23 gives 1,
        // NE; 68 gives 3, E. With bearing within 0..359, sector stays within 0..15. A direction
        // already current returns at once, so the layout is reinflated only on a change.
        int sector = (int) (bearing / 22.5F);
        if (sector == 15 || sector == 0) {
            if (currentDirection.equals("N")) {
                return;
            }
            currentDirection = "N";
            getInitialPositions();
        } else if (sector == 1 || sector == 2) {
            if (currentDirection.equals("NE")) {
                return;
            }
            currentDirection = "NE";
            getInitialPositions();
        } else if (sector == 3 || sector == 4) {
            if (currentDirection.equals("E")) {
                return;
            }
            currentDirection = "E";
            getInitialPositions();
        } else if (sector == 5 || sector == 6) {
            if (currentDirection.equals("SE")) {
                return;
            }
            currentDirection = "SE";
            getInitialPositions();
        } else if (sector == 7 || sector == 8) {
            if (currentDirection.equals("S")) {
                return;
            }
            currentDirection = "S";
            getInitialPositions();
        } else if (sector == 9 || sector == 10) {
            if (currentDirection.equals("SW")) {
                return;
            }
            currentDirection = "SW";
            getInitialPositions();
        } else if (sector == 11 || sector == 12) {
            if (currentDirection.equals("W")) {
                return;
            }
            currentDirection = "W";
            getInitialPositions();
        } else if (sector == 13 || sector == 14) {
            if (currentDirection.equals("NW")) {
                return;
            }
            currentDirection = "NW";
            getInitialPositions();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.center) {
            compassDialog.setCancelable(true);
            compassDialog.show(requireActivity().getSupportFragmentManager(), "Magnetic Compass");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setHasOptionsMenu makes the host call onCreateOptionsMenu and onOptionsItemSelected for
        // this fragment.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first, so the obrotro items are not stacked on top of items added
        // earlier.
        menu.clear();
        // Home starts highlighted and office white, matching homeOffice's default of 1. Items are
        // tinted here by id, while onOptionsItemSelected tints them by position.
        inflater.inflate(R.menu.menu_obrotro, menu);
        MenuItem homeItem = menu.findItem(R.id.action_home);
        MenuItem officeItem = menu.findItem(R.id.action_office);
        if (homeItem != null) {
            tintMenuIcon(requireActivity(), homeItem, R.color.correct);
        }
        if (officeItem != null) {
            tintMenuIcon(requireActivity(), officeItem, android.R.color.white);
        }
        this.optionMenu = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity.CURRENT_PAGE = "OBROTRO_SCREEN";
        analytics = FirebaseAnalytics.getInstance(requireActivity());
        appLanguages = Constants.getAppLanguages();
        this.containerView = container;
        rootView = inflater.inflate(R.layout.vastu_screen, container, false);
        // localeResources starts in the language LocaleHelper reports as saved for this activity.
        localeResources = LocaleHelper.setLocale(getActivity(), LocaleHelper.getLanguage(getActivity())).getResources();
        propertyTypeTextView = (TextView) rootView.findViewById(R.id.propertyTypeTextView);
        propertyTypeTextView.setText(localeResources.getString(R.string.home));
        IABilling_pref = requireActivity().getSharedPreferences("IIABilling", Context.MODE_PRIVATE);
        new InternetConnectionChecking(getActivity());
        ((MainActivity) requireActivity()).heading_tv.setText(localeResources.getString(R.string.app_name_txt));
        langMusicPrefs = requireActivity().getSharedPreferences("langMusicPref", Context.MODE_PRIVATE);
        langMusicEditor = langMusicPrefs.edit();
        appDetailsPrefs = requireActivity().getSharedPreferences("appDetails", Context.MODE_PRIVATE);
        appDetailsEditor = appDetailsPrefs.edit();
        soundPrefs = requireActivity().getSharedPreferences("langsoundPref", Context.MODE_PRIVATE);
        login_pref = requireActivity().getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        // showAdv is switched on while backAdShowed is still false.
        if (!appDetailsPrefs.getBoolean("backAdShowed", false)) {
            appDetailsEditor.putBoolean("showAdv", true);
            appDetailsEditor.apply();
        }
        if (Constants.compassEnabled) {
            compass = new Compass(requireActivity());
            compassDialog = new DialogCompass();
            compassArrow = (ImageView) rootView.findViewById(R.id.center);
            compassArrow.setOnClickListener(this);
            compass.arrowView = compassArrow;
        }
        northWestLabel = (TextView) rootView.findViewById(R.id.txtnw);
        northLabel = (TextView) rootView.findViewById(R.id.txtn);
        northEastLabel = (TextView) rootView.findViewById(R.id.txtne);
        westLabel = (TextView) rootView.findViewById(R.id.txtw);
        eastLabel = (TextView) rootView.findViewById(R.id.txte);
        southWestLabel = (TextView) rootView.findViewById(R.id.txtsw);
        southLabel = (TextView) rootView.findViewById(R.id.txts);
        southEastLabel = (TextView) rootView.findViewById(R.id.txtse);
        compassText = (TextView) rootView.findViewById(R.id.compassText);
        compassRow1 = (LinearLayout) rootView.findViewById(R.id.line1);
        compassRow2 = (LinearLayout) rootView.findViewById(R.id.line2);
        compassRow3 = (LinearLayout) rootView.findViewById(R.id.line3);
        compassRow4 = (LinearLayout) rootView.findViewById(R.id.line4);
        compassRow5 = (LinearLayout) rootView.findViewById(R.id.line5);
        compassRow6 = (LinearLayout) rootView.findViewById(R.id.line6);
        compassRow7 = (LinearLayout) rootView.findViewById(R.id.line7);
        compassRow8 = (LinearLayout) rootView.findViewById(R.id.line8);
        compassLineView = (LinearLayout) rootView.findViewById(R.id.compassLine);
        trail_count_Preferences = requireActivity().getSharedPreferences("Trail count", Context.MODE_PRIVATE);
        m_editor = trail_count_Preferences.edit();
        localeContext = LocaleHelper.setLocale(getActivity(), LocaleHelper.getLanguage(getContext()));
        // When tick_compass is 2, labels turn black and the compass rows and line white; any other
        // value changes only the heading text.
        if (Constants.tick_compass == 2) {
            ((MainActivity) requireActivity()).heading_tv.setText(localeResources.getString(R.string.fixed_campass));
            northWestLabel.setTextColor(Color.BLACK);
            northLabel.setTextColor(Color.BLACK);
            northEastLabel.setTextColor(Color.BLACK);
            westLabel.setTextColor(Color.BLACK);
            eastLabel.setTextColor(Color.BLACK);
            southWestLabel.setTextColor(Color.BLACK);
            southLabel.setTextColor(Color.BLACK);
            southEastLabel.setTextColor(Color.BLACK);
            compassText.setTextColor(Color.BLACK);
            compassRow1.setBackgroundColor(Color.WHITE);
            compassRow2.setBackgroundColor(Color.WHITE);
            compassRow3.setBackgroundColor(Color.WHITE);
            compassRow4.setBackgroundColor(Color.WHITE);
            compassRow5.setBackgroundColor(Color.WHITE);
            compassRow6.setBackgroundColor(Color.WHITE);
            compassRow7.setBackgroundColor(Color.WHITE);
            compassRow8.setBackgroundColor(Color.WHITE);
            compassLineView.setBackgroundColor(Color.WHITE);
        } else {
            ((MainActivity) requireActivity()).heading_tv.setText(localeResources.getString(R.string.tracker_campass));
        }
        // Uses the current homeOffice; containers in a fresh layout are empty, so the translation
        // step inside has nothing to change.
        rooms_list_initialization(localeContext.getResources(), homeOffice);
        languageSpinner = (Spinner) rootView.findViewById(R.id.lang_en_hi);
        languageAdapter = new ArrayAdapter<AppLanguage>(requireActivity(), R.layout.language_text, appLanguages);
        languageSpinner.setAdapter(languageAdapter);
        languageSpinner.setOnItemSelectedListener(this);
        // add count cycles: a stored 0..4 is increased and saved, while a stored 5 keeps addCount
        // at 5 and saves 0. Example: saved 4 gives addCount 5 and saves 5; the next launch gives 5
        // again and saves 0; the one after gives 1.
        int savedAddCount = Integer.valueOf(trail_count_Preferences.getString("add count", "0"));
        addCount = savedAddCount;
        if (savedAddCount < 5) {
            addCount = savedAddCount + 1;
            m_editor.putString("add count", "" + addCount);
            m_editor.apply();
        } else {
            m_editor.putString("add count", "0");
            m_editor.apply();
        }
        btn_show_result = (Button) rootView.findViewById(R.id.btn_result);
        obrotro_note = (TextView) rootView.findViewById(R.id.textview_note);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            obrotro_note.setText(Html.fromHtml(localeResources.getString(R.string.obrotro_note), Html.FROM_HTML_MODE_LEGACY));
        } else {
            obrotro_note.setText(Html.fromHtml(localeResources.getString(R.string.obrotro_note)));
        }
        btn_show_result.setText(localeResources.getString(R.string.show_results));
        // These first handlers are replaced by the ...Rebind and ...Restore ones whenever
        // getInitialPositions swaps the layout.
        btn_show_result.setOnClickListener(this::onShowResultClick);
        northView = (LinearLayout) rootView.findViewById(R.id.north);
        northView.setOnClickListener(this::onNorthRoomTapped);
        northEastView = (LinearLayout) rootView.findViewById(R.id.northEast);
        northEastView.setOnClickListener(this::onNorthEastRoomTapped);
        northWestView = (LinearLayout) rootView.findViewById(R.id.northWest);
        northWestView.setOnClickListener(this::onNorthWestRoomTapped);
        eastView = (LinearLayout) rootView.findViewById(R.id.east);
        eastView.setOnClickListener(this::onEastRoomTapped);
        westView = (LinearLayout) rootView.findViewById(R.id.west);
        westView.setOnClickListener(this::onWestRoomTapped);
        southView = (LinearLayout) rootView.findViewById(R.id.south);
        southView.setOnClickListener(this::onSouthRoomTapped);
        southEastView = (LinearLayout) rootView.findViewById(R.id.southEast);
        southEastView.setOnClickListener(this::onSouthEastRoomTapped);
        southWestView = (LinearLayout) rootView.findViewById(R.id.southWest);
        southWestView.setOnClickListener(this::onSouthWestRoomTapped);
        return rootView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A real selection switches the locale and saves the language code; the flag is cleared on
        // every call, so exactly one event is skipped after it is set.
        if (!ignoreFirstSelection) {
            updateViews(appLanguages.get(position).languageCode);
            langMusicEditor.putString("languageCode", appLanguages.get(position).languageCode);
            langMusicEditor.apply();
        }
        ignoreFirstSelection = false;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public boolean onOptionsItemSelected(MenuItem item) {
        // Switching between office and home empties all containers and slots, since placed names
        // belong to the other room list, re-tints the two items by menu position and reloads
        // strings for the new type in the spinner's current language. The super call's result is
        // returned.
        int itemId = item.getItemId();
        if (itemId == R.id.action_office) {
            homeOffice = 2;
            northView.removeAllViews();
            northEastView.removeAllViews();
            northWestView.removeAllViews();
            eastView.removeAllViews();
            westView.removeAllViews();
            southView.removeAllViews();
            southEastView.removeAllViews();
            southWestView.removeAllViews();
            for (int i = 0; i < 3; i++) {
                northRoomViews[i] = null;
                northEastRoomViews[i] = null;
                northWestRoomViews[i] = null;
                eastRoomViews[i] = null;
                westRoomViews[i] = null;
                southEastRoomViews[i] = null;
                southRoomViews[i] = null;
                southWestRoomViews[i] = null;
            }
            // Position 0 gets the highlight colour when office is chosen and position 1 when home
            // is chosen; the other item turns white.
            drawable_2 = optionMenu.getItem(0).getIcon();
            drawable_2 = DrawableCompat.wrap(drawable_2);
            DrawableCompat.setTint(drawable_2, ContextCompat.getColor(requireActivity(), R.color.correct));
            optionMenu.getItem(0).setIcon(drawable_2);
            drawable_2 = optionMenu.getItem(1).getIcon();
            drawable_2 = DrawableCompat.wrap(drawable_2);
            DrawableCompat.setTint(drawable_2, Color.WHITE);
            optionMenu.getItem(1).setIcon(drawable_2);
            updateViews(appLanguages.get(languageSpinner.getSelectedItemPosition()).languageCode);
        }
        if (item.getItemId() == R.id.action_home) {
            homeOffice = 1;
            northView.removeAllViews();
            northEastView.removeAllViews();
            northWestView.removeAllViews();
            eastView.removeAllViews();
            westView.removeAllViews();
            southView.removeAllViews();
            southEastView.removeAllViews();
            southWestView.removeAllViews();
            for (int i = 0; i < 3; i++) {
                northRoomViews[i] = null;
                northEastRoomViews[i] = null;
                northWestRoomViews[i] = null;
                eastRoomViews[i] = null;
                westRoomViews[i] = null;
                southEastRoomViews[i] = null;
                southRoomViews[i] = null;
                southWestRoomViews[i] = null;
            }
            drawable_2 = optionMenu.getItem(0).getIcon();
            drawable_2 = DrawableCompat.wrap(drawable_2);
            DrawableCompat.setTint(drawable_2, Color.WHITE);
            optionMenu.getItem(0).setIcon(drawable_2);
            drawable_2 = optionMenu.getItem(1).getIcon();
            drawable_2 = DrawableCompat.wrap(drawable_2);
            DrawableCompat.setTint(drawable_2, ContextCompat.getColor(requireActivity(), R.color.correct));
            optionMenu.getItem(1).setIcon(drawable_2);
            updateViews(appLanguages.get(languageSpinner.getSelectedItemPosition()).languageCode);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Constants.compassEnabled) {
            if (compass != null) {
                compass.stop();
            }
        }
        if (locationMgr != null) {
            locationMgr.removeUpdates(locationListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLocations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.setCurrentScreen(requireActivity(), "Vastu Screen", getClass().getSimpleName());
        if (Constants.compassEnabled) {
            try {
                mSensorManager = (SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE);
                mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                aSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                locationMgr = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);
                getLocations();
            } catch (Exception e) {
                Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
        // Selecting the saved language by code keeps the spinner in step with the stored choice
        // whenever the fragment resumes.
        for (int i = 0; i < appLanguages.size(); i++) {
            if (appLanguages.get(i).languageCode.equalsIgnoreCase(langMusicPrefs.getString("languageCode", "en"))) {
                languageSpinner.setSelection(i);
            }
        }
        if (Constants.compassEnabled) {
            mSensorManager.registerListener(mListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(mListener, aSensor, SensorManager.SENSOR_DELAY_NORMAL);
            if (compass != null) {
                compass.start();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Constants.compassEnabled) {
            if (compass != null) {
                compass.start();
            }
        }
    }

    @Override
    public void onStop() {
        if (Constants.compassEnabled) {
            if (compass != null) {
                compass.stop();
            }
        }
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mListener);
        }
        for (int i = 0; i < 3; i++) {
            northRoomViews[i] = null;
            northEastRoomViews[i] = null;
            northWestRoomViews[i] = null;
            eastRoomViews[i] = null;
            westRoomViews[i] = null;
            southEastRoomViews[i] = null;
            southRoomViews[i] = null;
            southWestRoomViews[i] = null;
        }
        super.onStop();
    }

    public void play() {
        // Each sound creates a new MediaPlayer on its own thread and keeps only the latest in
        // mediaPlayer; each player is released once its sound ends. getActivity() is read on that
        // thread, so it must still be attached.
        new Thread() {
            @Override
            public void run() {
                mediaPlayer = MediaPlayer.create(getActivity(), R.raw.click);
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start();
            }
        }.start();
    }

    /**
     * Plays the select sound on a background thread, like play, after an accepted tick in
     * onRoomChecked.
     */
    public void play_right() {
        new Thread() {
            @Override
            public void run() {
                mediaPlayer = MediaPlayer.create(getActivity(), R.raw.select);
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start();
            }
        }.start();
    }

    /**
     * Plays the wrong sound when onRoomChecked rejects a fourth room, using the same thread
     * pattern as play.
     */
    public void play_wrong() {
        new Thread() {
            @Override
            public void run() {
                mediaPlayer = MediaPlayer.create(getActivity(), R.raw.wrong);
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start();
            }
        }.start();
    }

    /**
     * Starts the purchase through the host MainActivity.
     */
    private void onBuyClicked(DialogInterface dialog, int which) {
        ((MainActivity) requireActivity()).IIABillingPurchase();
    }

    /**
     * Logged-out Buy button; makes the same purchase call as onBuyClicked.
     */
    private void onBuyWithoutLoginClicked(DialogInterface dialog, int which) {
        ((MainActivity) requireActivity()).IIABillingPurchase();
    }

    /**
     * Opens LoginActivity from the logged-out purchase dialog.
     */
    private void onRegisterClicked(DialogInterface dialog, int which) {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
