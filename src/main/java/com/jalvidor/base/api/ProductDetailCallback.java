package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.MallDetailEn;
import com.jalvidor.lib.core.BusinessManager;

import d.ao;
import d.h;

/**
 * Fetches the detail of one product.
 */
class ProductDetailCallback extends ResponseCallback<MallDetailEn> {
    final ContactManager manager;
    final String productId;

    ProductDetailCallback(ContactManager contactManager, final String productId) {
        this.manager = contactManager;
        this.productId = productId;
    }

    @Override
    public void onSuccess(h<MallDetailEn> call, ao<MallDetailEn> response, int requestCode) {
        MallDetailEn mallDetail = response.b();
        // productId comes first on both paths, so the listener knows which product the reply
        // belongs to. Failure sends BusinessManager.NULL as the detail.
        manager.notifyObserver(true, "mall/getProductDetail", new Object[]{productId, mallDetail});
    }

    @Override
    public void onFailure(h<MallDetailEn> call, Throwable throwable, ao<MallDetailEn> response, int requestCode) {
        manager.notifyObserver(false, "mall/getProductDetail", new Object[]{productId, BusinessManager.NULL});
    }
}
