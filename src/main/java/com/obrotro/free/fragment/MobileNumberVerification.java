/*
 * Verifies a mobile number by phone sign-in. onStart requests a code for the number passed in, and
 * either the code the user types or an automatic verification yields a credential. A successful
 * sign-in hands the number to the view model, and the verified() result observed since onCreate
 * then stores the logged-in state and leaves this screen. The callbacks must exist before onStart
 * sends the request, and the verification id from onCodeSent must exist before a typed code is
 * accepted.
 */
package com.obrotro.free.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.obrotro.free.R;
import com.obrotro.free.viewmodel.LoginSignUpViewModel;

import java.util.concurrent.TimeUnit;

public class MobileNumberVerification extends Fragment {
    private FirebaseAuth mAuth;
    /**
     * Holds the number without a country code. +91 is added only when verification starts; the
     * subtitle and the view model get the bare number.
     */
    private String mobile_no;

    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    private String mVerificationId;
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    public EditText verificationCodeField;
    private Button btn_verify;
    private LoginSignUpViewModel viewModel;

    private void startPhoneNumberVerification(String phoneNumber) {
        // Start the Phone Number Authentication Process by calling verifyPhoneNumber method and
        // provide the following parameters
        // 1. Phone number
        // 2. Timeout duration
        // 3. TimeUnit format
        // 4. Source Activity
        // 5. Verification Callbacks

        // sign out before each verification
        mAuth.signOut();
        // Each request uses a 60-second timeout and ties the callbacks to the host activity.
        // mCallbacks must already be set, which onViewCreated does before onStart runs.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,
                60,
                TimeUnit.SECONDS,
                getActivity(),
                mCallbacks
                );
    }

    private void verifyPhoneNumberWithCode(String verificationID, String code) {
        // Pairs the id from onCodeSent with the typed code. A wrong code does not fail here; it
        // fails later, at sign-in.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationID, code);
        signInWithPhoneAuthCredential(credential);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAuth = FirebaseAuth.getInstance();
        // Login passes the number to verify.
        mobile_no = requireArguments().getString("mobileNo");
        // As in MobileNumberVerificationActivity, only a value that arrives while resumed counts.
        viewModel = new ViewModelProvider(this).get(LoginSignUpViewModel.class);
        // The fragment itself is the lifecycle owner, so the observer lasts until the fragment is
        // destroyed, even if its view is recreated.
        viewModel.verified().observe(this, verified -> onVerified(verified));
    }

    /** The number is verified in the database: the user is logged in and Login, below, places its order. */
    private void onVerified(Boolean verified) {
        // The lifecycle check and a true value are both required. The preferences are written with
        // apply, which saves in the background, and popBackStack then returns to the previous
        // screen.
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED && verified) {
            requireActivity().getSharedPreferences("loginPref", Context.MODE_PRIVATE).edit()
                    .putInt("active_status", 1).putBoolean("loggedIn", true).apply();
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs each time the fragment becomes visible, so coming back from the background
        // signs out and sends a fresh verification request.
        startPhoneNumberVerification("+91" + mobile_no);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        verificationCodeField = view.findViewById(R.id.et_verification_code);
        TextView verify_mobileno_head = view.findViewById(R.id.verify_mobileno_head);
        TextView verify_mobileno_subhead = view.findViewById(R.id.verify_mobileno_subhead);
        // Formats the bare number, without +91, into the verifyMobileNoMsg string.
        verify_mobileno_subhead.setText(getString(R.string.verifyMobileNoMsg, mobile_no));

        btn_verify = view.findViewById(R.id.b_verify);
        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty entry is ignored, and so is any entry before onCodeSent has given
                // mVerificationId a value.
                if (!verificationCodeField.getText().toString().equalsIgnoreCase("") && mVerificationId != null) {
                    verifyPhoneNumberWithCode(mVerificationId, verificationCodeField.getText().toString());

                }
            }
        });

        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                // Called when the number is verified without a typed code, so sign-in goes ahead
                // straight away.
                signInWithPhoneAuthCredential(phoneAuthCredential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // A failure is only shown as a toast. The user stays on this screen and no new
                // request is started.
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                // Save verification ID and resending token so we can use them later
                mVerificationId = verificationId;
                mResendToken = token;

            }

        };
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // The listener is tied to the activity, so it is dropped if the activity stops before
        // sign-in completes. Only a successful task reaches the view model; a failed sign-in
        // leaves the screen as it is.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            viewModel.verified(mobile_no);
                        }
                    }
                });
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout here; the views are looked up and wired in onViewCreated.
        return inflater.inflate(R.layout.mobile_no_verification, container, false);
    }
}
