/*
 * Reports whether a plan exam request went through to the DataNotifier under
 * "plan/{planID}/exam/{examID}". planId and examId are sent as payload, in that order, on both
 * outcomes.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class PlanExamCallback extends ResponseCallback<Void> {
    final DataNotifier notifier;
    /**
     * Held as Strings, unlike the long ids in the other callbacks, so the observer of this key
     * receives String arguments.
     */
    final String planId;
    final String examId;

    PlanExamCallback(DataNotifier notifier, String planId, String examId) {
        this.notifier = notifier;

        this.planId = planId;
        this.examId = examId;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {

        notifier.notifyObserver(true, "plan/{planID}/exam/{examID}", planId, examId);
    }

    @Override
    public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {

        notifier.notifyObserver(false, "plan/{planID}/exam/{examID}", planId, examId);
    }
}
