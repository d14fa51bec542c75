/*
 * Sends the list of home messages from the server to "message" observers without changing it.
 * Failure sends BusinessManager.NULL instead. No request parameters are attached, so listeners
 * cannot tell one reply from another by payload.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.home.entity.HomeMessageEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class HomeMessageCallback extends ResponseCallback<List<HomeMessageEn>> {

    final ContactManager manager;

    HomeMessageCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(Call<List<HomeMessageEn>> call, Response<List<HomeMessageEn>> response, int code) {
        List<HomeMessageEn> list = response.body();
        manager.notifyObserver(true, "message", list);
    }

    @Override
    public void onFailure(Call<List<HomeMessageEn>> call, Throwable throwable, Response<List<HomeMessageEn>> response, int code) {
        manager.notifyObserver(false, "message", BusinessManager.NULL);
    }
}
