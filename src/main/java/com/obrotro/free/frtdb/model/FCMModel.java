/*
 * The empty constructor and public fields let the Firebase Realtime Database map this class to and
 * from its stored children by name.
 */
package com.obrotro.free.frtdb.model;

/**
 * The device's push token, stored under users/<mobileNo>/fcm.
 */
public class FCMModel {
    public String deviceId;
    public String deviceName;
    public String deviceType;
    public String token;

    public FCMModel() {
    }

    public FCMModel(String deviceId, String deviceName, String deviceType, String token) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.token = token;
    }
}
