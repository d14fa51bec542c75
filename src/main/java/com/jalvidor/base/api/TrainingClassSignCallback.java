/*
 * Reports the result of signing in to a class node to the DataNotifier under
 * "training_class/sign". The plan and node ids given at construction are sent with the check
 * result on both outcomes.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.SignCheckResultEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

/**
 * 科目签到
 */
class TrainingClassSignCallback extends ResponseCallback<SignCheckResultEn> {
    final DataNotifier owner;
    final String planId;
    final String nodeId;

    TrainingClassSignCallback(DataNotifier owner, String planId, String nodeId) {
        this.owner = owner;
        this.planId = planId;
        this.nodeId = nodeId;
    }

    @Override
    public void onSuccess(Call<SignCheckResultEn> call, Response<SignCheckResultEn> response, int code) {
        SignCheckResultEn result = response.body();
        // The payload order is {result, planId, nodeId}, with the result first and
        // both strings echoed from the constructor.
        owner.notifyObserver(true, "training_class/sign", new Object[]{result, planId, nodeId});
    }

    @Override
    public void onError(Call<SignCheckResultEn> call, Throwable t, Response<SignCheckResultEn> response, int code) {
        // Failure keeps the result-first layout but puts NULL_2 in the first slot, so observers
        // can index the array the same way for either outcome.
        owner.notifyObserver(false, "training_class/sign", new Object[]{BusinessManager.NULL_2, planId, nodeId});
    }
}
