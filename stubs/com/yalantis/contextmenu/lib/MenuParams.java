/*
 * Stands in for com.yalantis.contextmenu.lib.MenuParams of the Yalantis Context-Menu library (not served
 * by any registry): the entries of the context menu, the size of each row (the action bar's height) and
 * whether a touch outside the menu closes it.
 */
package com.yalantis.contextmenu.lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuParams implements Serializable {
    public int actionBarSize;
    public List<MenuObject> menuObjects = new ArrayList<>();
    public boolean closableOutside;

    public void setActionBarSize(int actionBarSize) {
        this.actionBarSize = actionBarSize;
    }

    public void setMenuObjects(List<MenuObject> menuObjects) {
        this.menuObjects = new ArrayList<>(menuObjects);
    }

    public void setClosableOutside(boolean closableOutside) {
        this.closableOutside = closableOutside;
    }
}
