package com.obrotro.free.game.slot;

/**
 * Told when a WheelView starts scrolling and when it comes to rest on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
