package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.ExchangeResult;
import com.jalvidor.base.http.ResponseCallback;

import d.ao;
import d.h;

/**
 * Exchanges an amount of a product.
 */
class ExchangeCallback extends ResponseCallback<ExchangeResult> {
    final ContactManager manager;
    final String productId;
    final int amount;

    ExchangeCallback(ContactManager contactManager, String productId, int amount) {
        this.manager = contactManager;
        this.productId = productId;
        this.amount = amount;
    }

    @Override
    public void onSuccess(h<ExchangeResult> call, ao<ExchangeResult> response, int requestCode) {
        ExchangeResult result = response.b();
        // Payload is {productId, amount, message}. Success uses the reply's msg, and failure sends
        // an empty message in that slot.
        manager.notifyObserver(true, "mall/exchange", new Object[]{productId, amount, result.msg});
    }

    @Override
    public void onFailure(h<ExchangeResult> call, Throwable throwable, ao<ExchangeResult> response, int requestCode) {
        manager.notifyObserver(false, "mall/exchange", new Object[]{productId, amount, ""});
    }
}
