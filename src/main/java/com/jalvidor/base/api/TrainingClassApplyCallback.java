package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.SignResult;

import retrofit2.Response;
import retrofit2.Call;

/**
 * 科目报名
 */
class TrainingClassApplyCallback extends ResponseCallback<SignResult> {
    final DataNotifier owner;
    final String classId;

    TrainingClassApplyCallback(DataNotifier owner, String classId) {
        this.owner = owner;
        this.classId = classId;
    }

    @Override
    public void onSuccess(Call<SignResult> call, Response<SignResult> response, int code) {
        SignResult signResult = response.body();
        // The payload order here is {signResult, classId}, with the result first. The
        // list callbacks instead put their ids first.
        owner.notifyObserver(true, "training_class/apply", new Object[]{signResult, classId});
    }

    @Override
    public void onError(Call<SignResult> call, Throwable t, Response<SignResult> response, int code) {
    }
}
