/*
 * Registers a new user. onCreateView wires the form, the date picker and the submit button, and it
 * subscribes to the view model's error and user LiveData. submitForm checks the inputs in a fixed
 * order, and when all of them pass, register checks connectivity, shows a non-cancelable progress
 * dialog and hands a UserModel to the view model. Both observers act only while that progress
 * dialog is showing. On success the returned user is written to the "loginPref" preferences and
 * the back stack is popped; on error a dialog appears and submit is re-enabled.
 */
package com.obrotro.free.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.hbb20.CountryCodePicker;
import com.obrotro.free.InputFilterRouter;
import com.obrotro.free.MainActivity;
import com.obrotro.free.R;
import com.obrotro.free.frtdb.model.UserModel;
import com.obrotro.free.retrofit.Links;
import com.obrotro.free.utils.InternetConnectionChecking;
import com.obrotro.free.viewmodel.LoginSignUpViewModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Account creation fragment: new user registration.
 */

public class Signup extends Fragment{

    public EditText firstNameField;
    public EditText emailField;
    public EditText mobileField;
    /**
     * The picker writes the date here as day/month/year without zero padding and with a trailing
     * space; register parses it back with displayDateFormat.
     */
    private EditText e_dob;
    private Spinner gender;
    private CountryCodePicker countryCode;
    public View rootView;
    public AlertDialog.Builder dialogBuilder;
    /**
     * Result of the latest connectivity check in register.
     */
    private boolean Connection;
    public InternetConnectionChecking connectionChecker;
    public Calendar calendar;
    public ProgressDialog progressDialog;
    public Bundle fragmentArguments = null;
    public LoginSignUpViewModel viewModel;

    public Links appLinks;
    public OkHttpClient appHttpClient;

    /**
     * Editor on the "loginPref" preferences; onSignUpSuccess writes the returned user's fields
     * through it.
     */
    public SharedPreferences.Editor loginPrefsEditor;
    /**
     * Read only for the "premiumPurchased" flag, which sets the plan to Paid or Free.
     */
    public SharedPreferences billingPrefs;
    /**
     * Made unclickable while a sign-up is pending, and clickable again on the offline path or on
     * error.
     */
    public TextView submitButton;

    /**
     * The date the picker opens on. It starts as today in onCreateView and then follows the last
     * selection; pMonth is zero-based, as in Calendar.
     */
    private int pYear;
    private int pMonth;
    private int pDay;

    public Pattern namePattern;
    public Pattern emailPattern;

    /**
     * Set in register by parsing e_dob's text.
     */
    public Date selectedDob = null;
    public final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.getDefault());
    /**
     * Locale.US keeps the digits ASCII for the API whatever the device locale is.
     */
    public final SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
    public final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);

    /**
     * The framework recreates fragments through this public no-argument constructor.
     */
    public Signup(){

    }

    /**
     * The fragment itself is the lifecycle owner, so callbacks arrive only while it is at least
     * started.
     */
    private void initObserver(){

        viewModel.error().observe(this, error -> onSignUpError(error));
        viewModel.user().observe(this, user -> onSignUpSuccess(user));

    }

    private void onSignUpError(String error){

        // Only an answer to this screen's pending sign-up counts, also while it is covered; the
        // value another screen left in the shared LiveData arrives on start with nothing pending.
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
            error_dialog(error);
            // submitForm disabled the button before the request; it is re-enabled here so the user
            // can retry.
            submitButton.setClickable(true);
        }

    }

    /**
     * Name and mobile are stored as returned. Null email, dob, country code, gender and plan are
     * stored as empty strings.
     */
    private void onSignUpSuccess(UserModel user){

        if(progressDialog.isShowing()){
            loginPrefsEditor.putString("email_id",user.emailId==null ? "" : user.emailId);
            loginPrefsEditor.putString("name",user.name);
            loginPrefsEditor.putString("mobileNo",user.mobileNo);
            loginPrefsEditor.putString("dob",user.dob==null ? "" : user.dob);
            loginPrefsEditor.putInt("active_status",user.activeInactive);
            loginPrefsEditor.putString("country_code",user.countrycode==null ? "" : user.countrycode);
            loginPrefsEditor.putString("gender",user.gender==null ? "" : user.gender);
            loginPrefsEditor.putString("plan",user.plan==null ? "" : user.plan);
            // apply writes to disk asynchronously; the in-memory preferences update at once.
            loginPrefsEditor.apply();

            // Returns to the previous screen once the user is stored.
            // Popped after this delivery, so Login resumes without taking the new user for a login.
            requireActivity().getSupportFragmentManager().popBackStack();
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }

    }

    /**
     * Only id 0 builds a dialog, a date picker opening at pYear/pMonth/pDay. Any other id returns
     * null.
     */
    @SuppressLint("NewApi")
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                // open datepicker dialog.
                // set date picker for current date
                // add pickerListener listner to date picker
                DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener(){

                    // when dialog box is closed, below method will be called.
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear,
                                          int selectedMonth, int selectedDay) {

                        // Kept so that the next opening starts at this selection.
                        pYear = selectedYear;
                        pMonth = selectedMonth;
                        pDay = selectedDay;
                        // selectedMonth is zero-based, hence the +1: month index 2 is written as 3
                        // between the day and the year.
                        e_dob.setText(new StringBuilder().append(pDay).append("/")
                                .append(pMonth + 1).append("/").append(pYear).append(" "));
                    }
                };
                DatePickerDialog dialog = new DatePickerDialog(requireActivity(), pickerListener, pYear, pMonth, pDay);
                // Caps the picker at the current moment, so a future birth date can't be chosen.
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                return dialog;
        }
        return null;
    }

    /**
     * Builds a new picker dialog on every tap.
     */
    private void openDatePicker(View v){
        onCreateDialog(0).show();
    }

    /**
     * Runs the checks in order and shows the dialog for the first one that fails. Only when every
     * check passes does it go on to register.
     */
    private void submitForm(View v){
        Matcher emailMatcher = emailPattern.matcher(emailField.getText().toString());
        Matcher fullNameMatcher = namePattern.matcher(firstNameField.getText().toString());

        // Blank email or empty mobile stops here. The name isn't tested for emptiness, but
        // namePattern needs at least one character, so an empty name fails the next check.
        if(emailField.getText().toString().trim().isEmpty() || emailField.getText().toString().equalsIgnoreCase("") ||
                mobileField.getText().toString().equalsIgnoreCase("")){
            error_dialog("Please fill the mandatory fields");
        }
        else if(!fullNameMatcher.matches()){
            error_dialog("Please enter your first name correctly");
        }
        else if(!emailMatcher.matches()) {
            error_dialog("Please enter your valid E-Mail ID");
        }
        else if(TextUtils.isEmpty(mobileField.getText().toString()) ||
                !isValidMobile(String.format("%1$s%2$s", countryCode.getSelectedCountryCodeWithPlus(), mobileField.getText().toString().trim())) ){
            error_dialog("Please enter your valid mobile number");
        }
        else if(e_dob.getText().toString().equalsIgnoreCase("")){
            error_dialog("Please enter your Date Of Birth");
        }
        else if(gender.getSelectedItemPosition() == 0){
            error_dialog("Please select the gender");
        }
        else{
            // Blocks a second tap from starting another sign-up while this one is pending.
            submitButton.setClickable(false);
            register();
        }
    }

    /**
     * Tests the whole string against the platform's Patterns.PHONE expression.
     */
    private boolean isValidMobile(String phone) {
        return android.util.Patterns.PHONE.matcher(phone).matches();
    }

    private void register(){
        Connection = connectionChecker.checkInternetConnection();

        // Offline: shows the internet dialog and re-enables submit without sending anything.
        if (!Connection) {
            dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Dialogtheme));
            dialogBuilder
                    .setTitle(getResources().getString(R.string.internet_title))
                    .setMessage(getResources().getString(R.string.internet_msg))
                    .setPositiveButton("Okay",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                   dialogBuilder.show();
            submitButton.setClickable(true);
        }
        else {
            progressDialog.setMessage("Please, Signing Up...");
            // The observers check this dialog's visibility, so it must be showing before the
            // request is sent.
            progressDialog.show();

            // Parses the picker text with the dd/MM/yyyy format; on failure the stack trace is
            // printed and selectedDob keeps its previous value.
            try {
                selectedDob = displayDateFormat.parse(e_dob.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The dob is reformatted to yyyy-MM-dd. The plan is "Paid" when "premiumPurchased" is
            // set and "Free" otherwise, and the last argument is the current time as yyyy-MM-dd
            // HH:mm:ss.
            UserModel userModel = new UserModel(firstNameField.getText().toString(),
                    emailField.getText().toString(), "",
                    countryCode.getSelectedCountryCodeWithPlus(),
                            mobileField.getText().toString(),
                            apiDateFormat.format(selectedDob),
                    gender.getSelectedItem().toString(),
                            billingPrefs.getBoolean("premiumPurchased",false) ? "Paid" : "Free",
                            null,0,null,
                            null,
                            timestampFormat.format(System.currentTimeMillis())
            );

            // The outcome comes back through the error and user observers set in initObserver.
            viewModel.signUp(userModel);
        }
    }

    // alert dialog
    public void error_dialog(String alert) {
        // A new builder each call, themed with Dialogtheme and titled with the gps_title string;
        // its only button just dismisses the dialog.
        dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Dialogtheme));
        dialogBuilder
                .setTitle(getResources().getString(R.string.gps_title))
                .setMessage(alert)
                .setPositiveButton("Okay",
                        new DialogInterface.OnClickListener() {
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
        rootView = inflater.inflate(R.layout.signup,
                container, false);
        // Scoped to this fragment, so the view model outlives configuration changes of the
        // fragment.
        viewModel = new ViewModelProvider(this).get(LoginSignUpViewModel.class);

        fragmentArguments = getArguments();
        if (fragmentArguments != null) {
            if(fragmentArguments.containsKey("loginReq")){
              boolean loginReq = fragmentArguments.getBoolean("loginReq");
            }

        }

        ((MainActivity)getActivity()).heading_tv.setText("Sign Up");
        // Records the current screen in a static field on MainActivity.
        MainActivity.CURRENT_PAGE = "SIGN_UP";

        connectionChecker = new InternetConnectionChecking(getActivity());
        // Connect and write time out after one minute each, reads after two.
        appHttpClient = new OkHttpClient.Builder().
                connectTimeout(1, TimeUnit.MINUTES).
                writeTimeout(1, TimeUnit.MINUTES).
                readTimeout(2, TimeUnit.MINUTES).
                build();

        progressDialog = new ProgressDialog(new ContextThemeWrapper(getActivity(), R.style.RoomDialogTheme));
        // Not cancelable, so the user can't hide it and make the observers drop a pending result.
        progressDialog.setCancelable(false);

        loginPrefsEditor = getActivity().getSharedPreferences("loginPref", Context.MODE_PRIVATE).edit();
        billingPrefs = getActivity().getSharedPreferences("IIABilling", Context.MODE_PRIVATE);

        // Letters and whitespace only, with at least one character.
        namePattern = Pattern.compile("^[a-zA-Z\\s]+$");
        // A local part of 1 to 256 letters, digits or + . _ % -, then @, a label that starts
        // alphanumeric and has at most 65 characters, then one or more dot-led labels of at most
        // 26 characters.
        emailPattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

        appLinks = new Retrofit.Builder()
                .baseUrl(getResources().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(appHttpClient)
                .build()
                .create(Links.class);

        // The picker opens on today until the user picks a date.
        calendar = Calendar.getInstance();
        pYear = calendar.get(Calendar.YEAR);
        pMonth = calendar.get(Calendar.MONTH);
        pDay = calendar.get(Calendar.DAY_OF_MONTH);

        // set the first name field, email field, mobile number field
        submitButton = rootView.findViewById(R.id.per_submit1);
        firstNameField = rootView.findViewById(R.id.et_firstname);

        emailField = (EditText) rootView.findViewById(R.id.et_emailid);
        mobileField = (EditText) rootView.findViewById(R.id.et_mobile_no);
        e_dob = (EditText) rootView.findViewById(R.id.et_dob);

        firstNameField.setFilters(new InputFilter[] {new InputFilterRouter(3)});

        countryCode = rootView.findViewById(R.id.country_code);
        gender = rootView.findViewById(R.id.gender);

        e_dob.setOnClickListener(view -> openDatePicker(view));
        submitButton.setOnClickListener(view -> submitForm(view));
        // Registered last, once progressDialog, loginPrefsEditor and submitButton, which the
        // callbacks use, have been assigned.
        initObserver();

        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard only when some view holds focus, since the window token comes
        // from that view.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity()
                    .getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Has InputFilter.filter's signature but ignores start, end and dest, and returns src with
     * every character other than ASCII letters and space removed: "Ann-Marie 2" becomes "AnnMarie
     * ".
     */
    public static CharSequence filterInput( CharSequence src, int start, int
            end, Spanned dest, int dstart, int dend){
        return src.toString().replaceAll("[^a-zA-Z ]*","" );
    }
}
