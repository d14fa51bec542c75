package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import d.ao;
import d.h;

/**
 * 科目报名取消
 */
class TrainingClassCancelApplyCallback extends ResponseCallback<Void> {
    final DataNotifier owner;
    final String wwTrainingClassId;

    TrainingClassCancelApplyCallback(DataNotifier owner, String classID) {
        this.owner = owner;
        this.wwTrainingClassId = classID;
    }

    @Override
    public void onSuccess(h<Void> call, ao<Void> response, int code) {
        // The response type is Void, so only the class id passed to the constructor is forwarded.
        owner.notifyObserver(true, "training_class/cancel_apply", wwTrainingClassId);
    }

    @Override
    public void onFailure2(h<Void> call, Throwable t, ao<Void> response, int code) {
    }
}
