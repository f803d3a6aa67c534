/*
 * Tests choosing plans, placing and paying orders, and the order history screens in MainActivity,
 * against a BackendStandIn HTTP server whose base URL is placed in BaseUrlShadow. start() also
 * builds a Retrofit Links client on the same server. Tests use it to place or pay orders directly,
 * then check what the screens show, and read the server's stored JSON to check what the app sent.
 * Each test begins only after ChooseCompass's plan fetch has filled the DatabaseHelper languages.
 * stop() shuts the server and clears the URL. Screens are swapped with
 * replaceFragmentWithAnimation and read from content_frame.
 */
package com.obrotro.free.fragment;

import static com.obrotro.free.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obrotro.backend.BackendStandIn;
import com.obrotro.free.BaseUrlShadow;
import com.obrotro.free.Constants;
import com.obrotro.free.MainActivity;
import com.obrotro.free.R;
import com.obrotro.free.databasehelper.DatabaseHelper;
import com.obrotro.free.navigationcustom.model.SlideMenuItem;
import com.obrotro.free.retrofit.Links;
import com.obrotro.free.retrofit.model.RetroPackagesList;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Issue 7: choosing plans, placing the order, paying it and the order screens. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private BackendStandIn backend;
    private Links links;
    private MainActivity main;
    /**
     * The rupee sign that every amount checked below is prefixed with, followed by a space.
     */
    private final String rs = "₹";

    @Before
    public void start() throws Exception {
        backend = BackendStandIn.start(0);
        BaseUrlShadow.baseUrl = backend.baseUrl();
        // The same Links interface the app calls, with a Gson converter, pointed at this test's
        // server so that direct calls and the app share its stored state.
        links = new Retrofit.Builder().baseUrl(backend.baseUrl()).addConverterFactory(GsonConverterFactory.create()).build().create(Links.class);
        // planDetails is static and outlives a test. It is emptied before MainActivity starts, and
        // again in tests before a plan screen is opened afresh.
        Constants.planDetails = new ArrayList<>();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // await() idles the main looper until the languages table is non-empty, which happens only
        // after the plan fetch has answered and been saved.
        await(() -> !new DatabaseHelper(main).getLanguages().isEmpty()); // ChooseCompass fetches the plans
    }

    @After
    public void stop() {
        backend.stop();
        BaseUrlShadow.baseUrl = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * The fragment's simple class name serves as its tag. Idling commits the transaction, so
     * shown() returns f afterwards.
     */
    private Fragment open(Fragment f) {
        main.replaceFragmentWithAnimation(f, f.getClass().getSimpleName());
        idle();
        return f;
    }

    private View view(int id) {
        return shown().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    /**
     * Reads the message of the latest dialog, then dismisses the dialog, so later clicks reach the
     * screen and the next dialog found is a new one.
     */
    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        String m = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        d.dismiss();
        return m;
    }

    private SharedPreferences prefs(String name) {
        return main.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Sets the same loginPref keys the app checks for a logged-in, active user. custCode becomes
     * the customer_code of the orders the app places.
     */
    private void logIn(int custCode) {
        prefs("loginPref").edit().putBoolean("loggedIn", true).putInt("active_status", 1).putInt("custCode", custCode).apply();
    }

    /** A plan image as the cropper leaves it: a file in the cache directory, its path in the field. */
    private String planImage(String name) throws Exception {
        // The file holds seven bytes, which is why the stored image size checked in placeOrder is
        // 7.
        File f = new File(main.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        return f.getAbsolutePath();
    }

    /**
     * Builds the order JSON by hand, posts it through uploadPlanDetails_v2 and returns the orderNo
     * from the answer. codes is a comma-separated list of plan price codes, and value is their
     * total.
     */
    private int placeOrder(int custCode, String codes, double value) throws Exception {
        String json = "{\"customer_code\":" + custCode + ",\"plan_type\":\"Home\",\"planPricesCode\":\"" + codes
                + "\",\"orderValue\":" + value + ",\"country\":\"\",\"city\":\"\",\"branch\":\"\",\"address\":\"\",\"language\":0}";
        return links.uploadPlanDetails_v2(json).execute().body().get("orderNo").getAsInt();
    }

    private JsonObject storedOrder(int no) {
        // The server's stored orders are keyed by number as a string. A missing order gives null,
        // which the wait loop in planUploadFailureIsShown relies on.
        return backend.stored().getAsJsonObject("orders").getAsJsonObject("" + no);
    }

    @Test
    public void choosePlans() {
        open(new ApproachConsultant());
        LinearLayout plans = (LinearLayout) view(R.id.plans);
        // ApproachConsultant lists three plans. Row 1 is Written Report at 1499.00 for the first
        // plan type and 2499.00 once type 1 is selected.
        assertEquals(3, plans.getChildCount());
        View row = plans.getChildAt(1);
        assertEquals("Written Report", ((TextView) row.findViewById(R.id.plan_name)).getText().toString());
        assertEquals(rs + " 1499.00", ((TextView) row.findViewById(R.id.plan_price)).getText().toString());
        ((Spinner) view(R.id.plan_type)).setSelection(1);
        idle();
        row = ((LinearLayout) view(R.id.plans)).getChildAt(1);
        assertEquals(rs + " 2499.00", ((TextView) row.findViewById(R.id.plan_price)).getText().toString());
        // Confirming with no plan selected stops at a dialog before any image is checked.
        click(R.id.btn_confirm);
        assertEquals("Please Select the Plan", dialogMessage());
        // The language choices come from the database that start() waited for; the third entry is
        // Tamil.
        assertEquals("Tamil", ((Spinner) view(R.id.language)).getAdapter().getItem(2).toString());
        row.findViewById(R.id.plan_select).performClick();
        ((LinearLayout) view(R.id.plans)).getChildAt(0).findViewById(R.id.plan_select).performClick();
        // Rows 1 and 0 are now selected under type 1. 4498.00 less 2499.00 for Written Report
        // leaves 1999.00 for row 0.
        assertEquals("Total Amount : " + rs + " 4498.00", text(R.id.total_amount));
        // Once these plans are selected, the language selector is visible.
        assertEquals(View.VISIBLE, view(R.id.language_lay).getVisibility());
        // Tapping a plan's full layout expands its description.
        row.findViewById(R.id.full_plan_lay).performClick();
        assertTrue(row.findViewById(R.id.desc_lay).isShown());
        assertEquals("A detailed report with remedies in your language.", ((TextView) row.findViewById(R.id.description)).getText().toString());
        // With plans chosen but no image, the next check stops at the upload dialog.
        click(R.id.btn_confirm);
        assertEquals("Please Upload the Plan", dialogMessage());
        // upload_image opens a chooser dialog; its item 0 starts a camera activity for a result.
        // The output URI passed to that activity must be a content URI.
        click(R.id.upload_image); // take from camera: the camera app gets a content URI to write to
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        android.net.Uri output = shadowOf(main).getNextStartedActivityForResult().intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());

        // The static plan list is emptied again before the second plan screen builds its own rows.
        Constants.planDetails = new ArrayList<>();
        open(new ApproachConsultantNew());
        // On ApproachConsultantNew, row 2 costs 4999.00, and selecting only that row gives the
        // same total.
        row = ((LinearLayout) view(R.id.plans)).getChildAt(2);
        assertEquals(rs + " 4999.00", ((TextView) row.findViewById(R.id.plan_price)).getText().toString());
        click(R.id.btn_confirm);
        assertEquals("Please Select the Plan", dialogMessage());
        row.findViewById(R.id.plan_select).performClick();
        assertEquals("Total Amount : " + rs + " 4999.00", text(R.id.total_amount));
        row.findViewById(R.id.full_plan_lay).performClick();
        assertTrue(row.findViewById(R.id.desc_lay).isShown());
        click(R.id.btn_confirm);
        assertEquals("Please Upload the Plan", dialogMessage());
    }

    private static RetroPackagesList packagesAnswer(String json) {
        return new Gson().fromJson(json, RetroPackagesList.class);
    }

    private static String languages(DatabaseHelper db) {
        return db.getLanguages().toString();
    }

    @Test
    public void plansFetchedOnlineReplaceTheStoredOnes() throws Exception {
        DatabaseHelper db = new DatabaseHelper(main);
        // Stores one package and a language called Old, as a previous online fetch would have left
        // them.
        db.savePackagesList(packagesAnswer("{\"packages\":[{\"country_id\":1,\"city_id\":2,\"package_id\":9,\"price\":5.0}],"
                + "\"languages\":[{\"languages_id\":9,\"language\":\"Old\"}]}"));
        assertEquals(1, db.getPlanDetails(1, 2).size()); // country, city
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // No active network: the MainActivity started next must leave the stored plans and
        // languages as they are.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The offline start runs no background call, so a short sleep and an idle are enough to
        // show nothing changed.
        Thread.sleep(500);
        idle();
        // Old follows the three languages saved by the fetch start() waited for.
        assertEquals("[English, Hindi, Tamil, Old]", languages(db));

        shadowOf(cm).setActiveNetworkInfo(online);
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back online, a new MainActivity fetches again, and the answer replaces the stored data:
        // Old is gone and three plans remain.
        await(() -> !languages(db).contains("Old"));
        assertEquals("[English, Hindi, Tamil]", languages(db));
        assertEquals(3, db.getPlanDetails().size());

        ChooseCompass choose = (ChooseCompass) second.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The callback is called directly with an answer whose status is 0. Its message is shown
        // in a dialog, and the stored languages are kept.
        new PackagesListCallback(choose, db).onResponse(null, Response.success(
                packagesAnswer("{\"status\":0,\"message\":\"Plans are being revised\"}")));
        assertEquals("Plans are being revised", dialogMessage());
        assertEquals("[English, Hindi, Tamil]", languages(db));
    }

    @Test
    public void placeOrder() throws Exception {
        // Not logged in, confirming a selected plan with an image opens Login. The selection,
        // image paths and total are passed as arguments, and loginReq is true.
        open(new ApproachConsultantNew());
        ((LinearLayout) view(R.id.plans)).getChildAt(0).findViewById(R.id.plan_select).performClick();
        // The image path is set straight into the text view, where the app reads it as the cropped
        // plan image.
        String image = planImage("CROP_1.jpg");
        ((TextView) view(R.id.imageNameTextView)).setText(image);
        click(R.id.btn_confirm);
        assertTrue(shown() instanceof Login);
        assertEquals("[\"Floor Plan Review\"]", shown().getArguments().getString("selectedPlans"));
        assertEquals("[\"" + image + "\"]", shown().getArguments().getString("planImages"));
        // 999.00 is row 0 of ApproachConsultantNew, Floor Plan Review.
        assertEquals("999.00", shown().getArguments().getString("totalAmount"));
        assertTrue(shown().getArguments().getBoolean("loginReq"));

        // Logged in as customer 7, the same confirm goes on to place the order and then shows
        // OrderDetails.
        logIn(7);
        Constants.planDetails = new ArrayList<>();
        open(new ApproachConsultant());
        ((LinearLayout) view(R.id.plans)).getChildAt(0).findViewById(R.id.plan_select).performClick();
        ((TextView) view(R.id.upload_image)).setText(planImage("CROP_2.jpg"));
        // add_more adds a second image field, upload_image1, so the order carries two images.
        click(R.id.add_more);
        ((TextView) view(R.id.upload_image1)).setText(planImage("CROP_3.jpg"));
        click(R.id.btn_confirm);
        await(() -> shown() instanceof OrderDetails);
        // On a fresh server this first order is numbered 1001.
        JsonObject order = storedOrder(1001);
        assertEquals(7, order.get("customer_code").getAsInt());
        // Only row 0 is selected, and its plan price code is 1.
        assertEquals("1", order.get("planPricesCode").getAsString());
        assertEquals(2, order.getAsJsonArray("images").size());
        // The second image is CROP_3.jpg, seven bytes long.
        assertEquals(7, order.getAsJsonArray("images").get(1).getAsJsonObject().get("size").getAsInt());
        SharedPreferences orders = prefs("ordersPref");
        assertEquals(1001, orders.getInt("orderNumber", 0));
        assertEquals("[\"Floor Plan Review\"]", orders.getString("plans", ""));
        assertEquals("999.00", orders.getString("amount", ""));
        assertTrue(orders.getBoolean("ordersAvailable", false));
    }

    @Test
    public void planUploadFailureIsShown() throws Exception {
        logIn(7);
        open(new ApproachConsultant());
        ((LinearLayout) view(R.id.plans)).getChildAt(0).findViewById(R.id.plan_select).performClick();
        ((TextView) view(R.id.upload_image)).setText(planImage("CROP_2.jpg"));
        // Clicked without idling, so the order request is in flight while the loop below polls the
        // server's store directly.
        view(R.id.btn_confirm).performClick();
        // Waits up to 10 seconds for the server to store order 1001, then stops the server while
        // the image upload is still to come.
        for (long end = System.currentTimeMillis() + 10000; storedOrder(1001) == null && System.currentTimeMillis() < end; ) Thread.sleep(20);
        backend.stop(); // the order is placed; its image upload then finds no server
        ApproachConsultant screen = (ApproachConsultant) shown();
        // The progress dialog closes once the failed upload has answered, and then the internet
        // message is shown.
        await(() -> !screen.progressDialog.isShowing());
        assertEquals(main.getString(R.string.internet_msg), dialogMessage());
    }

    @Test
    public void pay() throws Exception {
        logIn(7);
        // Codes 1 and 2 total 2498.00: Floor Plan Review at 999 plus Written Report at 1499.
        int no = placeOrder(7, "1,2", 2498.0);
        // ordersPref is filled as placing the order through the screens would have done, since
        // OrderDetails reads it.
        prefs("ordersPref").edit().putInt("orderNumber", no).putString("plans", "[\"Floor Plan Review\",\"Written Report\"]")
                .putString("amount", "2498.00").putBoolean("ordersAvailable", true).apply();
        open(new OrderDetails());
        assertEquals("Amount : " + rs + " 2498.00", text(R.id.amount));
        assertEquals("2) Written Report", ((TextView) ((LinearLayout) view(R.id.packages_lay)).getChildAt(1)).getText().toString());
        // The pay button stays hidden until a payment method such as the wallet is chosen.
        assertFalse(view(R.id.btn_proceed_to_pay).isShown());
        click(R.id.wallet_lay);
        assertTrue(view(R.id.btn_proceed_to_pay).isShown());

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, paying shows the internet message and the order stays Unpaid on
        // the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(R.id.btn_proceed_to_pay);
        assertEquals(main.getString(R.string.internet_msg), dialogMessage());
        assertEquals("Unpaid", storedOrder(no).get("paymentSatus").getAsString());

        // Back online, paying by wallet marks the order Paid with type Wallet and clears
        // ordersAvailable.
        shadowOf(cm).setActiveNetworkInfo(online);
        click(R.id.btn_proceed_to_pay);
        await(() -> shown() instanceof PaymentSuccess);
        assertEquals("Paid", storedOrder(no).get("paymentSatus").getAsString());
        assertEquals("Wallet", storedOrder(no).get("paymentType").getAsString());
        assertFalse(prefs("ordersPref").getBoolean("ordersAvailable", false));
        click(R.id.btn_okay);
        assertTrue(shown() instanceof ChooseCompass);
    }

    @Test
    public void orderScreens() throws Exception {
        logIn(7);
        // Two orders are placed for customer 7 and one for customer 8. The summary for customer 7
        // lists two rows: the paid order first, the unpaid one second.
        int paid = placeOrder(7, "1,2", 2498.0), unpaid = placeOrder(7, "3", 4999.0);
        placeOrder(8, "1", 999.0);
        // Marks the first order as paid online directly on the server, before the summary is
        // fetched.
        links.paymentUpdate(7, paid, "Online").execute();
        // Switches screens as picking the order summary item in the drawer would, which fetches
        // the orders.
        main.onSwitch(new SlideMenuItem(MainActivity.ORDER_SUMMARY, 0), 0);
        await(() -> shown() instanceof OrderSummary);
        ListView list = (ListView) view(R.id.orderSummary_list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Order No. : " + unpaid, ((TextView) row.findViewById(R.id.orderNo)).getText().toString());
        assertEquals("Amount : " + rs + " 4999.00", ((TextView) row.findViewById(R.id.price)).getText().toString());

        // Row 0, the paid order, opens OrderSummaryDetails with its payment details, and okay
        // returns to the list.
        list.performItemClick(null, 0, 0);
        idle();
        assertTrue(shown() instanceof OrderSummaryDetails);
        assertEquals("Order No. : " + paid, text(R.id.orderNo));
        assertEquals("Payment Status : Paid", text(R.id.payment_status));
        assertEquals("Payment Type : Online", text(R.id.payment_type));
        assertEquals("Order Status : Awaiting plans", text(R.id.order_status));
        assertEquals("Amount : " + rs + " 2498.00", text(R.id.amount));
        assertEquals("2) Written Report", ((TextView) ((LinearLayout) view(R.id.packages_lay)).getChildAt(1)).getText().toString());
        click(R.id.btn_okay);

        list = (ListView) view(R.id.orderSummary_list);
        // Row 1, the unpaid order, opens OrderDetails so it can be paid.
        list.performItemClick(null, 1, 0);
        idle();
        assertTrue(shown() instanceof OrderDetails);
        // After another screen and the back key, OrderDetails is built again from the unpaid
        // order. Its amount is 4999, and code 3 is Muhurat and Site Visit.
        open(new SettingsScreen()); // and back: the order details are made again
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(shown() instanceof OrderDetails);
        assertTrue(text(R.id.amount).contains("4999"));
        assertEquals("1) Muhurat and Site Visit", ((TextView) ((LinearLayout) view(R.id.packages_lay)).getChildAt(0)).getText().toString());
        // Choosing online payment and proceeding marks the order paid online on the server.
        click(R.id.pay_online);
        click(R.id.btn_proceed_to_pay);
        await(() -> shown() instanceof PaymentSuccess);
        assertEquals("Online", storedOrder(unpaid).get("paymentType").getAsString());
        // The order summary stored locally through DatabaseHelper is updated to Paid as well.
        assertEquals("Paid", new DatabaseHelper(main).getOrderSummary(unpaid).paymentSatus);
    }
}
