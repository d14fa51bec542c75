/*
 * Forwards the experience record list for one type to "wel/getExpList" observers as a two-element
 * array of type and list. Because the type comes back with every reply, a listener can route it
 * without remembering which request is pending. Failure replaces the list with
 * BusinessManager.NULL.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.ItemRecordEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class ExpListCallback extends ResponseCallback<List<ItemRecordEn>> {

    final ContactManager manager;
    final int type;

    ExpListCallback(ContactManager contactManager, int type) {
        this.manager = contactManager;
        this.type = type;
    }

    @Override
    public void onSuccess(Call<List<ItemRecordEn>> call, Response<List<ItemRecordEn>> response, int code) {
        List<ItemRecordEn> list = response.body();
        manager.notifyObserver(true, "wel/getExpList", new Object[]{type, list});
    }

    @Override
    public void onFailure(Call<List<ItemRecordEn>> call, Throwable throwable, Response<List<ItemRecordEn>> response, int code) {
        manager.notifyObserver(false, "wel/getExpList", new Object[]{type, BusinessManager.NULL});
    }
}
