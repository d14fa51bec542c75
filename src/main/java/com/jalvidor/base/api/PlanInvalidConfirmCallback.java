/*
 * Reports a plan invalid-confirm result to the DataNotifier under "plan/{planID}/invalid/confirm",
 * with planId as the only payload on both outcomes.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class PlanInvalidConfirmCallback extends ResponseCallback<Void> {
    final DataNotifier notifier;
    /**
     * Kept because the Void reply carries no id, and the {planID} placeholder in the key is never
     * filled in.
     */
    final long planId;

    PlanInvalidConfirmCallback(DataNotifier notifier, long planId) {
        this.notifier = notifier;
        this.planId = planId;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        notifier.notifyObserver(true, "plan/{planID}/invalid/confirm", planId);
    }


    @Override
    public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {
        notifier.notifyObserver(false, "plan/{planID}/invalid/confirm", planId);
    }
}
