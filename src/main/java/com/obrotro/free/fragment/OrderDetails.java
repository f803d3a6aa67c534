/*
 * Shows the amount and a numbered list of plans for one order, lets the user pick Wallet or
 * Online, and sends that choice to the server as a payment update. The order comes from one of two
 * places, chosen by the static Constants.fromOrderSummary and Constants.order_number flags. If the
 * flag is set, it is a local database row picked in OrderSummary; otherwise it is the pending
 * order kept in the "ordersPref" preferences. onCreateView copies both flags into fields and then
 * resets them. Picking a mode reveals the proceed button. Pressing it checks connectivity, posts
 * the customer code, order number and mode, and on status 1 clears the pending order, marks a
 * database order Paid, and opens PaymentSuccess. Failures show a dialog.
 */
package com.obrotro.free.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.obrotro.free.Constants;
import com.obrotro.free.MainActivity;
import com.obrotro.free.R;
import com.obrotro.free.databasehelper.DatabaseHelper;
import com.obrotro.free.model.OrderSummaryModel;
import com.obrotro.free.retrofit.Links;
import com.obrotro.free.utils.InternetConnectionChecking;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/*
 *  This fragment is used to perform to get the payment from user.
 * Two mode of payments are avaible
 * Wallet - User can click Wallet button and proceed to pay.
 *
 * Pay Online - User can pay it through online directly.
 *
 * */

public class OrderDetails extends Fragment implements View.OnClickListener{
    /**
     * Non-null only when this fragment has built its view before, which onCreateView uses to
     * restore its order into the globals.
     */
    public View rootView;
    public SharedPreferences ordersPrefs, loginPrefs;
    public SharedPreferences.Editor ordersEditor;
    public Links apiService;
    public Call paymentCall;
    public RelativeLayout walletLayout, payOnlineLayout;
    public Button proceedButton;
    public Animation slideInAnimation;
    public ProgressDialog progressDialog;
    /**
     * Stays empty until a mode layout is tapped; the proceed button is hidden until then, so a
     * payment request always carries "Wallet" or "Online".
     */
    public String paymentMode = "";
    public InternetConnectionChecking internetChecker;
    public AlertDialog.Builder dialogBuilder;
    public DatabaseHelper databaseHelper;
    public PaymentSuccess paymentSuccessFragment;
    public JSONArray plans;
    public LinearLayout packagesLayout;
    public TextView amountText;
    /**
     * Together with fromOrderSummary, this keeps this screen's order after onCreateView resets the
     * shared Constants values, and it is what the payment call and the database update use.
     */
    public int orderNumber = 0;
    public boolean fromOrderSummary = false;
    /**
     * Loaded only when the screen was opened from the order summary list; otherwise it stays null.
     */
    public OrderSummaryModel orderSummary;

    /**
     * Shows a one-button dialog with the given message under the gps_title heading; the payment
     * callback uses it for server-reported and network failures.
     */
    public void error_dialog(String errorMsg) {
        dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Dialogtheme));
        dialogBuilder.setTitle(getResources().getString(R.string.gps_title))
                .setMessage(errorMsg)
                .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialogBuilder.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MainActivity.CURRENT_PAGE = "ORDER DETAILS";
        // Restoring before the check below lets a rebuilt view reload the same database order,
        // because the globals were reset to false and 0 at the end of the previous creation.
        if (rootView != null) {
            // The view is made again (back from another screen): this screen's order stays.
            Constants.fromOrderSummary = fromOrderSummary;
            Constants.order_number = orderNumber;
        }
        // Holds the pending order's "amount", "plans" and "orderNumber"; a successful payment
        // clears all of it.
        ordersPrefs = getActivity().getSharedPreferences
                ("ordersPref", Context.MODE_PRIVATE);
        ordersEditor = ordersPrefs.edit();

        // Supplies "custCode" for the payment request, defaulting to 0 when absent.
        loginPrefs = getActivity().getSharedPreferences
                ("loginPref", Context.MODE_PRIVATE);

        rootView = inflater.inflate(R.layout.order_details, container, false);

        // The database row is read before any view setup because the amount and plan list below
        // depend on it.
        if(Constants.fromOrderSummary){
            databaseHelper = new DatabaseHelper(getActivity());
            orderSummary = databaseHelper.getOrderSummary(Constants.order_number);
        }

        ((MainActivity) getActivity()).heading_tv.setText("Order Details");

        progressDialog = new ProgressDialog(new ContextThemeWrapper(getActivity(), R.style.RoomDialogTheme));
        progressDialog.setCancelable(false);
        slideInAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.in_animation);

        // With the Gson converter, paymentUpdate responses arrive as a JsonObject whose "status"
        // and "message" fields the callback reads.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getResources().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(Links.class);

        amountText = (TextView) rootView.findViewById(R.id.amount);
        // For example, a stored amount of "150.00" shows "Amount : " followed by the rupee symbol
        // and "150.00"; with no stored amount it shows "0.00".
        String amount = String.format("Amount : %1$s %2$s", getString(R.string.rupees_symbol),
                ordersPrefs.getString("amount", "0.00"));
        amountText.setText(amount);
        if(Constants.fromOrderSummary) {
            // For summary orders the pref amount is overwritten with the stored orderValue,
            // printed through %s as it is, without the two-decimal formatting OrderSummaryDetails
            // applies.
            amount = String.format("Amount : %1$s %2$s", getString(R.string.rupees_symbol),
                    orderSummary.orderValue);
            amountText.setText(amount);
        }
        packagesLayout = (LinearLayout) rootView.findViewById(R.id.packages_lay);

        walletLayout = (RelativeLayout) rootView.findViewById(R.id.wallet_lay);
        walletLayout.setOnClickListener(this);
        payOnlineLayout = (RelativeLayout) rootView.findViewById(R.id.pay_online);
        payOnlineLayout.setOnClickListener(this);

        internetChecker = new InternetConnectionChecking(getActivity());

        // A missing "plans" preference yields "", which JSONArray rejects with a JSONException;
        // the catch then leaves the plan list empty instead of failing the screen.
        try {
            if(Constants.fromOrderSummary){
                plans = new JSONArray(orderSummary.plans);
            }else {
                plans = new JSONArray(ordersPrefs.getString("plans", ""));
            }

            // Each plan becomes its own numbered line; for example, ["Basic","Gold"] shows "1)
            // Basic" and "2) Gold".
            for(int i = 0; i< plans.length(); i++){

                TextView textView = new TextView(getActivity());
                textView.setText((i+1)+") "+plans.get(i));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.order_package_tv_size));
                textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_light));

                // Only lines after the first get a 20 px top margin, so the list starts flush with
                // the layout.
                if(i != 0){
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0,20,0,0);
                    textView.setLayoutParams(params);
                }

                packagesLayout.addView(textView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        proceedButton = (Button)rootView.findViewById(R.id.btn_proceed_to_pay);
        proceedButton.setVisibility(View.GONE);
        proceedButton.setOnClickListener(this);

        // Capturing and then clearing the globals means a later OrderDetails opened another way
        // falls back to the preferences path instead of reusing this order.
        orderNumber = Constants.order_number;
        fromOrderSummary = Constants.fromOrderSummary;
        Constants.fromOrderSummary = false;
        Constants.order_number = 0;

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The view ids differ, so at most one of these three blocks runs per tap.
        if(v.getId() == R.id.wallet_lay){
            paymentMode = "Wallet";
            walletLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.payment_choose));
            payOnlineLayout.setBackgroundResource(R.drawable.payment_ripple);
            // The slide-in plays only the first time the button appears; switching mode afterwards
            // just swaps the two backgrounds.
            if(!proceedButton.isShown()){
                proceedButton.setVisibility(View.VISIBLE);
                proceedButton.startAnimation(slideInAnimation);
            }
        }

        if(v.getId() == R.id.pay_online){
            paymentMode = "Online";
            payOnlineLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.payment_choose));
            walletLayout.setBackgroundResource(R.drawable.payment_ripple);
            if(!proceedButton.isShown()){
                proceedButton.setVisibility(View.VISIBLE);
                proceedButton.startAnimation(slideInAnimation);
            }
        }

        if(v.getId() == R.id.btn_proceed_to_pay){
            if(!internetChecker.checkInternetConnection()){
                dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Dialogtheme));
                dialogBuilder.setTitle(getResources().getString(R.string.internet_title))
                        .setMessage(getResources().getString(R.string.internet_msg))
                        .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialogBuilder.show();
            }else{

                // For a fresh order, the number is read from preferences at the moment of payment
                // (0 if absent); summary orders keep the number captured in onCreateView.
                if(!fromOrderSummary) {
                    orderNumber = ordersPrefs.getInt("orderNumber", 0);
                }

                progressDialog.setMessage("Please Wait...");
                progressDialog.show();

                // The request runs asynchronously, and the progress dialog blocks further taps
                // until a callback dismisses it.
                paymentCall = apiService.paymentUpdate(loginPrefs.getInt("custCode", 0), orderNumber, paymentMode);

                paymentCall.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if(response.code() == 200){
                            // An HTTP 200 can still be a rejection: any status other than 1 shows
                            // the server's "message" text.
                            if(response.body().get("status").getAsInt() == 1){

                                // Clearing the order preferences drops the pending order, so a
                                // later OrderDetails on the preferences path finds no plans and a
                                // 0.00 amount.
                                ordersEditor.clear();
                                ordersEditor.apply();

                                // The options menu is rebuilt so it reflects the cleared order
                                // preferences.
                                getActivity().invalidateOptionsMenu();
                                if(fromOrderSummary){
                                    // Marking the local row Paid with the chosen mode makes
                                    // OrderSummary open the read-only details for this order
                                    // instead of payment.
                                    databaseHelper.updateOrderSummary(orderNumber, paymentMode, "Paid");
                                    paymentSuccessFragment = new PaymentSuccess();
                                    ((MainActivity)getActivity()).replaceFragmentWithAnimation(paymentSuccessFragment, paymentSuccessFragment.getClass().getSimpleName());
                                }else{
                                    paymentSuccessFragment = new PaymentSuccess();
                                    ((MainActivity)getActivity()).replaceFragmentWithAnimation(paymentSuccessFragment, paymentSuccessFragment.getClass().getSimpleName());
                                    // The server's success message is shown as a toast only for
                                    // fresh orders, not for orders paid from the summary.
                                    Toast.makeText(getActivity(), response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                                }



                            }else{
                                error_dialog(response.body().get("message").getAsString());
                            }
                        }else{
                            // Any non-200 response shows the generic internet message instead of a
                            // server-provided one.
                            error_dialog(getResources().getString(R.string.internet_msg));
                        }
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // The message may be null, so the literal "null" is logged instead.
                        Log.v("paymentUpdate", t.getMessage() != null ? t.getMessage() : "null");
                        error_dialog(getResources().getString(R.string.internet_msg));
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                });

            }
        }
    }
}
