package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.RewardConfigEn;
import com.jalvidor.lib.core.BusinessManager;

import d.ao;
import d.h;

/**
 * Forwards the reward-rule config on success. Failure sends BusinessManager.NULL, so a listener on
 * this key always gets a reply.
 */
class StimulateRulesCallback extends ResponseCallback<RewardConfigEn> {

    final ContactManager manager;

    StimulateRulesCallback(ContactManager contactManager) {
        this.manager = contactManager;
    }

    @Override
    public void onSuccess(h<RewardConfigEn> call, ao<RewardConfigEn> response, int requestCode) {
        RewardConfigEn config = response.b();
        manager.notifyObserver(true, "wel/listStimulateRules", config);
    }

    @Override
    public void onFailure(h<RewardConfigEn> call, Throwable throwable, ao<RewardConfigEn> response, int requestCode) {
        manager.notifyObserver(false, "wel/listStimulateRules", BusinessManager.NULL);
    }
}
