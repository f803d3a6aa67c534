/*
 * Shows the app's how-to-use screen. onCreateView inflates the layout, binds the instruction text
 * views, wires a tappable promotional banner and loads a banner ad. onResume fills every text view
 * from string resources in the user's chosen language and starts background music. The texts are
 * set in onResume rather than onCreateView, so a language change made elsewhere shows up when the
 * user returns. Shared preferences supply the music switch and the premium flag, and onPause stops
 * the music that onResume may have started.
 */
package com.obrotro.free.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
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
import com.obrotro.free.utils.BgSound;
import com.obrotro.free.utils.InternetConnectionChecking;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class InstructionClass extends Fragment {
    /**
     * Bound in onCreateView and filled in onResume. The field numbers do not follow the layout ids
     * in order; see the lookups below.
     */
    public TextView textHowToUse, textPoint1, textPoint2, textPoint2_1, textPoint2_2, textPoint3, textPoint4;
    public TextView textPoint5, textPoint6, textPoint7, textPoint8, textPoint9, textPoint10, textPoint11;
    public InternetConnectionChecking connectionChecker;
    public RelativeLayout bannerLayout;
    public static boolean musicOnOff;
    public SharedPreferences langMusicPrefs;
    /**
     * Holds the latest impression request, and each banner tap replaces it with a new call.
     */
    public Call<JsonObject> impressionCall;
    public Links apiLinks;
    public FirebaseAnalytics analytics;
    public SharedPreferences billingPrefs;
    public View rootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.app_instruction, container, false);

        analytics = FirebaseAnalytics.getInstance(getActivity());
        // langMusicPref holds the music switch read in onResume, and IIABilling holds the premium
        // flag read further down.
        langMusicPrefs = getActivity().getSharedPreferences("langMusicPref", Context.MODE_PRIVATE);
        billingPrefs = getActivity().getSharedPreferences("IIABilling", Context.MODE_PRIVATE);
        // A static shared through MainActivity that records which screen is showing; other screens
        // such as ListOfConsultant set their own value when their view is created.
        MainActivity.CURRENT_PAGE = "INSTRUCTION_SCREEN";

        bannerLayout = rootView.findViewById(R.id.adv_banner_bottom);
        connectionChecker = new InternetConnectionChecking(getActivity());

        // A new Retrofit client is built each time the view is created. It is rooted at the
        // base_url string resource, and Gson turns replies into JsonObject.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getResources().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiLinks = retrofit.create(Links.class);

        bannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tries the store app's market scheme first. If no app can handle it,
                // ActivityNotFoundException sends the same listing to a browser through the https
                // address. The impression is recorded after the listing opens, whichever route
                // succeeded.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + "com.alpharithm.offapop&referrer=source%3Dvaasthu%26sourceid%3D34")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + "com.alpharithm.offapop&referrer=source%3Dvaasthu%26sourceid%3D34")));
                }
                // The impression is sent only when a connection is reported. With no connection
                // the tap is not recorded and nothing is queued for later.
                if(connectionChecker.checkInternetConnection()) {
                    // Sends the literal 2 together with the device's ANDROID_ID, a per-device
                    // identifier read from Settings.Secure.
                    impressionCall = apiLinks.saveAdvImpression(2, Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                    // enqueue runs the request in the background and delivers the result back
                    // through this callback, where it only goes to the log.
                    impressionCall.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Any status other than 200, including error replies, is passed over
                            // without a log line.
                            if(response.code() == 200) {
                                Log.v("advImpression", "Impression Success");
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // A Throwable's message can be null, so the text "null" is logged in
                            // its place.
                            Log.v("Packages List", t.getMessage()!=null? t.getMessage() : "null");
                        }
                    });
                }
            }
        });

        // The layout ids are not in point order. c1 to c6 feed the heading and points 1, 2_1, 2_2,
        // 5 and 7, while tv ids feed the rest. Any layout change must keep each id paired with its
        // point.
        textHowToUse = rootView.findViewById(R.id.c1);
        textPoint1 = rootView.findViewById(R.id.c2);
        textPoint2_1 = rootView.findViewById(R.id.c3);
        textPoint2_2 = rootView.findViewById(R.id.c4);
        textPoint5 = rootView.findViewById(R.id.c5);
        textPoint7 = rootView.findViewById(R.id.c6);
        textPoint2 = rootView.findViewById(R.id.tv3);
        textPoint3 = rootView.findViewById(R.id.tv7);
        textPoint4 = rootView.findViewById(R.id.tv9);
        textPoint6 = rootView.findViewById(R.id.tv12);
        textPoint8 = rootView.findViewById(R.id.tv15);
        textPoint9 = rootView.findViewById(R.id.tv17);
        textPoint10 = rootView.findViewById(R.id.tv19);
        textPoint11 = rootView.findViewById(R.id.tv21);

        // AD Implementation starts here
        MobileAds.initialize(getActivity());

        // MobileAds.initialize runs just before this each time the view is created, and the ad
        // then loads asynchronously into the layout's adView.
        AdView mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // The promotional banner ends up gone for every user, premium or not, so its click
        // listener above fires only if something else makes it visible again.
        bannerLayout.setVisibility(View.GONE);

        // Defaults to false, so the ad view stays visible unless the billing preferences already
        // record a purchase.
        boolean premiumPurchased = billingPrefs.getBoolean("premiumPurchased", false);

        if(premiumPurchased) {
            mAdView.setVisibility(View.GONE);
            bannerLayout.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Music stops whenever the screen leaves the foreground. onResume restarts it if the
        // preference allows, so these two calls stay paired.
        BgSound.stopMusic();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports the screen to Analytics on every resume, labelled with this class's simple name.
        analytics.setCurrentScreen(getActivity(), "Instructions", getClass().getSimpleName());

        // The music preference defaults to true, so music plays until the user turns it off.
        if (langMusicPrefs.getBoolean("music", true)) {
            BgSound.onBGInitialize(getContext());
        }

        Context context;

        // Builds resources for the saved language rather than the system one, so the heading and
        // every instruction string below follow the in-app language choice.
        String languageToLoad = LocaleHelper.getLanguage(getContext());

        context = LocaleHelper.setLocale(getActivity(), languageToLoad);

        // The title set next goes onto MainActivity's heading_tv, so the host must be a
        // MainActivity or the cast throws ClassCastException.
        Resources resources = context.getResources();
        ((MainActivity) getActivity()).heading_tv.setText(resources.getString(R.string.instruction));
        // On API 24 (N) and above, fromHtml takes an explicit mode, and FROM_HTML_MODE_LEGACY
        // keeps the older parsing. Below that the one-argument form is used, so both branches
        // render the same markup.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textHowToUse.setText(Html.fromHtml(resources.getString(R.string.how_to_use_app), Html.FROM_HTML_MODE_LEGACY));

            textPoint1.setText(Html.fromHtml(resources.getString(R.string.point1), Html.FROM_HTML_MODE_LEGACY));
            textPoint2.setText(Html.fromHtml(resources.getString(R.string.point2), Html.FROM_HTML_MODE_LEGACY));
            textPoint2_1.setText(Html.fromHtml(resources.getString(R.string.point2_1), Html.FROM_HTML_MODE_LEGACY));
            textPoint2_2.setText(Html.fromHtml(resources.getString(R.string.point2_2), Html.FROM_HTML_MODE_LEGACY));
            textPoint3.setText(Html.fromHtml(resources.getString(R.string.point3), Html.FROM_HTML_MODE_LEGACY));
            textPoint4.setText(Html.fromHtml(resources.getString(R.string.point4), Html.FROM_HTML_MODE_LEGACY));
            textPoint5.setText(Html.fromHtml(resources.getString(R.string.point5), Html.FROM_HTML_MODE_LEGACY));
            textPoint6.setText(Html.fromHtml(resources.getString(R.string.point6), Html.FROM_HTML_MODE_LEGACY));
            textPoint7.setText(Html.fromHtml(resources.getString(R.string.point7), Html.FROM_HTML_MODE_LEGACY));
            textPoint8.setText(Html.fromHtml(resources.getString(R.string.point8), Html.FROM_HTML_MODE_LEGACY));
            textPoint9.setText(Html.fromHtml(resources.getString(R.string.point9), Html.FROM_HTML_MODE_LEGACY));
            textPoint10.setText(Html.fromHtml(resources.getString(R.string.point10), Html.FROM_HTML_MODE_LEGACY));
            textPoint11.setText(Html.fromHtml(resources.getString(R.string.point11), Html.FROM_HTML_MODE_LEGACY));
        } else {
            // Sets the same fourteen strings as the branch above, in the same order, so any new
            // point must be added to both branches.
            textHowToUse.setText(Html.fromHtml(resources.getString(R.string.how_to_use_app)));
            textPoint1.setText(Html.fromHtml(resources.getString(R.string.point1)));
            textPoint2.setText(Html.fromHtml(resources.getString(R.string.point2)));
            textPoint2_1.setText(Html.fromHtml(resources.getString(R.string.point2_1)));
            textPoint2_2.setText(Html.fromHtml(resources.getString(R.string.point2_2)));
            textPoint3.setText(Html.fromHtml(resources.getString(R.string.point3)));
            textPoint4.setText(Html.fromHtml(resources.getString(R.string.point4)));
            textPoint5.setText(Html.fromHtml(resources.getString(R.string.point5)));
            textPoint6.setText(Html.fromHtml(resources.getString(R.string.point6)));
            textPoint7.setText(Html.fromHtml(resources.getString(R.string.point7)));
            textPoint8.setText(Html.fromHtml(resources.getString(R.string.point8)));
            textPoint9.setText(Html.fromHtml(resources.getString(R.string.point9)));
            textPoint10.setText(Html.fromHtml(resources.getString(R.string.point10)));
            textPoint11.setText(Html.fromHtml(resources.getString(R.string.point11)));
        }
    }
}
