/*
 * Callback for the packages list request. It acts only on an HTTP 200 answer. For status 1 it
 * replaces the packages stored in the local database; for other statuses it shows the server's
 * message through ChooseCompass.
 */
package com.obrotro.free.fragment;

import android.util.Log;

import com.obrotro.free.databasehelper.DatabaseHelper;
import com.obrotro.free.retrofit.model.RetroPackagesList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The packagesList answer ChooseCompass asks for: its plans and languages replace the stored ones. */
class PackagesListCallback implements Callback<RetroPackagesList> {
    private final ChooseCompass chooseCompass;
    private final DatabaseHelper databaseHelper;

    PackagesListCallback(ChooseCompass chooseCompass, DatabaseHelper databaseHelper) {
        this.chooseCompass = chooseCompass;
        this.databaseHelper = databaseHelper;
    }

    @Override
    public void onResponse(Call<RetroPackagesList> call, Response<RetroPackagesList> response) {
        // Other HTTP codes are ignored without a message, and the stored packages stay as they
        // were.
        if(response.code()==200){
            if(response.body().status == 1) {
                // Deleting before saving makes the new list replace the old one instead of adding
                // to it.
                databaseHelper.delete_packages();
                databaseHelper.savePackagesList(response.body());
            } else {
                String error = response.body().message;
                chooseCompass.error_dialog(error);
            }
        }
    }

    @Override
    public void onFailure(Call<RetroPackagesList> call, Throwable t) {
        // A failed request is only logged; the user sees nothing, and the stored packages are
        // kept.
        Log.v("Packages List", ((t.getMessage())==null)?"null":t.getMessage());
    }
}
