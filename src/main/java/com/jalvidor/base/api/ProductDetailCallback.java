/*
 * Delivers one mall product's details to "mall/getProductDetail" observers as {productId, detail}.
 * Echoing productId on both outcomes lets a screen discard a late reply for a product it no longer
 * shows. On failure the detail slot holds BusinessManager.NULL.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.MallDetailEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

class ProductDetailCallback extends ResponseCallback<MallDetailEn> {
    final ContactManager manager;
    final String productId;

    ProductDetailCallback(ContactManager contactManager, final String productId) {
        this.manager = contactManager;
        this.productId = productId;
    }

    @Override
    public void onSuccess(Call<MallDetailEn> call, Response<MallDetailEn> response, int code) {
        MallDetailEn mallDetail = response.body();
        manager.notifyObserver(true, "mall/getProductDetail", new Object[]{productId, mallDetail});
    }

    @Override
    public void onFailure(Call<MallDetailEn> call, Throwable throwable, Response<MallDetailEn> response, int code) {
        manager.notifyObserver(false, "mall/getProductDetail", new Object[]{productId, BusinessManager.NULL});
    }
}
