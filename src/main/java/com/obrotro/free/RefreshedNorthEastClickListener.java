package com.obrotro.free;

// The north east box of a layout rebuilt for a new direction: the same as NorthEastClickListener
public class RefreshedNorthEastClickListener extends NorthEastClickListener {
    public RefreshedNorthEastClickListener(VastuScreen screen) {
        super(screen);
    }
}
