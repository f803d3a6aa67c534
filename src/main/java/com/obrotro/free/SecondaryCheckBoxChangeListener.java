package com.obrotro.free;

import android.widget.CompoundButton;

/**
 * The fixed compass box of the old SettingsScreen. With the tracker compass box it forms a pair
 * of which exactly one stays checked; clearing one checks the other and stores its mode.
 */
public class SecondaryCheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsScreen screen;

    public SecondaryCheckBoxChangeListener(SettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        screen.primaryCheckBox.setChecked(!isChecked);
        VastuActivity.trackerSelected = !isChecked;
    }
}
