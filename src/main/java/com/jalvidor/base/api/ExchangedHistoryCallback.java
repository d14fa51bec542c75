package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.ExchangeOrderEn;
import com.jalvidor.lib.core.BusinessManager;

import d.ao;
import d.h;

import java.util.List;

/**
 * Lists exchange orders for a given type.
 */
class ExchangedHistoryCallback extends ResponseCallback<List<ExchangeOrderEn>> {

    final ContactManager manager;
    final int type;

    ExchangedHistoryCallback(ContactManager contactManager, int type) {
        this.manager = contactManager;
        this.type = type;
    }

    @Override
    public void onSuccess(h<List<ExchangeOrderEn>> call, ao<List<ExchangeOrderEn>> response, int requestCode) {
        List<ExchangeOrderEn> list = response.b();
        // Payload is {type, list}. Failure keeps type first and sends BusinessManager.NULL, so
        // both outcomes share the two-slot layout.
        manager.notifyObserver(true, "mall/listExchangedHistory", new Object[]{type, list});

    }

    @Override
    public void onFailure(h<List<ExchangeOrderEn>> call, Throwable throwable, ao<List<ExchangeOrderEn>> response, int requestCode) {
        manager.notifyObserver(false, "mall/listExchangedHistory", new Object[]{type, BusinessManager.NULL});
    }
}
