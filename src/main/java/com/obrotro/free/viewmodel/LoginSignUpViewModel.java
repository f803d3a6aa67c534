/*
 * Gives the UI layer access to login and sign-up, delegating each call unchanged to the repository
 * from LoginSignUpRepositoryImpl.getInstance, which receives the application. Action methods such
 * as login, signUp and verified(phoneNumber) return nothing, while state is read back through the
 * MutableLiveData getters, each returning the repository's own object.
 */
package com.obrotro.free.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.obrotro.free.frtdb.model.UserModel;
import com.obrotro.free.repository.ILoginSignUpRepository;
import com.obrotro.free.repository.impl.LoginSignUpRepositoryImpl;

public class LoginSignUpViewModel extends AndroidViewModel {
    private final ILoginSignUpRepository loginRepo;

    public LoginSignUpViewModel(@NonNull Application application) {
        super(application);
        loginRepo = LoginSignUpRepositoryImpl.getInstance(application);
    }

    public void verified(String phoneNumber) {
        loginRepo.verified(phoneNumber);
    }

    /**
     * The no-argument overload returns the repository's verification LiveData; the one-argument
     * form above passes a phone number instead.
     */
    public MutableLiveData<Boolean> verified() {
        return loginRepo.verified();
    }

    public void deviceDetails() {
        loginRepo.deviceDetails();
    }

    public MutableLiveData<String> error() {
        return loginRepo.error();
    }

    public void lastOpen() {
        loginRepo.lastOpen();
    }

    public void login(String name, String mobileNo, String plan) {
        loginRepo.login(name, mobileNo, plan);
    }

    public void signUp(UserModel user) {
        loginRepo.signUp(user);
    }

    public MutableLiveData<UserModel> user() {
        return loginRepo.user();
    }
}
