/*
 * Delivers the exchange history for one type to "mall/listExchangedHistory" observers as {type,
 * list}. The type is echoed on both paths, so listeners can ignore replies for a type they are no
 * longer showing. On failure the list slot holds BusinessManager.NULL.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.ExchangeOrderEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class ExchangedHistoryCallback extends ResponseCallback<List<ExchangeOrderEn>> {

    final ContactManager manager;
    final int type;

    ExchangedHistoryCallback(ContactManager contactManager, int type) {
        this.manager = contactManager;
        this.type = type;
    }

    @Override
    public void onSuccess(Call<List<ExchangeOrderEn>> call, Response<List<ExchangeOrderEn>> response, int code) {
        List<ExchangeOrderEn> list = response.body();
        manager.notifyObserver(true, "mall/listExchangedHistory", new Object[]{type, list});

    }

    @Override
    public void onFailure(Call<List<ExchangeOrderEn>> call, Throwable throwable, Response<List<ExchangeOrderEn>> response, int code) {
        manager.notifyObserver(false, "mall/listExchangedHistory", new Object[]{type, BusinessManager.NULL});
    }
}
