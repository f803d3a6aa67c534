package com.obrotro.free;

import android.view.View;

// The north east box of the old VastuScreen: opens the room picker for it
public class NorthEastClickListener implements View.OnClickListener {
    final VastuScreen screen;

    public NorthEastClickListener(VastuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.directionText = screen.northEastName;
        screen.showSelectionDialog(screen.northEastLayout);
    }
}
