/*
 * Forwards level descriptions to "wel/listLevelDescription" observers as a two-element array of
 * the requested type and the LevelEn list. The type is echoed on both outcomes so listeners can
 * match replies. Failure puts BusinessManager.NULL in the list slot.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.LevelEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class LevelDescriptionCallback extends ResponseCallback<List<LevelEn>> {

    final ContactManager manager;
    final int type;

    LevelDescriptionCallback(ContactManager contactManager, int type) {
        this.manager = contactManager;
        this.type = type;
    }

    @Override
    public void onSuccess(Call<List<LevelEn>> call, Response<List<LevelEn>> response, int code) {
        List<LevelEn> levels = response.body();
        manager.notifyObserver(true, "wel/listLevelDescription", new Object[]{type, levels});
    }

    @Override
    public void onFailure(Call<List<LevelEn>> call, Throwable throwable, Response<List<LevelEn>> response, int code) {
        manager.notifyObserver(false, "wel/listLevelDescription", new Object[]{type, BusinessManager.NULL});
    }
}
