package com.obrotro.free;

import android.view.View;

// The west box of the old VastuScreen: opens the room picker for it
public class WestClickListener implements View.OnClickListener {
    final VastuScreen screen;

    public WestClickListener(VastuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.directionText = screen.westName;
        screen.showSelectionDialog(screen.westLayout);
    }
}
