package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;

import d.ao;
import d.h;

import java.util.Map;

/**
 * Reports how many invitees were added to a question.
 */
class AddInviteeCallback extends ResponseCallback<Map<String, Integer>> {
    private final DataNotifier service;

    AddInviteeCallback(DataNotifier service) {
        this.service = service;
    }

    @Override
    public void onSuccess(h<Map<String, Integer>> call, ao<Map<String, Integer>> response, int code) {
        // Requires a "cnt" entry, because a missing one fails when unboxed to int.
        int cnt = response.b().get("cnt");
        service.notifyObserver(true, "question/addInvitee", cnt);
    }

    @Override
    public void onFailure2(h<Map<String, Integer>> call, Throwable t, ao<Map<String, Integer>> response, int code) {
        service.notifyObserver(false, "question/addInvitee", BusinessManager.NULL_2);
    }
}
