/*
 * Each instance applies one filter chosen by its final route. Routes 0 and 2, and any value other
 * than 0 to 2, call static methods in other classes, while route 1 filters inline.
 */
package com.obrotro.free;

import android.text.InputFilter;
import android.text.Spanned;

import com.obrotro.free.fragment.Login;
import com.obrotro.free.fragment.Signup;

/**
 * Input filter that dispatches to the filter logic chosen by {@code route}.
 */
public final class InputFilterRouter implements InputFilter {

    public final int route;

    public InputFilterRouter(int route) {
        this.route = route;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end,
                                     Spanned dest, int dstart, int dend) {
        switch (route) {
            case 0: return LoginActivity.filterLettersOnly(source, start, end, dest, dstart, dend);
            // Deletes every character that is not an ASCII letter or space, so pasting "ab-3 cd"
            // yields "ab cd". The result always replaces the input, even when nothing was removed.
            case 1: return source.toString().replaceAll("[^a-zA-Z ]*", "");
            case 2: return Login.filterInput(source, start, end, dest, dstart, dend);
            default: return Signup.filterInput(source, start, end, dest, dstart, dend);
        }
    }
}
