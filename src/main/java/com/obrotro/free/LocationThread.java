package com.obrotro.free;

// Starts the old VastuScreen's location updates (or asks for the permission) on the main thread
public class LocationThread extends Thread {
    private final VastuScreen screen;

    public LocationThread(VastuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.runOnUiThread(screen::startLocationUpdates);
    }
}
