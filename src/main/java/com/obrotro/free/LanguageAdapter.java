package com.obrotro.free;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The language spinner of the old VastuScreen: one row (layout language_text) per language name.
 */
public class LanguageAdapter extends ArrayAdapter<String> {
    public LanguageAdapter(Context context, VastuScreen screen, int resource, String[] languages) {
        super(context, resource, languages);
    }
}
