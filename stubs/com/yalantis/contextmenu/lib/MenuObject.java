/*
 * Stands in for com.yalantis.contextmenu.lib.MenuObject of the Yalantis Context-Menu library (not served
 * by any registry): one entry of the context menu, with its text, icon and background colour.
 */
package com.yalantis.contextmenu.lib;

import java.io.Serializable;

public class MenuObject implements Serializable {
    public final String title;
    public int resourceValue;
    public int bgColorValue;

    public MenuObject() {
        this("");
    }

    public MenuObject(String title) {
        this.title = title;
    }

    public void setResourceValue(int resourceValue) {
        this.resourceValue = resourceValue;
    }

    public void setBgColorValue(int bgColorValue) {
        this.bgColorValue = bgColorValue;
    }
}
