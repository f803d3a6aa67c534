/*
 * Retrofit callback for a JSON mobile-verification reply: onResponse reads "status" only from HTTP
 * 200 bodies, and onFailure logs the throwable's message under the tag "mobileVerify", or "null"
 * when there is none.
 */
package com.obrotro.free;

import android.util.Log;

import com.google.gson.JsonObject;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MobileVerifyCallback implements Callback<JsonObject> {
    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if(response.code() == HttpURLConnection.HTTP_OK) {
            JsonObject res = response.body();
            if(res.get("status").getAsInt() == 1){
            }
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        String msg;
        if(t.getMessage()!=null)
            msg = t.getMessage();
        else
            msg ="null";
        Log.v("mobileVerify",msg);
    }
}
