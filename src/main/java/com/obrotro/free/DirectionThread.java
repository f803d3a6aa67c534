package com.obrotro.free;

// Has the old VastuScreen follow the heading (its layout is rebuilt on the main thread)
public class DirectionThread extends Thread {
    private final VastuScreen screen;

    public DirectionThread(VastuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.runOnUiThread(screen::updateDirection);
    }
}
