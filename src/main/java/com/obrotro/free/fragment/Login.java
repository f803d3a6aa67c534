/*
 * The login screen that also finishes an order. A click validates the input and starts
 * viewModel.login. The result comes back through the LiveData observers to onUserLoaded or
 * onErrorMessage. A verified user then goes down placeOrder and a chain of uploadImage calls to
 * OrderDetails. Whether progressDialog is showing marks a pending login for those handlers.
 * planImages and uploadIndex carry the upload chain across the network callbacks. Views,
 * preferences and appLinks are only set in onCreateView, so clicks and callbacks rely on it having
 * run.
 */
package com.obrotro.free.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obrotro.free.Constants;
import com.obrotro.free.InputFilterRouter;
import com.obrotro.free.MainActivity;
import com.obrotro.free.R;
import com.obrotro.free.fcm.FCMRegister;
import com.obrotro.free.frtdb.model.UserModel;
import com.obrotro.free.retrofit.Links;
import com.obrotro.free.utils.InternetConnectionChecking;
import com.obrotro.free.utils.UploadImage;
import com.obrotro.free.viewmodel.LoginSignUpViewModel;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Login inside MainActivity, opened by ApproachConsultant(New) for a user who is not logged in,
 * with the order in its arguments (loginReq, jsonData, selectedPlans, planImages, totalAmount).
 * It logs in like LoginActivity. A verified user then places that order: the order is posted,
 * its images are uploaded one by one and OrderDetails is shown. A user not yet verified goes to
 * MobileNumberVerification with the mobile number; sign-up opens Signup with the same arguments.
 */
public class Login extends Fragment {
    public TextView newUserLink;
    public TextView loginButton;
    public EditText mobileNumberField;
    public EditText userNameField;
    public SharedPreferences.Editor loginPrefsEditor;
    public SharedPreferences.Editor ordersEditor;
    public SharedPreferences billingPrefs;
    public ProgressDialog progressDialog;
    public AlertDialog.Builder dialogBuilder;
    public InternetConnectionChecking connectionChecker;
    public LoginSignUpViewModel viewModel;
    public Links appLinks;
    public String[] planImages;
    public int uploadIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModel is scoped to this fragment, so its LiveData outlives the view while the
        // fragment stays on the back stack.
        viewModel = new ViewModelProvider(this).get(LoginSignUpViewModel.class);
        // Observed once per fragment: the view is made again on return from Signup. Values that
        // arrive while no login is pending are dropped by the handlers.
        viewModel.error().observe(this, error -> onErrorMessage(error));
        viewModel.user().observe(this, user -> onUserLoaded(user));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.login_screen, container, false);
        ((MainActivity) requireActivity()).heading_tv.setText("Login");
        MainActivity.CURRENT_PAGE = "LOGIN";

        // ordersPref is written through ordersEditor here. uploadImage reads orderNumber back from
        // the same file after apply().
        loginPrefsEditor = requireActivity().getSharedPreferences("loginPref", Context.MODE_PRIVATE).edit();
        ordersEditor = requireActivity().getSharedPreferences("ordersPref", Context.MODE_PRIVATE).edit();
        billingPrefs = requireActivity().getSharedPreferences("IIABilling", Context.MODE_PRIVATE);
        connectionChecker = new InternetConnectionChecking(requireActivity());
        // Calls through this client wait up to one minute to connect or write and two minutes to
        // read before onFailure fires.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .build();
        // Every call in placeOrder and uploadImage goes through this Links proxy. The Gson
        // converter turns each reply into a JsonObject.
        appLinks = new Retrofit.Builder()
                .baseUrl(getResources().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build()
                .create(Links.class);
        // The dialog is not cancelable. Its showing state is the only sign that a login is
        // pending, so dismissing it would make the handlers drop the result.
        progressDialog = new ProgressDialog(new ContextThemeWrapper(getActivity(), R.style.RoomDialogTheme));
        progressDialog.setCancelable(false);

        newUserLink = rootView.findViewById(R.id.new_user);
        newUserLink.setPaintFlags(newUserLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        newUserLink.setOnClickListener(new LoginClickListener(this, 1));
        loginButton = rootView.findViewById(R.id.b_login);
        loginButton.setOnClickListener(new LoginClickListener(this, 0));
        mobileNumberField = rootView.findViewById(R.id.login_emailid);
        userNameField = rootView.findViewById(R.id.user_name);
        userNameField.setFilters(new InputFilter[]{new InputFilterRouter(2)});
        return rootView;
    }

    /**
     * Uses the whole of src and ignores start and end. For example, "Ab-1 c" becomes "Ab c".
     */
    public static CharSequence filterInput(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
        // Keeps ASCII letters and spaces only.
        return src.toString().replaceAll("[^a-zA-Z ]*", "");
    }

    /**
     * The checks run in order. The mobile number must be exactly 10 characters of any kind;
     * "98765" fails with a dialog. Next, a connection is needed. Only then is the progress dialog
     * shown, which marks the login as pending. The plan tier sent is "Paid" when IIABilling holds
     * premiumPurchased and "Free" otherwise. The answer arrives later through the observers set in
     * onCreate.
     */
    static void onLoginClick(Login login, View view) {
        if (login.mobileNumberField.getText().toString().length() != 10) {
            login.error_dialog("Please enter a valid Mobile No.");
        } else if (!login.connectionChecker.checkInternetConnection()) {
            login.error_dialog(login.getString(R.string.internet_msg));
        } else {
            login.progressDialog.setMessage("please Wait....");
            login.progressDialog.show();
            login.viewModel.login(login.userNameField.getText().toString(), login.mobileNumberField.getText().toString(),
                    login.billingPrefs.getBoolean("premiumPurchased", false) ? "Paid" : "Free");
        }
    }

    /**
     * Signup gets the same argument bundle, so it carries the same order data.
     */
    static void onSignupClick(Login login, View view) {
        Signup signup = new Signup();
        signup.setArguments(login.getArguments());
        ((MainActivity) login.requireActivity()).replaceFragmentWithAnimation(signup, signup.getClass().getSimpleName());
    }

    /**
     * The dialog is dismissed before the error is shown, which also ends the pending state. A
     * later error therefore shows nothing.
     */
    private void onErrorMessage(String error) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            error_dialog(error);
        }
    }

    /**
     * Runs for each user the ViewModel emits, but acts only while a login is pending. Null email,
     * dob, country code, gender and plan are stored as ""; name and mobileNo are stored as they
     * come. loggedIn is written only for a verified user (activeInactive 1). The FCM token is
     * saved in both cases.
     */
    private void onUserLoaded(UserModel user) {
        if (progressDialog.isShowing()) {
            loginPrefsEditor.putString("email_id", user.emailId == null ? "" : user.emailId);
            loginPrefsEditor.putString("name", user.name);
            loginPrefsEditor.putString("mobileNo", user.mobileNo);
            loginPrefsEditor.putString("dob", user.dob == null ? "" : user.dob);
            loginPrefsEditor.putInt("active_status", user.activeInactive);
            loginPrefsEditor.putString("country_code", user.countrycode == null ? "" : user.countrycode);
            loginPrefsEditor.putString("gender", user.gender == null ? "" : user.gender);
            loginPrefsEditor.putString("plan", user.plan == null ? "" : user.plan);
            if (user.activeInactive == 1) {
                loginPrefsEditor.putBoolean("loggedIn", true);
            }
            loginPrefsEditor.apply();
            FCMRegister.getInstance(requireActivity()).saveFCMToken();

            // Only activeInactive == 1 places the order; any other value, such as 0, leads to
            // verification. On the order path the progress dialog stays up and only its message
            // changes. The verification screen gets just the mobile number, not the order
            // arguments.
            if (user.activeInactive == 1) {
                placeOrder();
            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                MobileNumberVerification verification = new MobileNumberVerification();
                Bundle bundle = new Bundle();
                bundle.putString("mobileNo", user.mobileNo);
                verification.setArguments(bundle);
                ((MainActivity) requireActivity()).replaceFragmentWithAnimation(verification,
                        verification.getClass().getSimpleName());
            }
        }
    }

    /**
     * Posts the order JSON it was given; on status 1 stores the order in ordersPref as
     * ApproachConsultant does and starts the image uploads.
     */
    private void placeOrder() {
        // The dialog is already showing when coming from onUserLoaded; show() is a no-op then, and
        // only the message changes.
        progressDialog.setMessage("Uploading Plans...");
        progressDialog.show();
        // The jsonData argument is posted exactly as ApproachConsultant built it.
        appLinks.uploadPlanDetails_v2(requireArguments().getString("jsonData")).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Success needs both HTTP 200 and status 1. A 200 with any other status shows the
                // server's message. Any other HTTP code shows the internet message.
                if (response.code() == 200 && response.body().get("status").getAsInt() == 1) {
                    // uploadImage reads orderNo back from ordersPref and sends it with every
                    // image.
                    ordersEditor.putInt("orderNumber", response.body().get("orderNo").getAsInt());
                    ordersEditor.putString("plans", requireArguments().getString("selectedPlans"));
                    ordersEditor.putString("amount", requireArguments().getString("totalAmount"));
                    ordersEditor.putBoolean("ordersAvailable", true);
                    ordersEditor.apply();
                    // planImages holds a JSON array of paths. Only each file name is used later,
                    // to find the file in the cache directory.
                    planImages = new Gson().fromJson(requireArguments().getString("planImages"), String[].class);
                    // Resetting the index makes the chain start again at the first image.
                    uploadIndex = 0;
                    uploadImage();
                } else {
                    progressDialog.dismiss();
                    error_dialog(response.code() == 200 ? response.body().get("message").getAsString()
                            : getString(R.string.internet_msg));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network errors and the timeouts set above end up here. The order is not stored
                // in that case.
                Log.v("UploadPlan", t.getMessage() != null ? t.getMessage() : "null");
                progressDialog.dismiss();
                error_dialog(getString(R.string.internet_msg));
            }
        });
    }

    /**
     * Uploads planImages[uploadIndex] from the cache, where the cropper left it, then the next;
     * after the last one the order is done and OrderDetails replaces this screen.
     */
    private void uploadImage() {
        progressDialog.setMessage("Uploading image...");
        // Only the name is kept. For example, "/some/dir/plan_2.jpg" becomes cacheDir/plan_2.jpg.
        File file = new File(requireActivity().getCacheDir(), new File(planImages[uploadIndex]).getName());
        // A multipart body: the file goes under "planimages", and imageName is the index as text,
        // such as "0" for the first image. orderNo falls back to 0 if ordersPref has none.
        appLinks.uploadPlansImages(UploadImage.getImageBodyBuilder(Collections.singletonMap("planimages", file.getAbsolutePath()))
                .addFormDataPart("imageName", uploadIndex + "")
                .addFormDataPart("imageFormat", ".jpg")
                .addFormDataPart("orderNo", requireActivity().getSharedPreferences("ordersPref", Context.MODE_PRIVATE).getInt("orderNumber", 0) + "")
                .build()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null && response.body().get("status").getAsInt() == 1) {
                    // The next upload starts only after the previous one succeeds, so images go
                    // one at a time in array order. With 3 images, indices 0, 1 and 2 are sent,
                    // and only the reply for index 2 falls through to finish.
                    if (uploadIndex < planImages.length - 1) {
                        uploadIndex++;
                        uploadImage();
                        return;
                    }
                    // Only the last image's reply message is shown.
                    Toast.makeText(getActivity(), response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                    // Clears every checked flag in Constants.planDetails, so the next order starts
                    // with nothing selected.
                    for (int i = 0; i < Constants.planDetails.size(); i++) {
                        Constants.planDetails.get(i).checked = false;
                    }
                    progressDialog.dismiss();
                    requireActivity().invalidateOptionsMenu();
                    // Login leaves the back stack, so back from OrderDetails returns to the order screen.
                    MainActivity activity = (MainActivity) requireActivity();
                    activity.getSupportFragmentManager().popBackStackImmediate();
                    activity.replaceFragmentWithAnimation(new OrderDetails(), OrderDetails.class.getSimpleName());
                } else {
                    // A failed reply stops the chain. The images after uploadIndex are not sent,
                    // and the stored order stays in ordersPref.
                    progressDialog.dismiss();
                    error_dialog(response.body() != null ? response.body().get("message").getAsString()
                            : getString(R.string.internet_msg));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.v("UploadPlan", t.getMessage() != null ? t.getMessage() : "null");
                progressDialog.dismiss();
                error_dialog(getString(R.string.internet_msg));
            }
        });
    }

    /**
     * Builds a new dialog on each call. Its title comes from the gps_title string, and "Okay" only
     * dismisses it.
     */
    public void error_dialog(String msg) {
        dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Dialogtheme));
        dialogBuilder.setTitle(getResources().getString(R.string.gps_title))
                .setMessage(msg)
                .setPositiveButton("Okay", (dialog, which) -> dialog.dismiss());
        dialogBuilder.show();
    }
}
