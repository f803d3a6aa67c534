/*
 * Dismisses the location dialog before opening the system page, so the dialog is gone when the
 * user returns.
 */
package com.obrotro.free;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

// "Settings" of the old VastuScreen's location dialog: opens this app's system settings page
public class GpsSettingsClickListener implements DialogInterface.OnClickListener {
    private final VastuScreen screen;

    public GpsSettingsClickListener(VastuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The package: URI tells the details screen which app to show.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + screen.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Starts the page in a new task that stays out of recents and is not kept in history.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        screen.startActivity(intent);
    }
}
