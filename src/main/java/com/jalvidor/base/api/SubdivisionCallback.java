/*
 * Loads one page of sub-departments under a root department and marks followed ones before
 * notifying. Each DepartmentNode gets state 2 when MomentManager.containsFocusDepartment reports
 * its id, and 0 otherwise, with stateUI reset to -1. Observers of
 * "department/{idRootDepartment}/subdivision" receive {rootId, pageNo, list}. Failure sends only
 * {rootId, pageNo}, so listeners must check the flag or the array length.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.DepartmentNode;
import com.jalvidor.base.common.entity.SubdivisionList;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.base.BaseApplication;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class SubdivisionCallback extends ResponseCallback<SubdivisionList> {

    final ContactManager manager;
    final int rootId;
    final int pageNo;

    SubdivisionCallback(ContactManager contactManager, int rootId, int pageNo) {
        manager = contactManager;
        this.rootId = rootId;
        this.pageNo = pageNo;
    }

    @Override
    public void onSuccess(Call<SubdivisionList> call, Response<SubdivisionList> response, int code) {
        List<DepartmentNode> list = response.body().departments;
        // A null list skips the marking and is still sent as the third slot of a success
        // notification.
        if (list != null) {
            final MomentManager momentManager = (MomentManager) BaseApplication.getInstance().getAppRuntime().getManager(2);

            for (DepartmentNode department : list) {
                department.state = momentManager.containsFocusDepartment(department.id) ? 2 : 0;
                department.stateUI = -1;
            }
        }
        manager.notifyObserver(true, "department/{idRootDepartment}/subdivision", new Object[]{rootId, pageNo, list});
    }

    @Override
    public void onFailure(Call<SubdivisionList> call, Throwable throwable, Response<SubdivisionList> response, int code) {
        manager.notifyObserver(false, "department/{idRootDepartment}/subdivision", new Object[]{rootId, pageNo});
    }
}
