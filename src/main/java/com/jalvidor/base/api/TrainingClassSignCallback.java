package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.SignCheckResultEn;
import com.jalvidor.lib.core.BusinessManager;

import d.ao;
import d.h;

/**
 * 科目签到
 */
class TrainingClassSignCallback extends ResponseCallback<SignCheckResultEn> {
    final DataNotifier owner;
    final String wwTrainingClassId;
    final String wwPlace;

    /**
     * signId is stored under the name wwTrainingClassId.
     */
    TrainingClassSignCallback(DataNotifier owner, String signId, String place) {
        this.owner = owner;
        this.wwTrainingClassId = signId;
        this.wwPlace = place;
    }

    @Override
    public void onSuccess(h<SignCheckResultEn> call, ao<SignCheckResultEn> response, int code) {
        SignCheckResultEn result = response.b();
        // The payload order is {result, wwTrainingClassId, wwPlace}, with the result first and
        // both strings echoed from the constructor.
        owner.notifyObserver(true, "training_class/sign", new Object[]{result, wwTrainingClassId, wwPlace});
    }

    @Override
    public void onFailure2(h<SignCheckResultEn> call, Throwable t, ao<SignCheckResultEn> response, int code) {
        owner.notifyObserver(true, "training_class/sign", new Object[]{BusinessManager.NULL_2, wwTrainingClassId, wwPlace});
    }
}
