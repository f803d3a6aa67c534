/*
 * Declares the Retrofit service whose methods each map to one endpoint path, resolved against the
 * base URL given when the Retrofit instance is built. Callers get a Call back and must enqueue or
 * execute it. Form-encoded POSTs send each @Field value as a key=value pair under the quoted key.
 * The image upload instead posts a caller-built RequestBody, such as the multipart body from
 * UploadImage. Responses are parsed by Gson either into the Retro* model classes or into a plain
 * JsonObject, whose fields callers read by name, as the two services do with "status".
 */
package com.obrotro.free.retrofit;

import com.google.gson.JsonObject;
import com.obrotro.free.retrofit.model.RetroConsultantLists;
import com.obrotro.free.retrofit.model.RetroCountryList;
import com.obrotro.free.retrofit.model.RetroOrderSummary;
import com.obrotro.free.retrofit.model.RetroPackagesList;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface Links {

    @POST("deviceDetails")
    @FormUrlEncoded
    Call<JsonObject> DeviceDetail(

            @Field("device_id") String device_id,
            @Field("device_name") String device_name,
            @Field("device_email") String device_email
    );



    @POST("advImpression")
    @FormUrlEncoded
    Call<JsonObject> saveAdvImpression(
            @Field("advertisementId") int adverisementId,
            @Field("deviceId") String deviceId
    );

    @GET("countryList")
    Call<RetroCountryList> countryList();

    @GET("packagesList")
    Call<RetroPackagesList> packagesList();

    @FormUrlEncoded
    @POST("pushnotifyregister")
    Call<JsonObject> pushNotifyRegister(
            @Field("customer_code")int customerCode,
            @Field("device_id")String deviceId,
            @Field("device_type")String deviceType,
            @Field("device_name")String deviceName,
            @Field("gcm_key")String gcmKey
    );
    /**
     * The whole order goes up as one string in a single form field, so the caller serialises it
     * before calling.
     */
    @FormUrlEncoded
    @POST("uploadPlansDetails")
    Call<JsonObject> uploadPlanDetails(

            @Field("orderDetails") String orderDetails
        );
    @FormUrlEncoded
    @POST("uploadPlansDetails_v2")
    Call<JsonObject> uploadPlanDetails_v2(

            @Field("orderDetails") String orderDetails
    );

    @FormUrlEncoded
    @POST("orderSummary")
    Call<RetroOrderSummary> orderSummary(
            @Field("customer_id") int customer_id
    );
    @FormUrlEncoded
    @POST("paymentUpdate")
    Call<JsonObject> paymentUpdate(
            @Field("customer_id") int customer_id,
            @Field("order_no") int orderNo,
            @Field("payment_type") String paymentType
    );

    @POST("uploadPlansImages")
    Call<JsonObject> uploadPlansImages(
            @Body RequestBody body
    );

    @FormUrlEncoded
    @POST("mobileNoVerified")
    Call<JsonObject> MobileNoVerified(
            @Field("user_id") int user_id
    );

    @GET("appDetails")
    Call<JsonObject> getAppDetails();

    @GET("consultantLists")
    Call<RetroConsultantLists> consultantList();

}
