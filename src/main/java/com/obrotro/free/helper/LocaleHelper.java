package com.obrotro.free.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The app language: stored in the "langMusicPref" preferences under "languageCode" and applied
 * by giving callers a context whose resources are in that language.
 */
public class LocaleHelper {
    private static final String PREFS = "langMusicPref";
    private static final String LANGUAGE_CODE = "languageCode";

    /** Wraps base in the stored language; activities call it from attachBaseContext. */
    public static Context onAttach(Context context) {
        return wrap(context, getLanguage(context));
    }

    public static String getLanguage(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(LANGUAGE_CODE, "en");
    }

    /** Stores language and returns a context whose resources are in it. */
    public static Context setLocale(Context context, String language) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(LANGUAGE_CODE, language);
        editor.apply();
        return wrap(context, language);
    }

    private static Context wrap(Context context, String language) {
        Locale locale = new Locale(language);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }
}
