/*
 * Reports the number of unfinished tasks under "myTask/getUnFinishedTaskCount" by reading the
 * Integer at the body's "un_finish_count" key and unboxing it. Failure sends 0 with the flag
 * false, so observers see a count on either path and must use the flag to tell a real zero from an
 * error.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

import java.util.Map;

class UnFinishedTaskCountCallback extends ResponseCallback<Map<String, Integer>> {
    private final DataNotifier service;

    /**
     * toastEnabled is handed straight to ResponseCallback.
     */
    UnFinishedTaskCountCallback(DataNotifier service, boolean toastEnabled) {
        super(toastEnabled);
        this.service = service;
    }

    @Override
    public void onSuccess(Call<Map<String, Integer>> call, Response<Map<String, Integer>> response, int code) {
        int unFinishedTaskCount = response.body().get("un_finish_count");
        service.notifyObserver(true, "myTask/getUnFinishedTaskCount", unFinishedTaskCount);
    }

    @Override
    public void onError(Call<Map<String, Integer>> call, Throwable t, Response<Map<String, Integer>> response, int code) {
        service.notifyObserver(false, "myTask/getUnFinishedTaskCount", 0);
    }
}
