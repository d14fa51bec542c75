/*
 * Reports an invalid-task confirmation to the DataNotifier, keyed by the unfilled template
 * "plan/{planID}/solution/{solutionID}/{taskType}/{taskId}/invalid/confirm". The plan id, task
 * type and task id are sent as payload.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class InvalidConfirmCallback extends ResponseCallback<Void> {
    final DataNotifier notifier;
    /**
     * The three values are held from construction and sent in the order planId, taskType, taskId
     * on both outcomes, since the Void reply names no task.
     */
    final long planId;
    final String taskType;
    final long taskId;

    InvalidConfirmCallback(DataNotifier notifier, long planId, String taskType, long taskId) {
        this.notifier = notifier;
        this.planId = planId;
        this.taskType = taskType;
        this.taskId = taskId;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {

        notifier.notifyObserver(true, "plan/{planID}/solution/{solutionID}/{taskType}/{taskId}/invalid/confirm", planId, taskType, taskId);
    }

    @Override
    public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {


        notifier.notifyObserver(false, "plan/{planID}/solution/{solutionID}/{taskType}/{taskId}/invalid/confirm", planId, taskType, taskId);
    }
}
