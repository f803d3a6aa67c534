package com.obrotro.free;

import android.widget.CompoundButton;

/**
 * The Hindi box of the old SettingsScreen. With the English box it forms a pair of which exactly
 * one stays checked; the checked one is stored ("language" 0 English, 1 Hindi) and used.
 */
public class HindiCheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsScreen screen;

    public HindiCheckBoxChangeListener(SettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        screen.englishCheckBox.setChecked(!isChecked);
        AppSettings.languageIndex = isChecked ? 1 : 0;
        screen.prefsEditor.putInt("language", AppSettings.languageIndex).apply();
    }
}
