package com.obrotro.free;

import android.view.View;

// The south east box of the old VastuScreen: opens the room picker for it
public class SouthEastClickListener implements View.OnClickListener {
    final VastuScreen screen;

    public SouthEastClickListener(VastuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.directionText = screen.southEastName;
        screen.showSelectionDialog(screen.southEastLayout);
    }
}
