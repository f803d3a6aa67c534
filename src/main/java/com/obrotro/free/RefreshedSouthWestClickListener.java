package com.obrotro.free;

// The south west box of a layout rebuilt for a new direction: the same as SouthWestClickListener
public class RefreshedSouthWestClickListener extends SouthWestClickListener {
    public RefreshedSouthWestClickListener(VastuScreen screen) {
        super(screen);
    }
}
