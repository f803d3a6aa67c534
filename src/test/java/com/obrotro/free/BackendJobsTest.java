/*
 * Robolectric tests that run the app's network jobs against a local BackendStandIn server: the
 * update check started from SplashScreen, the consultant list, the order summary, and the
 * device-details and advertisement-impression uploads. setUp starts a fresh server for each test
 * and puts its address in BaseUrlShadow.baseUrl, which that shadow returns for R.string.base_url.
 * tearDown stops whichever server is current and clears the field. Results are read either by
 * polling with TestSupport.await until a background job has landed, or by idling the main looper
 * and then reading views, dialogs and SharedPreferences.
 */
package com.obrotro.free;

import static com.obrotro.free.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrotro.backend.BackendStandIn;
import com.obrotro.free.fragment.ChooseCompass;
import com.obrotro.free.fragment.ConsultantProfile;
import com.obrotro.free.fragment.ListOfConsultant;
import com.obrotro.free.fragment.OrderDetails;
import com.obrotro.free.fragment.OrderSummary;
import com.obrotro.free.fragment.OrderSummaryDetails;
import com.obrotro.free.navigationcustom.model.SlideMenuItem;
import com.obrotro.free.retrofit.Links;
import com.obrotro.free.service.AppUpdateService;
import com.obrotro.free.service.DeviceDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Issue 3: the jobs that talk to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {
    /**
     * Replaced in servedNewerVersionOpensUpdateScreenOnNextLaunch, which stops the server setUp
     * started and starts another with an edited catalogue; tearDown stops whichever one the field
     * holds last.
     */
    private BackendStandIn backend;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, so the address is always read back through
        // baseUrl() rather than assumed.
        backend = BackendStandIn.start(0);
        BaseUrlShadow.baseUrl = backend.baseUrl();
    }

    @After
    public void tearDown() {
        backend.stop();
        // Cleared so BaseUrlShadow.getString falls back to the real base_url text once no server
        // is running.
        BaseUrlShadow.baseUrl = null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown yet; otherwise it reads the platform message
        // TextView, which is where an AlertDialog places its message.
        return dialog == null ? null : text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during create and resume, so content_frame already holds the first
        // fragment when a test queries it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private Object shown(MainActivity main) {
        // The fragment now in content_frame, the container whose content the drawer choices
        // replace.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void servedNewerVersionOpensUpdateScreenOnNextLaunch() throws Exception {
        backend.stop();
        // Copies the default catalogue with version_code 270 and version_name 2.6.0, writes it to
        // a temporary file and restarts the server on that file.
        JsonObject catalogue = JsonParser.parseString(Files.readString(new File(BackendStandIn.DEFAULT_CATALOGUE).toPath())).getAsJsonObject();
        catalogue.getAsJsonObject("appDetails").addProperty("version_code", 270);
        catalogue.getAsJsonObject("appDetails").addProperty("version_name", "2.6.0");
        File file = File.createTempFile("catalogue", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), catalogue.toString());
        backend = BackendStandIn.start(0, file);
        BaseUrlShadow.baseUrl = backend.baseUrl();

        Robolectric.buildActivity(SplashScreen.class).create();
        // Creating SplashScreen only records the AppUpdateService intent, so the test builds the
        // service from that same intent and delivers one start command itself.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(AppUpdateService.class, service).create().startCommand(0, 1);
        SharedPreferences appDetails = app.getSharedPreferences("appDetails", Context.MODE_PRIVATE);
        // The service stores the fetched app details in the appDetails preferences. The test polls
        // until version_code reaches the served 270, then checks the name and the update text
        // stored with it.
        await(() -> appDetails.getInt("version_code", 0) == 270);
        assertEquals("2.6.0", appDetails.getString("version_name", null));
        assertEquals("Compass accuracy improvements and new languages.", appDetails.getString("update_details", null));

        // A second launch of the splash screen; the sleep and the idle let its timed hand-off
        // start the next activity, which must be New_update_available now that a newer version is
        // stored.
        Robolectric.buildActivity(SplashScreen.class).setup();
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(New_update_available.class.getName(), next.getComponent().getClassName());
        New_update_available update = Robolectric.buildActivity(New_update_available.class, next).setup().get();
        // The header comes from the stored version_name 2.6.0.
        assertEquals("New Version 2.6.0 Update!", text(update.getWindow().getDecorView(), R.id.version_avail));
    }

    @Test
    public void consultantListIsFetchedShownAndOpensProfile() throws Exception {
        MainActivity main = main();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live NetworkInfo is kept so it can be restored; with none active, the switch to the
        // consultant list should be refused.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        main.onSwitch(new SlideMenuItem(MainActivity.CONSULTANT_LIST, 0), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // While offline, the internet message dialog shows, no request starts (consultantListCall
        // stays null), and ChooseCompass stays on screen.
        assertEquals(app.getString(R.string.internet_msg), dialogMessage());
        assertNull(main.consultantListCall);
        assertTrue(shown(main) instanceof ChooseCompass);

        shadowOf(cm).setActiveNetworkInfo(online);
        main.onSwitch(new SlideMenuItem(MainActivity.CONSULTANT_LIST, 0), 0);
        // ListOfConsultant replaces ChooseCompass only after the response arrives, so the test
        // polls for it instead of idling once.
        await(() -> shown(main) instanceof ListOfConsultant);
        ListView list = ((ListOfConsultant) shown(main)).consultantListView;
        // The default catalogue serves three consultants. Row 1 is checked field by field: the
        // rating prints as 4.0 and the experience carries its label.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Meera Rao", text(row, R.id.consultant_name));
        assertEquals("New constructions and muhurat planning.", text(row, R.id.consultant_description));
        assertEquals("4.0", text(row, R.id.textview_rating));
        assertEquals("Experience : 8 Years", text(row, R.id.experience));

        // Tapping the same row opens ConsultantProfile, filled from that consultant's entry.
        shadowOf(list).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        View profile = ((ConsultantProfile) shown(main)).rootView;
        assertEquals("Meera Rao", text(profile, R.id.consultant_name));
        assertEquals("Experience : 8 Years", text(profile, R.id.experience));

        java.util.Locale locale = java.util.Locale.getDefault();
        // Under a German locale, a float formatted with the default locale would print with a
        // comma. The locally stored list must still sort and print prices as 999.00. The locale is
        // restored in finally so later tests see the usual default.
        java.util.Locale.setDefault(java.util.Locale.GERMANY); // a decimal comma
        try {
            java.util.List<com.obrotro.free.model.ConsultantList> city1 = new com.obrotro.free.databasehelper.DatabaseHelper(main).getConsultantList(1, 2);
            assertEquals("Arjun Mehta", city1.get(1).name); // by price, highest first
            assertEquals(4.5f, city1.get(0).ratings, 0);
            assertEquals("999.00", city1.get(0).price);
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }

    @Test
    public void orderSummaryListsTheCustomersOrders() throws Exception {
        // A Retrofit client aimed straight at the server places three orders before any screen
        // opens. The first gets number 1001, and the later checks rely on the next two getting
        // 1002 and 1003 in upload order.
        Links links = new Retrofit.Builder().baseUrl(backend.baseUrl())
                .addConverterFactory(GsonConverterFactory.create()).build().create(Links.class);
        // customer_code, planPricesCode and orderValue are filled in by String.format; every other
        // field is empty or zero.
        String order = "{\"customer_code\":%d,\"plan_type\":\"Home\",\"planPricesCode\":\"%s\",\"orderValue\":%s,"
                + "\"country\":\"\",\"city\":\"\",\"branch\":\"\",\"address\":\"\",\"language\":0}";
        assertEquals(1001, links.uploadPlanDetails_v2(String.format(order, 7, "1,2", "2498.0")).execute().body().get("orderNo").getAsInt());
        // Customer 8's order must not appear in customer 7's summary, which is why that list has
        // two rows.
        links.uploadPlanDetails_v2(String.format(order, 8, "1", "999.0")).execute();
        links.uploadPlanDetails_v2(String.format(order, 7, "3", "4999.0")).execute();
        // Marks customer 7's order 1003 paid with Wallet; the details screen later shows it as
        // Paid.
        assertEquals(1, links.paymentUpdate(7, 1003, "Wallet").execute().body().get("status").getAsInt());

        MainActivity main = main();
        main.onSwitch(new SlideMenuItem(MainActivity.ORDER_SUMMARY, 0), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Not logged in: a login prompt shows, and orderSummaryCall stays null, so no request was
        // sent.
        assertEquals("Please Login to See Order Summary", dialogMessage());
        assertNull(main.orderSummaryCall);

        // Logs customer 7 in as active, through the same preferences object that MainActivity
        // reads.
        main.loginPrefs.edit().putBoolean("loggedIn", true).putInt("active_status", 1).putInt("custCode", 7).commit();
        main.onSwitch(new SlideMenuItem(MainActivity.ORDER_SUMMARY, 0), 0);
        await(() -> shown(main) instanceof OrderSummary);
        OrderSummary summary = (OrderSummary) shown(main);
        ListView list = summary.orderListView;
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Order No. : 1001", text(row, R.id.orderNo));
        // The order value 2498.0 is shown with two decimals after the rupee sign.
        assertEquals("Amount : ₹ 2498.00", text(row, R.id.price));
        assertEquals("Order Status : Awaiting plans", text(row, R.id.order_status));

        // The two rows open different screens: row 0 (order 1001, unpaid) opens OrderDetails, and
        // row 1 (order 1003, paid) opens OrderSummaryDetails after the back stack pops back to the
        // summary.
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof OrderDetails);
        main.getSupportFragmentManager().popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(summary.orderListView).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        View details = ((OrderSummaryDetails) shown(main)).rootView;
        assertEquals("Order No. : 1003", text(details, R.id.orderNo));
        assertEquals("Payment Status : Paid", text(details, R.id.payment_status));
    }

    @Test
    public void impressionAndDeviceDetailsAreKept() throws Exception {
        // what LoginSignUpRepositoryImpl.deviceDetails keeps for the service
        app.getSharedPreferences("deviceDetails", Context.MODE_PRIVATE).edit().putString("deviceId", "a1b2c3d4")
                .putString("deviceName", "Pixel(Google)").putString("email", "").commit();
        // One start of DeviceDetails on the preferences written above. It uploads the device, and
        // sendtoserver later turns true in those same preferences.
        Robolectric.buildIntentService(DeviceDetails.class).create().startCommand(0, 1);
        // The server keeps devices keyed by deviceId in its stored() JSON, polled until this
        // upload appears.
        await(() -> backend.stored().getAsJsonObject("devices").has("a1b2c3d4"));
        JsonObject device = backend.stored().getAsJsonObject("devices").getAsJsonObject("a1b2c3d4");
        assertEquals("Pixel(Google)", device.get("device_name").getAsString());
        await(() -> app.getSharedPreferences("deviceDetails", Context.MODE_PRIVATE).getBoolean("sendtoserver", false));

        // ANDROID_ID is set to the same id, so the impression below is recorded against that
        // device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        MainActivity main = main();
        ((ChooseCompass) shown(main)).offapopAdvLayout.performClick();
        // Tapping the home screen's advertisement layout sends one impression, stored with
        // advertisement id 2 and the device id.
        await(() -> backend.stored().getAsJsonArray("impressions").size() == 1);
        JsonObject impression = backend.stored().getAsJsonArray("impressions").get(0).getAsJsonObject();
        assertEquals(2, impression.get("advertisementId").getAsInt());
        assertEquals("a1b2c3d4", impression.get("deviceId").getAsString());
    }
}
