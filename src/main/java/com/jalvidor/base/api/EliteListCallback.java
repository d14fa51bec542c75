package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.home.entity.EliteAd;
import com.jalvidor.lib.util.GsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Delivers the member-club ads of one type (advertisement/get?type=N) as ApiResponse<List<EliteAd>>
 * with type = N. Its own key keeps these lists apart from the home banner's "advertisement/get".
 * data is never null: an unreadable reply gives an empty list.
 */
class EliteListCallback extends ResponseCallback<ResponseBody> {

    static final String KEY = "advertisement/get?type";

    final ContactManager manager;
    final ApiResponse<List<EliteAd>> response = new ApiResponse<>();

    EliteListCallback(ContactManager manager, int type) {
        super(false);
        this.manager = manager;
        response.key = KEY;
        response.type = type;
        response.data = new ArrayList<>();
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response, int code) {
        try {
            List<EliteAd> list = GsonUtil.fromJson2List(response.body().string(), EliteAd.class);
            if (list != null) {
                this.response.data = list;
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        manager.notifyObserver(true, KEY, this.response);
    }

    @Override
    public void onError(Call<ResponseBody> call, Throwable t, Response<ResponseBody> response, int code) {
        manager.notifyObserver(false, KEY, this.response);
    }
}
