/*
 * Hosts a single content frame and swaps fragments into it from a sliding side drawer, a toolbar
 * context menu and toolbar icons. onCreate sets up the preference files, an HTTP client with
 * Retrofit, a database helper and the drawer, then shows the compass-choosing screen. Drawer picks
 * arrive in onSwitch, which either replaces the fragment directly or first fetches consultant or
 * order-summary data, stores it through the database helper and opens the matching screen from the
 * network callbacks. Login state read from the login preferences decides which labels the menus
 * show, and onResume rebuilds the drawer labels from localized resources.
 */
package com.obrotro.free;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.obrotro.free.databasehelper.DatabaseHelper;
import com.obrotro.free.fragment.AcceptConsultantDetails;
import com.obrotro.free.fragment.ChooseCompass;
import com.obrotro.free.fragment.Help;
import com.obrotro.free.fragment.ListOfConsultant;
import com.obrotro.free.fragment.OrderDetails;
import com.obrotro.free.fragment.OrderSummary;
import com.obrotro.free.fragment.SettingsScreen;
import com.obrotro.free.fragment.SlotGame;
import com.obrotro.free.helper.LocaleHelper;
import com.obrotro.free.iab.IABillingImpl;
import com.obrotro.free.navigationcustom.interfaces.Resourceble;
import com.obrotro.free.navigationcustom.model.SlideMenuItem;
import com.obrotro.free.navigationcustom.util.ViewAnimator;
import com.obrotro.free.retrofit.Links;
import com.obrotro.free.retrofit.model.RetroConsultantLists;
import com.obrotro.free.retrofit.model.RetroOrderSummary;
import com.obrotro.free.utils.InternetConnectionChecking;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.MenuParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements ViewAnimatorListener so the drawer animator reports item picks through onSwitch and
 * adds its item views through addViewToContainer.
 */
public class MainActivity extends AppCompatActivity implements ViewAnimator.ViewAnimatorListener {
    private Fragment fragment;

    /**
     * Names matched ignoring case in onSwitch; CLOSE also labels the first drawer entry, which
     * onSwitch ignores.
     */
    public static final String CONSULTANT_LIST = "Consultant List", ORDER_SUMMARY = "Order Summary", CLOSE = "Close";

    /**
     * Request code for the login screen, checked again in onActivityResult.
     */
    public static final int LOGIN_RESULT_CODE = 2020;

    /**
     * CURRENT_PAGE is static, so every instance shares it; onCreate sets it to the compass value,
     * and the handlers below compare it ignoring case to avoid reopening the screen already shown.
     */
    public static String CURRENT_PAGE = "", GAME = "Game";

    public static boolean soundOnOff;

    private ContextMenuDialogFragment mMenuDialogFragment;

    /**
     * Login holds loggedIn, active_status, name and custCode; orders holds ordersAvailable;
     * notification holds order_number. Logout clears all three.
     */
    public SharedPreferences loginPrefs, ordersPrefs, notificationPrefs;

    /**
     * Editors are made once in onCreate and reused; logout calls clear then apply on each.
     */
    public SharedPreferences.Editor loginEditor, ordersEditor, notificationEditor;

    public FloatingActionMenu shareMenu;

    private LinearLayout linearLayout;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    public AlertDialog.Builder alertBuilder;

    public ProgressDialog progressDialog;

    public OkHttpClient okHttpClient;

    public Links links;

    public DatabaseHelper databaseHelper;

    public InternetConnectionChecking internetChecker;

    public FragmentManager fragmentManager;

    public Toolbar toolbar;

    public TextView heading_tv;

    /**
     * Drawer entries in display order; createMenuList clears and refills this same object rather
     * than replacing it, so the reference passed to ViewAnimator stays the same list.
     */
    private List<SlideMenuItem> list = new ArrayList<>();

    private ViewAnimator viewAnimator;

    /**
     * Raw Call types holding the most recent request of each kind.
     */
    public Call consultantListCall;
    public Call orderSummaryCall;

    /**
     * Starting label values; createMenuList overwrites them with localized strings, and onSwitch
     * compares item names against the current values, so labels and comparisons use the same
     * language.
     */
    public static String OBROTRO_PLAN = "Obrotro Plan";
    public static String SETTINGS = "Settings";
    public static String HELP = "Help";
    public static String SHARE = "Share App";
    public static String LOGIN = "Login";
    public static String LOGIN_OUT = "Logout";

    /**
     * Created in onCreate but only initialized when IIABillingPurchase is called.
     */
    private IABillingImpl iaBilling;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            // The title text view inside the toolbar carries the heading, and the built-in title
            // is blanked so the name does not appear twice.
            heading_tv = (TextView) toolbar.findViewById(R.id.toolbar_title);
            heading_tv.setText(getResources().getString(R.string.app_name_txt));
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
        }
        iaBilling = new IABillingImpl(MainActivity.this);

        loginPrefs = getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        loginEditor = loginPrefs.edit();

        ordersPrefs = getSharedPreferences("ordersPref", Context.MODE_PRIVATE);
        ordersEditor = ordersPrefs.edit();

        notificationPrefs = getSharedPreferences("notificationPref", Context.MODE_PRIVATE);
        notificationEditor = notificationPrefs.edit();

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // The first screen is committed without a back stack entry, so it sits beneath every entry
        // replaceFragmentWithAnimation adds.
        fragment = new ChooseCompass();
        CURRENT_PAGE = "COMPASS_CHOOSE";
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        linearLayout = (LinearLayout) findViewById(R.id.left_drawer);

        linearLayout.setOnClickListener(new ActivityClickListener(this, 0));

        shareMenu = (FloatingActionMenu) findViewById(R.id.share_menus);

        FloatingActionButton gplusFabBtn = (FloatingActionButton) findViewById(R.id.gplus_fab),
                facebookFabBtn = (FloatingActionButton) findViewById(R.id.facebook_fab),
                whatsAppFabBtn = (FloatingActionButton) findViewById(R.id.whatsapp_fab);

        // The share menu opens without icon animation and closes when the user touches outside it.
        shareMenu.setIconAnimated(false);
        shareMenu.setClosedOnTouchOutside(true);

        fragmentManager = getSupportFragmentManager();
        // One minute to connect and to write, two minutes to read, shared by every call made
        // through links.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(1, TimeUnit.MINUTES).
                writeTimeout(1, TimeUnit.MINUTES).
                readTimeout(2, TimeUnit.MINUTES);

        okHttpClient = httpClient.build();

        // Base URL comes from a string resource; Gson converts JSON bodies into the Retro model
        // classes used by the callbacks.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(getResources().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient).build();

        links = retrofit.create(Links.class);

        databaseHelper = new DatabaseHelper(MainActivity.this);

        internetChecker = new InternetConnectionChecking(MainActivity.this);

        // This themed dialog replaces the one made above and is the instance the network handlers
        // show and dismiss; it cannot be cancelled by the user.
        progressDialog = new ProgressDialog(new ContextThemeWrapper(MainActivity.this, R.style.RoomDialogTheme));
        progressDialog.setCancelable(false);

        // The toggle needs drawerLayout and toolbar from above, and createMenuList must fill the
        // list before ViewAnimator receives it on the last line.
        initializeDrawer();

        createMenuList(getResources());

        initMenuFragment();

        viewAnimator = new ViewAnimator<>(this, list, drawerLayout, this);
    }

    /**
     * The user's name and Logout are shown only when "loggedIn" is true and "active_status" is
     * non-zero; otherwise the user appears as Guest with Login.
     */
    private List<MenuObject> getMenuObjects() {
        // The add order below fixes the positions the click listener gets: 0 close, 1 name, 2
        // settings, 3 login or logout.
        List<MenuObject> menuObjects = new ArrayList<>();
        MenuObject close = new MenuObject();
        close.setResourceValue(R.drawable.ic_close);
        close.setBgColorValue(ContextCompat.getColor(MainActivity.this, R.color.close_bg));

        MenuObject name;

        if (loginPrefs.getBoolean("loggedIn", false) && loginPrefs.getInt("active_status", 0) != 0) {
            // Shows an empty label if no name was stored.
            name = new MenuObject(loginPrefs.getString("name", ""));
        } else {
            name = new MenuObject("Guest");
        }
        name.setResourceValue(R.drawable.ic_profile);
        name.setBgColorValue(ContextCompat.getColor(MainActivity.this, R.color.name_bg));

        MenuObject settings = new MenuObject("Settings");
        settings.setResourceValue(R.drawable.ic_settings);
        settings.setBgColorValue(ContextCompat.getColor(MainActivity.this, R.color.settings_bg));

        MenuObject loginLogout;

        if (loginPrefs.getBoolean("loggedIn", false) && loginPrefs.getInt("active_status", 0) != 0) {
            loginLogout = new MenuObject("Logout");
        } else {
            loginLogout = new MenuObject("Login");
        }
        loginLogout.setResourceValue(R.drawable.ic_login_logout);
        loginLogout.setBgColorValue(ContextCompat.getColor(MainActivity.this, R.color.login_logout));

        menuObjects.add(close);
        menuObjects.add(name);
        menuObjects.add(settings);
        menuObjects.add(loginLogout);
        return menuObjects;
    }

    /**
     * Builds a new dialog fragment from the current login state; called at creation and again
     * after a successful login so the name and Login or Logout entry are refreshed. The click
     * handler only logs the position.
     */
    public void initMenuFragment() {
        MenuParams menuParams = new MenuParams();
        // getDimension returns pixels as a float, cast to int, so the menu lines up with the
        // toolbar height.
        menuParams.setActionBarSize((int) getResources().getDimension(R.dimen.tool_bar_height));
        menuParams.setMenuObjects(getMenuObjects());
        // Taps outside the menu do not close it; the close entry or a selection must be used.
        menuParams.setClosableOutside(false);
        mMenuDialogFragment = ContextMenuDialogFragment.newInstance(menuParams);
        mMenuDialogFragment.setMenuItemClickListener((view, position) -> {
            Log.v("Position", position + "");
            return null;
        });
    }

    /**
     * Links the drawer to the toolbar's navigation icon; syncState matches the icon to the
     * drawer's current open or closed state.
     */
    public void initializeDrawer() {
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Removes the item views on close so the container is empty and the next slide
                // rebuilds them.
                linearLayout.removeAllViews();
                linearLayout.invalidate();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Past 60 percent open with an empty container, the animator is asked to show the
                // items; the empty check keeps later slide events, such as an offset of 0.7 with
                // items present, from calling it again.
                if (slideOffset > 0.6 && linearLayout.getChildCount() == 0) {
                    viewAnimator.showMenuContent();
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        drawerLayout.addDrawerListener(drawerToggle);

        drawerToggle.syncState();
    }

    /**
     * Reloads the static labels from the given resources, then rebuilds six entries: close, app
     * name, share, settings, help and a login or logout entry. When logged in, the last label is
     * the logout word, a space and the stored name; onSwitch rebuilds that exact string to
     * recognize the pick.
     */
    public void createMenuList(Resources resources) {
        OBROTRO_PLAN = resources.getString(R.string.app_name_txt);
        SETTINGS = resources.getString(R.string.settings);
        SHARE = resources.getString(R.string.share_app);
        HELP = resources.getString(R.string.help);
        LOGIN = resources.getString(R.string.login);
        LOGIN_OUT = resources.getString(R.string.logout);

        list.clear();

        SlideMenuItem menuClose = new SlideMenuItem(CLOSE, R.drawable.ic_close);
        list.add(menuClose);

        SlideMenuItem menuItem1 = new SlideMenuItem(OBROTRO_PLAN, R.drawable.vastu_menu);
        list.add(menuItem1);

        SlideMenuItem menuShare = new SlideMenuItem(SHARE, R.drawable.ic_share);
        list.add(menuShare);

        SlideMenuItem menuSettings = new SlideMenuItem(SETTINGS, R.drawable.ic_settings);
        list.add(menuSettings);

        SlideMenuItem menuHelp = new SlideMenuItem(HELP, R.drawable.ic_help);
        list.add(menuHelp);

        SlideMenuItem menuLogin;
        if (loginPrefs.getBoolean("loggedIn", false) && loginPrefs.getInt("active_status", 0) != 0) {
            menuLogin = new SlideMenuItem(LOGIN_OUT + " " + loginPrefs.getString("name", ""), R.drawable.ic_login_logout);
            list.add(menuLogin);
        } else {
            menuLogin = new SlideMenuItem(LOGIN, R.drawable.ic_login_logout);
            list.add(menuLogin);
        }
    }

    /**
     * If an entry with this tag is on the back stack, popBackStackImmediate(tag, 0) pops down to
     * it, keeping that entry's fragment and adding nothing, so the passed fragment is not shown.
     * Otherwise the fragment replaces the frame with an entry named by tag. Callers pass the class
     * simple name, so each screen class gets at most one entry through this method.
     * commitAllowingStateLoss lets network callbacks run it after the state was saved, though such
     * a transaction is not kept if the activity is restored.
     */
    public void replaceFragmentWithAnimation(Fragment fragment, String tag) {
        if (!getSupportFragmentManager().popBackStackImmediate(tag, 0)) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The four animations are enter, exit, pop enter and pop exit, in that order.
            ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
            ft.replace(R.id.content_frame, fragment);
            ft.addToBackStack(tag);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful login rebuilds the context menu and recreates the options menu; the
        // drawer labels are refreshed by onResume, which runs after this.
        if (requestCode == LOGIN_RESULT_CODE) {
            if (resultCode == RESULT_OK) {
                initMenuFragment();
                supportInvalidateOptionsMenu();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the toggle icon in step after a configuration change such as rotation.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The title always comes from gps_title whatever the message; the Okay button only dismisses.
     * The builder is stored in the public field and replaced on every call.
     */
    public void error_dialog(String msg) {
        alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, R.style.Dialogtheme));
        alertBuilder.setTitle(getResources().getString(R.string.gps_title))
                .setMessage(msg)
                .setPositiveButton("Okay", new ErrorDialogListener());

        alertBuilder.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a non-empty CURRENT_PAGE, back pops the top back stack entry instead of closing;
        // finish runs only when the page name is empty. false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!CURRENT_PAGE.equalsIgnoreCase("")) {
                getSupportFragmentManager().popBackStackImmediate();
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * Static entry point that reaches the given activity's private animator to hide the drawer
     * items.
     */
    static void onDrawerClicked(MainActivity activity, View view) {
        activity.viewAnimator.hideMenuContent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Shows the context menu only when no fragment with its tag is attached, so repeated taps
        // do not stack dialogs.
        if (item.getItemId() == R.id.context_menu) {
            if (fragmentManager.findFragmentByTag("ContextMenuDialogFragment") == null) {
                mMenuDialogFragment.show(fragmentManager, "ContextMenuDialogFragment");
            }
        }

        if (item.getItemId() == R.id.cart) {
            if (!CURRENT_PAGE.equalsIgnoreCase("ORDER DETAILS")) {
                // The cart opens order details only when the orders file marks orders as
                // available; otherwise a message is shown.
                if (ordersPrefs.getBoolean("ordersAvailable", false)) {
                    fragment = new OrderDetails();
                    replaceFragmentWithAnimation(fragment, fragment.getClass().getSimpleName());
                } else {
                    error_dialog("There is no Pending Orders");
                }
            }
        }

        if (item.getItemId() == R.id.notification) {
            if (!CURRENT_PAGE.equalsIgnoreCase("NOTIFICATION")) {
                // A non-empty stored order_number counts as a new notification.
                if (!notificationPrefs.getString("order_number", "").equalsIgnoreCase("")) {
                    fragment = new AcceptConsultantDetails();
                    replaceFragmentWithAnimation(fragment, fragment.getClass().getSimpleName());
                } else {
                    error_dialog("No New Notification!");
                }
            }
        }
        // Every branch falls through to the superclass, so the result is the default handling, not
        // whether an item matched here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Labels are read from the resources of the context LocaleHelper.onAttach returns, the
        // same wrapping used in attachBaseContext.
        createMenuList(LocaleHelper.onAttach(this).getResources());
    }

    @Override
    public void onSwitch(Resourceble slideMenuItem, int position) {
        // Names are compared ignoring case, and the first matching branch wins.
        if (!slideMenuItem.getName().equalsIgnoreCase(CLOSE)) {
            if (slideMenuItem.getName().equalsIgnoreCase(OBROTRO_PLAN)) {

                if (!CURRENT_PAGE.equalsIgnoreCase("COMPASS_CHOOSE")) {
                    fragment = new ChooseCompass();
                    replaceFragmentWithAnimation(fragment, fragment.getClass().getSimpleName());
                }

            } else if (slideMenuItem.getName().equalsIgnoreCase(CONSULTANT_LIST)) {
                if (!CURRENT_PAGE.equalsIgnoreCase("CONSULTANT_LIST")) {
                    // Offline shows a dialog; online, stored consultants are deleted before the
                    // request, so the list screen gets only what the new response saves. The
                    // callback closes the progress dialog.
                    if (!internetChecker.checkInternetConnection()) {
                        alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, R.style.Dialogtheme));
                        alertBuilder.setTitle(getResources().getString(R.string.internet_title))
                                .setMessage(getResources().getString(R.string.internet_msg))
                                .setPositiveButton("Okay", new ConsultantDialogListener());

                        alertBuilder.show();
                    } else {
                        progressDialog.setMessage("Please Wait...");
                        progressDialog.show();
                        databaseHelper.delete_consultant();
                        consultantListCall = links.consultantList();
                        consultantListCall.enqueue(consultantListCallback);
                    }
                }
            } else if (slideMenuItem.getName().equalsIgnoreCase(ORDER_SUMMARY)) {
                if (!CURRENT_PAGE.equalsIgnoreCase("ORDER SUMMARY")) {
                    // Order summary requires the same login test as the menus; custCode falls back
                    // to 0 if it was never stored.
                    if (!(loginPrefs.getBoolean("loggedIn",
                            false) && loginPrefs.getInt("active_status", 0) != 0)) {
                        error_dialog("Please Login to See Order Summary");
                    } else {
                        if (!internetChecker.checkInternetConnection()) {
                            alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, R.style.Dialogtheme));
                            alertBuilder.setTitle(getResources().getString(R.string.internet_title))
                                    .setMessage(getResources().getString(R.string.internet_msg))
                                    .setPositiveButton("Okay", new OrderSummaryDialogListener());

                            alertBuilder.show();
                        } else {
                            progressDialog.setMessage("Please Wait...");
                            progressDialog.show();
                            databaseHelper.delete_order_summary();
                            orderSummaryCall = links.orderSummary(loginPrefs.getInt("custCode",
                                    0));
                            orderSummaryCall.enqueue(orderSummaryCallback);
                        }
                    }
                }
            } else if (slideMenuItem.getName().equalsIgnoreCase(SETTINGS)) {
                if (!CURRENT_PAGE.equalsIgnoreCase("SETTINGS")) {
                    fragment = new SettingsScreen();
                    replaceFragmentWithAnimation(fragment, fragment.getClass().getSimpleName());
                }
            } else if (slideMenuItem.getName().equalsIgnoreCase(GAME)) {
                if (!CURRENT_PAGE.equalsIgnoreCase("GAME")) {
                    fragment = new SlotGame();
                    replaceFragmentWithAnimation(fragment, fragment.getClass().getSimpleName());
                }
            } else if (slideMenuItem.getName().equalsIgnoreCase(LOGIN)) {
                startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), LOGIN_RESULT_CODE);
            } else if (slideMenuItem.getName().equalsIgnoreCase(LOGIN_OUT + " " + loginPrefs.getString("name", ""))) {
                // apply writes to disk later, but the in-memory values change at once, so
                // createMenuList below already sees the logged-out state and offers Login.
                loginEditor.clear();
                loginEditor.apply();
                ordersEditor.clear();
                ordersEditor.apply();
                notificationEditor.clear();
                notificationEditor.apply();
                initializeDrawer();
                createMenuList(getResources());
                // Runs only when a back stack exists.
                if (!CURRENT_PAGE.equalsIgnoreCase("") && getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    // Pops to and including the first back stack entry, which leaves only the
                    // initial compass screen.
                    getSupportFragmentManager().popBackStack(getSupportFragmentManager().getBackStackEntryAt(0).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                // Shown whether or not the back stack was popped.
                Toast.makeText(MainActivity.this, "Successfully Logged out!", Toast.LENGTH_LONG).show();
            } else if (slideMenuItem.getName().equalsIgnoreCase(HELP)) {
                if (!CURRENT_PAGE.equalsIgnoreCase("HELP")) {
                    fragment = new Help();
                    replaceFragmentWithAnimation(fragment, fragment.getClass().getSimpleName());
                }
            } else if (slideMenuItem.getName().equalsIgnoreCase(SHARE)) {
                // Opens the system chooser with a plain-text recommendation; any exception thrown
                // while starting it is ignored.
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Obrotro Plan");
                    shareIntent.putExtra(Intent.EXTRA_TEXT,
                            "\n" + "Let me recommend you this application" + "\n\n" + "https://play.google.com/store/apps/details?id=com.obrotro.free" + " \n\n");
                    startActivity(Intent.createChooser(shareIntent, "Choose one"));
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Retrofit delivers these callbacks on the Android main thread, so they can show dialogs and
     * replace fragments directly.
     */
    public final Callback consultantListCallback = new Callback<RetroConsultantLists>() {
        @Override
        public void onFailure(Call<RetroConsultantLists> call, Throwable t) {
            // Substitutes the text "null" so the log call never gets a null message.
            String errorMessage = t.getMessage() != null ? t.getMessage() : "null";
            Log.v("consultantList", errorMessage);
            error_dialog(getResources().getString(R.string.internet_msg));
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onResponse(Call<RetroConsultantLists> call, Response<RetroConsultantLists> response) {
            int code = response.code();
            // Only a 200 reply whose status is 1 counts as success and is stored before the list
            // screen opens; any other status shows the server's message. A non-200 code only
            // closes the progress dialog.
            if (code == 200) {
                if (response.body().status == 1) {

                    databaseHelper.saveConsultantLists(response.body());

                    fragment = new ListOfConsultant();

                    replaceFragmentWithAnimation(fragment, fragment.getClass().getSimpleName());

                } else {
                    error_dialog(response.body().message);
                }
            }
            // Runs on every response path, so the non-cancelable dialog never stays open after a
            // reply.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    /**
     * Same flow as the consultant callback, but stores the order summary and opens the order
     * summary screen.
     */
    public final Callback orderSummaryCallback = new Callback<RetroOrderSummary>() {
        @Override
        public void onFailure(Call<RetroOrderSummary> call, Throwable t) {
            String errorMessage = t.getMessage() != null ? t.getMessage() : "null";
            Log.v("orderSummary", errorMessage);
            error_dialog(getResources().getString(R.string.internet_msg));
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onResponse(Call<RetroOrderSummary> call, Response<RetroOrderSummary> response) {
            int code = response.code();

            if (code == 200) {
                // Status 1 means success; other values show the message from the body.
                if (response.body().status == 1) {

                    databaseHelper.saveOrderSummary(response.body());

                    fragment = new OrderSummary();

                    replaceFragmentWithAnimation(fragment, fragment.getClass().getSimpleName());

                } else {
                    error_dialog(response.body().message);
                }
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    /**
     * Starts the billing helper on demand.
     */
    public void IIABillingPurchase() {
        iaBilling.initialize();
    }

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context with LocaleHelper before any resources load, so they come from
        // the chosen language.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    public void addViewToContainer(View view) {
        // The drawer animator adds each item view here; onDrawerClosed removes them all.
        linearLayout.addView(view);
    }

}
