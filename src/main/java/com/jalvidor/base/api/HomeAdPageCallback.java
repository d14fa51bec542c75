/*
 * Fetches the home-page advertisements as raw JSON, parses them into AdvertisementEn objects and
 * caches the text under "login_ad_data". Success notifies "advertisement/get-home-page" observers
 * with the parsed list, then writes the cache. Failure, including a body that cannot be read,
 * parses the cached JSON when present and notifies with success false. Listeners can thus show
 * stale ads while still knowing the fetch failed.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.home.entity.AdvertisementEn;
import com.jalvidor.lib.util.GsonUtil;

import retrofit2.Response;
import retrofit2.Call;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

class HomeAdPageCallback extends ResponseCallback<ResponseBody> {

    final ContactManager manager;

    HomeAdPageCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response, int code) {
        ResponseBody body = response.body();
        String json = "";
        List<AdvertisementEn> list = new ArrayList<>();
        // If the body cannot be read, the failure path below runs and the cache is kept.
        try {
            json = body.string();
            list = GsonUtil.fromJson2List(json, AdvertisementEn.class);
        } catch (IOException e) {
            e.printStackTrace();
            onFailure(call, e, response, code);
            return;
        }
        manager.notifyObserver(true, "advertisement/get-home-page", list);
        CacheManager.getInstance().putString("login_ad_data", json).commit();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable, Response<ResponseBody> response, int code) {
        String json = CacheManager.getInstance().getString("login_ad_data");
        // Stays null when nothing is cached, so a failure with an empty cache sends a null list.
        List<AdvertisementEn> list = null;
        if (json != null) {
            list = GsonUtil.fromJson2List(json, AdvertisementEn.class);
        }
        manager.notifyObserver(false, "advertisement/get-home-page", list);
    }
}
