package com.obrotro.free;

import android.view.View;

// The north box of the old VastuScreen: opens the room picker for it
public class NorthClickListener implements View.OnClickListener {
    final VastuScreen screen;

    public NorthClickListener(VastuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.directionText = screen.northName;
        screen.showSelectionDialog(screen.northLayout);
    }
}
