package com.obrotro.free.fragment;

import android.util.Log;

import com.obrotro.free.retrofit.model.RetroPackagesList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ChooseCompassClosure implements Callback<RetroPackagesList> {

    @Override
    public void onResponse(Call<RetroPackagesList> call, Response<RetroPackagesList> response) {
        if(response.code()==200){
            if(response.body().status == 1) {
                // every path ends in a NullPointerException
                throw null;
            } else {
                String error = response.body().message;
            }
        }
        throw null;
    }

    @Override
    public void onFailure(Call<RetroPackagesList> call, Throwable t) {
        Log.v("Packages List", ((t.getMessage())==null)?"null":t.getMessage());
        throw null;
    }
}
