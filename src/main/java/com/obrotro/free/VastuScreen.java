/*
 * Runs a screen where the user assigns up to three items to each of eight direction sectors, and
 * the layout is redrawn as the heading changes. onCreate binds views, loads the chosen language's
 * item lists and shows an intro dialog. When AppSettings.compassEnabled is set, it also sets up
 * the compass helper, sensors and GPS. updateDirection maps the static headingDegrees to a
 * direction code, and on a change refreshLayout swaps in that direction's layout and re-adds the
 * views held in the per-sector selection arrays. Spinner changes go through loadLanguage, which
 * relabels the screen and translates items already placed, matching them by index.
 */
package com.obrotro.free;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obrotro.free.utils.Compass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as click listener for the center compass image and item-selected listener for the language
 * spinner; sector, result and dialog clicks go to separate listener objects that each receive this
 * activity.
 */
public class VastuScreen extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    SharedPreferences.Editor prefsEditor;
    /**
     * Private preferences file named "Trail count", opened in onCreate together with its editor.
     */
    SharedPreferences prefs;
    AlertDialog.Builder permissionDialogBuilder;
    /**
     * Dialog fragment shown when the center image is tapped; it is created only when the compass
     * is enabled, and onClick relies on that.
     */
    DialogCompass compassDialog;
    ImageView centerImage;
    ArrayAdapter<String> languageAdapter;
    Spinner languageSpinner;
    Toast statusToast;
    /**
     * Each of these is replaced by a new Dialog on every call of its show method, so only the
     * latest one is referenced.
     */
    Dialog messageDialog, suggestionDialog, resultDialog;
    MediaPlayer mediaPlayer;
    /**
     * Item names in the language shown before the current one; loadLanguage sets it and
     * translateItems looks each placed text up in it to find its position. It starts as an empty
     * list.
     */
    List<String> translatedItems = new ArrayList<>();
    /**
     * Up to three chosen item views per sector, one array per direction; refreshLayout re-adds the
     * non-null slots after every layout swap, and onStop clears them all.
     */
    TextView northSelections[] = new TextView[3];
    TextView northWestSelections[] = new TextView[3];
    TextView northEastSelections[] = new TextView[3];
    TextView westSelections[] = new TextView[3];
    TextView eastSelections[] = new TextView[3];
    TextView southSelections[] = new TextView[3];
    TextView southWestSelections[] = new TextView[3];
    TextView southEastSelections[] = new TextView[3];
    /**
     * Direction captions; refreshLayout finds them again after each setContentView and fills them
     * from the cached name strings.
     */
    TextView northWestLabel, northLabel, northEastLabel, westLabel, eastLabel, southWestLabel, southLabel, southEastLabel;
    /**
     * Containers for each sector's item views; they are re-bound whenever the content view
     * changes, since old references would point into the discarded hierarchy.
     */
    LinearLayout northLayout = null;
    LinearLayout northEastLayout = null;
    LinearLayout northWestLayout = null;
    LinearLayout eastLayout = null;
    LinearLayout westLayout = null;
    LinearLayout southLayout = null;
    LinearLayout southEastLayout = null;
    LinearLayout southWestLayout = null;
    /**
     * directionText starts empty and is appended in upper case to the picker title; the eight name
     * strings cache the captions in the current language so refreshLayout can label a fresh layout
     * without going through loadLanguage.
     */
    String directionText = "", northWestName, northName, northEastName, westName, eastName, southWestName, southName, southEastName;
    /**
     * Code of the layout on screen, one of N, NE, E, SE, S, SW, W, NW; it starts at N because
     * onCreate shows vastu_screen, the layout refreshLayout uses for N.
     */
    String currentDirection = "N";
    boolean roomPickerOpen = false;
    float gravityValues[] = new float[3];
    float geomagneticReadings[] = new float[3];
    /**
     * itemNames is the full item list in the current language and supplies the picker's choices;
     * the other arrays are per-direction lists in that language that highlightMatchingItems can
     * test placed items against.
     */
    CharSequence itemNames[], northAndNorthWestItems[], northEastItems[], westItems[], eastItems[], southItems[], southEastItems[], southWestItems[];
    /**
     * Static, so one copy is shared across instances and reachable by helper classes without an
     * activity reference.
     */
    static final float[] rotationMatrix = new float[9];
    static final float[] inclinationMatrix = new float[9];
    static final float[] magneticValues = new float[3];
    static int magneticSampleCount = 0;
    static final float[] accelerometerValues = new float[3];
    private SensorManager sensorManager;
    private Sensor magneticSensor;
    private Sensor accelerometerSensor;
    LocationManager locationManager = null;
    /**
     * Latest known fix, seeded in startLocationUpdates from the GPS provider or else the network
     * provider; static, so it outlives this activity instance.
     */
    static Location currentLocation = null;
    int selectionCount = 0;
    private Button resultButton;
    private Compass compassHelper;
    /**
     * Spinner entries; their positions 0, 1 and 2 are the values kept in AppSettings.languageIndex
     * and tested throughout the class.
     */
    String languages[] = {"English", "Hindi", "Tamil"};
    /**
     * Heading in whole degrees read by updateDirection; values from 0 to 359 give a sector index
     * from 0 to 15 there.
     */
    static int headingDegrees = 0;
    static float azimuthValue = 0;
    static float pitchValue = 0;
    private TextView childTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView or Android throws, so the title
        // removal and full-screen flags come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.vastu_screen);

        // Compass parts exist only when this setting is on; onStart, onPause, onResume and onStop
        // repeat the same check before touching them.
        if (AppSettings.compassEnabled) {
            compassHelper = new Compass(this);
            compassDialog = new DialogCompass();
            centerImage = (ImageView) findViewById(R.id.center);
            centerImage.setOnClickListener(this);
            // The helper works on the center image, so it is handed the view here and again in
            // refreshLayout after each layout swap.
            compassHelper.arrowView = centerImage;
        }
        northWestLabel = (TextView) findViewById(R.id.txtnw);
        northLabel = (TextView) findViewById(R.id.txtn);
        northEastLabel = (TextView) findViewById(R.id.txtne);
        westLabel = (TextView) findViewById(R.id.txtw);
        eastLabel = (TextView) findViewById(R.id.txte);
        southWestLabel = (TextView) findViewById(R.id.txtsw);
        southLabel = (TextView) findViewById(R.id.txts);
        southEastLabel = (TextView) findViewById(R.id.txtse);
        // Theme type 2 turns the eight captions white; other themes keep the layout's own colours.
        if (AppSettings.themeType == 2) {
            northWestLabel.setTextColor(Color.WHITE);
            northLabel.setTextColor(Color.WHITE);
            northEastLabel.setTextColor(Color.WHITE);
            westLabel.setTextColor(Color.WHITE);
            eastLabel.setTextColor(Color.WHITE);
            southWestLabel.setTextColor(Color.WHITE);
            southLabel.setTextColor(Color.WHITE);
            southEastLabel.setTextColor(Color.WHITE);
        }
        prefs = getSharedPreferences("Trail count", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // The label fields above must already be bound, because loadLanguage writes captions into
        // them; it also fills itemNames, which the picker needs.
        loadLanguage();
        // The intro dialog appears every time the screen is created.
        showMessageDialog();
        languageSpinner = (Spinner) findViewById(R.id.lang_en_hi);
        // Kept in a field so refreshLayout can attach the same adapter to the spinner of each new
        // layout.
        languageAdapter = new LanguageAdapter(VastuScreen.this, this, R.layout.language_text, languages);
        languageSpinner.setAdapter(languageAdapter);
        languageSpinner.setSelection(AppSettings.languageIndex);
        languageSpinner.setOnItemSelectedListener(this);

        resultButton = (Button) findViewById(R.id.btn_result);
        // Language positions split the same way everywhere: 0 takes the plain strings, 1 the _hi
        // strings, anything else the _ta strings.
        if (AppSettings.languageIndex == 0) {
            resultButton.setText(getString(R.string.show_results));
        } else if (AppSettings.languageIndex == 1) {
            resultButton.setText(getString(R.string.show_results_hi));
        } else {
            resultButton.setText(getString(R.string.show_results_ta));
        }


        // These listeners receive the activity; after a layout swap refreshLayout installs the
        // Refreshed variants instead.
        resultButton.setOnClickListener(new ResultClickListener(this));

        northLayout = (LinearLayout) findViewById(R.id.north);
        northLayout.setOnClickListener(new NorthClickListener(this));

        northEastLayout = (LinearLayout) findViewById(R.id.northEast);
        northEastLayout.setOnClickListener(new NorthEastClickListener(this));

        northWestLayout = (LinearLayout) findViewById(R.id.northWest);
        northWestLayout.setOnClickListener(new NorthWestClickListener(this));

        eastLayout = (LinearLayout) findViewById(R.id.east);
        eastLayout.setOnClickListener(new EastClickListener(this));

        westLayout = (LinearLayout) findViewById(R.id.west);
        westLayout.setOnClickListener(new WestClickListener(this));

        southLayout = (LinearLayout) findViewById(R.id.south);
        southLayout.setOnClickListener(new SouthClickListener(this));

        southEastLayout = (LinearLayout) findViewById(R.id.southEast);
        southEastLayout.setOnClickListener(new SouthEastClickListener(this));

        southWestLayout = (LinearLayout) findViewById(R.id.southWest);
        southWestLayout.setOnClickListener(new SouthWestClickListener(this));
        // Any exception while getting the services or asking for location is shown as a short
        // toast with its text instead of ending onCreate.
        if (AppSettings.compassEnabled) {
            try {
                sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // Relies on locationManager being set on the line above, since
                // startLocationUpdates uses it directly.
                startLocationUpdates();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Colours each child green when its text is in items and red otherwise, by exact string
     * equality. For example, with items A and B and children A and C, A turns green and C red. A
     * child that cannot be read as a TextView raises an alert titled RESULT with the exception
     * text, one per failing child, and the loop continues with the next child.
     */
    void highlightMatchingItems(LinearLayout linearLayout, CharSequence[] items) {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            try {
                childTextView = (TextView) linearLayout.getChildAt(i);
                if (Arrays.asList(items).contains(childTextView.getText().toString())) {
                    childTextView.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.green));
                } else
                    childTextView.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.red));
            } catch (Exception e) {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("RESULT");
                alert.setMessage(e.toString());
                alert.show();
            }
        }
    }

    /**
     * Opens a multi-choice picker over itemNames for one sector, with that sector's current items
     * pre-ticked. Title, heading, hint and button text follow AppSettings.languageIndex. Any
     * exception while building it is printed and no dialog appears.
     */
    void showSelectionDialog(final LinearLayout linearLayout) {

        try {
            roomPickerOpen = true;
            // One flag per entry of itemNames; the same array goes to both listeners below, so the
            // ticks made in the dialog and the ones Done receives are the same data.
            final boolean checkedItems[] = new boolean[itemNames.length];
            // Ticks are rebuilt by walking itemNames and the children in step, which matches only
            // if the children are in itemNames order. Example: itemNames A, B, C, D with children
            // B, D give A no, B yes (count 1), C no, D yes (count 2), then the loop stops with
            // flags false, true, false, true.
            if (linearLayout.getChildCount() != 0) {
                int layoutChildCount = 0;
                for (int index = 0; index < itemNames.length; index++) {
                    if (((TextView) linearLayout.getChildAt(layoutChildCount)).getText().equals(itemNames[index].toString())) {
                        checkedItems[index] = true;
                        layoutChildCount++;
                    } else {
                        checkedItems[index] = false;
                    }
                    if (layoutChildCount == linearLayout.getChildCount()) break;
                }
                linearLayout.removeAllViews();
            }
            // Runs for an empty sector too, so the sector is always empty once the picker opens.
            linearLayout.removeAllViews();
            // The three-item limit message is created here and handed to the listeners; this
            // method never shows it itself.
            final Toast toast = Toast.makeText(getApplicationContext(), "You can only select 3 items", Toast.LENGTH_LONG);
            final String DoneButton, NorthString, NorthWestString, NorthEastString, WestString, EastString, SouthString, SouthEastString, SouthWestString, cusTitle;
            // The androidx builder is wrapped in RoomDialogTheme so the picker takes that style.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.RoomDialogTheme));
            if (AppSettings.languageIndex == 0) {
                cusTitle = getString(R.string.direction) + directionText.toUpperCase();
                NorthString = getString(R.string.north);
                NorthWestString = getString(R.string.north_West);
                NorthEastString = getString(R.string.north_East);
                WestString = getString(R.string.west);
                EastString = getString(R.string.east);
                SouthString = getString(R.string.south);
                SouthEastString = getString(R.string.south_East);
                SouthWestString = getString(R.string.south_West);
                DoneButton = getString(R.string.done);
            } else if (AppSettings.languageIndex == 1) {
                cusTitle = getString(R.string.direction_hi) + directionText.toUpperCase();
                NorthString = getString(R.string.north_hi);
                NorthWestString = getString(R.string.north_West_hi);
                NorthEastString = getString(R.string.north_East_hi);
                WestString = getString(R.string.west_hi);
                EastString = getString(R.string.east_hi);
                SouthString = getString(R.string.south_hi);
                SouthEastString = getString(R.string.south_East_hi);
                SouthWestString = getString(R.string.south_West_hi);
                DoneButton = getString(R.string.done_hi);
            } else {
                cusTitle = getString(R.string.direction_ta) + directionText.toUpperCase();
                NorthString = getString(R.string.north_ta);
                NorthWestString = getString(R.string.north_West_ta);
                NorthEastString = getString(R.string.north_East_ta);
                WestString = getString(R.string.west_ta);
                EastString = getString(R.string.east_ta);
                SouthString = getString(R.string.south_ta);
                SouthEastString = getString(R.string.south_East_ta);
                SouthWestString = getString(R.string.south_West_ta);
                DoneButton = getString(R.string.done_ta);
            }

            // The custom title carries the direction text, a heading and the selection hint, each
            // chosen by language below.
            View customTitle = getLayoutInflater().inflate(R.layout.custom_title, null);
            final TextView txtTitle = (TextView) customTitle.findViewById(R.id.txtdirection);
            txtTitle.setText(cusTitle);

            TextView txtHeading = (TextView) customTitle.findViewById(R.id.heading);
            if (AppSettings.languageIndex == 0) {
                txtHeading.setText(getString(R.string.heading));
            } else if (AppSettings.languageIndex == 1) {
                txtHeading.setText(getString(R.string.heading_hi));
            } else {
                txtHeading.setText(getString(R.string.heading_ta));
            }

            TextView txtSelTitle = (TextView) customTitle.findViewById(R.id.select_room_max);

            if (AppSettings.languageIndex == 0) {
                txtSelTitle.setText(getString(R.string.select_room_max));
            } else if (AppSettings.languageIndex == 1) {
                txtSelTitle.setText(getString(R.string.select_room_max_hi));
            } else {
                txtSelTitle.setText(getString(R.string.select_room_max_ta));
            }
            builder.setCustomTitle(customTitle);
            // Back presses and outside touches do not dismiss the picker; key events still reach
            // SelectionDialogListener.
            builder.setCancelable(false);
            builder.setMultiChoiceItems(itemNames, checkedItems, new ItemChoiceListener(this, toast, checkedItems));
            // Done receives the localized direction names, the tick flags and the sector layout
            // that was just emptied.
            builder.setPositiveButton(DoneButton, new DoneClickListener(VastuScreen.this, toast, NorthString, NorthWestString, NorthEastString, WestString, EastString, SouthString, SouthEastString, SouthWestString, checkedItems, linearLayout
            ));
            builder.setOnKeyListener(new SelectionDialogListener(this, toast));
            builder.create();
            builder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Each of these three methods wraps this activity in a new thread and starts it; no reference
     * is kept, so repeated calls start separate threads and nothing here stops them.
     */
    public void startRefreshTask() {
        new RefreshThread(this).start();
    }

    public void startLocationTask() {
        new LocationThread(this).start();
    }

    public void startDirectionTask() {
        new DirectionThread(this).start();
    }

    /**
     * Sector index n is (int)(heading / 22.5), so N covers 0 to under 22.5 and 337.5 to under 360,
     * NE covers 22.5 to under 67.5, and so on in 45 degree steps. Example: 100 degrees gives 4.44,
     * n = 4, direction E; 350 gives 15.55, n = 15, direction N. A rebuild happens only when the
     * code changes, so repeated readings in one sector do nothing. A heading of 360 or more gives
     * n of 16 or more, which no branch matches, leaving the direction unchanged.
     */
    public void updateDirection() {
        // Each direction covers two 22.5 degree sectors of the heading.
        int n = (int) (headingDegrees / 22.5f);
        // Indices 0 and 15 lie either side of 0 degrees and both mean N, handled by the final
        // else.
        if ((n != 0 && n != 15)) {
            if ((n == 1 || n == 2)) {
                if (!currentDirection.equals("NE")) {
                    currentDirection = "NE";
                    System.out.println("NE");
                    refreshLayout();
                }
            } else if ((n == 3 || n == 4)) {
                if (!currentDirection.equals("E")) {
                    currentDirection = "E";
                    System.out.println("E");
                    refreshLayout();
                }
            } else if ((n == 5 || n == 6)) {
                if (!currentDirection.equals("SE")) {
                    currentDirection = "SE";
                    System.out.println("SE");
                    refreshLayout();
                }
            } else if ((n == 7 || n == 8)) {
                if (!currentDirection.equals("S")) {
                    currentDirection = "S";
                    System.out.println("S");
                    refreshLayout();
                }
            } else if ((n == 9 || n == 10)) {
                if (!currentDirection.equals("SW")) {
                    currentDirection = "SW";
                    System.out.println("SW");
                    refreshLayout();
                }
            } else if ((n == 11 || n == 12)) {
                if (!currentDirection.equals("W")) {
                    currentDirection = "W";
                    System.out.println("W");
                    refreshLayout();
                }
            } else if ((n == 13 || n == 14)) {
                if (!currentDirection.equals("NW")) {
                    currentDirection = "NW";
                    System.out.println("NW");
                    refreshLayout();
                }
            }
        } else {
            if (!currentDirection.equals("N")) {
                currentDirection = "N";
                refreshLayout();
            }
        }
    }

    /**
     * Swaps the content view for currentDirection and rebinds every view reference, caption,
     * spinner, button and sector listener, then puts the selected item views back. Each code is
     * tested with equals; a code none of them matches calls no setContentView, so the lookups
     * below find the old hierarchy's views.
     */
    void refreshLayout() {

        // The selected TextViews are added to the new layout below, and a view can have only one
        // parent, so they must be detached from the old containers first or addView would throw.
        northLayout.removeAllViews();
        northEastLayout.removeAllViews();
        northWestLayout.removeAllViews();
        eastLayout.removeAllViews();
        westLayout.removeAllViews();
        southLayout.removeAllViews();
        southEastLayout.removeAllViews();
        southWestLayout.removeAllViews();

        // Cleared before the swap; each is assigned again from the new hierarchy further down.
        northLayout = null;
        northEastLayout = null;
        northWestLayout = null;
        eastLayout = null;
        westLayout = null;
        southLayout = null;
        southEastLayout = null;
        southWestLayout = null;
        resultButton = null;

        if (currentDirection.equals("N")) {
            setContentView(R.layout.vastu_screen);
        }
        if (currentDirection.equals("NE")) {
            setContentView(R.layout.ne_vastu_screen);
        }
        if (currentDirection.equals("NW")) {
            setContentView(R.layout.nw_vastu_screen);
        }
        if (currentDirection.equals("S")) {
            setContentView(R.layout.s_vastu_screen);
        }
        if (currentDirection.equals("SE")) {
            setContentView(R.layout.se_vastu_screen);
        }
        if (currentDirection.equals("SW")) {
            setContentView(R.layout.sw_vastu_screen);
        }
        if (currentDirection.equals("E")) {
            setContentView(R.layout.e_vastu_screen);
        }
        if (currentDirection.equals("W")) {
            setContentView(R.layout.w_vastu_screen);
        }

        northWestLabel = (TextView) findViewById(R.id.txtnw);
        northLabel = (TextView) findViewById(R.id.txtn);
        northEastLabel = (TextView) findViewById(R.id.txtne);
        westLabel = (TextView) findViewById(R.id.txtw);
        eastLabel = (TextView) findViewById(R.id.txte);
        southWestLabel = (TextView) findViewById(R.id.txtsw);
        southLabel = (TextView) findViewById(R.id.txts);
        southEastLabel = (TextView) findViewById(R.id.txtse);


        // Captions come from the cached name fields, so the new layout shows the current language
        // without calling loadLanguage.
        northWestLabel.setText(northWestName);
        northLabel.setText(northName);
        northEastLabel.setText(northEastName);
        westLabel.setText(westName);
        eastLabel.setText(eastName);
        southWestLabel.setText(southWestName);
        southLabel.setText(southName);
        southEastLabel.setText(southEastName);


        languageSpinner = (Spinner) findViewById(R.id.lang_en_hi);
        // The same adapter and saved position are reused so the spinner matches the one in the
        // previous layout.
        languageSpinner.setAdapter(languageAdapter);
        languageSpinner.setSelection(AppSettings.languageIndex);
        languageSpinner.setOnItemSelectedListener(this);
        // The helper must be pointed at the new center image, since the one it held belongs to the
        // discarded layout.
        if (AppSettings.compassEnabled) {
            centerImage = (ImageView) findViewById(R.id.center);
            centerImage.setOnClickListener(this);
            compassHelper.arrowView = centerImage;
        }
        String returnButton;
        // Besides picking the button text this pins the setting: 0 and 1 stay as they are, any
        // other value becomes 2. Example: 5 takes the _ta strings and is stored as 2.
        if (AppSettings.languageIndex == 0) {
            returnButton = getString(R.string.show_results);
            AppSettings.languageIndex = 0;
        } else if (AppSettings.languageIndex == 1) {
            returnButton = getString(R.string.show_results_hi);
            AppSettings.languageIndex = 1;
        } else {
            returnButton = getString(R.string.show_results_ta);
            AppSettings.languageIndex = 2;
        }

        resultButton = (Button) findViewById(R.id.btn_result);
        resultButton.setText(returnButton);
        // From here on the button and all eight sectors use the Refreshed listener variants.
        resultButton.setOnClickListener(new RefreshedResultClickListener(this));

        northLayout = (LinearLayout) findViewById(R.id.north);
        northLayout.setOnClickListener(new RefreshedNorthClickListener(this));

        northEastLayout = (LinearLayout) findViewById(R.id.northEast);
        northEastLayout.setOnClickListener(new RefreshedNorthEastClickListener(this));

        northWestLayout = (LinearLayout) findViewById(R.id.northWest);
        northWestLayout.setOnClickListener(new RefreshedNorthWestClickListener(this));

        eastLayout = (LinearLayout) findViewById(R.id.east);
        eastLayout.setOnClickListener(new RefreshedEastClickListener(this));

        westLayout = (LinearLayout) findViewById(R.id.west);
        westLayout.setOnClickListener(new RefreshedWestClickListener(this));

        southLayout = (LinearLayout) findViewById(R.id.south);
        southLayout.setOnClickListener(new RefreshedSouthClickListener(this));

        southEastLayout = (LinearLayout) findViewById(R.id.southEast);
        southEastLayout.setOnClickListener(new RefreshedSouthEastClickListener(this));

        southWestLayout = (LinearLayout) findViewById(R.id.southWest);
        southWestLayout.setOnClickListener(new RefreshedSouthWestClickListener(this));
        // Slots are re-added per sector in index order 0, 1, 2 with nulls skipped, so a sector
        // holding null, X, Y shows X then Y.
        for (int n = 0; n < 3; n++) {
            if (northSelections[n] != null) {
                northLayout.addView(northSelections[n]);
            }

            if (northEastSelections[n] != null) {
                northEastLayout.addView(northEastSelections[n]);
            }
            if (northWestSelections[n] != null) {
                northWestLayout.addView(northWestSelections[n]);
            }
            if (eastSelections[n] != null) {
                eastLayout.addView(eastSelections[n]);
            }
            if (westSelections[n] != null) {
                westLayout.addView(westSelections[n]);
            }
            if (southSelections[n] != null) {
                southLayout.addView(southSelections[n]);
            }
            if (southEastSelections[n] != null) {
                southEastLayout.addView(southEastSelections[n]);
            }
            if (southWestSelections[n] != null) {
                southWestLayout.addView(southWestSelections[n]);
            }
        }
    }

    /**
     * Shows a transparent, cancelable dialog built from toast_layout with the given icon resource,
     * caption, main message and footer; each call makes a new dialog and stores it in
     * resultDialog.
     */
    void showToastDialog(String cap, CharSequence mainMessage, String footMessage, int pictureRes) {
        resultDialog = new Dialog(this);
        resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        resultDialog.setContentView(R.layout.toast_layout);
        resultDialog.setCancelable(true);
        ImageView messageIcon = (ImageView) resultDialog.findViewById(R.id.image);
        messageIcon.setImageResource(pictureRes);
        TextView headMessageView = (TextView) resultDialog.findViewById(R.id.text1);
        TextView msgMessageView = (TextView) resultDialog.findViewById(R.id.text2);
        TextView footMessageView = (TextView) resultDialog.findViewById(R.id.text3);
        headMessageView.setText(cap);
        msgMessageView.setText(mainMessage);
        footMessageView.setText(footMessage);
        resultDialog.show();
    }

    /**
     * Builds a legend dialog of two lines, each a coloured caption followed by its localized
     * explanation, with texts chosen by language like the rest of the screen.
     */
    public void showSuggestionDialog() {
        suggestionDialog = new Dialog(this);
        suggestionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        suggestionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        suggestionDialog.setContentView(R.layout.suggestion_xml);
        suggestionDialog.setCancelable(true);
        String greenCap, greenMsg, redCap, redMsg;
        if (AppSettings.languageIndex == 0) {
            greenCap = getString(R.string.green);
            greenMsg = getString(R.string.accp_pos);
            redCap = getString(R.string.red);
            redMsg = getString(R.string.not_rec_pos);
        } else if (AppSettings.languageIndex == 1) {
            greenCap = getString(R.string.green_hi);
            greenMsg = getString(R.string.accp_pos_hi);
            redCap = getString(R.string.red_hi);
            redMsg = getString(R.string.not_rec_pos_hi);
        } else {
            greenCap = getString(R.string.green_ta);
            greenMsg = getString(R.string.accp_pos_ta);
            redCap = getString(R.string.red_ta);
            redMsg = getString(R.string.not_rec_pos_ta);
        }
        TextView mainMsg = (TextView) suggestionDialog.findViewById(R.id.txt1);
        // Only the caption is wrapped in the font tag, so after HTML parsing the dash and
        // explanation keep the default text colour.
        String greenString = "<font color='green'>" + greenCap + "</font>" + "- " + greenMsg;
        // The Html.fromHtml form with a mode flag exists from Android N on; older versions need
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mainMsg.setText(Html.fromHtml(greenString, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
        } else {
            mainMsg.setText(Html.fromHtml(greenString), TextView.BufferType.SPANNABLE);
        }
        TextView footMsg = (TextView) suggestionDialog.findViewById(R.id.txt2);
        String redString = "<font color='red'>" + redCap + "</font>" + "- " + redMsg;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            footMsg.setText(Html.fromHtml(redString, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
        } else {
            footMsg.setText(Html.fromHtml(redString), TextView.BufferType.SPANNABLE);
        }
        suggestionDialog.show();
    }


    /**
     * Loads every localized resource for AppSettings.languageIndex: the picker list, the
     * per-direction lists and the eight captions, then translates items already placed in each
     * sector. translatedItems becomes the item list of the language shown before
     * (lastLanguageIndex), and lastLanguageIndex then takes the new value, so translation maps old
     * text to new by position. When the language has not changed, translatedItems keeps its
     * earlier contents.
     */
    private void loadLanguage() {
        if (AppSettings.languageIndex == 0) {
            itemNames = getResources().getStringArray(R.array.items);

            if (AppSettings.lastLanguageIndex == 1) {
                translatedItems = Arrays.asList(getResources().getStringArray(R.array.items_hi));
            } else if (AppSettings.lastLanguageIndex == 2) {
                translatedItems = Arrays.asList(getResources().getStringArray(R.array.items_ta));
            }

            AppSettings.lastLanguageIndex = 0;
            northAndNorthWestItems = getResources().getStringArray(R.array.northandNorthWest);
            northEastItems = getResources().getStringArray(R.array.northEast);
            westItems = getResources().getStringArray(R.array.west);
            eastItems = getResources().getStringArray(R.array.east);
            southItems = getResources().getStringArray(R.array.south);
            southEastItems = getResources().getStringArray(R.array.southEast);
            southWestItems = getResources().getStringArray(R.array.southWest);

            northLayout = (LinearLayout) findViewById(R.id.north);
            northEastLayout = (LinearLayout) findViewById(R.id.northEast);
            northWestLayout = (LinearLayout) findViewById(R.id.northWest);
            eastLayout = (LinearLayout) findViewById(R.id.east);
            westLayout = (LinearLayout) findViewById(R.id.west);
            southLayout = (LinearLayout) findViewById(R.id.south);
            southEastLayout = (LinearLayout) findViewById(R.id.southEast);
            southWestLayout = (LinearLayout) findViewById(R.id.southWest);

            northWestName = getString(R.string.north_West);
            northName = getString(R.string.north);
            northEastName = getString(R.string.north_East);
            westName = getString(R.string.west);
            eastName = getString(R.string.east);
            southWestName = getString(R.string.south_West);
            southName = getString(R.string.south);
            southEastName = getString(R.string.south_East);

            // Needs the label fields bound; onCreate finds them before its first call here, and
            // refreshLayout keeps them current after each swap.
            northWestLabel.setText(northWestName);
            northLabel.setText(northName);
            northEastLabel.setText(northEastName);
            westLabel.setText(westName);
            eastLabel.setText(eastName);
            southWestLabel.setText(southWestName);
            southLabel.setText(southName);
            southEastLabel.setText(southEastName);


            translateItems((LinearLayout) findViewById(R.id.north));
            translateItems((LinearLayout) findViewById(R.id.northEast));
            translateItems((LinearLayout) findViewById(R.id.northWest));
            translateItems((LinearLayout) findViewById(R.id.east));
            translateItems((LinearLayout) findViewById(R.id.west));
            translateItems((LinearLayout) findViewById(R.id.south));
            translateItems((LinearLayout) findViewById(R.id.southEast));
            translateItems((LinearLayout) findViewById(R.id.southWest));

        } else if (AppSettings.languageIndex == 1) {
            itemNames = getResources().getStringArray(R.array.items_hi);
            if (AppSettings.lastLanguageIndex == 0) {
                translatedItems = Arrays.asList(getResources().getStringArray(R.array.items));
            } else if (AppSettings.lastLanguageIndex == 2) {
                translatedItems = Arrays.asList(getResources().getStringArray(R.array.items_ta));

            }
            AppSettings.lastLanguageIndex = 1;
            northAndNorthWestItems = getResources().getStringArray(R.array.northandNorthWest_hi);
            northEastItems = getResources().getStringArray(R.array.northEast_hi);
            westItems = getResources().getStringArray(R.array.west_hi);
            eastItems = getResources().getStringArray(R.array.east_hi);
            southItems = getResources().getStringArray(R.array.south_hi);
            southEastItems = getResources().getStringArray(R.array.southEast_hi);
            southWestItems = getResources().getStringArray(R.array.southWest_hi);


            northWestName = getString(R.string.north_West_hi);
            northName = getString(R.string.north_hi);
            northEastName = getString(R.string.north_East_hi);
            westName = getString(R.string.west_hi);
            eastName = getString(R.string.east_hi);
            southWestName = getString(R.string.south_West_hi);
            southName = getString(R.string.south_hi);
            southEastName = getString(R.string.south_East_hi);


            northWestLabel.setText(northWestName);
            northLabel.setText(northName);
            northEastLabel.setText(northEastName);
            westLabel.setText(westName);
            eastLabel.setText(eastName);
            southWestLabel.setText(southWestName);
            southLabel.setText(southName);
            southEastLabel.setText(southEastName);
            translateItems((LinearLayout) findViewById(R.id.north));
            translateItems((LinearLayout) findViewById(R.id.northEast));
            translateItems((LinearLayout) findViewById(R.id.northWest));
            translateItems((LinearLayout) findViewById(R.id.east));
            translateItems((LinearLayout) findViewById(R.id.west));
            translateItems((LinearLayout) findViewById(R.id.south));
            translateItems((LinearLayout) findViewById(R.id.southEast));
            translateItems((LinearLayout) findViewById(R.id.southWest));
        } else {
            itemNames = getResources().getStringArray(R.array.items_ta);
            if (AppSettings.lastLanguageIndex == 0) {
                translatedItems = Arrays.asList(getResources().getStringArray(R.array.items));
            } else if (AppSettings.lastLanguageIndex == 1) {
                translatedItems = Arrays.asList(getResources().getStringArray(R.array.items_hi));
            }
            AppSettings.lastLanguageIndex = 2;
            northAndNorthWestItems = getResources().getStringArray(R.array.northandNorthWest_ta);
            northEastItems = getResources().getStringArray(R.array.northEast_ta);
            westItems = getResources().getStringArray(R.array.west_ta);
            eastItems = getResources().getStringArray(R.array.east_ta);
            southItems = getResources().getStringArray(R.array.south_ta);
            southEastItems = getResources().getStringArray(R.array.southEast_ta);
            southWestItems = getResources().getStringArray(R.array.southWest_ta);


            northWestName = getString(R.string.north_West_ta);
            northName = getString(R.string.north_ta);
            northEastName = getString(R.string.north_East_ta);
            westName = getString(R.string.west_ta);
            eastName = getString(R.string.east_ta);
            southWestName = getString(R.string.south_West_ta);
            southName = getString(R.string.south_ta);
            southEastName = getString(R.string.south_East_ta);

            northWestLabel.setText(northWestName);
            northLabel.setText(northName);
            northEastLabel.setText(northEastName);
            westLabel.setText(westName);
            eastLabel.setText(eastName);
            southWestLabel.setText(southWestName);
            southLabel.setText(southName);
            southEastLabel.setText(southEastName);
            translateItems((LinearLayout) findViewById(R.id.north));
            translateItems((LinearLayout) findViewById(R.id.northEast));
            translateItems((LinearLayout) findViewById(R.id.northWest));
            translateItems((LinearLayout) findViewById(R.id.east));
            translateItems((LinearLayout) findViewById(R.id.west));
            translateItems((LinearLayout) findViewById(R.id.south));
            translateItems((LinearLayout) findViewById(R.id.southEast));
            translateItems((LinearLayout) findViewById(R.id.southWest));
        }
    }

    /**
     * Replaces each child's text with the itemNames entry at the position its text has in
     * translatedItems, which requires both lists to order items the same way. Example: a child
     * showing the third entry of the old list gets index 2 and then shows itemNames[2]. A text
     * missing from translatedItems gives -1, and the exception that follows is caught, ending the
     * pass for that layout with later children unchanged. An empty layout is skipped.
     */
    void translateItems(LinearLayout linearLayout) {
        try {
            if (linearLayout.getChildCount() != 0) {
                for (int index = 0; index < linearLayout.getChildCount(); index++) {
                    TextView child = (TextView) linearLayout.getChildAt(index);
                    int selectedIndex = translatedItems.indexOf(child.getText().toString());
                    child.setText(itemNames[selectedIndex]);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the intro dialog on toast_layout with the message icon; the caption and third line are
     * blanked, and the second and fourth lines carry the two localized instructions.
     */
    private void showMessageDialog() {
        messageDialog = new Dialog(this);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        messageDialog.setContentView(R.layout.toast_layout);
        messageDialog.setCancelable(true);
        ImageView messageIcon = (ImageView) messageDialog.findViewById(R.id.image);
        messageIcon.setImageResource(R.drawable.message);
        TextView title = (TextView) messageDialog.findViewById(R.id.text1);
        TextView headMessageView = (TextView) messageDialog.findViewById(R.id.text2);
        TextView emptyMessageView = (TextView) messageDialog.findViewById(R.id.text3);
        TextView msgMessageView = (TextView) messageDialog.findViewById(R.id.text4);
        title.setText("");

        if (AppSettings.languageIndex == 0) {
            headMessageView.setText(getString(R.string.box_sel_1));
            msgMessageView.setText(getString(R.string.box_sel_2));
        } else if (AppSettings.languageIndex == 1) {
            headMessageView.setText(getString(R.string.box_sel_1_hi));
            msgMessageView.setText(getString(R.string.box_sel_2_hi));
        } else {
            headMessageView.setText(getString(R.string.box_sel_1_ta));
            msgMessageView.setText(getString(R.string.box_sel_2_ta));
        }
        emptyMessageView.setText("");
        messageDialog.show();
    }

    /**
     * Created with the instance, before onCreate runs, so onResume and onStop always have a
     * listener object to register or remove.
     */
    private final SensorEventListener sensorListener = new CompassSensorListener(this);


    /**
     * When fine-location permission is missing, it either shows the explanatory GPS dialog, if
     * Android advises a rationale, or requests it directly with code 8, which
     * onRequestPermissionsResult checks. With permission it asks for GPS updates with a 30000 ms
     * minimum interval and a 10 metre minimum distance. It then seeds currentLocation from the
     * last GPS fix, or the network one when GPS has none; if both are null, currentLocation keeps
     * its earlier value.
     */
    void startLocationUpdates() {
        if (androidx.core.app.ActivityCompat.checkSelfPermission((Context) this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                showGpsDialog();
            } else {
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 8);
            }
        } else {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 30000, 10.0F, locationListener);
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location location1 = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                currentLocation = location;
            } else if (location1 != null) {
                currentLocation = location1;
            }
        }
    }

    /**
     * Explains the need for location with a Settings and an Okay button; what each does is decided
     * by the two listener objects, and the builder is kept in a field.
     */
    private void showGpsDialog() {
        permissionDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Dialogtheme));
        permissionDialogBuilder.setTitle(getResources().getString(R.string.gps_title))
                .setMessage(getResources().getString(R.string.gps_message))
                .setPositiveButton("Settings", new GpsSettingsClickListener(this))
                .setNegativeButton("Okay", new GpsOkayClickListener(this));
        permissionDialogBuilder.show();
    }

    /**
     * The same listener object is passed to requestLocationUpdates and to removeUpdates in
     * onDestroy, which matches updates by listener.
     */
    public final LocationListener locationListener = new GpsLocationListener(this);

    @Override
    public void onClick(View view) {
        // Only the center image registers this activity as its click listener, so other ids fall
        // through; compassDialog exists only when the compass is enabled.
        if (view.getId() == R.id.center) {
            compassDialog.setCancelable(true);
            compassDialog.show(getSupportFragmentManager(), "Magnetic Compass");
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // arg2 is the spinner position: 0 and 1 store that index, anything else stores 2. The
        // button text is set first, and loadLanguage then reads the new index to relabel the
        // screen and translate placed items.
        if (arg2 == 0) {
            AppSettings.languageIndex = 0;
            resultButton.setText(getString(R.string.show_results));
            loadLanguage();
        } else if (arg2 == 1) {
            AppSettings.languageIndex = 1;
            resultButton.setText(getString(R.string.show_results_hi));
            loadLanguage();
        } else {
            AppSettings.languageIndex = 2;
            resultButton.setText(getString(R.string.show_results_ta));
            loadLanguage();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 8 matches the request in startLocationUpdates. grantResults can be empty when the
        // request is interrupted, so its length is checked first; on a grant the same method runs
        // again and now takes the permitted branch.
        if (requestCode == 8) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The helper is started in both onStart and onResume and stopped in both onPause and
        // onStop, so it is stopped whenever the screen pauses.
        if (AppSettings.compassEnabled) {
            if (compassHelper != null) {
                compassHelper.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AppSettings.compassEnabled) {
            if (compassHelper != null) {
                compassHelper.stop();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppSettings.compassEnabled) {
            // Both sensors feed the same listener at the normal rate; onStop removes it from every
            // sensor in one call.
            sensorManager.registerListener(sensorListener, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(sensorListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
            if (compassHelper != null) {
                compassHelper.start();
            }
        }
    }

    /**
     * Stops the compass, removes the sensor listener, then empties every selection slot, so a
     * later refreshLayout puts no items back into the sectors.
     */
    @Override
    protected void onStop() {
        if (AppSettings.compassEnabled) {
            if (compassHelper != null) {
                compassHelper.stop();
            }
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }

        for (int i = 0; i < 3; i++) {
            northSelections[i] = null;
            northEastSelections[i] = null;
            northWestSelections[i] = null;
            eastSelections[i] = null;
            westSelections[i] = null;
            southEastSelections[i] = null;
            southSelections[i] = null;
            southWestSelections[i] = null;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // onCreate asked for the updates once, so they end with the screen.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }


}
