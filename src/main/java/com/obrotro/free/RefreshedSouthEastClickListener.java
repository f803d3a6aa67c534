package com.obrotro.free;

// The south east box of a layout rebuilt for a new direction: the same as SouthEastClickListener
public class RefreshedSouthEastClickListener extends SouthEastClickListener {
    public RefreshedSouthEastClickListener(VastuScreen screen) {
        super(screen);
    }
}
