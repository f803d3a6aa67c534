package com.obrotro.free;

import android.view.View;

// CompassActivity's tracker tile: opens the vastu screen with the live compass
public class TrackerCompassClickListener extends ScreenClickListener {
    public TrackerCompassClickListener(CompassActivity activity) {
        super(activity, VastuScreen.class);
    }

    @Override
    public void onClick(View view) {
        VastuActivity.trackerSelected = true;
        AppSettings.compassEnabled = true;
        super.onClick(view);
    }
}
