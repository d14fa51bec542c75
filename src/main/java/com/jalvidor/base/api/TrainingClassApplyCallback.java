package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.SignResult;

import d.ao;
import d.h;

/**
 * 科目报名
 */
class TrainingClassApplyCallback extends ResponseCallback<SignResult> {
    final DataNotifier owner;
    final String wwTrainingClassId;

    TrainingClassApplyCallback(DataNotifier owner, String classID) {
        this.owner = owner;
        this.wwTrainingClassId = classID;
    }

    @Override
    public void onSuccess(h<SignResult> call, ao<SignResult> response, int code) {
        SignResult signResult = response.b();
        // The payload order here is {signResult, wwTrainingClassId}, with the result first. The
        // list callbacks instead put their ids first.
        owner.notifyObserver(true, "training_class/apply", new Object[]{signResult, wwTrainingClassId});
    }

    @Override
    public void onFailure2(h<SignResult> call, Throwable t, ao<SignResult> response, int code) {
    }
}
