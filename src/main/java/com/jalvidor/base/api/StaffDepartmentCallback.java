/*
 * Fills the caller's ApiResponse with the ContactListResult body and notifies
 * "staff/listStaffAndDepartment" observers with that same object. On failure the ApiResponse goes
 * out with its data untouched. Listeners must therefore use the success flag rather than the data
 * field to tell the outcomes apart.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.ContactListResult;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class StaffDepartmentCallback extends ResponseCallback<ContactListResult> {
    final ContactManager manager;
    final ApiResponse<ContactListResult> apiResponse;

    StaffDepartmentCallback(ContactManager contactManager, final ApiResponse<ContactListResult> apiResponse) {
        manager = contactManager;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(Call<ContactListResult> call, Response<ContactListResult> response, int code) {
        apiResponse.data = response.body();
        manager.notifyObserver(true, "staff/listStaffAndDepartment", apiResponse);
    }

    @Override
    public void onFailure(Call<ContactListResult> call, Throwable throwable, Response<ContactListResult> response, int code) {
        manager.notifyObserver(false, "staff/listStaffAndDepartment", apiResponse);
    }
}
