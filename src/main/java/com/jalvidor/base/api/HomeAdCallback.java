/*
 * Fetches home advertisements as raw JSON, so the text can be cached alongside the parsed list. On
 * success it reads the body once, parses it with GsonUtil into AdvertisementEn objects and
 * notifies "advertisement/get" observers. It then stores the JSON under "home_ad_data". On
 * failure, or when reading the body throws, it parses the cached JSON instead and still notifies
 * with success true, so listeners see cached ads reported as a success.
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

class HomeAdCallback extends ResponseCallback<ResponseBody> {

    final ContactManager manager;

    HomeAdCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response, int code) {
        ResponseBody body = response.body();
        String json = "";
        List<AdvertisementEn> list = new ArrayList<>();
        // If reading the body fails, the failure path sends the cached ads and the cache is kept.
        try {
            json = body.string();
            list = GsonUtil.fromJson2List(json, AdvertisementEn.class);
        } catch (IOException e) {
            e.printStackTrace();
            // The early return keeps the empty list from being sent and stops the cache from being
            // overwritten with an empty string.
            onFailure(call, e, response, code);
            return;
        }
        manager.notifyObserver(true, "advertisement/get", list);
        CacheManager.getInstance().putString("home_ad_data", json).commit();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable, Response<ResponseBody> response, int code) {
        // With no cached entry the default null is what reaches GsonUtil.fromJson2List, and its
        // result for null becomes the payload.
        String json = CacheManager.getInstance().getStringOrDefault("home_ad_data", null);
        List<AdvertisementEn> list = GsonUtil.fromJson2List(json, AdvertisementEn.class);
        manager.notifyObserver(true, "advertisement/get", list);
    }
}
