/*
 * Reports a mobile-binding attempt to "account/bindMobilePhone" observers as an array of phone,
 * verification code and error code. Success sends error code 0. Failure tries to decode the
 * server's error body into BaseResponse with the manager's Retrofit converter and sends its
 * errorCode. It keeps 0 when there is no response or the body cannot be read.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.BaseResponse;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

import java.io.IOException;

class BindMobileCallback extends ResponseCallback<Void> {

    final ContactManager manager;
    final String phone;
    final String code;

    BindMobileCallback(ContactManager contactManager, String phone, String code) {
        manager = contactManager;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int requestCode) {
        manager.notifyObserver(true, "account/bindMobilePhone", new Object[]{phone, code, 0});
    }

    @Override
    public void onFailure(Call<Void> call, Throwable throwable, Response<Void> response, int requestCode) {
        // Stays 0 when the call failed without any HTTP response, or when converting the error
        // body throws IOException.
        int errorCode = 0;
        if (response != null) {
            try {
                // Convert the error body into the server's error entity to read its code
                BaseResponse error = (BaseResponse) manager.retrofit
                        .responseBodyConverter(BaseResponse.class, BaseResponse.class.getAnnotations()).convert(response.errorBody());
                errorCode = error.errorCode;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        manager.notifyObserver(false, "account/bindMobilePhone", new Object[]{phone, code, errorCode});
    }
}
