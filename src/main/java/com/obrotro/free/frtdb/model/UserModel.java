package com.obrotro.free.frtdb.model;

import com.google.firebase.database.PropertyName;

/**
 * A user as stored under users/<mobileNo> in the Realtime Database. The children last_open and fcm
 * are written separately by the repository and FCMRegister.
 */
public class UserModel {
    public String name;
    public String emailId;
    public String lastName;
    public String countrycode;
    public String mobileNo;
    public String dob;
    public String gender;
    public String plan;
    public String image;
    /**
     * 0 until the mobile number is verified, then 1.
     */
    @PropertyName("active_inactive")
    public int activeInactive;
    @PropertyName("last_open")
    public String lastOpen;
    public FCMModel fcm;
    public String createdOn;

    public UserModel() {
    }

    public UserModel(String name, String emailId, String lastName, String countrycode, String mobileNo,
                     String dob, String gender, String plan, String image, int activeInactive,
                     String lastOpen, FCMModel fcm, String createdOn) {
        this.name = name;
        this.emailId = emailId;
        this.lastName = lastName;
        this.countrycode = countrycode;
        this.mobileNo = mobileNo;
        this.dob = dob;
        this.gender = gender;
        this.plan = plan;
        this.image = image;
        this.activeInactive = activeInactive;
        this.lastOpen = lastOpen;
        this.fcm = fcm;
        this.createdOn = createdOn;
    }
}
