/*
 * Passes the RewardConfigEn body from the reward rules request to "wel/listStimulateRules"
 * observers unchanged, and sends BusinessManager.NULL on failure. Nothing is cached, so listeners
 * should check the success flag before casting the payload.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.RewardConfigEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

class StimulateRulesCallback extends ResponseCallback<RewardConfigEn> {

    final ContactManager manager;

    StimulateRulesCallback(ContactManager contactManager) {
        this.manager = contactManager;
    }

    @Override
    public void onSuccess(Call<RewardConfigEn> call, Response<RewardConfigEn> response, int code) {
        RewardConfigEn config = response.body();
        manager.notifyObserver(true, "wel/listStimulateRules", config);
    }

    @Override
    public void onFailure(Call<RewardConfigEn> call, Throwable throwable, Response<RewardConfigEn> response, int code) {
        manager.notifyObserver(false, "wel/listStimulateRules", BusinessManager.NULL);
    }
}
