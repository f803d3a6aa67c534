package com.obrotro.free;

import android.view.View;

// CompassActivity's fixed tile: opens the vastu screen with north fixed at the top
public class FixedCompassClickListener extends ScreenClickListener {
    public FixedCompassClickListener(CompassActivity activity) {
        super(activity, VastuScreen.class);
    }

    @Override
    public void onClick(View view) {
        VastuActivity.trackerSelected = false;
        AppSettings.compassEnabled = false;
        super.onClick(view);
    }
}
