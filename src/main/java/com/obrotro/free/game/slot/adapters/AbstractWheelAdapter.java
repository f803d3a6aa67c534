package com.obrotro.free.game.slot.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies a WheelView with its items: how many there are and the view of each (reusing the
 * view passed in when there is one).
 */
public abstract class AbstractWheelAdapter {
    public abstract int getItemsCount();

    public abstract View getItem(int index, View convertView, ViewGroup parent);
}
