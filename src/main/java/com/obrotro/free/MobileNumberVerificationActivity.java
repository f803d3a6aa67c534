/*
 * Verifies the stored phone number through Firebase phone sign-in by SMS code, then records a
 * successful login. onStart builds the number from the saved country code and mobile number and
 * requests a code. The callbacks either sign in directly on automatic verification or save the
 * verification ID for a code the user types. A successful Firebase sign-in hands the stored number
 * to LoginSignUpViewModel. Its error and verified LiveData come back through initObserver to
 * notifyError or notifyVerified, which close the progress dialog that onVerifyClicked opened.
 */
package com.obrotro.free;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.obrotro.free.fcm.FCMRegister;
import com.obrotro.free.retrofit.Links;
import com.obrotro.free.utils.InternetConnectionChecking;
import com.obrotro.free.viewmodel.LoginSignUpViewModel;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MobileNumberVerificationActivity extends AppCompatActivity {

    /**
     * Preferences file "loginPref": it supplies mobileNo and country_code, and notifyVerified
     * writes active_status and loggedIn back to it.
     */
    public SharedPreferences loginPrefs;
    public SharedPreferences.Editor loginPrefsEditor;
    /**
     * Editor for a separate "Trail count" preferences file, which notifyVerified resets after a
     * successful verification.
     */
    public SharedPreferences.Editor trailCountEditor;
    /**
     * Read once in onCreate, without the country code, which onStart adds in front.
     */
    private String mobile_no;
    /**
     * Timeouts are one minute to connect and write and two minutes to read; this client is used
     * only to build linksApi.
     */
    public OkHttpClient httpClient;
    private Button btn_verify;
    public EditText verification_code_input;

    public AlertDialog.Builder dialogBuilder;
    public ProgressDialog progressDialog;
    public Links linksApi;
    public LoginSignUpViewModel loginViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mobile_no_verification);

        // Must be set here, because onStart runs after onCreate and immediately signs out and
        // starts verification through this instance.
        mAuth = FirebaseAuth.getInstance();

        new InternetConnectionChecking(MobileNumberVerificationActivity.this);

        // The provider scopes the view model to this activity, and initObserver subscribes to its
        // LiveData.
        loginViewModel = new ViewModelProvider(MobileNumberVerificationActivity.this)
                         .get(LoginSignUpViewModel.class);

        httpClient = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .build();

        linksApi = new Retrofit.Builder()
                .baseUrl(getResources().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build()
                .create(Links.class);

        // Not cancelable, so the user cannot close it while sign-in is pending; notifyError and
        // notifyVerified dismiss it.
        progressDialog = new ProgressDialog(new ContextThemeWrapper(MobileNumberVerificationActivity.this,R.style.RoomDialogTheme));
        progressDialog.setCancelable(false);

        loginPrefs = getSharedPreferences("loginPref" , Context.MODE_PRIVATE);
        loginPrefsEditor = loginPrefs.edit();

        trailCountEditor = getSharedPreferences("Trail count", Context.MODE_PRIVATE).edit();

        mobile_no = loginPrefs.getString("mobileNo", "");

        verification_code_input = (EditText) findViewById(R.id.et_verification_code);

        final TextView head = (TextView) findViewById(R.id.verify_mobileno_head);

        final TextView subHead = (TextView)findViewById(R.id.verify_mobileno_subhead);
        // Fills the message template with the stored mobile number only, without the country code.
        subHead.setText(String.format(getResources().getString(R.string.verifyMobileNoMsg),loginPrefs.getString("mobileNo","")));

        btn_verify = (Button) findViewById(R.id.b_verify);

        btn_verify.setOnClickListener(new ActivityClickListener(this, 1));

        // Must be created before onStart passes it to verifyPhoneNumber; onCreate always runs
        // first, so the order holds.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // Instant or automatic SMS verification produces a credential, so sign-in goes
                // ahead without the user typing the code.
                signInWithPhoneAuthCredential(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                notifyError(e.getMessage());
            }

            @Override
            public void onCodeSent(String verificationId,
                                   PhoneAuthProvider.ForceResendingToken token) {
                // Kept for onVerifyClicked, which pairs it with the typed code; it stays null
                // until this callback has run.
                mVerificationId = verificationId;
                mResendToken = token;
            }
        };

        initObserver();
    }

    private void initObserver(){
        // Both observers are tied to this activity's lifecycle, so LiveData delivers values only
        // while it is at least started.
        loginViewModel.error().observe(MobileNumberVerificationActivity.this, new MobileVerificationObserver(this, 0));
        loginViewModel.verified().observe(MobileNumberVerificationActivity.this, new MobileVerificationObserver(this, 1));
    }

    static void notifyError(MobileNumberVerificationActivity activity, String message){
        activity.notifyError(message);
    }

    private void notifyError(String message){
        // Errors that arrive while the activity is not resumed are ignored here rather than shown
        // later.
        if(getLifecycle().getCurrentState() == Lifecycle.State.RESUMED){
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            error_dialog(message);
        }
    }

    static void notifyVerified(MobileNumberVerificationActivity activity, Boolean verified){
        activity.notifyVerified(verified);
    }

    private void notifyVerified(Boolean verified){
        // A false value does nothing, and so does a true value outside the resumed state.
        if(getLifecycle().getCurrentState() == Lifecycle.State.RESUMED && verified){
            trailCountEditor.putString("Trail count", "0");
            trailCountEditor.apply();

            // apply() saves the logged-in state asynchronously; the activity then finishes without
            // waiting for the write.
            loginPrefsEditor.putInt("active_status" , 1);
            loginPrefsEditor.putBoolean("loggedIn" , true);
            loginPrefsEditor.apply();

            Toast.makeText(MobileNumberVerificationActivity.this ,"Successfully Verified.",Toast.LENGTH_LONG).show();

            FCMRegister fcmRegister = FCMRegister.getInstance(MobileNumberVerificationActivity.this);
            fcmRegister.saveFCMToken();

            // RESULT_OK with an empty intent tells the launching activity that verification
            // succeeded.
            setResult(RESULT_OK , new Intent());
            finish();

            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen and opens LoginActivity; this method handles no other key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Intent intent = new Intent(MobileNumberVerificationActivity.this, LoginActivity.class);
            startActivity(intent);
        }
        return false;
    }

    public void error_dialog(String disp) {
        // A new builder is made on every call, so each error opens its own dialog whose Okay
        // button only dismisses it.
        dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(MobileNumberVerificationActivity.this,R.style.Dialogtheme));
        dialogBuilder.setTitle(getResources().getString(R.string.gps_title));
        dialogBuilder.setMessage(disp);
        dialogBuilder.setPositiveButton("Okay",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialogBuilder.show();
    }

    /**
     * Set by onCodeSent and read by onVerifyClicked; the resend token is stored here.
     */
    private String mVerificationId;
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    private FirebaseAuth mAuth;

    static void onVerifyClicked(MobileNumberVerificationActivity activity, View view) {
        activity.onVerifyClicked(view);
    }

    private void onVerifyClicked(View view) {
        // An empty field is rejected, and so is any text before a code is sent (no verification
        // id to pair it with); any other text, spaces included, is sent as the code.
        if(verification_code_input.getText().toString().equalsIgnoreCase("") || mVerificationId == null){
            toast();
        }
        else{
            progressDialog.setMessage("Please wait, activation going on...");
            progressDialog.show();

            String code = verification_code_input.getText().toString();
            verifyPhoneNumberWithCode(mVerificationId, code);
        }
    }

    private void startPhoneNumberVerification(String phoneNumber) {
        // Signing out first makes the next sign-in belong to the number being verified.
        mAuth.signOut();

        // The 60-second value is the automatic SMS retrieval timeout, and passing the activity
        // binds the callbacks to its lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks);        // OnVerificationStateChangedCallbacks
    }

    private void toast(){
        Toast toast = Toast.makeText(MobileNumberVerificationActivity.this, "Please enter verification code", Toast.LENGTH_LONG);
        TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
        // The text_size string resource is parsed as an integer, so a non-numeric value throws
        // NumberFormatException.
        v.setTextSize(Integer.parseInt(getResources().getString(R.string.text_size)));
        toast.show();
    }

    private void verifyPhoneNumberWithCode(String verificationId, String code) {
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        signInWithPhoneAuthCredential(credential);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back from the background requests a new code; the number
        // is country_code directly followed by mobile_no.
        startPhoneNumberVerification(loginPrefs.getString("country_code","")+""+ mobile_no);
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // The listener is bound to this activity; only a successful task reaches the view model,
        // and a failure shows its message.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(MobileNumberVerificationActivity.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            loginViewModel.verified(loginPrefs.getString("mobileNo", ""));
                        } else {
                            notifyError(task.getException().getMessage());
                        }
                    }
                });
    }
}
