/*
 * Loads the departments under one root and marks which ones are followed before passing them on.
 * On success each department's state becomes 2 when MomentManager.containsFocusDepartment reports
 * its id, and 0 otherwise. Its stateUI is reset to -1. Observers of "department" then get rootId
 * with the list, while failure sends only rootId in a one-element array.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.DepartmentEntity;
import com.jalvidor.base.common.entity.DepartmentPage;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.base.BaseApplication;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class DepartmentCallback extends ResponseCallback<DepartmentPage> {

    final ContactManager manager;
    final String rootId;

    DepartmentCallback(ContactManager contactManager, String rootId) {
        manager = contactManager;
        this.rootId = rootId;
    }

    @Override
    public void onSuccess(Call<DepartmentPage> call, Response<DepartmentPage> response, int requestCode) {
        List<DepartmentEntity> list = response.body().departments;
        // A null department list skips the marking but is still sent, so a success notification
        // can carry a null second slot.
        if (list != null) {
            final MomentManager momentManager = (MomentManager) BaseApplication.getInstance().getAppRuntime().getManager(2);

            for (DepartmentEntity department : list) {
                department.state = momentManager.containsFocusDepartment(department.id) ? 2 : 0;
                department.stateUI = -1;
            }
        }
        manager.notifyObserver(true, "department", new Object[]{rootId, list});
    }

    @Override
    public void onFailure(Call<DepartmentPage> call, Throwable throwable, Response<DepartmentPage> response, int requestCode) {
        manager.notifyObserver(false, "department", new Object[]{rootId});
    }
}
