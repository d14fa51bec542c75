/*
 * Passes the LGInviteeEn body of a list-invitees reply to observers under "question/listInvitees",
 * or BusinessManager.NULL_2 when the request fails. Nothing from the request is stored, so the
 * data slot is the only result observers receive.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.ui.lg.entity.LGInviteeEn;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

class ListInviteesCallback extends ResponseCallback<LGInviteeEn> {
    private final DataNotifier service;

    ListInviteesCallback(DataNotifier service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Call<LGInviteeEn> call, Response<LGInviteeEn> response, int code) {
        LGInviteeEn data = response.body();
        service.notifyObserver(true, "question/listInvitees", data);
    }

    @Override
    public void onError(Call<LGInviteeEn> call, Throwable t, Response<LGInviteeEn> response, int code) {
        service.notifyObserver(false, "question/listInvitees", BusinessManager.NULL_2);
    }
}
