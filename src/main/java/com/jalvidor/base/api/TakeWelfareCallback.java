/*
 * Reports a take-welfare request to "everydayTask/takeWelfare" observers. The reply has no body,
 * so both outcomes send the caller's ApiResponse unchanged and only the success flag tells
 * listeners whether the request went through.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class TakeWelfareCallback extends ResponseCallback<Void> {

    final ContactManager manager;
    final ApiResponse apiResponse;

    TakeWelfareCallback(ContactManager contactManager, final ApiResponse apiResponse) {
        this.manager = contactManager;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        manager.notifyObserver(true, "everydayTask/takeWelfare", apiResponse);
    }

    @Override
    public void onFailure(Call<Void> call, Throwable throwable, Response<Void> response, int code) {
        manager.notifyObserver(false, "everydayTask/takeWelfare", apiResponse);
    }
}
