/*
 * Forwards the announcement list fetched for one announcement type to ContactManager observers
 * under "announcements". Both outcomes send a two-element array whose first slot is the requested
 * type, so a listener can tell which type's list arrived. On failure the second slot holds
 * BusinessManager.NULL instead of a list.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.Announcement;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class AnnouncementsCallback extends ResponseCallback<List<Announcement>> {

    final ContactManager manager;
    final int type;

    AnnouncementsCallback(ContactManager contactManager, int type) {
        manager = contactManager;
        this.type = type;
    }

    @Override
    public void onSuccess(Call<List<Announcement>> call, Response<List<Announcement>> response, int requestCode) {
        List<Announcement> list = response.body();
        manager.notifyObserver(true, "announcements", new Object[]{type, list});
    }

    @Override
    public void onFailure(Call<List<Announcement>> call, Throwable throwable, Response<List<Announcement>> response, int requestCode) {
        manager.notifyObserver(false, "announcements", new Object[]{type, BusinessManager.NULL});
    }
}
