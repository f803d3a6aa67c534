package com.obrotro.free;

import android.view.View;

// The north west box of the old VastuScreen: opens the room picker for it
public class NorthWestClickListener implements View.OnClickListener {
    final VastuScreen screen;

    public NorthWestClickListener(VastuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.directionText = screen.northWestName;
        screen.showSelectionDialog(screen.northWestLayout);
    }
}
