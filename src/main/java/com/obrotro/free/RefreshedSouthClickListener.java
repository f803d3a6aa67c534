package com.obrotro.free;

// The south box of a layout rebuilt for a new direction: the same as SouthClickListener
public class RefreshedSouthClickListener extends SouthClickListener {
    public RefreshedSouthClickListener(VastuScreen screen) {
        super(screen);
    }
}
