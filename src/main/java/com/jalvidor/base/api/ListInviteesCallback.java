package com.jalvidor.base.api;

import com.jalvidor.base.ui.lg.entity.LGInviteeEn;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;

import d.ao;
import d.h;

/**
 * Forwards the invitee data to observers.
 */
class ListInviteesCallback extends ResponseCallback<LGInviteeEn> {
    private final DataNotifier service;

    ListInviteesCallback(DataNotifier service) {
        this.service = service;
    }

    @Override
    public void onSuccess(h<LGInviteeEn> call, ao<LGInviteeEn> response, int code) {
        LGInviteeEn data = response.b();
        // Sent as received. Failure sends BusinessManager.NULL_2 instead.
        service.notifyObserver(true, "question/listInvitees", data);
    }

    @Override
    public void onFailure2(h<LGInviteeEn> call, Throwable t, ao<LGInviteeEn> response, int code) {
        service.notifyObserver(false, "question/listInvitees", BusinessManager.NULL_2);
    }
}
