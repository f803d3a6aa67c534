package com.obrotro.free;

import android.widget.CompoundButton;

/**
 * The tracker compass box of the old SettingsScreen. With the fixed compass box it forms a pair
 * of which exactly one stays checked; clearing one checks the other and stores its mode.
 */
public class PrimaryCheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsScreen screen;

    public PrimaryCheckBoxChangeListener(SettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        screen.secondaryCheckBox.setChecked(!isChecked);
        VastuActivity.trackerSelected = isChecked;
    }
}
