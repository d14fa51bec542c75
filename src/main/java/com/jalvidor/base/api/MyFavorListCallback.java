package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.FavorEn;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;

import d.ao;
import d.h;

import java.util.List;

class MyFavorListCallback extends ResponseCallback<List<FavorEn>> {

    final DataNotifier owner;
    final int page;

    MyFavorListCallback(DataNotifier owner, int page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void onSuccess(h<List<FavorEn>> call, ao<List<FavorEn>> response, int code) {
        final List<FavorEn> resultList = response.b();
        // Success sends {page, list}, with a null list replaced by NULL_OBJECT. Failure sends only
        // {page}, so check the length before reading slot 1.
        owner.notifyObserver(true, "my/favor/list", new Object[]{page, resultList == null ? BusinessManager.NULL_OBJECT : resultList});
    }

    @Override
    public void onFailure2(h<List<FavorEn>> call, Throwable throwable, ao<List<FavorEn>> response, int code) {
        owner.notifyObserver(false, "my/favor/list", new Object[]{page});
    }
}
