package com.obrotro.free;

import android.view.View;

// The south box of the old VastuScreen: opens the room picker for it
public class SouthClickListener implements View.OnClickListener {
    final VastuScreen screen;

    public SouthClickListener(VastuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.directionText = screen.southName;
        screen.showSelectionDialog(screen.southLayout);
    }
}
