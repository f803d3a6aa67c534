package com.obrotro.free;

// "Show Results" of a layout rebuilt for a new direction: the same as ResultClickListener
public class RefreshedResultClickListener extends ResultClickListener {
    public RefreshedResultClickListener(VastuScreen screen) {
        super(screen);
    }
}
