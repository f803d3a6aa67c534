/*
 * Builds a settings page fragment where the user turns sound and music on or off and picks one of
 * fifteen interface languages, saving each choice in SharedPreferences. onCreateView inflates the
 * layout, loads an ad banner that a purchase flag can hide, reads the saved sound, music and
 * language values to check the matching boxes, and attaches listeners. The sound and music boxes
 * form on/off pairs whose change listeners keep the two boxes of a pair opposite and write the
 * stored boolean. Each language box gets a click listener object built with this fragment and a
 * number code, and the per-language handler methods clear the other boxes, store the code and call
 * updateViews. updateViews switches the locale through LocaleHelper and rewrites every label here
 * plus the host activity's menu and header, and onResume repeats that for the current language.
 */
package com.obrotro.free.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obrotro.free.MainActivity;
import com.obrotro.free.R;
import com.obrotro.free.helper.LocaleHelper;

/**
 * Must be hosted by MainActivity, since onCreateView and updateViews cast getActivity() to it and
 * would throw ClassCastException otherwise. Every field is public and is first set in
 * onCreateView, so the tab and language handlers depend on that method having run.
 */
public class SettingsScreen extends Fragment {
    /**
     * Root of the inflated settings layout; every view field below is looked up from it, and
     * onCreateView returns it.
     */
    public View rootView;
    /**
     * Sound and music boxes come in on/off pairs kept opposite by change listeners; the fifteen
     * language boxes behave as a single-choice group only because every language handler and the
     * restore chain set all of them explicitly.
     */
    public CheckBox soundOnBox, soundOffBox, englishBox, musicOffBox, musicOnBox, hindiBox, spanishBox, kannadaBox, gujaratiBox, teluguBox, marathiBox, bengaliBox, tamilBox, arabicBox, italianBox, malayalamBox, chineseBox, punjabiBox, urduBox;
    /**
     * Cards holding the sound pair and the music pair; the two tab handlers show one card and hide
     * the other.
     */
    public CardView soundCard, musicCard;
    /**
     * The sound and music tab labels plus the default-language heading; updateViews rewrites all
     * three texts in the chosen language.
     */
    public TextView soundLabel, musicLabel, defaultLangLabel;
    /**
     * Bottom banner container; onCreateView sets it GONE regardless of the purchase flag.
     */
    public RelativeLayout adBannerBottom;
    /**
     * langMusicPrefs stores both the "music" boolean and the "languageCode" string, soundPrefs
     * stores "sound", and billingPrefs is only read for "premiumPurchased".
     */
    public SharedPreferences langMusicPrefs, soundPrefs, billingPrefs;
    /**
     * Kept as fields because the listeners and click handlers write through them long after
     * onCreateView returns. Each write is followed by apply(), which updates the in-memory values
     * at once and saves to disk in the background.
     */
    public SharedPreferences.Editor musicPrefsEditor, soundPrefsEditor;
    /**
     * Set in onCreateView and read in onResume to report the screen name; since onResume runs
     * after onCreateView it is non-null there.
     */
    public FirebaseAnalytics analytics;

    /**
     * Builds the page in a fixed order: preferences first, then view lookups, ad setup, restoring
     * saved states, and attaching the language click listeners last. The sound and music change
     * listeners are attached before their boxes are restored, so restoring can fire them; the
     * language click listeners come after restoring, and setChecked never fires a click listener
     * anyway.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.settings, container, false);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        // Static field on the host activity naming the page now shown; it is set each time this
        // view is created, not on resume.
        MainActivity.CURRENT_PAGE = "SETTINGS";
        ((MainActivity) getActivity()).heading_tv.setText(getResources().getString(R.string.settings));
        // This one file holds both the music switch and the chosen language, which is why the
        // language handlers write through musicPrefsEditor.
        langMusicPrefs = getActivity().getSharedPreferences("langMusicPref",
                Context.MODE_PRIVATE);
        musicPrefsEditor = langMusicPrefs.edit();
        SharedPreferences trailPrefs = getActivity().getSharedPreferences("Trail count",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor trailPrefEditor = trailPrefs.edit();
        // Sound state is kept in a separate preferences file from music and language.
        soundPrefs = getActivity().getSharedPreferences("langsoundPref",
                Context.MODE_PRIVATE);
        soundPrefsEditor = soundPrefs.edit();
        SharedPreferences loginPrefs = getActivity().getSharedPreferences("loginPref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor loginEditor = loginPrefs.edit();

        // Read only: the "premiumPurchased" flag below is the one value taken from it.
        billingPrefs = getActivity().getSharedPreferences("IIABilling",
                Context.MODE_PRIVATE);

        // Each cast relies on the layout id naming a widget of that type; a mismatch throws
        // ClassCastException at this point rather than later.
        soundOnBox = (CheckBox) rootView.findViewById(R.id.checkBox1);
        soundOffBox = (CheckBox) rootView.findViewById(R.id.checkBox2);
        musicOffBox = (CheckBox) rootView.findViewById(R.id.music_off);
        musicOnBox = (CheckBox) rootView.findViewById(R.id.music_on);
        soundCard = (CardView) rootView.findViewById(R.id.soundOnOff);
        musicCard = (CardView) rootView.findViewById(R.id.musicOnOff);
        englishBox = (CheckBox) rootView.findViewById(R.id.english);
        hindiBox = (CheckBox) rootView.findViewById(R.id.hindi);
        tamilBox = (CheckBox) rootView.findViewById(R.id.tamil);
        gujaratiBox = (CheckBox) rootView.findViewById(R.id.gujarati);
        kannadaBox = (CheckBox) rootView.findViewById(R.id.kannada);
        teluguBox = (CheckBox) rootView.findViewById(R.id.telugu);
        bengaliBox = (CheckBox) rootView.findViewById(R.id.bengali);
        marathiBox = (CheckBox) rootView.findViewById(R.id.marathi);
        arabicBox = (CheckBox) rootView.findViewById(R.id.arabic);
        malayalamBox = (CheckBox) rootView.findViewById(R.id.malayalam);
        spanishBox = (CheckBox) rootView.findViewById(R.id.spanish);
        punjabiBox = (CheckBox) rootView.findViewById(R.id.punjabi);
        italianBox = (CheckBox) rootView.findViewById(R.id.italian);
        urduBox = (CheckBox) rootView.findViewById(R.id.urdu);
        chineseBox = (CheckBox) rootView.findViewById(R.id.china);


        // Each click listener in this method is the same class, built with this fragment and a
        // number; the banner gets 0, the tab labels 12 and 15, and the language boxes the others.
        adBannerBottom = (RelativeLayout) rootView.findViewById(R.id.adv_banner_bottom);
        adBannerBottom.setOnClickListener(new SettingsScreenClickListener(this, 0));

        soundLabel = (TextView) rootView.findViewById(R.id.sound_txt);
        soundLabel.setOnClickListener(new SettingsScreenClickListener(this, 12));

        musicLabel = (TextView) rootView.findViewById(R.id.music_txt);
        musicLabel.setOnClickListener(new SettingsScreenClickListener(this, 15));
        defaultLangLabel = (TextView) rootView.findViewById(R.id.def_la_txt);

        // Initializes the ads SDK on every view creation, before the first request is built.
        MobileAds.initialize(getActivity());
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = null;
        adRequest = new AdRequest.Builder().build();
        // The request is sent before the purchase check, so the check below only affects
        // visibility.
        mAdView.loadAd(adRequest);
        // Hidden for every user, buyers or not; while GONE the container receives no clicks.
        adBannerBottom.setVisibility(View.GONE);
        // A missing key reads as false, so the ad view stays visible unless a purchase has been
        // recorded as true.
        if (billingPrefs.getBoolean("premiumPurchased", false)) {
            mAdView.setVisibility(View.GONE);
            adBannerBottom.setVisibility(View.GONE);
        }


        // Pair rule: when one box becomes checked the other is cleared, and when one becomes clear
        // the other is checked and the setting saved. Trace for tapping Off while On is shown:
        // this listener sees true and clears On; On's listener then sees false, checks Off again,
        // which is already checked so no further callback fires, and stores sound=false. The save
        // always happens in the branch of the box that lost its check.
        soundOffBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // No write here: clearing the partner fires the partner's listener, and that
                // listener saves.
                if (isChecked) {
                    soundOnBox.setChecked(false);
                } else {
                    // Reached when Off itself is cleared, for example by tapping it while checked;
                    // On becomes checked, so sound is stored as true.
                    soundOnBox.setChecked(true);
                    soundPrefsEditor.putBoolean("sound", true);
                    soundPrefsEditor.apply();
                }
            }
        });
        // Mirror of the Off listener: clearing On stores false.
        soundOnBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    soundOffBox.setChecked(false);
                } else {
                    // Example: the restore step below clears On when the saved value is false;
                    // this branch then checks Off and writes false again, the same value that was
                    // read.
                    soundOffBox.setChecked(true);
                    soundPrefsEditor.putBoolean("sound", false);
                    soundPrefsEditor.apply();
                }
            }
        });
        // To display previously selected sound state
        if (soundPrefs.getBoolean("sound", true) != false) {
            // A missing key counts as sound on. Because the listeners are already attached, these
            // setChecked calls may fire them, but any write they cause stores the same value just
            // read.
            soundOnBox.setChecked(true);
            soundOffBox.setChecked(false);

        } else {
            soundOnBox.setChecked(false);
            soundOffBox.setChecked(true);
        }

        // Same pair rule as sound, writing "music" into langMusicPrefs: clearing Off stores true,
        // clearing On stores false.
        musicOffBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    musicOnBox.setChecked(false);
                } else {
                    musicOnBox.setChecked(true);
                    musicPrefsEditor.putBoolean("music", true);
                    musicPrefsEditor.apply();
                }
            }
        });
        musicOnBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    musicOffBox.setChecked(false);
                } else {
                    musicOffBox.setChecked(true);
                    musicPrefsEditor.putBoolean("music", false);
                    musicPrefsEditor.apply();
                }
            }
        });
        // To display previously selected Music state
        if (langMusicPrefs.getBoolean("music", true) != false) {
            // A missing "music" key reads as true, so music starts on; setChecked may fire the
            // listeners above, and they rewrite the same value.
            musicOnBox.setChecked(true);
            musicOffBox.setChecked(false);
        } else {
            musicOnBox.setChecked(false);
            musicOffBox.setChecked(true);
        }
        // Only the first test's default matters: with no stored code getString returns "en" and
        // English is checked. Each later getString has its own default, but a later branch is
        // reached only when the key exists, so those defaults are never returned. A stored code
        // that none of the fifteen tests match leaves every box as the layout set it. Example: a
        // stored "TA" still checks Tamil, since equalsIgnoreCase ignores case.
        if (langMusicPrefs.getString("languageCode", "en").equalsIgnoreCase(
                "en")) {
            englishBox.setChecked(true);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);
        } else if (langMusicPrefs.getString("languageCode", "hi")
                .equalsIgnoreCase("hi")) {
            hindiBox.setChecked(true);
            englishBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);
        } else if (langMusicPrefs.getString("languageCode", "ta")
                .equalsIgnoreCase("ta")) {
            // Lists the boxes in a different order from the other branches but has the same
            // effect: only Tamil checked.
            tamilBox.setChecked(true);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);
        } else if (langMusicPrefs.getString("languageCode", "te")
                .equalsIgnoreCase("te")) {
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(true);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);
        } else if (langMusicPrefs.getString("languageCode", "kn")
                .equalsIgnoreCase("kn")) {
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(true);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);
        } else if (langMusicPrefs.getString("languageCode", "gu")
                .equalsIgnoreCase("gu")) {
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(true);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);
        } else if (langMusicPrefs.getString("languageCode", "mr")
                .equalsIgnoreCase("mr")) {
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(true);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);
        } else if (langMusicPrefs.getString("languageCode", "bn")
                .equalsIgnoreCase("bn")) {
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(true);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);
        } else if (langMusicPrefs.getString("languageCode", "ar")
                .equalsIgnoreCase("ar")) {
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(true);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);
        } else if (langMusicPrefs.getString("languageCode", "es")
                .equalsIgnoreCase("es")) {
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(true);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);
        } else if (langMusicPrefs.getString("languageCode", "ml")
                .equalsIgnoreCase("ml")) {
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(true);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);
        } else if (langMusicPrefs.getString("languageCode", "it")
                .equalsIgnoreCase("it")) {
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(true);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);
        } else if (langMusicPrefs.getString("languageCode", "pa")
                .equalsIgnoreCase("pa")) {
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(true);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);
        } else if (langMusicPrefs.getString("languageCode", "ur")
                .equalsIgnoreCase("ur")) {
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(true);
            chineseBox.setChecked(false);
        } else if (langMusicPrefs.getString("languageCode", "zh")
                .equalsIgnoreCase("zh")) {
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(true);
        }
        // Click listeners, not change listeners, so the setChecked calls in the restore chain and
        // in the handlers never trigger them. Their numbers are not in list order, for example
        // Tamil has 17 and Telugu 3.
        englishBox.setOnClickListener(new SettingsScreenClickListener(this, 1));
        hindiBox.setOnClickListener(new SettingsScreenClickListener(this, 2));
        tamilBox.setOnClickListener(new SettingsScreenClickListener(this, 17));
        teluguBox.setOnClickListener(new SettingsScreenClickListener(this, 3));
        kannadaBox.setOnClickListener(new SettingsScreenClickListener(this, 5));
        gujaratiBox.setOnClickListener(new SettingsScreenClickListener(this, 4));
        marathiBox.setOnClickListener(new SettingsScreenClickListener(this, 6));
        bengaliBox.setOnClickListener(new SettingsScreenClickListener(this, 7));
        arabicBox.setOnClickListener(new SettingsScreenClickListener(this, 9));
        spanishBox.setOnClickListener(new SettingsScreenClickListener(this, 8));
        malayalamBox.setOnClickListener(new SettingsScreenClickListener(this, 10));
        italianBox.setOnClickListener(new SettingsScreenClickListener(this, 11));
        punjabiBox.setOnClickListener(new SettingsScreenClickListener(this, 13));
        urduBox.setOnClickListener(new SettingsScreenClickListener(this, 16));
        chineseBox.setOnClickListener(new SettingsScreenClickListener(this, 14));

        // Returned unattached; the fragment manager places it in container.
        return rootView;

    }

    /**
     * Static forwarders like this take the fragment as a parameter and call its package-private
     * instance method, so code in this package holding a SettingsScreen can trigger the action.
     * The View argument is passed along, but none of the instance methods read it.
     */
    static void openStore(SettingsScreen s, View v) { s.openStore(v); }

    /**
     * Tries the store app's market URI first; ActivityNotFoundException, thrown when no installed
     * app handles that scheme, switches to the same listing over HTTPS for a browser. The referrer
     * value is percent-encoded so its inner '=' and '&' stay part of the single referrer
     * parameter.
     */
    void openStore(View v) {
        // Open the Play Store app, falling back to the web store page
        try {
            // Keep the package id and referrer the same in both URIs, since the fallback must open
            // the same listing.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.alpharithm.offapop&referrer=source%3Dvaasthu%26sourceid%3D34")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.alpharithm.offapop&referrer=source%3Dvaasthu%26sourceid%3D34")));
        }
    }

    /**
     * Forwarder to the sound tab handler, same shape as the openStore one.
     */
    static void onSoundTabClick(SettingsScreen s, View v) { s.onSoundTabClick(v); }

    /**
     * Marks the sound label with the bottom_border drawable, paints the music label gray, then
     * shows only the sound card. It reads "sound" again instead of trusting the boxes, so the card
     * shows the stored value; with the listeners attached, these setChecked calls may rewrite that
     * same value.
     */
    void onSoundTabClick(View v) {
        soundLabel.setBackgroundResource(R.drawable.bottom_border);
        musicLabel.setBackgroundColor(getResources().getColor(
                android.R.color.darker_gray));// gray
        soundCard.setVisibility(View.VISIBLE);
        musicCard.setVisibility(View.GONE);
        if (soundPrefs.getBoolean("sound", true) != false) {
            soundOnBox.setChecked(true);
            soundOffBox.setChecked(false);

        } else {
            soundOnBox.setChecked(false);
            soundOffBox.setChecked(true);
        }

    }

    /**
     * Forwarder to the music tab handler.
     */
    static void onMusicTabClick(SettingsScreen s, View v) { s.onMusicTabClick(v); }

    /**
     * Mirror of onSoundTabClick for the music tab: styles swap, only the music card shows, and the
     * boxes are reset from the stored "music" value, with a missing key meaning on.
     */
    void onMusicTabClick(View v) {
        soundLabel.setBackgroundColor(getResources().getColor(
                android.R.color.darker_gray));
        musicLabel.setBackgroundResource(R.drawable.bottom_border);
        musicCard.setVisibility(View.VISIBLE);
        soundCard.setVisibility(View.GONE);
        if (langMusicPrefs.getBoolean("music", true) != false) {
            musicOnBox.setChecked(true);
            musicOffBox.setChecked(false);
        } else {
            musicOnBox.setChecked(false);
            musicOffBox.setChecked(true);
        }

    }

    /**
     * Forwarder for English; each language below has a forwarder of the same shape.
     */
    static void onEnglishClick(SettingsScreen s, View v) { s.onEnglishClick(v); }

    /**
     * CompoundButton toggles its checked state before calling a click listener, so isChecked()
     * gives the state after the tap. English can't end up cleared: if the tap just unchecked it,
     * the else branch checks it again and saves "en" again. Either way the page is redrawn in
     * English.
     */
    void onEnglishClick(View v) {
        if (englishBox.isChecked()) {
            englishBox.setChecked(true);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);

            musicPrefsEditor.putString("languageCode", "en");
            musicPrefsEditor.apply();
            updateViews("en");

        } else {
            // If exactly one box was checked before the tap, it was English, so the other boxes
            // are already clear and only English needs checking.
            englishBox.setChecked(true);
            musicPrefsEditor.putString("languageCode", "en");
            musicPrefsEditor.apply();
            updateViews("en");

        }

    }

    /**
     * Forwarder for Hindi.
     */
    static void onHindiClick(SettingsScreen s, View v) { s.onHindiClick(v); }

    /**
     * Same shape as every other language handler: when the tap checked the box, the other fourteen
     * are cleared and "hi" is saved and applied. When the tap cleared it, the page falls back to
     * English instead of leaving no language chosen. Example: with Hindi selected, tapping Hindi
     * again unchecks it, so the else branch checks English, saves "en" and redraws in English.
     */
    void onHindiClick(View v) {
        if (hindiBox.isChecked()) {
            englishBox.setChecked(false);
            hindiBox.setChecked(true);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);

            musicPrefsEditor.putString("languageCode", "hi");
            musicPrefsEditor.apply();
            updateViews("hi");

        } else {
            // Hindi was already unchecked by the tap, so checking English leaves exactly one box
            // checked without touching the others.
            englishBox.setChecked(true);
            musicPrefsEditor.putString("languageCode", "en");
            musicPrefsEditor.apply();
            updateViews("en");

        }

    }

    static void onTamilClick(SettingsScreen s, View v) { s.onTamilClick(v); }

    /**
     * Stores "ta", the code the restore chain in onCreateView compares against to check this box
     * on the next visit; changing the code in one place and not the other leaves no box checked
     * after the page is rebuilt.
     */
    void onTamilClick(View v) {
        if (tamilBox.isChecked()) {
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            tamilBox.setChecked(true);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);

            musicPrefsEditor.putString("languageCode", "ta");
            musicPrefsEditor.apply();
            updateViews("ta");

        } else {
            englishBox.setChecked(true);
            musicPrefsEditor.putString("languageCode", "en");
            musicPrefsEditor.apply();
            updateViews("en");

        }

    }

    static void onTeluguClick(SettingsScreen s, View v) { s.onTeluguClick(v); }

    /**
     * Example: with Tamil selected, tapping Telugu toggles Telugu on, so the first branch clears
     * Tamil and the rest, saves "te", and updateViews redraws every label from the resources of
     * that locale.
     */
    void onTeluguClick(View v) {
        if (teluguBox.isChecked()) {
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(true);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);

            musicPrefsEditor.putString("languageCode", "te");
            musicPrefsEditor.apply();
            updateViews("te");

        } else {
            englishBox.setChecked(true);
            musicPrefsEditor.putString("languageCode", "en");
            musicPrefsEditor.apply();
            updateViews("en");

        }

    }

    static void onKannadaClick(SettingsScreen s, View v) { s.onKannadaClick(v); }

    /**
     * Every handler sets all fifteen boxes by name, so adding a language means adding a line for
     * the new box to each handler, to each restore branch and to updateViews' callers; otherwise
     * the new box could stay checked next to another.
     */
    void onKannadaClick(View v) {
        if (kannadaBox.isChecked()) {
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(true);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);

            musicPrefsEditor.putString("languageCode", "kn");
            musicPrefsEditor.apply();
            updateViews("kn");

        } else {
            englishBox.setChecked(true);
            musicPrefsEditor.putString("languageCode", "en");
            musicPrefsEditor.apply();
            updateViews("en");

        }

    }

    static void onGujaratiClick(SettingsScreen s, View v) { s.onGujaratiClick(v); }

    /**
     * apply() updates the shared in-memory values before returning, so anything reading
     * langMusicPrefs right after sees "gu" even if the disk write finishes later.
     */
    void onGujaratiClick(View v) {
        if (gujaratiBox.isChecked()) {
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(true);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);

            musicPrefsEditor.putString("languageCode", "gu");
            musicPrefsEditor.apply();
            updateViews("gu");

        } else {
            englishBox.setChecked(true);
            musicPrefsEditor.putString("languageCode", "en");
            musicPrefsEditor.apply();
            updateViews("en");
        }

    }

    static void onMarathiClick(SettingsScreen s, View v) { s.onMarathiClick(v); }

    /**
     * Setting a box to the state it already has does nothing, and these boxes carry click
     * listeners only, so clearing boxes that are already clear fires no callback.
     */
    void onMarathiClick(View v) {
        if (marathiBox.isChecked()) {
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(true);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);

            musicPrefsEditor.putString("languageCode", "mr");
            musicPrefsEditor.apply();
            updateViews("mr");

        } else {
            englishBox.setChecked(true);
            musicPrefsEditor.putString("languageCode", "en");
            musicPrefsEditor.apply();
            updateViews("en");

        }

    }

    static void onBengaliClick(SettingsScreen s, View v) { s.onBengaliClick(v); }

    /**
     * The else branch runs only when the tap left Bengali unchecked, which happens when Bengali
     * was the selected language; tapping an unselected box checks it, so the first branch runs.
     */
    void onBengaliClick(View v) {
        if (bengaliBox.isChecked()) {
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(true);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);

            musicPrefsEditor.putString("languageCode", "bn");
            musicPrefsEditor.apply();
            updateViews("bn");

        } else {
            englishBox.setChecked(true);
            musicPrefsEditor.putString("languageCode", "en");
            musicPrefsEditor.apply();
            updateViews("en");

        }

    }

    static void onArabicClick(SettingsScreen s, View v) { s.onArabicClick(v); }

    /**
     * Same selection pattern, storing "ar" and redrawing through updateViews with that code.
     */
    void onArabicClick(View v) {
        if (arabicBox.isChecked()) {
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(true);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);

            musicPrefsEditor.putString("languageCode", "ar");
            musicPrefsEditor.apply();
            updateViews("ar");
        } else {
            englishBox.setChecked(true);
            musicPrefsEditor.putString("languageCode", "en");
            musicPrefsEditor.apply();
            updateViews("en");

        }

    }

    static void onSpanishClick(SettingsScreen s, View v) { s.onSpanishClick(v); }

    /**
     * Stored as "es" in langMusicPrefs, the same file that holds the music switch.
     */
    void onSpanishClick(View v) {
        if (spanishBox.isChecked()) {
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(true);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);

            musicPrefsEditor.putString("languageCode", "es");
            musicPrefsEditor.apply();
            updateViews("es");

        } else {
            englishBox.setChecked(true);
            musicPrefsEditor.putString("languageCode", "en");
            musicPrefsEditor.apply();
            updateViews("en");

        }

    }

    static void onMalayalamClick(SettingsScreen s, View v) { s.onMalayalamClick(v); }

    /**
     * Stores "ml"; the restore chain tests this code just before Italian's "it".
     */
    void onMalayalamClick(View v) {
        if (malayalamBox.isChecked()) {
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(true);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);

            musicPrefsEditor.putString("languageCode", "ml");
            musicPrefsEditor.apply();
            updateViews("ml");

        } else {
            englishBox.setChecked(true);
            musicPrefsEditor.putString("languageCode", "en");
            musicPrefsEditor.apply();
            updateViews("en");

        }

    }

    static void onItalianClick(SettingsScreen s, View v) { s.onItalianClick(v); }

    /**
     * Stores "it"; the first branch clears all other boxes, including English.
     */
    void onItalianClick(View v) {
        if (italianBox.isChecked()) {
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(true);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);

            musicPrefsEditor.putString("languageCode", "it");
            musicPrefsEditor.apply();
            updateViews("it");

        } else {
            englishBox.setChecked(true);
            musicPrefsEditor.putString("languageCode", "en");
            musicPrefsEditor.apply();
            updateViews("en");

        }

    }

    static void onPunjabiClick(SettingsScreen s, View v) { s.onPunjabiClick(v); }

    /**
     * Stores "pa"; clearing Punjabi by tapping it again falls back to English as in every other
     * handler.
     */
    void onPunjabiClick(View v) {
        if (punjabiBox.isChecked()) {
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(true);
            urduBox.setChecked(false);
            chineseBox.setChecked(false);

            musicPrefsEditor.putString("languageCode", "pa");
            musicPrefsEditor.apply();
            updateViews("pa");

        } else {
            englishBox.setChecked(true);
            musicPrefsEditor.putString("languageCode", "en");
            musicPrefsEditor.apply();
            updateViews("en");

        }

    }

    static void onUrduClick(SettingsScreen s, View v) { s.onUrduClick(v); }

    /**
     * Stores "ur", then redraws the page through updateViews with that code.
     */
    void onUrduClick(View v) {
        if (urduBox.isChecked()) {
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(true);
            chineseBox.setChecked(false);

            musicPrefsEditor.putString("languageCode", "ur");
            musicPrefsEditor.apply();
            updateViews("ur");

        } else {
            englishBox.setChecked(true);
            musicPrefsEditor.putString("languageCode", "en");
            musicPrefsEditor.apply();
            updateViews("en");

        }

    }

    static void onChineseClick(SettingsScreen s, View v) { s.onChineseClick(v); }

    /**
     * Stores "zh", the last code the restore chain tests; the box field is chineseBox while its
     * layout id is china.
     */
    void onChineseClick(View v) {
        if (chineseBox.isChecked()) {
            englishBox.setChecked(false);
            hindiBox.setChecked(false);
            tamilBox.setChecked(false);
            teluguBox.setChecked(false);
            gujaratiBox.setChecked(false);
            marathiBox.setChecked(false);
            bengaliBox.setChecked(false);
            kannadaBox.setChecked(false);
            arabicBox.setChecked(false);
            spanishBox.setChecked(false);
            malayalamBox.setChecked(false);
            italianBox.setChecked(false);
            punjabiBox.setChecked(false);
            urduBox.setChecked(false);
            chineseBox.setChecked(true);

            musicPrefsEditor.putString("languageCode", "zh");
            musicPrefsEditor.apply();
            updateViews("zh");

        } else {
            englishBox.setChecked(true);
            musicPrefsEditor.putString("languageCode", "en");
            musicPrefsEditor.apply();
            updateViews("en");

        }

    }

    /**
     * Runs after onCreateView in the fragment lifecycle, so analytics and the view fields are
     * already set. It reports the screen name and class name to analytics, then redraws the labels
     * for the language LocaleHelper reports, which also rebuilds the host's menu each time the
     * page resumes.
     */
    @Override
    public void onResume() {

        super.onResume();
        analytics.setCurrentScreen(getActivity(),
                "Settings", this.getClass().getSimpleName());

        // The fragment is attached during onResume, so getContext() returns the host activity
        // here.
        updateViews(LocaleHelper.getLanguage(getContext()));

    }

    /**
     * Redraws every text on this page, and the activity's menu and header, from Resources in the
     * given language code, which LocaleHelper.setLocale also stores as "languageCode". It
     * must run after onCreateView, because it uses the label and box fields set there.
     */
    private void updateViews(String languageCode) {
        // Every text below is read from this returned context's Resources, so it follows
        // languageCode.
        Context context = LocaleHelper.setLocale(getActivity(), languageCode);
        Resources resources = context.getResources();
        ((MainActivity) getActivity()).createMenuList(resources);
        // The on and off strings are shared by the sound pair and the music pair.
        soundOnBox.setText(resources.getString(R.string.on));
        soundOffBox.setText(resources.getString(R.string.off));
        musicOnBox.setText(resources.getString(R.string.on));
        musicOffBox.setText(resources.getString(R.string.off));
        soundLabel.setText(resources.getString(R.string.sound));
        musicLabel.setText(resources.getString(R.string.music));
        // The default-language heading is not part of any box group; only its text changes here.
        defaultLangLabel.setText(resources.getString(R.string.def_lang));
        ((MainActivity) getActivity()).heading_tv.setText(resources.getString(R.string.settings));

    }
}
