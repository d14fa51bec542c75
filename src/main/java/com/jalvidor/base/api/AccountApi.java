/*
 * Declares the Retrofit endpoints for account work: login, recovering and changing a password,
 * requesting a dynamic code, and logout. Each method returns a Call that the caller must enqueue
 * or execute.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.LoginResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface AccountApi {

    @POST("certification/center/login")
    Call<LoginResult> login(@Body Map<String, String> body);

    @GET("findPwdByMobile")
    Call<Map<String, String>> findPassword(
            @Query("tenant_code") String tenant_code,
            @Query("mobile_phone") String mobile_phone,
            @Query("valid_code") String valid_code
    );

    /**
     * encoded = true makes Retrofit send the map's keys and values as given, without URL-encoding
     * them again.
     */
    @GET("getDynamicCode")
    Call<Void> getDynamicCode(@QueryMap(encoded = true) Map<String, String> map);

    @POST("account/changePassByBindedPhone")
    Call<Void> changePassword(@Body Map<String, String> body);

    @GET("certification/center/logout")
    Call<Void> logout();
}
