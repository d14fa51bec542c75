/*
 * Delivers one page of the user's favor list under my/favor/list as {page, list}, replacing a null
 * body with NULL_OBJECT. Failure sends {page} alone, so observers must check the array length
 * before reading slot 1 and can still tell which page failed.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.FavorEn;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class MyFavorListCallback extends ResponseCallback<List<FavorEn>> {

    final DataNotifier owner;
    final int page;

    MyFavorListCallback(DataNotifier owner, int page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void onSuccess(Call<List<FavorEn>> call, Response<List<FavorEn>> response, int code) {
        final List<FavorEn> resultList = response.body();
        owner.notifyObserver(true, "my/favor/list", new Object[]{page, resultList == null ? BusinessManager.NULL_OBJECT : resultList});
    }

    @Override
    public void onError(Call<List<FavorEn>> call, Throwable throwable, Response<List<FavorEn>> response, int code) {
        owner.notifyObserver(false, "my/favor/list", new Object[]{page});
    }
}
