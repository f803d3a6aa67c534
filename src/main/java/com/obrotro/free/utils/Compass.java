/*
 * Turns arrowView to point at magnetic north. start registers this listener for accelerometer and
 * magnetometer readings, and each event updates the matching stored vector. Whenever a rotation
 * matrix can be built from the pair, it is turned into a heading. stop unregisters the listener
 * from every sensor.
 */
package com.obrotro.free.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.ImageView;

/**
 * Magnetic compass: while started, reads the accelerometer and the magnetometer and turns
 * arrowView so that it points to magnetic north.
 */
public class Compass implements SensorEventListener {
    /**
     * Public and optional: no arrow is turned until a view is assigned here.
     */
    public ImageView arrowView;
    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private final Sensor magnetometer;
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];

    public Compass(Activity activity) {
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    public void start() {
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // An event from any sensor other than the accelerometer is treated as a magnetometer
        // reading.
        float[] target = event.sensor.getType() == Sensor.TYPE_ACCELEROMETER ? gravity : geomagnetic;
        System.arraycopy(event.values, 0, target, 0, 3);
        // Nothing is turned while getRotationMatrix returns false for the current pair of vectors.
        if (SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            SensorManager.getOrientation(rotation, orientation);
            // getOrientation gives the azimuth in radians from -π to π; adding 360° and taking the
            // remainder maps -90° to 270°, for example.
            float azimuth = ((float) Math.toDegrees(orientation[0]) + 360) % 360;
            if (arrowView != null) {
                // Negating the azimuth turns the arrow against the device's heading.
                arrowView.setRotation(-azimuth);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
