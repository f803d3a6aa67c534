/*
 * Acts only on a completed Back release. Other keys, the press itself and cancelled releases
 * return false and get the dialog's default handling.
 */
package com.obrotro.free;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

// Back key of the old VastuScreen's room picker: closes it and puts the placed rooms back
public class SelectionDialogListener implements DialogInterface.OnKeyListener {
    private final VastuScreen screen;
    private final Toast toast;

    public SelectionDialogListener(VastuScreen screen, Toast toast) {
        this.screen = screen;
        this.toast = toast;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            toast.cancel();
            // The flag is cleared and the refresh started before the dialog closes, so the compass
            // can move the screen again.
            screen.roomPickerOpen = false;
            screen.startRefreshTask();
            dialog.cancel();
            return true;
        }
        return false;
    }
}
