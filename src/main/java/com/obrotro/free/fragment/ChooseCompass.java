/*
 * Shows the compass-mode picker. onCreateView inflates the layout and loads a banner ad unless the
 * premium flag in the billing preferences is set. It also builds a Retrofit client and, when
 * online, starts a package-list download handled by PackagesListCallback, then wires click
 * listeners onto three layouts. The static open methods act on a passed fragment instance: two set
 * the shared Constants compass flags and swap in a VastuScreen through MainActivity, and one opens
 * a store listing and reports an impression over the same Retrofit client. The Compass sensor
 * helper follows the fragment lifecycle, and onResume re-reads every label through the stored
 * locale.
 */
package com.obrotro.free.fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.obrotro.free.Constants;
import com.obrotro.free.MainActivity;
import com.obrotro.free.R;
import com.obrotro.free.databasehelper.DatabaseHelper;
import com.obrotro.free.helper.LocaleHelper;
import com.obrotro.free.retrofit.Links;
import com.obrotro.free.utils.Compass;
import com.obrotro.free.utils.InternetConnectionChecking;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ChooseCompass extends Fragment{

public View rootView;
	/**
	 * Holds the most recently opened VastuScreen; the static open methods set it just before the
	 * fragment swap.
	 */
	public Fragment currentFragment;
	// Compass Class
	private Compass compass;

	// UI elements
	public LinearLayout trackerCompassLayout,fixedCompassLayout,obrotroConsultantLayout,offapopAdvLayout;
	/**
	 * Created in onCreateView and used in onResume to report the screen name, so onResume relies
	 * on onCreateView having run first.
	 */
	private FirebaseAnalytics analytics;
	// UI elements
	public TextView trackerCompassTitle,trackerCompassDesc,fixedCompassTitle,fixedCompassDesc,obrotroConsultantTitle,obrotroConsultantDesc,comingSoonText;
	
	/**
	 * Billing preferences; only premiumPurchased is read, and it defaults to false, so ads show
	 * when the flag was never stored.
	 */
	public SharedPreferences prefs;
	/**
	 * internetChecker and links are set in onCreateView and reused by openOtherApp, which reaches
	 * them through the fragment passed to it.
	 */
	public InternetConnectionChecking internetChecker;
	public Links links;
	/**
	 * Keeps the latest impression request; it is replaced on each store launch made while online.
	 */
	public Call impressionCall;

	/**
	 * Rebuilt on every error_dialog call, so it refers only to the last dialog shown.
	 */
	public AlertDialog.Builder errorDialogBuilder;
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.compass_choose, container, false);
		// The ads SDK is initialised before the banner is looked up and given its request.
		MobileAds.initialize(requireActivity());
		analytics = FirebaseAnalytics.getInstance(requireActivity());
		AdView adView;
		adView = rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		this.requireActivity().getSharedPreferences("appDetails", Context.MODE_PRIVATE).edit();
		prefs = this.requireActivity().getSharedPreferences("IIABilling", Context.MODE_PRIVATE);

		// Clears the shared page marker; other screens such as ConsultantProfile and Help write a
		// name here.
		MainActivity.CURRENT_PAGE="";
		/* LinearLayout */
		trackerCompassLayout = rootView.findViewById(R.id.tracker_compass);
		fixedCompassLayout = rootView.findViewById(R.id.fixed_compass);
		offapopAdvLayout = rootView.findViewById(R.id.offapopAdv);
		obrotroConsultantLayout = rootView.findViewById(R.id.obrotro_consultant);

		// Only the banner depends on the premium flag. The promotional layout is hidden and the
		// consultant layout shown on both branches. For example, a false or missing flag leaves
		// the banner VISIBLE and the promo GONE.
		if(prefs.getBoolean("premiumPurchased",false)){
			adView.setVisibility(View.GONE);
			offapopAdvLayout.setVisibility(View.GONE);
			obrotroConsultantLayout.setVisibility(View.VISIBLE);
		}else {
			adView.setVisibility(View.VISIBLE);
			offapopAdvLayout.setVisibility(View.GONE);
			obrotroConsultantLayout.setVisibility(View.VISIBLE);

		}
		obrotroConsultantLayout.setVisibility(View.VISIBLE);
		/* TextView */
		trackerCompassTitle = rootView.findViewById(R.id.tv_track_compass);
		trackerCompassDesc = rootView.findViewById(R.id.tv_track_compass_desc);
		fixedCompassTitle = rootView.findViewById(R.id.tv_fixed_compass);
		fixedCompassDesc = rootView.findViewById(R.id.tv_fixed_compass_desc);
		obrotroConsultantTitle = rootView.findViewById(R.id.tv_obrotro_consultant);
		obrotroConsultantDesc = rootView.findViewById(R.id.tv_obrotro_consultant_desc);
		/* TextView */
		comingSoonText = rootView.findViewById(R.id.tv_coming_soon);

		comingSoonText.setVisibility(View.VISIBLE);

		// Compass
		compass = new Compass(getActivity());
		
		// Set up the ArrowView
		compass.arrowView = rootView.findViewById(R.id.compass_needle);

		//database
		DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());

		internetChecker = new InternetConnectionChecking(getActivity());
		// Retrofit client built from the base_url resource with Gson conversion. The same instance
		// serves the package list here and the impression call in openOtherApp.
		links = new Retrofit.Builder()
				.baseUrl(getResources().getString(R.string.base_url))
				.addConverterFactory(GsonConverterFactory.create())
				.build().create(Links.class);
		// The package list is fetched only when a connection is reported; offline, nothing is
		// requested and the database helper is never handed to PackagesListCallback.
		if(internetChecker.checkInternetConnection()) {
			links.packagesList().enqueue(new PackagesListCallback(this, databaseHelper));
		}

		ProgressDialog progressDialog = new ProgressDialog(new ContextThemeWrapper(getActivity(), R.style.RoomDialogTheme));
		progressDialog.setCancelable(false);

		// Each listener gets this fragment and a distinct code (0 promo, 2 tracker, 1 fixed), so
		// one listener class serves all three layouts.
		offapopAdvLayout.setOnClickListener(new ChooseCompassClickListener(this, 0));

		trackerCompassLayout.setOnClickListener(new ChooseCompassClickListener(this, 2));

		fixedCompassLayout.setOnClickListener(new ChooseCompassClickListener(this, 1));


		return rootView;
	}

	/**
	 * Starts a view intent on the market URI first. When no app handles that scheme, the
	 * ActivityNotFoundException is caught and the same listing opens as an https URL. Only after
	 * the launch attempt, and only if online, an impression is posted with the device ANDROID_ID.
	 * A 200 response is logged, other codes are ignored, and a failure logs its message or the
	 * text null.
	 */
	static void openOtherApp(ChooseCompass cC, View view) {
		try {

			cC.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.alpharithm.offapop&referrer=source%3Dvaasthu%26sourceid%3D34")));
		} catch (ActivityNotFoundException anfe) {

			cC.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=com.alpharithm.offapop&referrer=source%3Dvaasthu%26sourceid%3D34")));
		}
		if(cC.internetChecker.checkInternetConnection()) {
			cC.impressionCall = cC.links.saveAdvImpression(2, Settings.Secure.getString(cC.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
			cC.impressionCall.enqueue(new Callback<JsonObject>() {
				@Override
				public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
					if (response.code() == 200) {
						Log.v("advImpression", "Impression Success");
					}
				}

				@Override
				public void onFailure(Call<JsonObject> call, Throwable t) {
					Log.v("Packages List", ((t.getMessage()) == null) ? "null" : t.getMessage());
				}
			});
		}
	}

	/**
	 * Tracker mode sets tick_compass to 1 with the live compass enabled. Both static flags are
	 * written before the VastuScreen is created and handed to MainActivity, so that screen finds
	 * them already set. The cast requires the host activity to be MainActivity.
	 */
	static void openTrackerCompassVastu(ChooseCompass cC, View view) {
		Constants.tick_compass = 1;
		Constants.compassEnabled = true;
		cC.currentFragment = new VastuScreen();
		((MainActivity) cC.getActivity()).replaceFragmentWithAnimation(cC.currentFragment,cC.currentFragment.getClass().getSimpleName());
	}

	/**
	 * Fixed mode mirrors the tracker path with tick_compass 2 and the live compass disabled. Any
	 * exception from the swap is caught and dropped; the static flags stay as written even then.
	 */
	static void openFixedCompassVastu(ChooseCompass cC, View view) {
		try {
			Constants.tick_compass = 2;
			Constants.compassEnabled = false;
			cC.currentFragment = new VastuScreen();
			((MainActivity) cC.getActivity()).replaceFragmentWithAnimation(cC.currentFragment,cC.currentFragment.getClass().getSimpleName());
		}catch (Exception e){
		}
	}

	/**
	 * Builds and shows a themed dialog titled with the gps_title string and the given message; its
	 * Okay button only dismisses it.
	 */
	public void error_dialog(String message) {
		errorDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Dialogtheme));
		errorDialogBuilder.setTitle(getResources().getString(R.string.gps_title)).setMessage(message)
				.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		errorDialogBuilder.show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		compass.start();// Register compass listener

		// The screen name is reported on every resume, so returning from VastuScreen logs it
		// again.
		analytics.setCurrentScreen(getActivity(), "Choose Compass", getClass().getSimpleName());
		// Resources come from a context re-localised to the stored language, so every label below
		// follows a language change made while this fragment was paused.
		Context updatedContext  = LocaleHelper.setLocale(getActivity(), LocaleHelper.getLanguage(getContext()));
		Resources resources = updatedContext.getResources();

		// From API 24 the strings are parsed as HTML in legacy mode; earlier versions get the
		// resource text directly, without going through Html.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			trackerCompassTitle.setText(Html.fromHtml(resources.getString(R.string.tracker_campass),Html.FROM_HTML_MODE_LEGACY));
			trackerCompassDesc.setText(Html.fromHtml(resources.getString(R.string.tracker_camp_disc),Html.FROM_HTML_MODE_LEGACY));
			fixedCompassTitle.setText(Html.fromHtml(resources.getString(R.string.fixed_campass),Html.FROM_HTML_MODE_LEGACY));
			fixedCompassDesc.setText(Html.fromHtml(resources.getString(R.string.fixed_camps_disc),Html.FROM_HTML_MODE_LEGACY));
			obrotroConsultantTitle.setText(Html.fromHtml(resources.getString(R.string.obrotro_cons_cs),Html.FROM_HTML_MODE_LEGACY));
			obrotroConsultantDesc.setText(Html.fromHtml(resources.getString(R.string.obrotro_cons_disc),Html.FROM_HTML_MODE_LEGACY));
			comingSoonText.setText(Html.fromHtml(resources.getString(R.string.obrotro_cs),Html.FROM_HTML_MODE_LEGACY));

		} else
		{
			trackerCompassTitle.setText(resources.getString(R.string.tracker_campass));
			trackerCompassDesc.setText(resources.getString(R.string.tracker_camp_disc));
			fixedCompassTitle.setText(resources.getString(R.string.fixed_campass));
			fixedCompassDesc.setText(resources.getString(R.string.fixed_camps_disc));
			obrotroConsultantTitle.setText(resources.getString(R.string.obrotro_cons_cs));
			obrotroConsultantDesc.setText(resources.getString(R.string.obrotro_cons_disc));
			comingSoonText.setText(resources.getString(R.string.obrotro_cs));
		}
		((MainActivity) getActivity()).heading_tv.setText(resources.getString(R.string.app_name_txt));
	}

	@Override
	public void onStart() {
		super.onStart();
		compass.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Sensor updates end as soon as the fragment leaves the foreground.
		compass.stop();
	}

	@Override
	public void onStop() {
		super.onStop();
		compass.stop();
	}

};
