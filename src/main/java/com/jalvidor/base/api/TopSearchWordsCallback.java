/*
 * Passes the list of top search words from a successful reply to observers under "qa/search/top",
 * and BusinessManager.NULL_2 on failure; no request state is held.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class TopSearchWordsCallback extends ResponseCallback<List<String>> {
    private final DataNotifier service;

    TopSearchWordsCallback(DataNotifier service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Call<List<String>> call, Response<List<String>> response, int code) {
        // The strings are sent in the order the body lists them.
        List<String> words = response.body();
        service.notifyObserver(true, "qa/search/top", words);
    }

    @Override
    public void onError(Call<List<String>> call, Throwable t, Response<List<String>> response, int code) {
        service.notifyObserver(false, "qa/search/top", BusinessManager.NULL_2);
    }
}
