/*
 * Reports the outcome of an add-signature request to ContactManager observers under
 * "account/addSignature". Success echoes the signature the caller sent, so listeners can show the
 * new text without a reply body. Failure sends BusinessManager.NULL instead.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

class AddSignatureCallback extends ResponseCallback<Void> {
    final ContactManager manager;
    final String signature;

    AddSignatureCallback(ContactManager contactManager, final String signature) {
        manager = contactManager;
        this.signature = signature;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int requestCode) {
        manager.notifyObserver(true, "account/addSignature", signature);
    }

    @Override
    public void onFailure(Call<Void> call, Throwable throwable, Response<Void> response, int requestCode) {
        manager.notifyObserver(false, "account/addSignature", BusinessManager.NULL);
    }
}
