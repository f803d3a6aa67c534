package com.obrotro.free;

// The east box of a layout rebuilt for a new direction: the same as EastClickListener
public class RefreshedEastClickListener extends EastClickListener {
    public RefreshedEastClickListener(VastuScreen screen) {
        super(screen);
    }
}
