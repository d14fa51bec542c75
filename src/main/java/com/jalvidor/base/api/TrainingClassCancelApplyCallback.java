/*
 * Reports a cancelled class application to the DataNotifier under "training_class/cancel_apply",
 * with the class id from the constructor as the only payload. The body is never read because the
 * call returns Void.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

/**
 * 科目报名取消
 */
class TrainingClassCancelApplyCallback extends ResponseCallback<Void> {
    final DataNotifier owner;
    final String classId;

    TrainingClassCancelApplyCallback(DataNotifier owner, String classId) {
        this.owner = owner;
        this.classId = classId;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        owner.notifyObserver(true, "training_class/cancel_apply", classId);
    }

    @Override
    public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {
    }
}
