/*
 * Reports a mall exchange to "mall/exchange" observers. Both outcomes send productId, amount and a
 * message string, so a listener can match the reply to the exchange it started. Success takes the
 * message from the ExchangeResult body, and failure puts an empty string in that slot.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.ExchangeResult;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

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
    public void onSuccess(Call<ExchangeResult> call, Response<ExchangeResult> response, int code) {
        ExchangeResult result = response.body();
        manager.notifyObserver(true, "mall/exchange", new Object[]{productId, amount, result.msg});
    }

    @Override
    public void onFailure(Call<ExchangeResult> call, Throwable throwable, Response<ExchangeResult> response, int code) {
        manager.notifyObserver(false, "mall/exchange", new Object[]{productId, amount, ""});
    }
}
