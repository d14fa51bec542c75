package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;

import d.ao;
import d.h;

import java.util.List;

/**
 * Forwards the top search words to observers.
 */
class TopSearchWordsCallback extends ResponseCallback<List<String>> {
    private final DataNotifier service;

    TopSearchWordsCallback(DataNotifier service) {
        this.service = service;
    }

    @Override
    public void onSuccess(h<List<String>> call, ao<List<String>> response, int code) {
        List<String> words = response.b();
        // The list is passed on as received. Failure sends BusinessManager.NULL_2 instead.
        service.notifyObserver(true, "qa/search/top", words);
    }

    @Override
    public void onFailure2(h<List<String>> call, Throwable t, ao<List<String>> response, int code) {
        service.notifyObserver(false, "qa/search/top", BusinessManager.NULL_2);
    }
}
