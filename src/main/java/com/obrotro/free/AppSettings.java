package com.obrotro.free;

/**
 * Settings of the older screens, kept for the life of the process: whether the vastu screen runs
 * the live compass (tracker) or not (fixed), its theme (2 shows the direction names in white),
 * and its language (0 English, 1 Hindi, 2 Tamil) with the one the placed rooms were named in.
 */
public class AppSettings {
    public static boolean compassEnabled;
    public static int themeType;
    public static int languageIndex;
    public static int lastLanguageIndex;
}
