/*
 * Runs the login screen: it checks for a ten-digit mobile number and a letters-only name, checks
 * connectivity, then asks LoginSignUpViewModel to log in with a "Paid" or "Free" tier read from
 * billing preferences. Results come back through two LiveData observers registered in onCreate. An
 * error string shows a dialog. A UserModel is written into the "loginPref" preferences and decides
 * whether the activity returns RESULT_OK or moves on to mobile verification. The progress dialog
 * shown before the request is dismissed by whichever observer fires.
 */
package com.obrotro.free;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.obrotro.free.fcm.FCMRegister;
import com.obrotro.free.frtdb.model.UserModel;
import com.obrotro.free.retrofit.Links;
import com.obrotro.free.utils.InternetConnectionChecking;
import com.obrotro.free.viewmodel.LoginSignUpViewModel;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivity extends AppCompatActivity
{
    public TextView newUserLink;
    public TextView loginButton;
    public EditText mobileNumberField;
    public EditText userNameField;
    /**
     * Editor on "loginPref", filled field by field in onUserLoaded and committed there in a single
     * apply.
     */
    public SharedPreferences.Editor loginPrefsEditor;
    /**
     * Read only for the "premiumPurchased" flag when a login is sent.
     */
    public SharedPreferences billingPrefs;
    public ProgressDialog progressDialog;
    public OkHttpClient httpClient;
    public Links apiService;
    private boolean isConnected;
    public AlertDialog.Builder dialogBuilder;
    public InternetConnectionChecking connectionChecker;

    private LoginSignUpViewModel loginSignUpViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);

        loginSignUpViewModel = new ViewModelProvider(this).get(LoginSignUpViewModel.class);

        loginPrefsEditor = getSharedPreferences("loginPref", Context.MODE_PRIVATE).edit();
        billingPrefs = getSharedPreferences("IIABilling", Context.MODE_PRIVATE);
        connectionChecker = new InternetConnectionChecking(this);
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .build();
        apiService = new Retrofit.Builder()
                .baseUrl(getResources().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build()
                .create(Links.class);
        progressDialog = new ProgressDialog(new ContextThemeWrapper(LoginActivity.this, R.style.RoomDialogTheme));
        // Not cancelable, so the user cannot close it while a request is pending; only the two
        // observers dismiss it.
        progressDialog.setCancelable(false);
        newUserLink = (TextView) findViewById(R.id.new_user);
        newUserLink.setPaintFlags(newUserLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        newUserLink.setOnClickListener(new LoginClickListener(this, 0));
        loginButton = (TextView) findViewById(R.id.b_login);
        mobileNumberField = (EditText) findViewById(R.id.login_emailid);
        userNameField = (EditText) findViewById(R.id.user_name);
        // The filter replaces each inserted chunk of text with its letters and spaces only, so
        // pasting "ab2c" into the field inserts "abc".
        userNameField.setFilters(new InputFilter[]{new InputFilterRouter(0)});
        loginButton.setOnClickListener(new LoginClickListener(this, 1));

        // Runs after the view model is obtained; observers are bound to this activity's lifecycle
        // and are dropped when it is destroyed.
        initObserver();
    }

    private void initObserver()
    {
        loginSignUpViewModel.error().observe(this, new LoginObserver(this, 0));
        loginSignUpViewModel.user().observe(this, new LoginObserver(this, 1));
    }

    static CharSequence filterLettersOnly(CharSequence cs, int start, int end, Spanned spanned, int dStart, int dEnd)
    {
        // The result is always a new string, even when nothing was removed, e.g. "ab 2c" becomes
        // "ab c".
        return cs.toString().replaceAll("[^a-zA-Z ]*", "");
    }

    static void onLoginClick(LoginActivity activity, View view)
    {
        activity.onLoginClick(view);
    }

    private void onLoginClick(View view)
    {
        // Connectivity is sampled on every click, but the result matters only once the number
        // passes the length check.
        isConnected = connectionChecker.checkInternetConnection();

        // Only the character count is checked, so any ten characters pass this test.
        if (mobileNumberField.getText().toString().length() != 10)
        {
            error_dialog("Please enter a valid Mobile No.");
        }
        else
        {
            if (!isConnected)
            {
                dialogBuilder = new AlertDialog.Builder(
                        new ContextThemeWrapper(LoginActivity.this, R.style.Dialogtheme));
                dialogBuilder.setTitle(getResources().getString(R.string.internet_title))
                        .setMessage(getResources().getString(R.string.internet_msg))
                        .setPositiveButton("Okay", (dialog, which) -> dialog.dismiss());

                dialogBuilder.show();
            }
            else
            {
                progressDialog.setMessage("please Wait....");
                progressDialog.show();
                // Defaults to false when the key was never stored, so such users log in as "Free".
                boolean isPremiumPaid = billingPrefs.getBoolean("premiumPurchased", false);
                String premiumPurchased = isPremiumPaid ? "Paid" : "Free";
                // The name is sent as typed and may be empty; the outcome arrives later through
                // onUserLoaded or onErrorMessage.
                loginSignUpViewModel.login(userNameField.getText().toString(), mobileNumberField.getText().toString(), premiumPurchased);
            }
        }
    }

    public void error_dialog(String msg)
    {
        dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(LoginActivity.this, R.style.Dialogtheme));
        dialogBuilder.setTitle(getResources().getString(R.string.gps_title))
                .setMessage(msg)
                .setPositiveButton("Okay", new DialogClickRouter(0));

        dialogBuilder.show();
    }

    static void dismissDialog(DialogInterface dialog, int id)
    {
        dialog.dismiss();
    }

    static void onErrorMessage(LoginActivity activity, String errorMsg)
    {
        activity.onErrorMessage(errorMsg);
    }

    private void onErrorMessage(String errorMsg)
    {
        // Only an answer to this screen's pending login counts, also while it is covered; the
        // value another screen left in the shared LiveData arrives on start with nothing pending.
        if (progressDialog.isShowing())
        {
            progressDialog.dismiss();
            error_dialog(errorMsg);
        }
    }

    static void onUserLoaded(LoginActivity activity, UserModel userModel)
    {
        activity.onUserLoaded(userModel);
    }

    private void onUserLoaded(UserModel userModel)
    {
        if (progressDialog.isShowing())
        {
            progressDialog.dismiss();
            // Optional fields are stored as "" when null, while name and mobileNo are stored
            // exactly as received.
            loginPrefsEditor.putString("email_id", userModel.emailId == null ? "" : userModel.emailId);
            loginPrefsEditor.putString("name", userModel.name);
            loginPrefsEditor.putString("mobileNo", userModel.mobileNo);
            loginPrefsEditor.putString("dob", userModel.dob == null ? "" : userModel.dob);
            loginPrefsEditor.putInt("active_status", userModel.activeInactive);
            loginPrefsEditor.putString("country_code", userModel.countrycode == null ? "" : userModel.countrycode);
            loginPrefsEditor.putString("gender", userModel.gender == null ? "" : userModel.gender);
            loginPrefsEditor.putString("plan", userModel.plan == null ? "" : userModel.plan);

            // An activeInactive value of 1 marks the user as logged in and returns RESULT_OK to
            // the caller. Any other value skips the loggedIn flag and opens
            // MobileNumberVerificationActivity with request code 2020 instead.
            if (userModel.activeInactive == 1)
            {
                loginPrefsEditor.putBoolean("loggedIn", true);
                setResult(RESULT_OK, new Intent());
                finish();
            }
            else
            {
                finish();
                startActivityForResult(new Intent(LoginActivity.this, MobileNumberVerificationActivity.class), 2020);
            }
            // Applied after both branches so the loggedIn flag, when set, is written together with
            // the profile fields; apply writes to disk asynchronously.
            loginPrefsEditor.apply();

            // Runs after every accepted user, whichever branch was taken above.
            FCMRegister.getInstance(LoginActivity.this).saveFCMToken();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back closes the screen without setting a result. False is returned for every key, so
        // this method never reports a key event as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
        }
        return false;
    }

    static void onSignupClick(LoginActivity activity, View view)
    {
        activity.onSignupClick(view);
    }

    private void onSignupClick(View view)
    {
        // The login screen is finished first, so it is not left under the sign-up screen on the
        // back stack.
        finish();
        startActivity(new Intent(this, SignupActivity.class));
    }
}
