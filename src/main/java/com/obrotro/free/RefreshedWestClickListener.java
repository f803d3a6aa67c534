package com.obrotro.free;

// The west box of a layout rebuilt for a new direction: the same as WestClickListener
public class RefreshedWestClickListener extends WestClickListener {
    public RefreshedWestClickListener(VastuScreen screen) {
        super(screen);
    }
}
