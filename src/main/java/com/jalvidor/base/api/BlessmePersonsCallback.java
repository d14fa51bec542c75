/*
 * Returns one page of people who sent blessings, matched by a keyword, to
 * "birthday/getBlessmePersons" observers. Both outcomes send a three-element array of keyword,
 * page and result, so a listener can drop pages from an older search or a page it no longer needs.
 * On failure the third slot holds BusinessManager.NULL.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.BlessmePerson;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class BlessmePersonsCallback extends ResponseCallback<List<BlessmePerson>> {

    final ContactManager manager;
    final String keyword;
    /**
     * Boxed to Long inside the Object array, so listeners must cast the second slot to Long, not
     * Integer.
     */
    final long page;

    BlessmePersonsCallback(ContactManager contactManager, String keyword, long page) {
        manager = contactManager;
        this.keyword = keyword;
        this.page = page;
    }

    @Override
    public void onSuccess(Call<List<BlessmePerson>> call, Response<List<BlessmePerson>> response, int requestCode) {
        List<BlessmePerson> list = response.body();
        manager.notifyObserver(true, "birthday/getBlessmePersons", new Object[]{keyword, page, list});
    }

    @Override
    public void onFailure(Call<List<BlessmePerson>> call, Throwable throwable, Response<List<BlessmePerson>> response, int requestCode) {
        manager.notifyObserver(false, "birthday/getBlessmePersons", new Object[]{keyword, page, BusinessManager.NULL});
    }
}
