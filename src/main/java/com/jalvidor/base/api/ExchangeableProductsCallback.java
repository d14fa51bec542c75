/*
 * Delivers the exchangeable products for one type to "mall/listExchangeableProducts" observers.
 * The type leads the two-element array on both paths, so a screen showing several types can route
 * each list to the right place. Failure puts BusinessManager.NULL where the list would be.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.ExchangeableProduct;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class ExchangeableProductsCallback extends ResponseCallback<List<ExchangeableProduct>> {

    final ContactManager manager;
    /**
     * Boxed to Integer in the payload array, so listeners cast the first slot to Integer.
     */
    final int type;

    ExchangeableProductsCallback(ContactManager contactManager, int type) {
        this.manager = contactManager;
        this.type = type;
    }

    @Override
    public void onSuccess(Call<List<ExchangeableProduct>> call, Response<List<ExchangeableProduct>> response, int code) {
        List<ExchangeableProduct> list = response.body();
        manager.notifyObserver(true, "mall/listExchangeableProducts", new Object[]{type, list});
    }

    @Override
    public void onFailure(Call<List<ExchangeableProduct>> call, Throwable throwable, Response<List<ExchangeableProduct>> response, int code) {
        manager.notifyObserver(false, "mall/listExchangeableProducts", new Object[]{type, BusinessManager.NULL});
    }
}
