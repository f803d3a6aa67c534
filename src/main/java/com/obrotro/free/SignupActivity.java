/*
 * Sign-up screen that collects first name, email, mobile number with country code, date of birth
 * and gender, and validates them in a fixed order. On success it builds a UserModel and passes it
 * to LoginSignUpViewModel.signUp. Results come back through the ViewModel's error and user
 * LiveData, which initObserver observes. An error shows a dialog and re-enables the submit button.
 * A user is written into the loginPref preferences, then this screen finishes and
 * MobileNumberVerificationActivity starts. The date field is filled only by the picker, so
 * displayDateFormat must be able to parse the text that onDateSet writes.
 */
package com.obrotro.free;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.hbb20.CountryCodePicker;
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

public class SignupActivity  extends AppCompatActivity {

    public TextView submitButton;
    public EditText firstNameField;
    public EditText emailField;
    public EditText mobileField;
    private EditText e_dob;
    private CountryCodePicker countryCode;
    public Pattern emailPattern, namePattern;
    private Spinner gender;
    private SharedPreferences login_pref, IABilling_pref;
    private SharedPreferences.Editor m_editor;
    /**
     * Year, zero-based month and day used to open the date picker; they start as today's date in
     * onCreate and each pick overwrites them, so reopening the picker shows the previous choice.
     */
    private int pYear;
    private int pMonth;
    private int pDay;
    public Calendar calendar;
    public OkHttpClient httpClient;
    public ProgressDialog progressDialog;
    public Date dob;
    /**
     * Parses text such as "5/3/1990 ": parse(String) reads from the start and ignores the trailing
     * space, and one-digit day or month values are accepted.
     */
    public final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    /**
     * Date form sent in the model, so 5 March 1990 is written as 1990-03-05.
     */
    public final SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Stamps the new user with the current time to the second when register builds the model.
     */
    public final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public InternetConnectionChecking internetChecker;
    public AlertDialog.Builder dialogBuilder;
    /**
     * Result of the latest connectivity check; the click handler and register both set it.
     */
    private boolean Connection;
    public Links apiLinks;
    public LoginSignUpViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup);
        viewModel = new ViewModelProvider(this).get(LoginSignUpViewModel.class);
        internetChecker = new InternetConnectionChecking(this);
        // These timeouts apply to every call made through apiLinks: one minute to connect or
        // write, and two minutes to read.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .build();
        // Not cancelable, so the user can't dismiss it while sign-up runs; only the observers in
        // initObserver dismiss it.
        progressDialog = new ProgressDialog(new ContextThemeWrapper(this, R.style.RoomDialogTheme));
        progressDialog.setCancelable(false);
        login_pref = getSharedPreferences("loginPref", MODE_PRIVATE);
        m_editor = login_pref.edit();
        IABilling_pref = getSharedPreferences("IIABilling", MODE_PRIVATE);
        // Letters and whitespace only, at least one character; it is tested with matches(), so the
        // whole first name must fit.
        namePattern = Pattern.compile("^[a-zA-Z\\s]+$");
        // Whole-string email check: 1 to 256 characters from letters, digits and + . _ % -, then
        // an @, then a label starting with a letter or digit, then one or more dot-separated
        // labels, so a domain with no dot fails.
        emailPattern = Pattern
                .compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
                        + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
        apiLinks = new Retrofit.Builder().baseUrl(getResources().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient).build().create(Links.class);
        calendar = Calendar.getInstance();
        pYear = calendar.get(Calendar.YEAR);
        pMonth = calendar.get(Calendar.MONTH);
        pDay = calendar.get(Calendar.DAY_OF_MONTH);
        submitButton = findViewById(R.id.per_submit1);
        firstNameField = findViewById(R.id.et_firstname);
        // Route 1 of InputFilterRouter strips every typed or pasted character that is not an ASCII
        // letter or space before it reaches the field.
        firstNameField.setFilters(new InputFilter[]{new InputFilterRouter(1)});
        emailField = findViewById(R.id.et_emailid);
        mobileField = findViewById(R.id.et_mobile_no);
        e_dob = findViewById(R.id.et_dob);
        countryCode = findViewById(R.id.country_code);
        gender = findViewById(R.id.gender);
        // Tapping the field opens the picker that onCreateDialog(0) builds.
        e_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCreateDialog(0).show();
            }
        });
        // Checks run in a fixed order and stop at the first failure, each with its own message:
        // required fields, name, email, phone, date of birth, gender, then connectivity. Only when
        // all of them pass is the button locked and register called.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Matcher emailMatcher = emailPattern.matcher(emailField.getText().toString());
                Matcher nameMatcher = namePattern.matcher(firstNameField.getText().toString());
                // Read before validation but used only after every field check has passed.
                Connection = internetChecker.checkInternetConnection();
                // First name, email and mobile must be non-empty; an email made only of spaces
                // also fails here because of trim.
                if(!TextUtils.isEmpty(firstNameField.getText().toString()) &&
                        !emailField.getText().toString().trim().isEmpty() &&
                        !emailField.getText().toString().equalsIgnoreCase("") &&
                        !mobileField.getText().toString().equalsIgnoreCase("")) {
                    if (!nameMatcher.matches()) {
                        error_dialog("Please enter your first name correctly");
                    } else if(!emailMatcher.matches()){
                        error_dialog("Please enter your valid E-Mail ID");
                    } else if (TextUtils.isEmpty(mobileField.getText().toString()) ||
                            !isValidMobile(String.format("%1$s%2$s",
                                    countryCode.getSelectedCountryCodeWithPlus(),
                                    mobileField.getText().toString().trim()))) {
                        // The selected code with its plus sign and the trimmed number are joined
                        // with no separator, such as +<code><digits>, and the joined string must
                        // match Patterns.PHONE.
                        error_dialog("Please enter your valid mobile number");
                    } else if (e_dob.getText().toString().equalsIgnoreCase("")) {
                        error_dialog("Please enter your Date Of Birth");
                    } else if (gender.getSelectedItemPosition() == 0) {
                        error_dialog("Please select the gender");
                    } else if (!Connection) {
                        dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(
                                SignupActivity.this, R.style.Dialogtheme));
                        dialogBuilder.setTitle(getResources().getString(R.string.internet_title))
                                .setMessage(getResources().getString(R.string.internet_msg))
                                .setPositiveButton("Okay",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                        dialogBuilder.show();
                    } else {
                        // Blocks repeated taps while the request runs; the error and user
                        // observers make the button clickable again.
                        submitButton.setClickable(false);
                        register();
                    }
                } else {
                    error_dialog("Please fill the mandatory fields");
                }
            }
        });
        initObserver();
    }

    /**
     * Both observers are tied to this activity's lifecycle and are removed when it is destroyed.
     * Each handler acts only while this screen's sign-up is pending (its progress dialog shows), also
     * while covered; a value another screen left in the shared LiveData changes nothing here.
     */
    private void initObserver() {
        viewModel.error().observe(this, new Observer() {
            @Override
            public void onChanged(Object result) {
                // The error LiveData must carry a String; any other type throws ClassCastException
                // at this cast.
                String error = (String) result;
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    error_dialog(error);
                    submitButton.setClickable(true);
                }
            }
        });
        viewModel.user().observe(this, new Observer() {
            @Override
            public void onChanged(Object result) {
                // Likewise, the user LiveData must carry a UserModel.
                UserModel data = (UserModel) result;
                if(progressDialog.isShowing()) {
                    // Null email, dob, country code, gender and plan are stored as empty strings.
                    // Name and mobileNo are stored as they are, and a null there removes that key,
                    // as putString does with null.
                    m_editor.putString("email_id", data.emailId != null ? data.emailId : "");
                    m_editor.putString("name", data.name);
                    m_editor.putString("mobileNo", data.mobileNo);
                    m_editor.putString("dob", data.dob != null ? data.dob : "");
                    m_editor.putInt("active_status", data.activeInactive);
                    m_editor.putString("country_code", data.countrycode != null ? data.countrycode
                            : "");
                    m_editor.putString("gender", data.gender != null ? data.gender :
                            "");
                    m_editor.putString("plan", data.plan != null ? data.plan
                            : "");
                    // apply() writes to disk asynchronously, but the in-memory preferences already
                    // hold the new values for the next screen.
                    m_editor.apply();
                    // finish() only schedules teardown, so the intent below still starts from this
                    // activity.
                    finish();
                    Intent send = new Intent(SignupActivity.this,
                            MobileNumberVerificationActivity.class);
                    startActivity(send);
                    if(progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    submitButton.setClickable(true);
                }
            }
        });
    }

    /**
     * Checks connectivity again, because it can change between the click and this call. When
     * online it shows the progress dialog, turns the displayed date back into a Date, and sends
     * the model to viewModel.signUp. The outcome arrives only through the observers.
     */
    private void register() {
        Connection = internetChecker.checkInternetConnection();
        if (!Connection) {
            dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(SignupActivity.this, R.style.Dialogtheme));
            dialogBuilder.setTitle(getResources().getString(R.string.internet_title))
                    .setMessage(getResources().getString(R.string.internet_msg))
                    .setPositiveButton("Okay",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
            dialogBuilder.show();
        } else {
            progressDialog.setMessage("Please, Signing Up...");
            progressDialog.show();
            try {
                // Turns "5/3/1990 " back into 5 March 1990, which apiDateFormat below writes out
                // again.
                dob = displayDateFormat.parse(e_dob.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Build the UserModel and hand it to the ViewModel for sign-up.
            UserModel newUser = new UserModel(
                    firstNameField.getText().toString(),
                    emailField.getText().toString(),
                    "",
                    countryCode.getSelectedCountryCodeWithPlus(),
                    mobileField.getText().toString(),
                    apiDateFormat.format(dob),
                    gender.getSelectedItem().toString(),
                    IABilling_pref.getBoolean("premiumPurchased", false) ? "Paid" : "Free",
                    null, 0, null, null,
                    timestampFormat.format(System.currentTimeMillis())
            );
            // The model carries the plan "Paid" when premiumPurchased is true in IIABilling and
            // "Free" otherwise, plus the current time in timestampFormat.
            viewModel.signUp(newUser);
        }
    }

    /**
     * Shows a dialog titled with the gps_title resource, the given message and an Okay button that
     * only dismisses it. Each call makes a new builder and replaces dialogBuilder.
     */
    public void error_dialog(String mess) {
        dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper
                (this, R.style.Dialogtheme));
        dialogBuilder.setTitle(getResources().getString(R.string.gps_title))
                .setMessage(mess)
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
    @SuppressLint("NewApi")
    public Dialog onCreateDialog(int id) {
        // Only id 0 yields a dialog; any other id returns null.
        if (id == 0) {
            DatePickerDialog.OnDateSetListener pDateSetListener = new
                    DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            pYear = year;
                            pMonth = monthOfYear;
                            pDay = dayOfMonth;
                            // The picker's month is zero-based, hence the +1. Day and month are
                            // not zero-padded and a space is appended, so 5 March 1990 becomes
                            // "5/3/1990 ".
                            e_dob.setText(pDay + "/" + (pMonth + 1) + "/" + pYear + " ");
                        }
                    };
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, pDateSetListener, pYear,
                    pMonth, pDay);
            // The latest selectable date is now, so a future birth date can't be picked.
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            return datePickerDialog;
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back this screen is finished; the method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard when leaving the screen. This is skipped when no view has focus,
        // since the window token comes from the focused view.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Android's Patterns.PHONE allows an optional leading plus with digits and common separators,
     * and matches() requires the whole string to fit.
     */
    private boolean isValidMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }
}
