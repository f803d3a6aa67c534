package com.obrotro.free.frtdb.model;

/**
 * A device and the time it was recorded, pushed under device_details.
 */
public class DeviceDetailsModel {
    public String deviceId;
    public String deviceType;
    public String dateTime;

    public DeviceDetailsModel(String deviceId, String deviceType, String dateTime) {
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.dateTime = dateTime;
    }
}
