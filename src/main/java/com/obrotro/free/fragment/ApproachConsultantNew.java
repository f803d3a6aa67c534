/*
 * Lets a user tick consultant plans, attach one cropped floor-plan image and place an order, with
 * a running total on screen. Plan rows are built from the static Constants.planDetails list, and
 * its checked flags drive the total, the request JSON and the selected plan names, so choices
 * survive leaving and re-entering the screen. On confirm, a signed-in user's plan JSON goes out
 * through Retrofit; a status 1 reply stores the order number and starts a chain of image uploads
 * that ends in OrderDetails. A user who is not signed in is sent to the Login fragment with the
 * same data. The image path travels from the crop result, through imageNameTv's text, to the
 * upload.
 */
package com.obrotro.free.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.core.ImageCapture;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obrotro.free.Constants;
import com.obrotro.free.DialogClickRouter;
import com.obrotro.free.MainActivity;
import com.obrotro.free.R;
import com.obrotro.free.databasehelper.DatabaseHelper;
import com.obrotro.free.fcm.FCMRegister;
import com.obrotro.free.retrofit.Links;
import com.obrotro.free.utils.UploadImage;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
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
 * Acts as its own click listener for the upload area, the note icon and the confirm button; plan
 * rows get separate ApproachConsultantClickListener instances instead.
 */
public class ApproachConsultantNew extends Fragment implements View.OnClickListener{
    public Links apiInterface;
    public OkHttpClient okHttpClient;
    public Call<JsonObject> call;
    public View v;
    public LinearLayout pl;
    public DatabaseHelper db;
    public View planView;
    public Typeface tf;
    public ProgressDialog pd;
    public Animation rotate, rotate_again;
    public Spinner plan_type;
    public Spinner ownerShip;
    /**
     * The first entry of each array is a placeholder shown before any choice; UploadPlanData sends
     * the building spinner's selected text as it is, so "Select" is sent when nothing else was
     * chosen.
     */
    public final String[] bildingType = new String[]{"Select", "House", "Apartment", "Office", "Factory", "Others"};
    public final String[] ownerShipType = new String[]{"Select", "Own", "Rent"};
    /**
     * Sum of the prices of checked plans, recomputed by amountCalculation; onClick reads zero as
     * "no plan selected".
     */
    public double amount = 0;
    public Button confirmOrder;
    public AlertDialog.Builder alert;
    public AlertDialog imageOptions;
    public SharedPreferences loginPref;
    public SharedPreferences ordersPref;
    public SharedPreferences.Editor prefEditor;
    private Uri mImageCaptureUri;
    /**
     * PICK_FROM_FILE is passed to startActivityForResult, PICK_FROM_CAMERA is only matched in
     * onActivityResult, and CAMERA_REQUEST_CODE ties the permission request to
     * onRequestPermissionsResult.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_FILE = 3;
    private static final int CAMERA_REQUEST_CODE = 100;

    /**
     * UploadPlanData rebuilds both lists on each confirm: the names of checked plans, and the
     * image paths, which hold at most one entry taken from imageNameTv.
     */
    public final ArrayList<String> selected_plans = new ArrayList<>();
    public final ArrayList<String> plan_image = new ArrayList<>();
    /**
     * Comma-separated ids of the checked plans; for example, checked ids 3 and 7 give "3,7".
     */
    public String plan_prices = "";
    /**
     * Index into plan_image of the image the upload chain is sending; callback resets it to 0
     * before the chain starts.
     */
    public int count = 0;
    public Gson gson;
    public Fragment fragment;
    public Dialog imageDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.plan_details, container, false);
        MainActivity.CURRENT_PAGE = "APPROACH_CONSULTANT";
        ((MainActivity) requireActivity()).heading_tv.setText("Engage Consultant");
        loginPref = requireActivity().getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        loginPref.edit();
        ordersPref = requireActivity().getSharedPreferences("ordersPref", Context.MODE_PRIVATE);
        prefEditor = ordersPref.edit();
        rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_animation);
        rotate_again = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_again);
        tf = Typeface.createFromAsset(requireActivity().getAssets(), getString(R.string.awesome_font));
        db = new DatabaseHelper(getActivity());
        // Loads from the database only while the shared list is empty, so checked flags kept in
        // memory from an earlier visit are not overwritten.
        if (Constants.planDetails.size() == 0) {
            Constants.planDetails = db.getPlanDetails();
        }
        gson = new Gson();
        // The user cannot dismiss the progress dialog; every end of the order and upload flow
        // closes it explicitly.
        pd = new ProgressDialog(new ContextThemeWrapper(getActivity(), R.style.RoomDialogTheme));
        pd.setCancelable(false);
        // Reads get two minutes and connect and write one minute each, which leaves time for image
        // uploads.
        okHttpClient = new OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES).writeTimeout(1, TimeUnit.MINUTES).readTimeout(2, TimeUnit.MINUTES).build();
        // Build the Retrofit instance
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getResources().getString(R.string.base_url))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiInterface = retrofit.create(Links.class);
        // The upload area opens the camera/gallery chooser and the note icon opens the floor-plan
        // note.
        ConstraintLayout uploadPlan = v.findViewById(R.id.uploadFloorPlan);
        uploadPlan.setOnClickListener(this);
        ImageView uploadPlanNote = v.findViewById(R.id.uploadFloorPlanNote);
        uploadPlanNote.setOnClickListener(this);
        imageNameTv = v.findViewById(R.id.imageNameTextView);
        total_amount = v.findViewById(R.id.total_amount);
        confirmOrder = v.findViewById(R.id.btn_confirm);
        confirmOrder.setOnClickListener(this);
        pl = v.findViewById(R.id.plans);
        plan_type = v.findViewById(R.id.plan_type);
        ownerShip = v.findViewById(R.id.ownerShip);
        // Dropdown rows reuse getView's layout, so the open list matches the closed spinner: black
        // text in the list and a fixed accent colour for the chosen item.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(requireActivity(), R.layout.language_text, bildingType) {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                return view;
            }

            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.parseColor("#009688"));
                return view;
            }
        };
        plan_type.setAdapter(adapter);

        final ArrayAdapter<String> adapter_o = new ArrayAdapter<String>(requireActivity(),
                R.layout.language_text, ownerShipType) {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                return view;
            }

            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.parseColor("#009688"));
                return view;
            }

        };
        ownerShip.setAdapter(adapter_o);

        // Order matters: the rows and total need Constants.planDetails loaded above, and
        // imageOptions must exist before the upload area can be clicked.
        createPlanList();
        amountCalculation();
        captureImageInitialization();
        return v;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        if (v.getId() == R.id.uploadFloorPlanNote) {
            uploadFloorPlanNote();
        }
        if (v.getId() == R.id.uploadFloorPlan) {
            imageOptions.show();
        }
        // The checks run in order and stop at the first failure: a zero total, then an empty image
        // path, then the login state. A checked plan whose price is "0" leaves amount at zero and
        // so reads as no selection.
        if (v.getId() == R.id.btn_confirm) {
            if (amount == 0) {
                errorDialog("Please Select the Plan");
            } else if (imageNameTv.getText().toString().equalsIgnoreCase("")) {
                errorDialog("Please Upload the Plan");
            } else if (loginPref.getBoolean("loggedIn", false) || loginPref.getInt("active_status", 0) != 0) {
                pd.setMessage("Uploading Plans...");
                pd.show();
                String planDetails = UploadPlanData();
                call = apiInterface.uploadPlanDetails_v2(planDetails);
                call.enqueue(callback);
            } else {
                // Not signed in: Login receives, in its arguments, the order JSON, the selected
                // names and image list as JSON arrays, loginReq set to true, and the total
                // formatted to two decimals (1500.5 becomes "1500.50").
                String planDetails = UploadPlanData();
                fragment = new Login();
                Bundle loginBundle = new Bundle();
                loginBundle.putBoolean("loginReq", true);
                loginBundle.putString("jsonData", planDetails);
                loginBundle.putString("selectedPlans", gson.toJson(selected_plans));
                loginBundle.putString("planImages", gson.toJson(plan_image));
                loginBundle.putString("totalAmount", new DecimalFormat("#0.00").format(amount));
                fragment.setArguments(loginBundle);
                ((MainActivity) requireActivity()).replaceFragmentWithAnimation(fragment,
                        fragment.getClass().getSimpleName());
            }
        }
    }

    /**
     * Rebuilds plan_image, selected_plans and plan_prices from the screen and the shared list,
     * then packs the order into a JSON string; it returns an empty string if building the JSON
     * throws.
     */
    private String UploadPlanData() {
        JSONObject object;
        String planDetails_Json = "";
        plan_prices = "";
        plan_image.clear();
        if (!imageNameTv.getText().toString().equalsIgnoreCase("")) {
            plan_image.add(imageNameTv.getText().toString());
        }
        selected_plans.clear();
        try {
            for (int j = 0; j < Constants.planDetails.size(); j++) {
                if (Constants.planDetails.get(j).checked) {
                    selected_plans.add(Constants.planDetails.get(j).plan_type);
                    if (plan_prices.equalsIgnoreCase("")) {
                        plan_prices = "" + Constants.planDetails.get(j).plan_id;
                    } else {
                        plan_prices = plan_prices + "," + Constants.planDetails.get(j).plan_id;
                    }
                }
            }
            object = new JSONObject();
            // The customer code falls back to 0 when loginPref holds none, as it can before login.
            object.put("customer_code", loginPref.getInt("custCode", 0));
            object.put("plan_type", plan_type.getSelectedItem());
            object.put("planPricesCode", plan_prices);
            // orderValue carries the raw double, unlike the two-decimal string stored later in
            // preferences.
            object.put("orderValue", amount);
            object.put("country", "");
            object.put("city", "");
            object.put("branch", "");
            object.put("address", "");
            object.put("language", 0);
            planDetails_Json = object.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return planDetails_Json;
    }

    /**
     * Sums again from scratch on every call instead of adjusting by one plan, so repeated toggles
     * cannot drift. Prices are strings, parsed with Double.parseDouble, which throws
     * NumberFormatException on non-numeric text. Example: checked prices "1500" and "2500.5" give
     * 4000.5, shown as "Total Amount : " then the symbol string and "4000.50".
     */
    private void amountCalculation() {
        amount = 0;
        for (int i = 0; i < Constants.planDetails.size(); i++) {
            if (Constants.planDetails.get(i).checked) {
                amount += Double.parseDouble(Constants.planDetails.get(i).plan_price);
            }
        }
        total_amount.setText(String.format("Total Amount : %1$s %2$s",
                getString(R.string.rupees_symbol), new DecimalFormat("#0.00").format(amount)));
    }

    /**
     * Inflates one row per plan in list order, so a child's index in pl equals its plan's index in
     * Constants.planDetails, which togglePlanDescription relies on. Each checkbox is set from the
     * stored flag, so a rebuilt list keeps earlier choices.
     */
    private void createPlanList() {
        if (pl != null) {
            pl.removeAllViewsInLayout();
            for (int j = 0; j < Constants.planDetails.size(); j++) {
                final int position = j;
                planView = requireActivity().getLayoutInflater().inflate(R.layout.plan_details_custom, null);
                ((CheckBox) (planView.findViewById(R.id.plan_select))).setChecked(Constants.planDetails.get(j).checked);
                ((TextView) planView.findViewById(R.id.down_arrow)).setTypeface(tf);
                ((TextView) planView.findViewById(R.id.down_arrow)).setTextColor(ContextCompat.getColor(requireActivity(), R.color.primary_color));
                ((TextView) planView.findViewById(R.id.plan_name)).setText(Constants.planDetails.get(j).plan_type);
                ((TextView) planView.findViewById(R.id.plan_price)).setText(String.format("%1$s %2$s",
                        getString(R.string.rupees_symbol), Constants.planDetails.get(j).plan_price));
                ((TextView) planView.findViewById(R.id.description)).setText(Constants.planDetails.get(j).plan_description);
                // Mode 0 on the whole row and mode 1 on the checkbox; the position captured in the
                // final local identifies the plan.
                planView.findViewById(R.id.full_plan_lay).setOnClickListener(new ApproachConsultantClickListener(this, position, 0));
                planView.findViewById(R.id.plan_select).setOnClickListener(new ApproachConsultantClickListener(this, position, 1));
                // Every row after the first gets a 20-pixel top margin; the first keeps default
                // layout params.
                if (j != 0) {
                    ViewGroup.MarginLayoutParams sp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    sp.setMargins(0, 20, 0, 0);
                    planView.setLayoutParams(sp);
                }
                pl.addView(planView);
            }
        }
    }

    // Expands or collapses the description of a plan row, rotating its arrow
    private void togglePlanDescription(int position) {
        // isShown is false when the section or any ancestor is not visible, so a hidden section
        // opens and a shown one closes, each with its matching arrow animation.
        if (pl.getChildAt(position).findViewById(R.id.desc_lay).isShown()) {
            pl.getChildAt(position).findViewById(R.id.down_arrow).startAnimation(rotate_again);
            pl.getChildAt(position).findViewById(R.id.desc_lay).setVisibility(View.GONE);
        } else {
            pl.getChildAt(position).findViewById(R.id.down_arrow).startAnimation(rotate);
            pl.getChildAt(position).findViewById(R.id.desc_lay).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static entry points take the fragment and a row position, which lets the separate listener
     * class reach the private toggles.
     */
    static void toggleDescription(ApproachConsultantNew owner, int position, View view) {
        owner.togglePlanDescription(position);
    }

    static void togglePlanChecked(ApproachConsultantNew owner, int position, View view) {
        owner.togglePlanSelection(position);
    }

    /**
     * Only the shared flag and the total change here; a CheckBox flips its own visual state when
     * clicked, so the row is not redrawn.
     */
    private void togglePlanSelection(int position) {
        Constants.planDetails.get(position).checked = !Constants.planDetails.get(position).checked;
        amountCalculation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // createPlanList clears the container as well. Rebuilding on resume shows flags changed
        // while the fragment was away, such as those cleared after an order.
        if (pl.getChildCount() > 0) {
            pl.removeAllViews();
        }
        createPlanList();
        amountCalculation();
    }

    /**
     * Each call makes a new builder, so several errors in a row each show their own dialog.
     */
    public void errorDialog(String msg) {
        alert = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Dialogtheme));
        alert.setTitle(getResources().getString(R.string.gps_title))
                .setMessage(msg)
                .setPositiveButton("Okay", new DialogClickRouter(2));
        alert.show();
    }

    /**
     * Both only dismiss the dialog they are given; being static, they need no fragment reference.
     */
    public static void dismissErrorDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void dismissNoteDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void uploadFloorPlanNote() {
        alert = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.NoteDialogtheme));
        alert.setTitle(getResources().getString(R.string.note))
                .setMessage(getResources().getString(R.string.upload_floor_plan_note))
                .setPositiveButton("Okay", new DialogClickRouter(1));
        alert.show();
    }

    /**
     * Built once per view creation and reused; item 0 is the camera and item 1 the gallery,
     * matching onImageSourceSelected.
     */
    private void captureImageInitialization() {
        String[] imageOptionsList = new String[]{"Take from camera", "Select from gallery"};
        ArrayAdapter mArrayAdapter = new ArrayAdapter(requireActivity(), android.R.layout.select_dialog_item, imageOptionsList);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("Select Image");
        builder.setAdapter(mArrayAdapter, (dialog, which) -> {
            onImageSourceSelected(which);
        });
        imageOptions = builder.create();
    }

    /**
     * Any index other than 0 opens a chooser for image content, whose result returns to
     * onActivityResult under PICK_FROM_FILE.
     */
    private void onImageSourceSelected(int which) {
        if (which == 0) {
            takePhoto();
        } else {
            Intent i = new Intent();
            i.setType("image/*");
            i.setAction(Intent.ACTION_GET_CONTENT);
            Intent chooser = Intent.createChooser(i, "Complete action using");
            startActivityForResult(chooser, PICK_FROM_FILE);
        }
    }

    /**
     * Without camera permission it only requests it, and onRequestPermissionsResult calls back
     * here once it is granted, so the capture runs on the second pass. With permission, a CameraX
     * capture is given the output File DCIM/Camera and reports to ImageSavedCallback on the main
     * thread.
     */
    private void takePhoto() {
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requireActivity(),
                    new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
        } else {
            ImageCapture.OutputFileOptions saveOptions = new ImageCapture.OutputFileOptions
                    .Builder(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"))
                    .build();
            ImageCapture imageCapture = new ImageCapture.Builder().build();
            imageCapture.takePicture(saveOptions, ContextCompat.getMainExecutor(getContext()),
                    new ImageSavedCallback());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_REQUEST_CODE) {
            // An empty grant array, which the platform returns when the request is interrupted,
            // counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                Toast.makeText(requireActivity(), "Camera permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * createTempFile puts generated digits between the prefix and the ".jpg" suffix, so each call
     * yields a new file in DCIM/Camera; it throws IOException if the file cannot be created.
     */
    private File createImageFile() throws IOException {
        String imageFileName = "ObrotroPlanCaptured";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        return File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks return early, so the intent data is read only on RESULT_OK;
        // the camera case crops whatever mImageCaptureUri already holds.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case PICK_FROM_CAMERA:
                doCrop();
                break;
            case PICK_FROM_FILE:
                mImageCaptureUri = data.getData();
                doCrop();
                break;
        }
    }

    /**
     * Crops the image at mImageCaptureUri through the launcher registered below; the result
     * arrives in onCropResult.
     */
    private void doCrop() {
        CropImageOptions cropImageOptions = new CropImageOptions();
        cropImageOptions.imageSourceIncludeGallery = false;
        cropImageOptions.imageSourceIncludeCamera = true;
        CropImageContractOptions cropImageContractOptions = new CropImageContractOptions(mImageCaptureUri, cropImageOptions);
        cropImage.launch(cropImageContractOptions);
    }

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment is started.
     */
    private final ActivityResultLauncher<CropImageContractOptions> cropImage =
            registerForActivityResult(new CropImageContract(), this::onCropResult);

    /**
     * Only a successful crop sets the path; after a failure or cancel the earlier path stays, and
     * the confirm check sees whatever text is there.
     */
    private void onCropResult(CropImageView.CropResult cropResult) {
        if (cropResult.isSuccessful()) {
            String uriFilePath = cropResult.getUriFilePath(requireActivity(), true);
            imageNameTv.setText(uriFilePath);
        }
    }

    /**
     * imageNameTv's text is the chosen image path and also acts as the "has image" flag for
     * confirm; total_amount shows the formatted sum.
     */
    public AppCompatTextView imageNameTv, total_amount;

    /**
     * Sends plan_image[count] and, on each status 1 reply, calls itself with count + 1 until the
     * last entry, so images go one at a time in list order. The file is read from the cache
     * directory under the stored path's file name: "/a/b/plan.jpg" maps to cacheDir + "/plan.jpg".
     * The order number comes from ordersPref, written by callback just before the chain starts.
     */
    private void uploadImages() {
        pd.setMessage("Uploading image...");
        File file = new File(requireActivity().getCacheDir().getAbsolutePath() + "/" +
                Uri.fromFile(new File(plan_image.get(count))).getLastPathSegment());
        HashMap<String, String> filesMap = new HashMap<String, String>() {{
            put("planimages", file.getAbsolutePath());
        }};
        MultipartBody requestBody = UploadImage.getImageBodyBuilder(filesMap)
                .addFormDataPart("imageName", count + "")
                .addFormDataPart("imageFormat", ".jpg")
                .addFormDataPart("orderNo", ordersPref.getInt("orderNumber", 0) + "")
                .build();
        call = apiInterface.uploadPlansImages(requestBody);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() == null) {
                    // A non-2xx answer has no body; it ends the chain as a failure does.
                    onFailure(call, new IOException("HTTP " + response.code()));
                } else if (response.body().get("status").getAsInt() == 1) {
                    // More images remain while count is below size - 1; with one image that bound
                    // is 0, so the first reply ends the chain.
                    if (count < plan_image.size() - 1) {
                        count += 1;
                        uploadImages();
                    } else {
                        // After the last image, the server message is shown, the selections and
                        // image path are cleared both in the shared list and on screen, and the
                        // app moves to OrderDetails.
                        Toast.makeText(getActivity(), response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                        imageNameTv.setText("");
                        amount = 0;
                        for (int j = 0; j < Constants.planDetails.size(); j++) {
                            Constants.planDetails.get(j).checked = false;
                        }
                        pl.removeAllViews();
                        createPlanList();
                        requireActivity().invalidateOptionsMenu();
                        plan_image.clear();
                        fragment = new OrderDetails();
                        ((MainActivity) requireActivity()).replaceFragmentWithAnimation(fragment,
                                fragment.getClass().getSimpleName());
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                } else {
                    // Any other status stops the chain at the current image; count keeps its value
                    // until the next order resets it.
                    errorDialog(response.body().get("message").getAsString());
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.v("UploadPlan", t.getMessage() != null ? t.getMessage() : "null");
                errorDialog(getResources().getString(R.string.internet_msg));
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * Shows the image full screen in a cancelable dialog with a transparent background, reading
     * the cache file that has the given path's file name. decodeFile returns null for a missing or
     * undecodable file, and the image view then stays empty.
     */
    public void selectedImage(String plan) {
        imageDialog = new Dialog(requireActivity());
        imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        imageDialog.setContentView(R.layout.selected_image);
        imageDialog.setCancelable(true);
        File image = new File(plan);
        Uri uri = Uri.fromFile(image);
        String pdfName = uri.getLastPathSegment();
        String path = requireActivity().getCacheDir().getAbsolutePath() + "/" + pdfName;
        File imageFile = new File(path);
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        ((ImageView) imageDialog.findViewById(R.id.selected_image)).setImageBitmap(bitmap);
        imageDialog.show();
    }

    /**
     * Handles the order reply: only HTTP 200 with status 1 goes on to the image chain, and every
     * other outcome shows an error and closes the progress dialog.
     */
    public final Callback<JsonObject> callback = new Callback<JsonObject>() {
        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            confirmOrder.setClickable(true);
            if (response.code() == 200) {
                if (response.body().get("status").getAsInt() == 1) {
                    // Saves the FCM token only while gcm_registered is false.
                    if (!loginPref.getBoolean("gcm_registered", false)) {
                        FCMRegister.getInstance(requireActivity()).saveFCMToken();
                    }
                    // apply updates the in-memory preferences at once, so uploadImages reads the
                    // new orderNumber immediately even though the disk write is asynchronous.
                    prefEditor.putInt("orderNumber", response.body().get("orderNo").getAsInt());
                    prefEditor.putString("plans", gson.toJson(selected_plans));
                    prefEditor.putString("amount", new DecimalFormat("#0.00").format(amount));
                    prefEditor.putBoolean("ordersAvailable", true);
                    prefEditor.apply();
                    // Each order's chain starts from the first image.
                    count = 0;
                    uploadImages();
                } else {
                    errorDialog(response.body().get("message").getAsString());
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            } else {
                errorDialog(getResources().getString(R.string.internet_msg));
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
            confirmOrder.setClickable(true);
            Log.v("UploadPlan", t.getMessage() != null ? t.getMessage() : "null");
            errorDialog(getResources().getString(R.string.internet_msg));
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    };
}
