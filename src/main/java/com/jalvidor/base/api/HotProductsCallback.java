package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.ProductEn;

import d.ao;
import d.h;

import java.util.List;

/**
 * Lists hot products for a String type. Success sends {type, list}, and a failed request sends
 * nothing.
 */
class HotProductsCallback extends ResponseCallback<List<ProductEn>> {
    final ContactManager manager;
    final String type;

    HotProductsCallback(ContactManager contactManager, final String type) {
        this.manager = contactManager;
        this.type = type;
    }

    @Override
    public void onSuccess(h<List<ProductEn>> call, ao<List<ProductEn>> response, int requestCode) {
        List<ProductEn> list = response.b();
        manager.notifyObserver(true, "mall/listHotProducts", new Object[]{type, list});
    }

    @Override
    public void onFailure(h<List<ProductEn>> call, Throwable throwable, ao<List<ProductEn>> response, int requestCode) {
    }
}
