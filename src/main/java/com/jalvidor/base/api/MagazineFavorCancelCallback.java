package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

/**
 * 刊物取消收藏
 */
class MagazineFavorCancelCallback extends ResponseCallback<Void> {
    final DataNotifier owner;

    final long wwId;

    MagazineFavorCancelCallback(DataNotifier owner, long wwId) {
        this.owner = owner;
        this.wwId = wwId;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        // Success and failure carry the same wwId payload and differ only in the first argument.
        owner.notifyObserver(true, "magazine/favor/cancel", wwId);
    }

    @Override
    public void onFailure2(Call<Void> call, Throwable t, Response<Void> response, int code) {
        owner.notifyObserver(false, "magazine/favor/cancel", wwId);
    }
}
