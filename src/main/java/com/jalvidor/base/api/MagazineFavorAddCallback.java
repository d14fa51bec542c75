package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

/**
 * 刊物添加收藏
 */
class MagazineFavorAddCallback extends ResponseCallback<Void> {
    final DataNotifier owner;

    final long magazineId;

    MagazineFavorAddCallback(DataNotifier owner, long magazineId) {
        this.owner = owner;
        this.magazineId = magazineId;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        // Both outcomes send only magazineId, so the boolean flag is the only difference between them.
        owner.notifyObserver(true, "magazine/favor/add", magazineId);
    }

    @Override
    public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {
        owner.notifyObserver(false, "magazine/favor/add", magazineId);
    }
}
