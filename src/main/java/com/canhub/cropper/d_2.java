package com.canhub.cropper;

import android.content.res.Resources;
import android.text.Html;
import android.widget.TextView;

/**
 * String helpers the vastu screen calls under this name.
 */
public final class d_2 {

    /** Shows the string resource id as HTML in tv. */
    public static void w(Resources r, int id, TextView tv) {
        tv.setText(Html.fromHtml(r.getString(id)));
    }

    /** Appends the string resource id and one separator to sb; callers cut the last separator. */
    public static String n(Resources r, int id, StringBuilder sb) {
        sb.append(r.getString(id));
        sb.append(',');
        return sb.toString();
    }
}
