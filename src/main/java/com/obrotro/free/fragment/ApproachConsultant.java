/*
 * Lets the user tick consultation plans from a shared plan list, attach up to four plan images and
 * place an order. onCreateView wires the views and a Retrofit service. The plan-type spinner and
 * each plan's checkbox both lead to refreshPlanList and recalculateAmount, which read and write
 * the checked flags held in the static Constants.planDetails. Each image slot is filled through a
 * chooser dialog, then a camera or gallery activity, then a crop screen, and pendingImageIndex
 * records which slot the result goes to. On confirm, a user who is not logged in is sent to Login
 * with the order data in its arguments; otherwise the order JSON is posted, and after it succeeds
 * each image is uploaded in turn before OrderDetails is shown.
 */
package com.obrotro.free.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obrotro.free.Constants;
import com.obrotro.free.MainActivity;
import com.obrotro.free.R;
import com.obrotro.free.databasehelper.DatabaseHelper;
import com.obrotro.free.fcm.FCMRegister;
import com.obrotro.free.model.Language;
import com.obrotro.free.retrofit.Links;
import com.obrotro.free.utils.UploadImage;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One onClick handles every button, image field and add or remove control that onCreateView
 * registers with this fragment.
 */
public class ApproachConsultant extends Fragment implements View.OnClickListener
{
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result; they
     * only need to differ from each other.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_FILE = 3;

    /**
     * planItemView is overwritten on every pass of refreshPlanList, so after a rebuild it refers
     * only to the last row added.
     */
    public View rootView, planItemView;

    /**
     * Set before the camera is launched, to the file the camera writes into, or set from the
     * gallery result; doCrop hands it to the crop screen.
     */
    private Uri mImageCaptureUri;

    public Gson gson;
    public DatabaseHelper databaseHelper;
    public Fragment nextFragment;
    public ProgressDialog progressDialog;
    public AlertDialog.Builder errorDialogBuilder;
    public AlertDialog captureImageDialog;
    public Dialog imageDialog;
    public OkHttpClient httpClient;
    public Links linksService;
    /**
     * Holds whichever call was enqueued last: the order post or the image upload in progress.
     */
    public Call currentCall;

    public SharedPreferences ordersPrefs;
    public SharedPreferences.Editor ordersEditor;
    /**
     * Read for the login state, the customer code sent with the order and the gcm_registered flag
     * checked after a successful order.
     */
    public SharedPreferences loginPrefs;

    /**
     * Played on a plan row's arrow when its description opens (rotateAnimation) or closes
     * (rotateAgainAnimation).
     */
    public Animation rotateAgainAnimation, rotateAnimation;

    /**
     * The plan-type spinner's entries; selectedPlanType keeps the selected item id as a string,
     * and only "0" selects plan_price, while any other value selects plan_office_price.
     */
    public final String[] locationTypes = { "Home", "Office" };

    /**
     * Registered in a field initializer, so the launcher exists before the fragment is started, as
     * AndroidX requires; every crop result is routed to onCropResult.
     */
    private final ActivityResultLauncher<CropImageContractOptions> cropImage =
            registerForActivityResult(new CropImageContract(), result -> onCropResult(result));

    /**
     * Filled from the database in onCreateView and given to the language spinner, so a spinner
     * position indexes this same list in UploadPlanData.
     */
    public ArrayList languages = new ArrayList();
    /**
     * Rebuilt from scratch by recalculateAmount; a value of zero makes confirm show "Please Select
     * the Plan".
     */
    public double totalAmount = 0.00;
    /**
     * pendingImageIndex runs from 1 to 4 for upload_image through upload_image3; uploadIndex is
     * the position in planImagePaths of the image being uploaded.
     */
    public int pendingImageIndex = 0, uploadIndex;

    public TextInputEditText uploadImageEdit, uploadImageEdit1, uploadImageEdit2, uploadImageEdit3,
            countryEdit, cityEdit, branchEdit, addressEdit;
    public TextInputLayout uploadImageLayout, uploadImageLayout1, uploadImageLayout2, uploadImageLayout3;
    public Button confirmButton;
    public TextView showImageButton, showImageButton1, showImageButton2, showImageButton3, totalAmountView;
    public LinearLayout plansContainer, planLayout1, planLayout2, planLayout3, languageLayout, addressLayout;
    public Spinner planTypeSpinner, languageSpinner;

    /**
     * Both lists are cleared and refilled by UploadPlanData on each confirm: the plan_type names
     * of checked plans, and the non-empty image paths in slot order.
     */
    public final ArrayList selectedPlanTypes = new ArrayList();
    public final ArrayList planImagePaths = new ArrayList();
    /**
     * planPriceCodes is a comma-separated list of the checked plan_ids, such as "1,3".
     */
    public String selectedPlanType = "0", planPriceCodes = "";
    public Typeface awesomeTypeface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.plan_details, container, false);
        MainActivity.CURRENT_PAGE = "APPROACH_CONSULTANT";
        ((MainActivity) getActivity()).heading_tv.setText("Engage Consultant");

        loginPrefs = getActivity().getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        loginPrefs.edit();

        ordersPrefs = getActivity().getSharedPreferences("ordersPref", Context.MODE_PRIVATE);
        // The editor is kept so the order callback can store the order number, plan names and
        // amount after a successful post.
        ordersEditor = ordersPrefs.edit();

        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_animation);
        rotateAgainAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_again);

        awesomeTypeface = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.awesome_font));

        databaseHelper = new DatabaseHelper(getActivity());
        languages = databaseHelper.getLanguages();

        // planDetails is static, so it is loaded from the database only when empty and its checked
        // flags persist across instances of this fragment until a finished upload clears them.
        if(Constants.planDetails.size() == 0) Constants.planDetails = databaseHelper.getPlanDetails();

        gson = new Gson();
        progressDialog = new ProgressDialog(new ContextThemeWrapper(getActivity(), R.style.RoomDialogTheme));
        // Not cancelable, so the user cannot dismiss it while the post and image chain run; the
        // callbacks dismiss it.
        progressDialog.setCancelable(false);

        // A call may wait up to one minute to connect or write and two minutes to read before its
        // onFailure runs.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .build();
        // The Gson converter turns each response into the JsonObject that the callbacks read
        // status, message and orderNo from.
        linksService = new Retrofit.Builder()
                .baseUrl(getResources().getString(R.string.base_url))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(Links.class);

        LinearLayout planLayout = rootView.findViewById(R.id.plan_lay);
        planLayout1 = rootView.findViewById(R.id.plan_lay1);
        planLayout2 = rootView.findViewById(R.id.plan_lay2);
        planLayout3 = rootView.findViewById(R.id.plan_lay3);
        languageLayout = rootView.findViewById(R.id.language_lay);
        addressLayout = rootView.findViewById(R.id.address_lay);

        uploadImageLayout = rootView.findViewById(R.id.upload_image_lay);
        uploadImageLayout1 = rootView.findViewById(R.id.upload_image_lay1);
        uploadImageLayout2 = rootView.findViewById(R.id.upload_image_lay2);
        uploadImageLayout3 = rootView.findViewById(R.id.upload_image_lay3);

        countryEdit = rootView.findViewById(R.id.et_country);
        cityEdit = rootView.findViewById(R.id.et_city);
        branchEdit = rootView.findViewById(R.id.et_branch);
        addressEdit = rootView.findViewById(R.id.et_addr);

        // Each upload field opens the image chooser when tapped; its text later holds the path of
        // the cropped image.
        uploadImageEdit = rootView.findViewById(R.id.upload_image);
        uploadImageEdit.setOnClickListener(this);
        uploadImageEdit1 = rootView.findViewById(R.id.upload_image1);
        uploadImageEdit1.setOnClickListener(this);
        uploadImageEdit2 = rootView.findViewById(R.id.upload_image2);
        uploadImageEdit2.setOnClickListener(this);

        uploadImageEdit3 = rootView.findViewById(R.id.upload_image3);
        uploadImageEdit3.setOnClickListener(this);

        totalAmountView = rootView.findViewById(R.id.total_amount);

        confirmButton = rootView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        // add_more reveals the next hidden slot, while add_more1 to add_more3 clear and hide their
        // own slot.
        rootView.findViewById(R.id.add_more).setOnClickListener(this);
        rootView.findViewById(R.id.add_more1).setOnClickListener(this);
        rootView.findViewById(R.id.add_more2).setOnClickListener(this);
        rootView.findViewById(R.id.add_more3).setOnClickListener(this);

        // Each show_image control previews the image whose path sits in the matching upload field.
        showImageButton = rootView.findViewById(R.id.show_image);
        showImageButton.setTypeface(awesomeTypeface);
        showImageButton.setOnClickListener(this);
        showImageButton1 = rootView.findViewById(R.id.show_image1);
        showImageButton1.setTypeface(awesomeTypeface);
        showImageButton1.setOnClickListener(this);
        showImageButton2 = rootView.findViewById(R.id.show_image2);
        showImageButton2.setTypeface(awesomeTypeface);
        showImageButton2.setOnClickListener(this);
        showImageButton3 = rootView.findViewById(R.id.show_image3);
        showImageButton3.setTypeface(awesomeTypeface);
        showImageButton3.setOnClickListener(this);

        plansContainer = rootView.findViewById(R.id.plans);
        planTypeSpinner = rootView.findViewById(R.id.plan_type);
        languageSpinner = rootView.findViewById(R.id.language);

        LanguageSpinnerAdapter languageAdapter = new LanguageSpinnerAdapter(getActivity(), R.layout.language_text, languages);
        languageSpinner.setAdapter(languageAdapter);

        PlanTypeSpinnerAdapter planTypeAdapter = new PlanTypeSpinnerAdapter(getActivity(), R.layout.language_text, locationTypes);
        planTypeSpinner.setAdapter(planTypeAdapter);

        planTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The hint names the chosen type, so with "Office" selected each field reads
                // "Upload Office Plan".
                uploadImageLayout.setHint(String.format("Upload %1$s Plan", planTypeSpinner.getSelectedItem()));
                uploadImageLayout1.setHint(String.format("Upload %1$s Plan", planTypeSpinner.getSelectedItem()));
                uploadImageLayout2.setHint(String.format("Upload %1$s Plan", planTypeSpinner.getSelectedItem()));
                uploadImageLayout3.setHint(String.format("Upload %1$s Plan", planTypeSpinner.getSelectedItem()));

                // Must be set before the two calls below, since both read it to choose between
                // home and office prices.
                selectedPlanType = String.valueOf(planTypeSpinner.getSelectedItemId());

                refreshPlanList();
                recalculateAmount();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // Builds captureImageDialog, which onClick shows directly, so it has to exist before any
        // upload field can be tapped.
        captureImageInitialization();
        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Clears the old rows so that coming back to this fragment does not duplicate them before
        // refreshPlanList adds rows again.
        if(plansContainer.getChildCount() > 0) plansContainer.removeAllViews();

        refreshPlanList();
        recalculateAmount();
    }

    /**
     * Sums the price of every checked plan for the current plan type and shows or hides the
     * language and address sections. For example, two checked plans with home prices 500 and 1000
     * give 1500.0, shown as "Total Amount : " followed by the rupees_symbol string and "1500.00".
     */
    private void recalculateAmount()
    {
        boolean languageAvail = false, mahuratAvail = false;
        int j;
        totalAmount = 0.00;

        for(j = 0; j < Constants.planDetails.size(); j ++)
        {
            if(Constants.planDetails.get(j).checked)
            {
                if(selectedPlanType.equals("0"))
                {
                    totalAmount += Double.valueOf(Constants.planDetails.get(j).plan_price);
                }
                else
                {
                    totalAmount += Double.valueOf(Constants.planDetails.get(j).plan_office_price);
                }

                // The flags only ever change from false to true, so a section is shown if at least
                // one checked plan needs it.
                if(!languageAvail && Constants.planDetails.get(j).languages == 1) languageAvail = true;
                // A checked plan with plan_id 3 is the one that brings up the country, city,
                // branch and address fields.
                if(!mahuratAvail && Constants.planDetails.get(j).plan_id == 3) mahuratAvail = true;
            }
        }

        if(languageAvail) languageLayout.setVisibility(View.VISIBLE);
        else languageLayout.setVisibility(View.GONE);

        if(mahuratAvail) addressLayout.setVisibility(View.VISIBLE);
        else addressLayout.setVisibility(View.GONE);

        // The "#0.00" pattern always gives two decimals and at least one integer digit: 0 becomes
        // "0.00" and 1500.5 becomes "1500.50".
        totalAmountView.setText(String.format("Total Amount : %1$s %2$s",
                getString(R.string.rupees_symbol), new DecimalFormat("#0.00").format(totalAmount)));
    }

    /**
     * Builds and shows a new themed alert each call, titled with the gps_title string and carrying
     * the given message.
     */
    public void error_dialog(String msg)
    {
        errorDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Dialogtheme));
        errorDialogBuilder.setTitle(getResources().getString(R.string.gps_title))
                .setMessage(msg)
                .setPositiveButton("Okay", new ErrorDialogOkayListener());

        errorDialogBuilder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or failed picks are ignored, leaving mImageCaptureUri and the fields as they
        // were.
        if(resultCode != Activity.RESULT_OK) return;

        switch (requestCode)
        {
            // The camera result brings no data URI, so the crop uses the mImageCaptureUri set
            // before the camera was launched.
            case PICK_FROM_CAMERA:
                doCrop();
                break;

            case PICK_FROM_FILE:
                // The gallery returns the chosen image's URI in the intent data, which replaces
                // the camera file URI.
                mImageCaptureUri = data.getData();
                doCrop();
                break;
        }
    }

    /**
     * Opens the crop screen on mImageCaptureUri through the registered launcher; the result comes
     * back asynchronously to onCropResult.
     */
    private void doCrop()
    {
        CropImageOptions cropImageOptions = new CropImageOptions();
        cropImageOptions.imageSourceIncludeGallery = false;
        cropImageOptions.imageSourceIncludeCamera = true;
        CropImageContractOptions cropImageContractOptions = new CropImageContractOptions(mImageCaptureUri, cropImageOptions);
        cropImage.launch(cropImageContractOptions);
    }

    private void onCropResult(CropImageView.CropResult result)
    {
        // A failed or cancelled crop leaves every field unchanged; a success writes the cropped
        // file's path into the slot set by pendingImageIndex.
        if (result.isSuccessful())
        {
            if(pendingImageIndex == 1) uploadImageEdit.setText(result.getUriFilePath(requireActivity(), true));;
            if(pendingImageIndex == 2) uploadImageEdit1.setText(result.getUriFilePath(requireActivity(), true));;
            if(pendingImageIndex == 3) uploadImageEdit2.setText(result.getUriFilePath(requireActivity(), true));;
            if(pendingImageIndex == 4) uploadImageEdit3.setText(result.getUriFilePath(requireActivity(), true));;
        }
    }

    @Override
    public void onClick(View view)
    {
        if(view.getId() == R.id.add_more)
        {
            // The slots are revealed in order 1, 2, 3; once all three are shown, a further tap
            // does nothing.
            if(!planLayout1.isShown()) planLayout1.setVisibility(View.VISIBLE);
            else if(!planLayout2.isShown()) planLayout2.setVisibility(View.VISIBLE);
            else if(!planLayout3.isShown()) planLayout3.setVisibility(View.VISIBLE);
        }

        if(view.getId() == R.id.add_more1)
        {
            // Clearing the text first means a hidden slot is not counted by confirm's empty check
            // or added to planImagePaths.
            uploadImageEdit1.setText("");
            planLayout1.setVisibility(View.GONE);
        }

        if(view.getId() == R.id.add_more2)
        {
            uploadImageEdit2.setText("");
            planLayout2.setVisibility(View.GONE);
        }

        if(view.getId() == R.id.add_more3)
        {
            uploadImageEdit3.setText("");
            planLayout3.setVisibility(View.GONE);
        }

        if(view.getId() == R.id.upload_image)
        {
            // The slot is recorded before the chooser opens because the picked image only comes
            // back later, through onCropResult.
            pendingImageIndex = 1;
            captureImageDialog.show();
        }

        if(view.getId() == R.id.upload_image1)
        {
            pendingImageIndex = 2;
            captureImageDialog.show();
        }

        if(view.getId() == R.id.upload_image2)
        {
            pendingImageIndex = 3;
            captureImageDialog.show();
        }

        if(view.getId() == R.id.upload_image3)
        {
            pendingImageIndex = 4;
            captureImageDialog.show();
        }

        if(view.getId() == R.id.show_image)
        {
            // Nothing opens for an empty slot.
            if(!uploadImageEdit.getText().toString().equalsIgnoreCase(""))
                selectedImage(uploadImageEdit.getText().toString());
        }

        if(view.getId() == R.id.show_image1)
        {
            if(!uploadImageEdit1.getText().toString().equalsIgnoreCase(""))
                selectedImage(uploadImageEdit1.getText().toString());
        }

        if(view.getId() == R.id.show_image2)
        {
            if(!uploadImageEdit2.getText().toString().equalsIgnoreCase(""))
                selectedImage(uploadImageEdit2.getText().toString());
        }

        if(view.getId() == R.id.show_image3)
        {
            if(!uploadImageEdit3.getText().toString().equalsIgnoreCase(""))
                selectedImage(uploadImageEdit3.getText().toString());
        }

        if(view.getId() == R.id.btn_confirm)
        {
            // Checks run in order: no priced plan selected, then all four image fields empty, and
            // only then the order proceeds.
            if(totalAmount == 0.00)
            {
                error_dialog("Please Select the Plan");
            }
            else if(uploadImageEdit.getText().toString().equalsIgnoreCase("") &&
                    uploadImageEdit1.getText().toString().equalsIgnoreCase("") &&
                    uploadImageEdit2.getText().toString().equalsIgnoreCase("") &&
                    uploadImageEdit3.getText().toString().equalsIgnoreCase(""))
            {
                error_dialog("Please Upload the Plan");
            }
            else
            {
                // A user counts as logged in if the loggedIn flag is set or active_status is
                // anything other than zero.
                boolean loginAvail = false;
                if(loginPrefs.getBoolean("loggedIn", false)) loginAvail = true;
                else if(loginPrefs.getInt("active_status", 0) != 0) loginAvail = true;

                if(!loginAvail)
                {
                    // Without a login, the order JSON, the plan names, the image paths and the
                    // formatted total go to Login in its arguments, with loginReq set to true, and
                    // nothing is posted here.
                    String uploadDetails = UploadPlanData();

                    nextFragment = new Login();

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("loginReq", true);
                    bundle.putString("jsonData", uploadDetails);
                    bundle.putString("selectedPlans", gson.toJson(selectedPlanTypes));
                    bundle.putString("planImages", gson.toJson(planImagePaths));
                    bundle.putString("totalAmount", new DecimalFormat("#0.00").format(totalAmount));

                    nextFragment.setArguments(bundle);
                    ((MainActivity)getActivity()).replaceFragmentWithAnimation(nextFragment, nextFragment.getClass().getSimpleName());
                }
                else
                {
                    // With a login, the progress dialog is shown before the post;
                    // uploadPlanCallback either dismisses it or moves on to the image uploads.
                    progressDialog.setMessage("Uploading Plans...");
                    progressDialog.show();

                    String uploadDetails = UploadPlanData();
                    currentCall = linksService.uploadPlanDetails_v2(uploadDetails);
                    currentCall.enqueue(uploadPlanCallback);
                }
            }
        }
    }

    /**
     * Rebuilds planImagePaths, selectedPlanTypes and planPriceCodes from the current screen and
     * returns the order as a JSON string, or an empty string if building the JSON fails. The
     * address checks only show toasts; the JSON is built either way.
     */
    private String UploadPlanData()
    {
        String uploadDetails = "";
        planPriceCodes = "";
        JSONObject json;
        planImagePaths.clear();

        // Empty slots are skipped, so with only slots one and three filled the list holds two
        // paths and the images upload under the names "0" and "1".
        if(!uploadImageEdit.getText().toString().equalsIgnoreCase(""))
            planImagePaths.add(uploadImageEdit.getText().toString());

        if(!uploadImageEdit1.getText().toString().equalsIgnoreCase(""))
            planImagePaths.add(uploadImageEdit1.getText().toString());

        if(!uploadImageEdit2.getText().toString().equalsIgnoreCase(""))
            planImagePaths.add(uploadImageEdit2.getText().toString());

        if(!uploadImageEdit3.getText().toString().equalsIgnoreCase(""))
            planImagePaths.add(uploadImageEdit3.getText().toString());

        // isShown is true only while a checked plan with plan_id 3 keeps the address section
        // visible. An empty country gives one toast; otherwise each empty city, branch or address
        // field gets its own toast.
        if(addressLayout.isShown())
        {
            if(!countryEdit.getText().toString().equalsIgnoreCase(""))
            {
                if(cityEdit.getText().toString().equalsIgnoreCase(""))
                    Toast.makeText(getActivity(), "Type City Detail", Toast.LENGTH_LONG).show();

                if(branchEdit.getText().toString().equalsIgnoreCase(""))
                    Toast.makeText(getActivity(), "Type Branch Detail", Toast.LENGTH_LONG).show();

                if(addressEdit.getText().toString().equalsIgnoreCase(""))
                    Toast.makeText(getActivity(), "Type Addres Detail", Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(getActivity(), "Type Country Detail", Toast.LENGTH_LONG).show();
            }
        }

        // Cleared here so that repeated confirms do not add the same plan names twice.
        selectedPlanTypes.clear();

        for(int i = 0; i < Constants.planDetails.size(); i ++)
        {
            if(Constants.planDetails.get(i).checked)
            {
                selectedPlanTypes.add(Constants.planDetails.get(i).plan_type);

                // The first id starts the string and later ids are appended after a comma, so
                // checking plans with ids 1 and 3 gives "1,3".
                if(planPriceCodes.equalsIgnoreCase("")) planPriceCodes = "" + Constants.planDetails.get(i).plan_id;
                else planPriceCodes += "," + Constants.planDetails.get(i).plan_id;
            }
        }

        try
        {
            json = new JSONObject();
            // This is 0 when the preferences hold no custCode.
            json.put("customer_code", loginPrefs.getInt("custCode", 0));
            json.put("plan_type", planTypeSpinner.getSelectedItem());
            json.put("planPricesCode", planPriceCodes);
            json.put("orderValue", totalAmount);

            json.put("country", countryEdit.getText().toString());
            json.put("city", cityEdit.getText().toString());
            json.put("branch", branchEdit.getText().toString());
            json.put("address", addressEdit.getText().toString());

            // The language id is sent only while the language section is visible; otherwise 0 is
            // sent.
            if(languageLayout.isShown())
                json.put("language", ((Language)languages.get(languageSpinner.getSelectedItemPosition())).languages_id);
            else json.put("language", 0);

            uploadDetails = json.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return uploadDetails;
    }

    /**
     * Builds the chooser once. Item 0 opens the camera and any other item opens the gallery, each
     * reporting back through onActivityResult with its own request code.
     */
    private void captureImageInitialization()
    {
        String[] items = new String[]{"Take from camera", "Select from gallery"};
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.select_dialog_item, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Select Image");
        builder.setAdapter(adapter, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int item)
            {
                if (item == 0)
                {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The timestamp gives each capture its own file in the app's cache, which the
                    // camera app writes through the cropper's file provider; the URI is kept in
                    // the field because the camera's result will not carry it.
                    mImageCaptureUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".cropper.fileprovider",
                            new File(getActivity().getCacheDir(), "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    try
                    {
                        intent.putExtra("return-data", true);

                        // If no app can take the picture, the exception is only printed and no
                        // image is picked.
                        startActivityForResult(intent, PICK_FROM_CAMERA);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);

                    startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_FILE);
                }
            }
        });

        captureImageDialog = builder.create();
    }

    /**
     * Shows the image in a borderless dialog that can be cancelled. The file is read from the app
     * cache directory under the path's last segment, not from the path itself, so "/x/y/crop1.jpg"
     * is read as cache/crop1.jpg; if that file cannot be decoded, decodeFile returns null and the
     * image view is left empty.
     */
    public void selectedImage(String path)
    {
        imageDialog = new Dialog(getActivity());
        imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        imageDialog.setContentView(R.layout.selected_image);
        imageDialog.setCancelable(true);

        String uriImageName = Uri.fromFile(new File(path)).getLastPathSegment();
        File cachesDirectory = new File(getActivity().getCacheDir().getAbsolutePath() + "/" + uriImageName);
        Bitmap bitmap = BitmapFactory.decodeFile(cachesDirectory.getAbsolutePath());

        ((ImageView)imageDialog.findViewById(R.id.selected_image)).setImageBitmap(bitmap);

        imageDialog.show();
    }

    /**
     * Handles the order post. HTTP 200 with status 1 stores the order and starts the image chain
     * at index 0; any other status shows the server message; any other HTTP code only closes the
     * progress dialog.
     */
    public final Callback uploadPlanCallback = new Callback<JsonObject>()
    {
        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
        {
            confirmButton.setClickable(true);

            if(response.code() == 200)
            {
                if(response.body().get("status").getAsInt() == 1)
                {
                    // Saves the FCM token only if the gcm_registered flag is not yet set.
                    if(!loginPrefs.getBoolean("gcm_registered", false))
                        FCMRegister.getInstance(requireActivity()).saveFCMToken();

                    // startImageUpload reads orderNumber back as the orderNo form field. apply
                    // updates the in-memory preferences at once, so the value is there before the
                    // chain starts.
                    ordersEditor.putInt("orderNumber", response.body().get("orderNo").getAsInt());
                    ordersEditor.putString("plans", gson.toJson(selectedPlanTypes));
                    ordersEditor.putString("amount", new DecimalFormat("#0.00").format(totalAmount));

                    ordersEditor.putBoolean("ordersAvailable", true);
                    ordersEditor.apply();

                    // Uploads always start from the first path.
                    uploadIndex = 0;
                    startImageUpload();
                }
                else
                {
                    error_dialog(response.body().get("message").getAsString());
                    if(progressDialog.isShowing()) progressDialog.dismiss();
                }
            }
            else
            {
                if(progressDialog.isShowing()) progressDialog.dismiss();
            }
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t)
        {
            confirmButton.setClickable(true);
            // Logs the throwable's message, or the text "null" when there is none.
            Log.v("UploadPlan", t.getMessage() != null ? t.getMessage() : "null");
            error_dialog(getResources().getString(R.string.internet_msg));
            if(progressDialog.isShowing()) progressDialog.dismiss();
        }
    };

    /**
     * Rebuilds one row per plan in planDetails, in list order, so child i of plansContainer always
     * belongs to plan i. Each row shows the plan's name, description and price for the current
     * type, along with a checkbox bound to the plan's checked flag. Tapping the row opens or
     * closes its description, and tapping the checkbox flips the flag and updates the total.
     */
    private void refreshPlanList()
    {
        if(plansContainer != null)
        {
            // Removes the old rows without asking for a new layout pass; the rows added below lead
            // to a new layout.
            plansContainer.removeAllViewsInLayout();

            for(int i = 0; i < Constants.planDetails.size(); i ++)
            {
                planItemView = getActivity().getLayoutInflater().inflate(R.layout.plan_details_custom, null);
                ((CheckBox)planItemView.findViewById(R.id.plan_select)).setChecked(Constants.planDetails.get(i).checked);
                ((TextView)planItemView.findViewById(R.id.down_arrow)).setTypeface(awesomeTypeface);
                ((TextView)planItemView.findViewById(R.id.down_arrow)).setTextColor(ContextCompat.getColor(getActivity(), R.color.primary_color));
                ((TextView)planItemView.findViewById(R.id.plan_name)).setText(Constants.planDetails.get(i).plan_type);

                // The row's price follows the same rule as the total: only "0" shows plan_price.
                if(!selectedPlanType.equalsIgnoreCase("0"))
                {
                    ((TextView)planItemView.findViewById(R.id.plan_price)).setText(
                            String.format("%1$s %2$s", getString(R.string.rupees_symbol), Constants.planDetails.get(i).plan_office_price));
                }
                else
                {
                    ((TextView)planItemView.findViewById(R.id.plan_price)).setText(
                            String.format("%1$s %2$s", getString(R.string.rupees_symbol), Constants.planDetails.get(i).plan_price));
                }

                ((TextView)planItemView.findViewById(R.id.description)).setText(Constants.planDetails.get(i).plan_description);

                // A final copy of the loop index, so the listeners below can use it.
                final int planIndex = i;

                planItemView.findViewById(R.id.full_plan_lay).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Finds the row through getChildAt(planIndex), which relies on child order
                        // matching planDetails order.
                        if(plansContainer.getChildAt(planIndex).findViewById(R.id.desc_lay).isShown())
                        {
                            plansContainer.getChildAt(planIndex).findViewById(R.id.down_arrow).startAnimation(rotateAgainAnimation);
                            plansContainer.getChildAt(planIndex).findViewById(R.id.desc_lay).setVisibility(View.GONE);
                        }
                        else
                        {
                            plansContainer.getChildAt(planIndex).findViewById(R.id.down_arrow).startAnimation(rotateAnimation);
                            plansContainer.getChildAt(planIndex).findViewById(R.id.desc_lay).setVisibility(View.VISIBLE);
                        }
                    }
                });

                planItemView.findViewById(R.id.plan_select).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The flag is flipped in the shared list, which keeps it for later
                        // rebuilds and other instances.
                        if(!Constants.planDetails.get(planIndex).checked)
                        {
                            Constants.planDetails.get(planIndex).checked = true;
                        }
                        else
                        {
                            Constants.planDetails.get(planIndex).checked = false;
                        }

                        recalculateAmount();
                    }
                });

                // Every row except the first gets a top margin of 20, given in pixels because
                // setMargins takes pixels.
                if(i != 0)
                {
                    LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    marginParams.setMargins(0, 20, 0, 0);
                    planItemView.setLayoutParams(marginParams);
                }
                plansContainer.addView(planItemView);
            }
        }
    }

    /**
     * Uploads planImagePaths[uploadIndex], read from the cache file with the same name, as
     * multipart data tagged with the slot index, the format and the stored order number. Each
     * success starts the next upload, so images go one at a time in list order; after the last,
     * the form is reset and OrderDetails is shown. With three paths the imageName values sent are
     * "0", "1" and "2".
     */
    private void startImageUpload()
    {
        progressDialog.setMessage("Uploading image...");

        String imageName = Uri.fromFile(new File((String) planImagePaths.get(uploadIndex))).getLastPathSegment();
        final File cachesDirectory = new File(getActivity().getCacheDir().getAbsolutePath() + "/" + imageName);

        PlanImageFileMap imageFileMap = new PlanImageFileMap(cachesDirectory);

        MultipartBody body = UploadImage.getImageBodyBuilder(imageFileMap)
                .addFormDataPart("imageName", uploadIndex + "")
                .addFormDataPart("imageFormat", ".jpg")
                .addFormDataPart("orderNo", ordersPrefs.getInt("orderNumber", 0) + "").build();

        currentCall = linksService.uploadPlansImages(body);
        currentCall.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, final Response<JsonObject> response)
            {
                if(response.body() == null)
                {
                    // A non-2xx answer has no body; it ends the chain as a failure does.
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
                else if(response.body().get("status").getAsInt() == 1)
                {
                    // With three paths, indices 0 and 1 move the chain forward and index 2 ends
                    // it.
                    if(uploadIndex < planImagePaths.size() -1)
                    {
                        uploadIndex ++;
                        startImageUpload();
                    }
                    else
                    {
                        Toast.makeText(getActivity(), response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();

                        // Clears the fields, total and checked flags. Because planDetails is
                        // static, the flags would otherwise stay ticked when this screen opens
                        // again.
                        uploadImageEdit.setText("");
                        uploadImageEdit1.setText("");
                        uploadImageEdit2.setText("");
                        uploadImageEdit3.setText("");
                        totalAmount = 0.00;

                        for(int i = 0; i < Constants.planDetails.size(); i ++)
                        {
                            Constants.planDetails.get(i).checked = false;
                        }

                        plansContainer.removeAllViews();
                        refreshPlanList();
                        // Asks the activity to rebuild its options menu now that an order has been
                        // placed.
                        getActivity().invalidateOptionsMenu();
                        planImagePaths.clear();

                        nextFragment = new OrderDetails();
                        ((MainActivity)getActivity()).replaceFragmentWithAnimation(nextFragment, nextFragment.getClass().getSimpleName());

                        // The progress dialog stays open across the whole chain and is closed only
                        // here, when the server reports an error or when an upload fails.
                        if(progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }
                else
                {
                    error_dialog(response.body().get("message").getAsString());
                    if(progressDialog.isShowing()) progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t)
            {
                Log.v("UploadPlan", t.getMessage() != null ? t.getMessage() : "null");
                error_dialog(getResources().getString(R.string.internet_msg));
                if(progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }
}
