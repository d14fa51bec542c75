package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

/**
 * 科目放弃
 */
class TrainingClassGiveUpCallback extends ResponseCallback<Void> {
    final DataNotifier owner;
    final String classId;

    TrainingClassGiveUpCallback(DataNotifier owner, String classId) {
        this.owner = owner;
        this.classId = classId;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        // The payload is only the class id that was passed to the constructor.
        owner.notifyObserver(true, "training_class/give_up", classId);
    }

    @Override
    public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {
    }
}
