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

/**
 * Fetches the study arrangement list as a raw body, so the same JSON text can be both parsed into
 * StudyArrangeItem objects and cached.
 */
class CheckUnreadCallback extends ResponseCallback<ResponseBody> {
    final DataNotifier notifier;

    CheckUnreadCallback(DataNotifier dataNotifier, boolean flag) {
        super(flag);
        this.notifier = dataNotifier;
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response, int i) {
        ResponseBody responseBody = response.body();
        List arrayList = new ArrayList();
        String str = "";
        try {
            // On an IOException the failure path runs and the cache is kept.
            str = responseBody.string();
            arrayList = GsonUtil.fromJson2List(str, StudyArrangeItem.class);
        } catch (IOException e) {
            e.printStackTrace();
            onError(call, e, response, i);
            return;
        }
        // Observers are notified before the text is written under the "study_arrange" cache key.
        this.notifier.notifyObserver(true, "studyArrange/index/list", arrayList);
        CacheManager.getInstance().putString("study_arrange", str).commit();
    }

    @Override
    public void onError(Call<ResponseBody> call, Throwable throwable, Response<ResponseBody> response, int i) {
        this.notifier.notifyObserver(false, "studyArrange/index/list", BusinessManager.NULL_2);
    }
}
