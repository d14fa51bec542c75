/*
 * Hands the server's display customization to CustomizedDisplay.updateDisplay and then sends the
 * same object to "customizeddisplay/get" observers.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.CustomizedDisplay;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class CustomizedDisplayCallback extends ResponseCallback<CustomizedDisplay> {

    final ContactManager manager;

    CustomizedDisplayCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(Call<CustomizedDisplay> call, Response<CustomizedDisplay> response, int requestCode) {
        CustomizedDisplay display = response.body();
        CustomizedDisplay.updateDisplay(display);
        manager.notifyObserver(true, "customizeddisplay/get", display);
    }

    /**
     * Failure sends no notification and never calls updateDisplay, so the previously stored
     * display stays in place.
     */
    @Override
    public void onFailure(Call<CustomizedDisplay> call, Throwable throwable, Response<CustomizedDisplay> response, int requestCode) {

    }
}
