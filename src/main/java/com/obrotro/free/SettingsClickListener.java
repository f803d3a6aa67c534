package com.obrotro.free;

// VastuActivity's settings button: opens the settings
public class SettingsClickListener extends ScreenClickListener {
    public SettingsClickListener(VastuActivity activity) {
        super(activity, SettingsScreen.class);
    }
}
