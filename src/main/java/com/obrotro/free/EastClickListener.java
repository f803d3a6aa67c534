package com.obrotro.free;

import android.view.View;

// The east box of the old VastuScreen: opens the room picker for it
public class EastClickListener implements View.OnClickListener {
    final VastuScreen screen;

    public EastClickListener(VastuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.directionText = screen.eastName;
        screen.showSelectionDialog(screen.eastLayout);
    }
}
