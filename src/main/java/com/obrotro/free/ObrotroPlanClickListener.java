package com.obrotro.free;

// VastuActivity's plan button: opens the compass choice
public class ObrotroPlanClickListener extends ScreenClickListener {
    public ObrotroPlanClickListener(VastuActivity activity) {
        super(activity, CompassActivity.class);
    }
}
