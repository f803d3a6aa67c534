package com.obrotro.free;

// VastuActivity's help button: opens the help menu
public class HelpClickListener extends ScreenClickListener {
    public HelpClickListener(VastuActivity activity) {
        super(activity, HelpMenu.class);
    }
}
