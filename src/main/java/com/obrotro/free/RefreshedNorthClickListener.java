package com.obrotro.free;

// The north box of a layout rebuilt for a new direction: the same as NorthClickListener
public class RefreshedNorthClickListener extends NorthClickListener {
    public RefreshedNorthClickListener(VastuScreen screen) {
        super(screen);
    }
}
