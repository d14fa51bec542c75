/*
 * Reads the study arrangement reply as raw text, parses it into StudyArrangeItem objects and
 * reports them under "studyArrange/index/list", then stores the raw JSON under "study_arrange" in
 * the cache. Both kinds of failure, from the network and from reading the body, end in the same
 * placeholder notification.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.home.entity.StudyArrangeItem;

import retrofit2.Call;
import retrofit2.Response;

import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.util.GsonUtil;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class StudyArrangeCallback extends ResponseCallback<ResponseBody> {
    final DataNotifier notifier;

    StudyArrangeCallback(DataNotifier dataNotifier, boolean toastEnabled) {
        super(toastEnabled);
        this.notifier = dataNotifier;
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response, int code) {
        ResponseBody responseBody = response.body();
        List items = new ArrayList();
        String json = "";
        try {
            // On an IOException the failure path runs and the cache is kept.
            json = responseBody.string();
            items = GsonUtil.fromJson2List(json, StudyArrangeItem.class);
        } catch (IOException e) {
            e.printStackTrace();
            // Routing the read error through onError gives observers a single failure shape, and
            // returning stops the success notification and the cache write.
            onError(call, e, response, code);
            return;
        }
        this.notifier.notifyObserver(true, "studyArrange/index/list", items);
        // The cache is written only after observers have been told of success, and only with text
        // that was read in full.
        CacheManager.getInstance().putString("study_arrange", json).commit();
    }

    @Override
    public void onError(Call<ResponseBody> call, Throwable throwable, Response<ResponseBody> response, int code) {
        this.notifier.notifyObserver(false, "studyArrange/index/list", BusinessManager.NULL_2);
    }
}
