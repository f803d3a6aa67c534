/*
 * Declares user sign-up, login and verification calls that return nothing. Their outcomes arrive
 * through the LiveData getters for errors, the current user and verification, alongside
 * device-detail and last-open recording.
 */
package com.obrotro.free.repository;

import androidx.lifecycle.MutableLiveData;

import com.obrotro.free.frtdb.model.UserModel;

public interface ILoginSignUpRepository {

    void signUp(UserModel user);

    MutableLiveData<Boolean> verified();

    void login(String name, String mobileNo, String plan);

    MutableLiveData<String> error();

    void verified(String mobileNo);

    MutableLiveData<UserModel> user();


    void deviceDetails();

    void lastOpen();
}
