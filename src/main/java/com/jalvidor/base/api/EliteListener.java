package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.ui.home.entity.EliteAd;
import com.jalvidor.lib.core.BusinessObserver;

import java.util.List;

/**
 * The member-club ad lists of ContactManager.requestEliteList. The response's type is the ad type
 * that was asked for, so one listener can tell several lists apart.
 */
@SuppressWarnings("unchecked")
public abstract class EliteListener implements BusinessObserver {

    @Override
    public int[] deliveryByManager() {
        return new int[]{1};
    }

    @Override
    public void onResponse(boolean ok, String key, Object data) {
        if (EliteListCallback.KEY.equals(key) && data instanceof ApiResponse) {
            respEliteList(ok, (ApiResponse<List<EliteAd>>) data);
        }
    }

    public void respEliteList(boolean isSuccess, ApiResponse<List<EliteAd>> response) {
    }
}
