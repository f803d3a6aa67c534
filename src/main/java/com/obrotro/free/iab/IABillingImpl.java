/*
 * initialize() connects to Play, then queryPremium fetches the premium product and launches its
 * purchase flow. Play reports the outcome through onPurchasesUpdated, since this object is the
 * client's listener. handlePurchases then records the purchase and acknowledges it. A failed setup
 * or product query leads to unavailable(). The billingClient field is shared by all these steps.
 */
package com.obrotro.free.iab;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.obrotro.free.MainActivity;

import java.util.Collections;
import java.util.List;

/**
 * The premium purchase through Google Play Billing. Only a purchase that Play reports as bought
 * sets "IIABilling" premiumPurchased; without a store the user stays unpaid.
 */
public class IABillingImpl implements PurchasesUpdatedListener {
    public static final String PREMIUM_PRODUCT_ID = "premium";
    private final MainActivity activity;
    private final SharedPreferences billingPrefs;
    private BillingClient billingClient;

    public IABillingImpl(MainActivity activity) {
        this.activity = activity;
        billingPrefs = activity.getSharedPreferences("IIABilling", Context.MODE_PRIVATE);
    }

    /** Connects to Play, looks up the premium product and starts its purchase flow. */
    public void initialize() {
        // The client is built once; later calls only start a new connection on it.
        if (billingClient == null) {
            // Pending one-time purchases are allowed. They do not set the flag until Play reports
            // them as PURCHASED.
            billingClient = BillingClient.newBuilder(activity).setListener(this)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPremium();
                } else {
                    unavailable();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Asks for the single in-app product "premium" and uses the first details returned.
     */
    private void queryPremium() {
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(
                QueryProductDetailsParams.Product.newBuilder().setProductId(PREMIUM_PRODUCT_ID)
                        .setProductType(BillingClient.ProductType.INAPP).build())).build();
        billingClient.queryProductDetailsAsync(params, (result, productDetails) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetails.isEmpty()) {
                unavailable();
                return;
            }
            ProductDetails premium = productDetails.get(0);
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(
                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(premium).build())).build();
            // The details callback may not run on the main thread, so the flow is launched on the
            // UI thread.
            activity.runOnUiThread(() -> billingClient.launchBillingFlow(activity, flowParams));
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A user cancel or any other error code changes nothing.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // bought before: restore it from Play's own record
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                    (queryResult, owned) -> handlePurchases(owned));
        }
    }

    private void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Both checks must pass, so a PENDING purchase is skipped here.
            if (purchase.getProducts().contains(PREMIUM_PRODUCT_ID) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                billingPrefs.edit().putBoolean("premiumPurchased", true).apply();
                // Play refunds purchases left unacknowledged. The result is not checked, because
                // the flag is already set.
                if (!purchase.isAcknowledged()) {
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), ackResult -> { });
                }
            }
        }
    }

    /**
     * Billing callbacks may arrive off the main thread, so the toast is posted to the UI thread.
     */
    private void unavailable() {
        activity.runOnUiThread(() -> Toast.makeText(activity, "Purchase is not available right now", Toast.LENGTH_LONG).show());
    }
}
