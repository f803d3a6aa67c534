/*
 * Robolectric tests for sign-up, SMS verification, login, logout and a new user's first order.
 * They drive the screens through their views and check the results in Firebase, shared
 * preferences, dialogs, toasts and the backend started in setUp. Each test begins with the
 * Firebase users node cleared and a fresh backend whose base URL is handed to BaseUrlShadow;
 * tearDown stops that backend and restores the default locale. Sent verification codes are read
 * back from log messages under the PhoneAuthStandIn tag.
 */
package com.obrotro.free;

import static com.obrotro.free.TestSupport.await;
import static com.obrotro.free.TestSupport.stored;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.firebase.database.FirebaseDatabase;
import com.obrotro.backend.BackendStandIn;
import com.obrotro.free.databasehelper.DatabaseHelper;
import com.obrotro.free.fragment.ApproachConsultantNew;
import com.obrotro.free.fragment.Login;
import com.obrotro.free.fragment.MobileNumberVerification;
import com.obrotro.free.fragment.OrderDetails;
import com.obrotro.free.frtdb.model.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Captured when the class loads, so tearDown can undo the locale change the sign-up test
     * makes.
     */
    private static final java.util.Locale LOCALE = java.util.Locale.getDefault();
    private final Context app = RuntimeEnvironment.getApplication();
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // Writing null removes every stored user, so no test sees users left by another.
        FirebaseDatabase.getInstance().getReference("users").setValue(null);
        backend = BackendStandIn.start(0);
        BaseUrlShadow.baseUrl = backend.baseUrl();
    }

    @After
    public void tearDown() {
        java.util.Locale.setDefault(LOCALE);
        backend.stop();
        BaseUrlShadow.baseUrl = null;
    }

    private static void idle() {
        // Runs every task queued on the main looper, so callbacks posted there finish before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Every click is followed by an idle, so the screen's reaction is already in place when this
     * returns.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** The message of the latest dialog, which the test then closes. */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return message;
    }

    private static void storeUser(String mobileNo, String name, int active) {
        // The active argument becomes the stored active_inactive flag; the tests treat 0 as a user
        // not yet verified and 1 as a verified one.
        FirebaseDatabase.getInstance().getReference("users").child(mobileNo).setValue(new UserModel(name,
                "a@b.in", "", "+91", mobileNo, "1990-03-05", "Female", "Free", null, active, null, null, "now"));
    }

    private static String sentCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthStandIn");
        // Uses the latest message, so after several sends it returns the newest code: the text
        // after that message's last space.
        String msg = logs.get(logs.size() - 1).msg;
        return msg.substring(msg.lastIndexOf(' ') + 1);
    }

    private static void fillSignup(View root, String mobileNo) {
        type(root, R.id.et_firstname, "Asha");
        type(root, R.id.et_emailid, "asha@mail.in");
        type(root, R.id.et_mobile_no, mobileNo);
        click(root, R.id.et_dob);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 2 picks the third month, which the dob stored in
        // the sign-up test reflects; gender index 2 is then stored as Female.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((Spinner) root.findViewById(R.id.gender)).setSelection(2);
    }

    /**
     * The checks run in a fixed order, and each failure is shown as a dialog: empty fields first,
     * then e-mail before mobile number, then date of birth, then gender. Only a complete form
     * stores the user.
     */
    @Test
    public void signUpChecksFieldsInOrderStoresNewUserAndRefusesKnownNumber() {
        java.util.Locale.setDefault(new java.util.Locale("ar", "EG")); // Arabic-Indic digits; restored in tearDown
        ActivityController<SignupActivity> controller = Robolectric.buildActivity(SignupActivity.class).setup();
        SignupActivity signup = controller.get();
        View root = signup.getWindow().getDecorView();
        click(root, R.id.per_submit1);
        assertEquals("Please fill the mandatory fields", dialogMessage());
        type(root, R.id.et_firstname, "As1ha");
        // Digits typed into the first name are dropped from the field.
        assertEquals("Asha", signup.firstNameField.getText().toString());
        type(root, R.id.et_emailid, "asha@mail");
        type(root, R.id.et_mobile_no, "98x");
        click(root, R.id.per_submit1);
        assertEquals("Please enter your valid E-Mail ID", dialogMessage());
        type(root, R.id.et_emailid, "asha@mail.in");
        click(root, R.id.per_submit1);
        assertEquals("Please enter your valid mobile number", dialogMessage());
        type(root, R.id.et_mobile_no, "9876543210");
        click(root, R.id.per_submit1);
        assertEquals("Please enter your Date Of Birth", dialogMessage());
        fillSignup(root, "9876543210");
        ((Spinner) root.findViewById(R.id.gender)).setSelection(0);
        click(root, R.id.per_submit1);
        assertEquals("Please select the gender", dialogMessage());

        ((Spinner) root.findViewById(R.id.gender)).setSelection(2);
        // Not idled here, so the save completes only after the pause below.
        root.findViewById(R.id.per_submit1).performClick();
        controller.pause(); // the answer comes while the screen is covered
        idle();
        // A new sign-up is stored with active_inactive 0, and its number is saved in loginPref.
        assertEquals(0L, stored("users/9876543210/active_inactive", Object.class));
        assertEquals("1990-03-05", stored("users/9876543210/dob", Object.class));
        assertEquals("Female", stored("users/9876543210/gender", Object.class));
        assertEquals("+91", stored("users/9876543210/countrycode", Object.class));
        Intent next = shadowOf(signup).getNextStartedActivity();
        assertEquals(MobileNumberVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9876543210", app.getSharedPreferences("loginPref", 0).getString("mobileNo", ""));

        // A second sign-up with the same number is refused with a dialog and starts no screen.
        SignupActivity again = Robolectric.buildActivity(SignupActivity.class).setup().get();
        fillSignup(again.getWindow().getDecorView(), "9876543210");
        click(again.getWindow().getDecorView(), R.id.per_submit1);
        idle();
        assertEquals("You are already been registered with us.", dialogMessage());
        assertNull(shadowOf(again).getNextStartedActivity());
        // Pressing back on sign-up leads to the login screen.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** A text toast with its message view, as Android makes it for an app targeting API 29 like this one. */
    @Implements(Toast.class)
    public static class TextToastShadow extends ShadowToast {
        /**
         * Wraps ShadowToast's toast and sets a TextView with the message id as its view.
         */
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            TextView message = new TextView(context);
            message.setId(android.R.id.message);
            toast.setView(message);
            return toast;
        }
    }

    /**
     * The number alone, without a stored country code, gets no code sent. Once a country code is
     * stored, only the exact sent code sets active_inactive to 1, logs the user in, resets the
     * trail count and finishes the screen with RESULT_OK.
     */
    @Test
    @Config(shadows = TextToastShadow.class)
    public void verificationCodeSignsInWhileEmptyOrWrongCodesDoNot() {
        storeUser("9876543210", "Asha", 0);
        app.getSharedPreferences("loginPref", 0).edit().putString("mobileNo", "9876543210")
                .putInt("active_status", 0).commit();
        // without its country code the number gets no code, and verify asks for one
        MobileNumberVerificationActivity unsent = Robolectric.buildActivity(MobileNumberVerificationActivity.class).setup().get();
        idle();
        // The failed send is shown as a dialog. Verifying afterwards still asks for a code even
        // though one was typed, because none was sent.
        assertEquals("Invalid phone number: 9876543210", dialogMessage());
        type(unsent.getWindow().getDecorView(), R.id.et_verification_code, "123456");
        click(unsent.getWindow().getDecorView(), R.id.b_verify);
        assertEquals("Please enter verification code", ShadowToast.getTextOfLatestToast());

        app.getSharedPreferences("loginPref", 0).edit().putString("country_code", "+91").commit();
        // Sets a non-zero trail count, which a successful verification below resets to "0".
        app.getSharedPreferences("Trail count", 0).edit().putString("Trail count", "3").commit();
        MobileNumberVerificationActivity verify = Robolectric.buildActivity(MobileNumberVerificationActivity.class).setup().get();
        idle();
        View root = verify.getWindow().getDecorView();
        String code = sentCode();
        // The first send under the tag carries the country code in front of the number.
        assertTrue(ShadowLog.getLogsForTag("PhoneAuthStandIn").get(0).msg.contains("+919876543210"));
        click(root, R.id.b_verify);
        assertEquals("Please enter verification code", ShadowToast.getTextOfLatestToast());

        // Picks a six-digit code that is sure to differ from the sent one.
        type(root, R.id.et_verification_code, code.equals("123456") ? "654321" : "123456");
        click(root, R.id.b_verify);
        idle();
        assertEquals("The sms verification code is invalid.", dialogMessage());
        // A wrong code closes the progress dialog, leaves the user inactive and keeps the screen
        // open.
        assertFalse(verify.progressDialog.isShowing());
        assertEquals(0L, stored("users/9876543210/active_inactive", Object.class));
        assertFalse(verify.isFinishing());

        type(root, R.id.et_verification_code, code);
        click(root, R.id.b_verify);
        idle();
        assertEquals(1L, stored("users/9876543210/active_inactive", Object.class));
        SharedPreferences login = app.getSharedPreferences("loginPref", 0);
        assertTrue(login.getBoolean("loggedIn", false));
        assertEquals(1, login.getInt("active_status", 0));
        assertEquals("0", app.getSharedPreferences("Trail count", 0).getString("Trail count", ""));
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }

    /**
     * Logs in from a fresh LoginActivity and runs the looper, so the lookup's answer is handled
     * before this returns.
     */
    private static LoginActivity login(String mobileNo, String name) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = login.getWindow().getDecorView();
        type(root, R.id.login_emailid, mobileNo);
        type(root, R.id.user_name, name);
        click(root, R.id.b_login);
        idle();
        return login;
    }

    /** Opens MainActivity's drawer and returns its row named name, or null. */
    private static View drawerRow(MainActivity main, String name) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Closing first makes the open call take effect even if the drawer was already open; false
        // skips the animation.
        drawer.closeDrawer(GravityCompat.START, false);
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        ViewGroup rows = main.findViewById(R.id.left_drawer);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.menu_names);
            if (label.getText().toString().equals(name)) return rows.getChildAt(i).findViewById(R.id.menu_item_container);
        }
        return null;
    }

    /**
     * Covers an unknown number, a number that is too short, an inactive user and an active user,
     * in that order.
     */
    @Test
    public void loginRefusesBadAndUnknownNumbersLogsInVerifiedAndSendsOthersToVerification() {
        ActivityController<LoginActivity> covered = Robolectric.buildActivity(LoginActivity.class).setup();
        type(covered.get().getWindow().getDecorView(), R.id.login_emailid, "9876543210");
        type(covered.get().getWindow().getDecorView(), R.id.user_name, "Asha");
        covered.get().findViewById(R.id.b_login).performClick();
        covered.pause(); // the answer comes while the screen is covered
        idle();
        assertEquals("The mobile number is not registered!", dialogMessage());
        LoginActivity login = login("98765", "Asha");
        assertEquals("Please enter a valid Mobile No.", dialogMessage());

        storeUser("9123456780", "Ravi", 0);
        // Digits are dropped from the typed name; the cleaned name replaces the stored one and is
        // also saved in loginPref.
        login = login("9123456780", "Ra2vi K");
        assertEquals("Ravi K", stored("users/9123456780/name", Object.class));
        assertEquals("Ravi K", app.getSharedPreferences("loginPref", 0).getString("name", ""));
        assertEquals(MobileNumberVerificationActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // An inactive user is sent on to verification without being logged in.
        assertFalse(app.getSharedPreferences("loginPref", 0).getBoolean("loggedIn", false));

        // Built before the login, so the resume below shows how an existing MainActivity picks up
        // a new login.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        storeUser("9876543210", "Asha", 1);
        login = login("9876543210", "Asha");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(app.getSharedPreferences("loginPref", 0).getBoolean("loggedIn", false));
        // After a pause and a resume, the drawer offers a logout row named after the user.
        main.pause().resume();
        idle();
        assertNotNull(drawerRow(main.get(), "Logout Asha"));
    }

    @Test
    public void logoutClearsTheUsersPrefsAndOffersLoginAgain() {
        // Sets up the preferences of a logged-in user with an order, all of which logout should
        // erase.
        app.getSharedPreferences("loginPref", 0).edit().putString("name", "Asha").putBoolean("loggedIn", true)
                .putInt("active_status", 1).commit();
        app.getSharedPreferences("ordersPref", 0).edit().putInt("orderNumber", 1001).commit();
        app.getSharedPreferences("notificationPref", 0).edit().putString("order_number", "1001").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        drawerRow(main, "Logout Asha").performClick();
        idle();
        assertEquals("Successfully Logged out!", ShadowToast.getTextOfLatestToast());
        for (String prefs : new String[]{"loginPref", "ordersPref", "notificationPref"}) {
            // Every key in all three preference files is gone, not just the login flag.
            assertTrue(prefs, app.getSharedPreferences(prefs, 0).getAll().isEmpty());
        }
        assertNotNull(drawerRow(main, "Login"));
    }

    private static Fragment shown(MainActivity main) {
        // Returns the fragment currently shown in MainActivity's content frame.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * A visitor who is not logged in confirms an order and is sent through Login, sign-up and
     * verification inside MainActivity's fragments. The order reaches the backend once the
     * verified user logs in.
     */
    @Test
    public void newUsersOrderWaitsForSignUpAndVerificationThenReachesTheBackend() throws Exception {
        // Starts with an empty static plan list.
        Constants.planDetails = new ArrayList<>();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until the plans fetch has filled the languages table.
        await(() -> !new DatabaseHelper(main).getLanguages().isEmpty()); // ChooseCompass fetches the plans
        main.replaceFragmentWithAnimation(new ApproachConsultantNew(), "ApproachConsultantNew");
        idle();
        View root = main.getWindow().getDecorView();
        ((LinearLayout) root.findViewById(R.id.plans)).getChildAt(0).findViewById(R.id.plan_select).performClick();
        // Writes a three-byte file, whose size the backend later reports as 3.
        File image = new File(main.getCacheDir(), "CROP_1.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        ((TextView) root.findViewById(R.id.imageNameTextView)).setText(image.getAbsolutePath());
        // Confirming without a logged-in user shows the Login fragment.
        click(root, R.id.btn_confirm);
        Fragment login = shown(main);
        assertTrue(login instanceof Login);
        click(root, R.id.new_user);
        fillSignup(root, "9123456780");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With the network taken away, submit shows the internet message and leaves the button
        // clickable.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(root, R.id.per_submit1);
        assertEquals(main.getString(R.string.internet_msg), dialogMessage());
        assertTrue(root.findViewById(R.id.per_submit1).isClickable()); // offline: the user can try again
        shadowOf(cm).setActiveNetworkInfo(online);
        click(root, R.id.per_submit1);
        idle();
        assertEquals(0L, stored("users/9123456780/active_inactive", Object.class));
        // After sign-up, the same Login fragment instance is shown again.
        assertSame(login, shown(main));
        type(root, R.id.login_emailid, "9123456780");
        type(root, R.id.user_name, "Ravi");
        click(root, R.id.b_login);
        idle();
        assertTrue(shown(main) instanceof MobileNumberVerification);
        assertTrue(ShadowLog.getLogsForTag("PhoneAuthStandIn").get(0).msg.contains("+919123456780"));

        String code = sentCode();
        // A wrong code keeps the verification fragment shown and leaves the user inactive.
        type(root, R.id.et_verification_code, code.equals("123456") ? "654321" : "123456");
        click(root, R.id.b_verify);
        assertTrue(shown(main) instanceof MobileNumberVerification);
        assertEquals(0L, stored("users/9123456780/active_inactive", Object.class));
        type(root, R.id.et_verification_code, code);
        click(root, R.id.b_verify);
        idle();
        // The right code returns to the same Login fragment with the user logged in; the order is
        // sent only after logging in once more.
        assertSame(login, shown(main));
        assertTrue(app.getSharedPreferences("loginPref", 0).getBoolean("loggedIn", false));
        type(root, R.id.login_emailid, "9123456780");
        type(root, R.id.user_name, "Ravi");
        click(root, R.id.b_login);
        await(() -> shown(main) instanceof OrderDetails);
        assertEquals(1L, stored("users/9123456780/active_inactive", Object.class));
        // The order stored under number 1001 keeps the first plan's name and the image's byte
        // count, and 1001 is saved as orderNumber.
        JsonObject placed = backend.stored().getAsJsonObject("orders").getAsJsonObject("1001");
        assertEquals("Floor Plan Review", placed.get("plans").getAsString());
        assertEquals(3, placed.getAsJsonArray("images").get(0).getAsJsonObject().get("size").getAsInt());
        assertEquals(1001, app.getSharedPreferences("ordersPref", 0).getInt("orderNumber", 0));
    }
}
