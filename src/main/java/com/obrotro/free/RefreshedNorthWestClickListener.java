package com.obrotro.free;

// The north west box of a layout rebuilt for a new direction: the same as NorthWestClickListener
public class RefreshedNorthWestClickListener extends NorthWestClickListener {
    public RefreshedNorthWestClickListener(VastuScreen screen) {
        super(screen);
    }
}
