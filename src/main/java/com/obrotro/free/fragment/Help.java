/*
 * Shows the help menu. onCreateView inflates it and sets up billing preferences, analytics, a
 * connection checker and a Retrofit client. It then attaches HelpClickListener with codes 0 to 2
 * to the promo area and two buttons, and loads a banner that the premium flag hides. The static
 * methods act on a passed Help instance: two swap in InstructionClass or AboutScreen through
 * MainActivity, and one opens a store listing and reports an impression. onResume re-labels the
 * views in the stored locale.
 */
package com.obrotro.free.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.obrotro.free.MainActivity;
import com.obrotro.free.R;
import com.obrotro.free.helper.LocaleHelper;
import com.obrotro.free.retrofit.Links;
import com.obrotro.free.utils.InternetConnectionChecking;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Help extends Fragment {


	// UI XML ELEMENTS
	public TextView helpText,howToUseButton,aboutButton;
	/**
	 * Promotional area, hidden in onCreateView whatever the premium flag says.
	 */
	public RelativeLayout offapopAdvLayout;

	/**
	 * Last screen opened from this menu, set right before the swap.
	 */
	public Fragment currentFragment;

	/**
	 * Built in onCreateView and used by openOtherApp through the Help instance it receives.
	 */
	public InternetConnectionChecking internetChecker;
	public Links links;
	public Call impressionCall;

	public View rootView;

	// ANALYTICS
	public FirebaseAnalytics analytics;
	public SharedPreferences prefs;
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.help_menu, container, false);

		MainActivity.CURRENT_PAGE = "HELP";

		// Same IIABilling preferences the compass picker reads; premiumPurchased defaults to
		// false, so the banner shows when the flag was never stored.
		prefs = getActivity().getSharedPreferences("IIABilling", Context.MODE_PRIVATE);
		// FIREBASE ANALYTICS
		analytics = FirebaseAnalytics.getInstance(getActivity());

		// GET ELEMENT FROM XML LAYOUT USING ID
		helpText = rootView.findViewById(R.id.help_txt);
		howToUseButton = rootView.findViewById(R.id.button1);
		aboutButton = rootView.findViewById(R.id.button2);
		offapopAdvLayout = rootView.findViewById(R.id.offapopAdv);
		internetChecker = new InternetConnectionChecking(getActivity());
		// Retrofit client on the base_url resource with Gson conversion; here it serves only the
		// impression call.
		links = new Retrofit.Builder()
				.baseUrl(getResources().getString(R.string.base_url))
				.addConverterFactory(GsonConverterFactory.create())
				.build().create(Links.class);
		//ADD CLICK LISTENER FOR BUTTONS
		offapopAdvLayout.setOnClickListener(new HelpClickListener(this, 0));
		howToUseButton.setOnClickListener(new HelpClickListener(this, 1));
		aboutButton.setOnClickListener(new HelpClickListener(this, 2));

		// The ads SDK is initialised and the banner request sent before the premium check, so a
		// premium user's banner still loads but is then hidden.
		MobileAds.initialize(getActivity());
		AdView adView;
		adView = rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		offapopAdvLayout.setVisibility(View.GONE);
		if(prefs.getBoolean("premiumPurchased",false)){
			adView.setVisibility(View.GONE);
			offapopAdvLayout.setVisibility(View.GONE);
		}

		return rootView;
	}
	/**
	 * Tries the market URI; if no app handles it, the same listing opens as an https URL.
	 * Afterwards, only when online, an impression tagged with the device ANDROID_ID is posted.
	 * Success on 200 is logged, other codes are ignored, and failures log the message or the text
	 * null.
	 */
	static void openOtherApp(Help help, View view) {
		try {

			help.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.alpharithm.offapop&referrer=source%3Dvaasthu%26sourceid%3D34")));
		} catch (ActivityNotFoundException anfe) {

			help.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=com.alpharithm.offapop&referrer=source%3Dvaasthu%26sourceid%3D34")));
		}
		if(help.internetChecker.checkInternetConnection()) {
			help.impressionCall = help.links.saveAdvImpression(2, Settings.Secure.getString(help.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
			help.impressionCall.enqueue(new Callback<JsonObject>() {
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
	 * Replaces the help menu with InstructionClass through MainActivity, passing the class simple
	 * name along with it.
	 */
	static void openInstructionScreen(Help help, View view) {
		help.currentFragment = new InstructionClass();
		((MainActivity) help.getActivity()).replaceFragmentWithAnimation(help.currentFragment,help.currentFragment.getClass().getSimpleName());
	}

	/**
	 * Replaces the help menu with AboutScreen the same way, passing its class simple name.
	 */
	static void openAboutScreen(Help help, View view) {
		help.currentFragment = new AboutScreen();
		((MainActivity) help.getActivity()).replaceFragmentWithAnimation(help.currentFragment,help.currentFragment.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics screen name is sent on every resume, including returns from the
		// instruction and about screens.
		analytics.setCurrentScreen(getActivity(), "Help", this.getClass().getSimpleName());

		// Labels and the toolbar heading are re-read from a context localised to the stored
		// language, so a language switch shows up when this menu resumes. The heading and the help
		// text both use the help string.
		Context updatedContext  = LocaleHelper.setLocale(getActivity(), LocaleHelper.getLanguage(getContext()));
		Resources resources = updatedContext.getResources();

		((MainActivity) getActivity()).heading_tv.setText(resources.getString(R.string.help));
		helpText.setText(resources.getString(R.string.help));
		howToUseButton.setText(resources.getString(R.string.how_to_use_app));
		aboutButton.setText(resources.getString(R.string.about_obrotro));
	}
}
