package com.google.android.material.datepicker;

import android.icu.util.Calendar;
import android.text.Html;
import android.text.Spanned;

/**
 * HTML and calendar helpers the app calls under this name (API 24+).
 */
public final class e {

    public static Spanned e(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** The day of the week of c (Calendar.SUNDAY .. Calendar.SATURDAY). */
    public static int b(Calendar c) {
        return c.get(Calendar.DAY_OF_WEEK);
    }
}
