/*
 * Fills a caller-supplied ApiResponse with the moduleVos list from the external module reply and
 * notifies "external/module/list" observers with that same ApiResponse. On failure the object is
 * sent as it was passed in, with its data untouched. Listeners should therefore read the success
 * flag rather than infer the outcome from data.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.ExternalModuleList;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.ui.entity.Module;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class ExternalModuleCallback extends ResponseCallback<ExternalModuleList> {
    final ContactManager manager;
    final ApiResponse<List<Module>> apiResponse;

    ExternalModuleCallback(ContactManager contactManager, final ApiResponse<List<Module>> apiResponse) {
        manager = contactManager;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(Call<ExternalModuleList> call, Response<ExternalModuleList> response, int code) {
        apiResponse.data = response.body().moduleVos;
        manager.notifyObserver(true, "external/module/list", apiResponse);
    }

    @Override
    public void onFailure(Call<ExternalModuleList> call, Throwable throwable, Response<ExternalModuleList> response, int code) {
        manager.notifyObserver(false, "external/module/list", apiResponse);
    }
}
