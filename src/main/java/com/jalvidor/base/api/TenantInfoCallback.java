package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.TenantInfo;

import com.jalvidor.base.http.ResponseCallback;

import d.ao;
import d.h;

/**
 * Delivers TenantInfo under "tenant/get-tenant-info".
 */
class TenantInfoCallback extends ResponseCallback<TenantInfo> {
    final ApiResponse response;
    final DataNotifier notifier;

    TenantInfoCallback(DataNotifier notifier, ApiResponse response) {
        this.notifier = notifier;
        this.response = response;
    }

    @Override
    public void onSuccess(h<TenantInfo> call, ao<TenantInfo> response, int code) {
        TenantInfo data = response.b();
        // Replaces data with the TenantInfo from b().
        this.response.data = data;
        notifier.notifyObserver(true, "tenant/get-tenant-info", this.response);
    }

    @Override
    public void onFailure2(h<TenantInfo> call, Throwable t, ao<TenantInfo> response, int code) {
        // Failure leaves data as it was; only the flag says it failed.
        notifier.notifyObserver(false, "tenant/get-tenant-info", this.response);
    }
}
