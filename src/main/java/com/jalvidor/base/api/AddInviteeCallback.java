/*
 * Reports the result of adding invitees to a question under "question/addInvitee". Success sends
 * the integer read from the body's "cnt" key; failure sends BusinessManager.NULL_2.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.Map;

class AddInviteeCallback extends ResponseCallback<Map<String, Integer>> {
    private final DataNotifier service;

    AddInviteeCallback(DataNotifier service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Call<Map<String, Integer>> call, Response<Map<String, Integer>> response, int code) {
        // The Integer under "cnt" is unboxed into an int here, and observers receive it boxed
        // again as an Integer.
        int cnt = response.body().get("cnt");
        service.notifyObserver(true, "question/addInvitee", cnt);
    }

    @Override
    public void onError(Call<Map<String, Integer>> call, Throwable t, Response<Map<String, Integer>> response, int code) {
        service.notifyObserver(false, "question/addInvitee", BusinessManager.NULL_2);
    }
}
