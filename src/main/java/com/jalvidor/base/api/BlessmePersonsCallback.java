package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.BlessmePerson;
import com.jalvidor.lib.core.BusinessManager;

import d.ao;
import d.h;

import java.util.List;

/**
 * Searches blessing senders by keyword, one page at a time.
 */
class BlessmePersonsCallback extends ResponseCallback<List<BlessmePerson>> {

    final ContactManager manager;
    final String keyword;
    final long page;

    BlessmePersonsCallback(ContactManager contactManager, String keyword, long page) {
        manager = contactManager;
        this.keyword = keyword;
        this.page = page;
    }

    @Override
    public void onSuccess(h<List<BlessmePerson>> call, ao<List<BlessmePerson>> response, int requestCode) {
        List<BlessmePerson> list = response.b();
        // The payload is {keyword, page, list}, so a listener can match a reply to its search.
        // Failure puts BusinessManager.NULL in the list slot.
        manager.notifyObserver(true, "birthday/getBlessmePersons", new Object[]{keyword, page, list});
    }

    @Override
    public void onFailure(h<List<BlessmePerson>> call, Throwable throwable, ao<List<BlessmePerson>> response, int requestCode) {
        manager.notifyObserver(true, "birthday/getBlessmePersons", new Object[]{keyword, page, BusinessManager.NULL});
    }
}
