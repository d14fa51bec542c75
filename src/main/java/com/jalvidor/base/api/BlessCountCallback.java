/*
 * Forwards the list of CalendarDayEn blessing counts to "birthday/getBlessCountBefore" observers.
 * The payload is the bare list with no request parameters attached. Failure sends
 * BusinessManager.NULL in its place.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.CalendarDayEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class BlessCountCallback extends ResponseCallback<List<CalendarDayEn>> {

    final ContactManager manager;

    BlessCountCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(Call<List<CalendarDayEn>> call, Response<List<CalendarDayEn>> response, int requestCode) {
        List<CalendarDayEn> list = response.body();
        manager.notifyObserver(true, "birthday/getBlessCountBefore", list);
    }

    @Override
    public void onFailure(Call<List<CalendarDayEn>> call, Throwable throwable, Response<List<CalendarDayEn>> response, int requestCode) {
        manager.notifyObserver(false, "birthday/getBlessCountBefore", BusinessManager.NULL);
    }
}
