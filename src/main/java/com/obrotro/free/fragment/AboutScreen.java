/*
 * Shows the About page: a swipeable pager of localized texts with a page indicator, the app name
 * and version, and ad areas. onCreateView builds the views, a Retrofit client and a pager over an
 * initially empty list. onResume fills every text and the pager from resources in the language
 * LocaleHelper reports, so the page is localized again each time it returns to the foreground.
 * Background music stops on pause and restarts on resume when the "music" preference allows.
 * Tapping the promo banner opens a store listing and, when online, reports an impression to the
 * server.
 */
package com.obrotro.free.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.obrotro.free.MainActivity;
import com.obrotro.free.R;
import com.obrotro.free.adapter.AboutUsPagerAdapter;
import com.obrotro.free.helper.LocaleHelper;
import com.obrotro.free.retrofit.Links;
import com.obrotro.free.utils.BgSound;
import com.obrotro.free.utils.InternetConnectionChecking;
import com.obrotro.free.utils.pageindicator.CirclePageIndicator;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AboutScreen extends Fragment {
    public ViewPager viewPager;
    public CirclePageIndicator pageIndicator;
    public AboutUsPagerAdapter aboutUsPagerAdapter;
    public TextView versionTv, aboutTitle, appNameTv;
    public FirebaseAnalytics mFirebaseAnalytics;
    public SharedPreferences musicPrefs;
    public View rootView;
    public List<String> about_us = new ArrayList<>();
    public com.google.android.gms.ads.AdView mAdView;
    public InternetConnectionChecking cd;
    public Links api;
    public Call<JsonObject> call;
    public RelativeLayout bannerContainer;
    public SharedPreferences billingPrefs;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Static marker on MainActivity for the screen now showing; set first so it is in place
        // before the view is built.
        MainActivity.CURRENT_PAGE = "ABOUT_SCREEN";
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        rootView = inflater.inflate(R.layout.about_us, container, false);
        musicPrefs = getActivity().getSharedPreferences("langMusicPref", Context.MODE_PRIVATE);

        billingPrefs = getActivity().getSharedPreferences("IIABilling", Context.MODE_PRIVATE);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        versionTv = rootView.findViewById(R.id.version);
        aboutTitle = rootView.findViewById(R.id.textView8);
        appNameTv = rootView.findViewById(R.id.tex1);

        bannerContainer = rootView.findViewById(R.id.adv_banner_bottom);

        cd = new InternetConnectionChecking(getActivity());

        // The base URL comes from a string resource, and Gson turns responses into the JsonObject
        // type the calls declare.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(getResources().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create()).build();

        api = retrofit.create(Links.class);

        bannerContainer.setOnClickListener(v -> {
            try {
                // The market scheme needs a store app. Without one, ActivityNotFoundException is
                // thrown and the web listing is opened instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "market://details?id=com.example.partnerapp&referrer=source%3Dvaasthu%26sourceid%3D34")));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.example.partnerapp&referrer=source%3Dvaasthu%26sourceid%3D34")));
            }

            // The impression is reported only when a connection is available; the store is opened
            // either way.
            if (cd.checkInternetConnection()) {
                // Impression Call to server
                call = api.saveAdvImpression(2, Settings.Secure.getString(getActivity().getContentResolver(),
                        Settings.Secure.ANDROID_ID));

                // enqueue runs off the main thread and results are only logged, so a failed report
                // leaves the UI untouched.
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Only HTTP 200 is logged; any other code is ignored.
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            Log.v("advImpression", "Impression Success");
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Log rejects a null message, so the text "null" is logged when the
                        // throwable has none.
                        Log.v("Packages List",  t.getMessage() != null ? t.getMessage() : "null");
                    }
                });
            }
        });

        // The list is empty at this point; onResume supplies the localized entries and refreshes
        // the adapter.
        aboutUsPagerAdapter = new AboutUsPagerAdapter(this.getActivity(), about_us);
        viewPager.setAdapter(aboutUsPagerAdapter);

        pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        // The radius is parsed from a string resource, so that resource must hold a number such as
        // "4"; otherwise Float.valueOf throws NumberFormatException.
        pageIndicator.setRadius(Float.valueOf(getActivity().getResources().getString(R.string.indicator_size)));
        pageIndicator.setStrokeColor(Color.BLACK);
        pageIndicator.setPageColor(Color.BLACK);
        pageIndicator.setFillColor(ContextCompat.getColor(this.getActivity(), R.color.primary_color));
        pageIndicator.setViewPager(viewPager);

        // The ads SDK is initialized before the first ad request below.
        MobileAds.initialize(this.getActivity());

        mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The promo banner starts hidden whatever the purchase state.
        bannerContainer.setVisibility(View.GONE);

        // A premium purchase, read from "IIABilling" with false when the key is absent, also hides
        // the ad view.
        if (billingPrefs.getBoolean("premiumPurchased", false)) {
            mAdView.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Music stops whenever the fragment leaves the foreground, and onResume starts it again.
        BgSound.stopMusic();
    }

    @Override
    public void onResume() {
        super.onResume();
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "About Us", this.getClass().getSimpleName());

        // Defaults to true, so music plays until the user turns it off.
        if (musicPrefs.getBoolean("music", true)) {
            BgSound.onBGInitialize(getContext());
        }

        String language = LocaleHelper.getLanguage(getContext());
        // setLocale returns a context whose resources use the chosen language. Strings are read
        // from that context, not the fragment's own, so the page follows the in-app language.
        Context context = LocaleHelper.setLocale(getActivity(), language);
        Resources resources = context.getResources();
        ((MainActivity) getActivity()).heading_tv.setText(resources.getString(R.string.about_obrotro));
        appNameTv.setText(resources.getString(R.string.app_name_txt));
        // The version text is a fixed literal supplied as the format argument of R.string.version.
        versionTv.setText(resources.getString(R.string.version, "2.5.4"));

        aboutTitle.setText(resources.getString(R.string.about_title));
        // The field is replaced by a fixed-size list from the current language and pushed to the
        // adapter; notifyDataSetChanged makes the pager rebuild its pages.
        about_us = Arrays.asList(resources.getStringArray(R.array.about_us_array));
        aboutUsPagerAdapter.setAbout_us_array(about_us);
        aboutUsPagerAdapter.notifyDataSetChanged();
    }
}
