/*
 * Reports an invalid confirmation under the same key that InvalidConfirmCallback uses, but with
 * planId and solutionId as payload. An observer of that key therefore receives two different
 * argument shapes.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class InvalidConfirmTaskCallback extends ResponseCallback<Void> {
    final DataNotifier notifier;
    final long planId;
    final long solutionId;

    InvalidConfirmTaskCallback(DataNotifier notifier, long planId, long solutionId) {
        this.notifier = notifier;
        this.planId = planId;
        this.solutionId = solutionId;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        // The order is planId then solutionId on both outcomes; no task type or task id is sent.
        notifier.notifyObserver(true, "plan/{planID}/solution/{solutionID}/{taskType}/{taskId}/invalid/confirm", planId, solutionId);
    }

    @Override
    public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {
        notifier.notifyObserver(false, "plan/{planID}/solution/{solutionID}/{taskType}/{taskId}/invalid/confirm", planId, solutionId);
    }
}
