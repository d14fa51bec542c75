/*
 * Sends the hot products list for one type to "mall/listHotProducts" observers as {type, list}.
 * Here the type is a String rather than an int.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.ProductEn;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class HotProductsCallback extends ResponseCallback<List<ProductEn>> {
    final ContactManager manager;
    final String type;

    HotProductsCallback(ContactManager contactManager, final String type) {
        this.manager = contactManager;
        this.type = type;
    }

    @Override
    public void onSuccess(Call<List<ProductEn>> call, Response<List<ProductEn>> response, int code) {
        List<ProductEn> list = response.body();
        manager.notifyObserver(true, "mall/listHotProducts", new Object[]{type, list});
    }

    /**
     * Failure sends no notification, so observers of this key hear only when a list arrives.
     */
    @Override
    public void onFailure(Call<List<ProductEn>> call, Throwable throwable, Response<List<ProductEn>> response, int code) {
    }
}
