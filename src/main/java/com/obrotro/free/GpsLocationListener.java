/*
 * Only onLocationChanged does any work. The fix it stores in the screen's static currentLocation
 * lets the compass listener add magnetic declination to its heading. The status and provider
 * callbacks are left empty.
 */
package com.obrotro.free;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

// Keeps the old VastuScreen's last location fix (a null one is ignored)
public class GpsLocationListener implements LocationListener {
    public GpsLocationListener(VastuScreen screen) {
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            VastuScreen.currentLocation = location;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
