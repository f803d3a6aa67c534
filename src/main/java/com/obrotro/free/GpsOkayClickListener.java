package com.obrotro.free;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

// "Okay" of the old VastuScreen's location dialog: asks for the location permission again
public class GpsOkayClickListener implements DialogInterface.OnClickListener {
    private final VastuScreen screen;

    public GpsOkayClickListener(VastuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityCompat.requestPermissions(screen, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 8);
    }
}
