package com.obrotro.free;

import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;

/**
 * Tracker compass of the old VastuScreen: turns the accelerometer and magnetometer readings into
 * the heading (corrected to true north once a location is known) and has the screen follow it,
 * except while the room picker is open.
 */
public class CompassSensorListener implements SensorEventListener {
    private final VastuScreen screen;
    private final float[] orientation = new float[3];

    public CompassSensorListener(VastuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] target = event.sensor.getType() == Sensor.TYPE_ACCELEROMETER ? screen.gravityValues : screen.geomagneticReadings;
        System.arraycopy(event.values, 0, target, 0, 3);
        if (!SensorManager.getRotationMatrix(VastuScreen.rotationMatrix, VastuScreen.inclinationMatrix, screen.gravityValues, screen.geomagneticReadings)) {
            return;
        }
        SensorManager.getOrientation(VastuScreen.rotationMatrix, orientation);
        VastuScreen.azimuthValue = (float) Math.toDegrees(orientation[0]);
        Location location = VastuScreen.currentLocation;
        float heading = VastuScreen.azimuthValue;
        if (location != null) {
            heading += new GeomagneticField((float) location.getLatitude(), (float) location.getLongitude(),
                    (float) location.getAltitude(), System.currentTimeMillis()).getDeclination();
        }
        VastuScreen.headingDegrees = (int) (heading + 720) % 360;
        if (!screen.roomPickerOpen) {
            screen.startDirectionTask();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
