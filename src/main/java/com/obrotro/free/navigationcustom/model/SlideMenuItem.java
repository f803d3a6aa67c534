/*
 * An immutable drawer menu entry: a label and a drawable resource id, both fixed at construction
 * and handed out through the Resourceble getters.
 */
package com.obrotro.free.navigationcustom.model;

import com.obrotro.free.navigationcustom.interfaces.Resourceble;

public class SlideMenuItem implements Resourceble {
    private final String name;
    private final int imageRes;

    public SlideMenuItem(String name, int imageRes) {
        this.name = name;
        this.imageRes = imageRes;
    }

    @Override
    public int getImageRes() {
        return imageRes;
    }

    @Override
    public String getName() {
        return name;
    }
}
