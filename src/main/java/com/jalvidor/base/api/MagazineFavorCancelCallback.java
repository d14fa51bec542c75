package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

/**
 * 刊物取消收藏
 */
class MagazineFavorCancelCallback extends ResponseCallback<Void> {
    final DataNotifier owner;

    final long magazineId;

    MagazineFavorCancelCallback(DataNotifier owner, long magazineId) {
        this.owner = owner;
        this.magazineId = magazineId;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        // Success and failure carry the same magazineId payload and differ only in the first argument.
        owner.notifyObserver(true, "magazine/favor/cancel", magazineId);
    }

    @Override
    public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {
        owner.notifyObserver(false, "magazine/favor/cancel", magazineId);
    }
}
