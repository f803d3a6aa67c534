package com.obrotro.free;

import android.widget.CompoundButton;

/**
 * The English box of the old SettingsScreen. With the Hindi box it forms a pair of which exactly
 * one stays checked; the checked one is stored ("language" 0 English, 1 Hindi) and used.
 */
public class EnglishCheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsScreen screen;

    public EnglishCheckBoxChangeListener(SettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        screen.hindiCheckBox.setChecked(!isChecked);
        AppSettings.languageIndex = isChecked ? 0 : 1;
        screen.prefsEditor.putInt("language", AppSettings.languageIndex).apply();
    }
}
