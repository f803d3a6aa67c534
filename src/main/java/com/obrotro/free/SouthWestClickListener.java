package com.obrotro.free;

import android.view.View;

// The south west box of the old VastuScreen: opens the room picker for it
public class SouthWestClickListener implements View.OnClickListener {
    final VastuScreen screen;

    public SouthWestClickListener(VastuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.directionText = screen.southWestName;
        screen.showSelectionDialog(screen.southWestLayout);
    }
}
