/*
 * Fetches tenant details as a TenantInfo and passes them to the DataNotifier under
 * "tenant/get-tenant-info" inside the caller's ApiResponse.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.TenantInfo;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class TenantInfoCallback extends ResponseCallback<TenantInfo> {
    final ApiResponse response;
    final DataNotifier notifier;

    TenantInfoCallback(DataNotifier notifier, ApiResponse response) {
        this.notifier = notifier;
        this.response = response;
    }

    @Override
    public void onSuccess(Call<TenantInfo> call, Response<TenantInfo> response, int code) {
        // Replaces data with the TenantInfo from the reply.
        this.response.data = response.body();
        notifier.notifyObserver(true, "tenant/get-tenant-info", this.response);
    }

    @Override
    public void onError(Call<TenantInfo> call, Throwable t, Response<TenantInfo> response, int code) {
        // The failure path sends the same ApiResponse with data as the caller left it, so the flag
        // must be checked before data is read as a TenantInfo.
        notifier.notifyObserver(false, "tenant/get-tenant-info", this.response);
    }
}
