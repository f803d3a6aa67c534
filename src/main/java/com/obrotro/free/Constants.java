/*
 * Holds app-wide values as public static fields that any class can read or write, plus a factory
 * for the list of selectable app languages. The mutable fields live only as long as the process.
 * They start at the Java defaults of 0 or false unless initialized here.
 */
package com.obrotro.free;

import com.obrotro.free.model.AppLanguage;
import com.obrotro.free.model.PlanDetails;

import java.util.ArrayList;

public class Constants {
    public static int countryId;
    public static int cityId;
    public static int order_number;
    /**
     * Created eagerly, so it is empty rather than null until something fills it, and all callers
     * share this one list.
     */
    public static ArrayList<PlanDetails> planDetails = new ArrayList<>();
    public static boolean fromOrderSummary;
    public static boolean offaPOPAdvClose = false;
    public static boolean compassEnabled;
    public static int tick_compass;
    public static int prev_language;
    /**
     * Compile-time constant channel id; it is the only final field here.
     */
    public static final String FCM_CONSULTANT_CHANNEL_ID = "vassthu_channel_01";

    /**
     * Builds a fresh list on every call, so callers may change it without affecting others. It
     * holds fifteen entries in fixed order, English first, each pairing a display name with its
     * two-letter language code.
     */
    public static ArrayList<AppLanguage> getAppLanguages() {
        ArrayList<AppLanguage> appLanguages = new ArrayList<>();
        AppLanguage english = new AppLanguage();
        english.language = "English";
        english.languageCode = "en";
        appLanguages.add(english);
        AppLanguage hindi = new AppLanguage();
        hindi.language = "हिन्दी";
        hindi.languageCode = "hi";
        appLanguages.add(hindi);
        AppLanguage tamil = new AppLanguage();
        tamil.language = "தமிழ்";
        tamil.languageCode = "ta";
        appLanguages.add(tamil);
        AppLanguage telugu = new AppLanguage();
        telugu.language = "తెలుగు";
        telugu.languageCode = "te";
        appLanguages.add(telugu);
        AppLanguage kannada = new AppLanguage();
        kannada.language = "ಕನ್ನಡ";
        kannada.languageCode = "kn";
        appLanguages.add(kannada);
        AppLanguage gujarati = new AppLanguage();
        gujarati.language = "ગુજરાતી";
        gujarati.languageCode = "gu";
        appLanguages.add(gujarati);
        AppLanguage marati = new AppLanguage();
        marati.language = "मराठी";
        marati.languageCode = "mr";
        appLanguages.add(marati);
        AppLanguage bengali = new AppLanguage();
        bengali.language = "বাংলা";
        bengali.languageCode = "bn";
        appLanguages.add(bengali);
        AppLanguage malayalam = new AppLanguage();
        malayalam.language = "മലയാളം";
        malayalam.languageCode = "ml";
        appLanguages.add(malayalam);
        AppLanguage punjabi = new AppLanguage();
        punjabi.language = "ਪੰਜਾਬੀ";
        punjabi.languageCode = "pa";
        appLanguages.add(punjabi);
        AppLanguage arabic = new AppLanguage();
        // This name and the next one are written with Unicode escapes, which javac turns into the
        // same characters a literal would give.
        arabic.language = "\u0639\u0631\u0628\u0649";
        arabic.languageCode = "ar";
        appLanguages.add(arabic);
        AppLanguage urdu = new AppLanguage();
        urdu.language = "\u0627\u0631\u062f\u0648";
        urdu.languageCode = "ur";
        appLanguages.add(urdu);
        AppLanguage spanish = new AppLanguage();
        spanish.language = "Español";
        spanish.languageCode = "es";
        appLanguages.add(spanish);
        AppLanguage italian = new AppLanguage();
        italian.language = "italiano";
        italian.languageCode = "it";
        appLanguages.add(italian);
        AppLanguage chinese = new AppLanguage();
        chinese.language = "中文";
        chinese.languageCode = "zh";
        appLanguages.add(chinese);
        return appLanguages;
    }
}
