package com.obrotro.free;

// Rebuilds the old VastuScreen's layout, with the placed rooms, on the main thread
public class RefreshThread extends Thread {
    private final VastuScreen screen;

    public RefreshThread(VastuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.runOnUiThread(screen::refreshLayout);
    }
}
