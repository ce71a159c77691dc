/*
 * Retrofit endpoint that binds a device to a user by posting the device number, user id and
 * encrypt value as form fields; the answer is a string body.
 */
package com.velvoza.oa.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RestApi {

    @FormUrlEncoded
    @POST("/mobile/binding.php")
    public Call<String> bindDevice(@Field("DEVICE_NUMBER") String device_number, @Field("USER_ID") String user_id, @Field("ENCRYPT") String encrypt);

}
