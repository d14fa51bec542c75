/*
 * Stores the optional-course classification labels in the caller's holder and notifies observers
 * under optional-course/classification/list. A failure passes the same holder with false and
 * leaves holder.data as it was.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.GridLabelEn;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class OptionalClassificationCallback extends ResponseCallback<List<GridLabelEn>> {

    final DataNotifier owner;
    final ApiResponse holder;

    OptionalClassificationCallback(DataNotifier owner, ApiResponse holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onSuccess(Call<List<GridLabelEn>> call, Response<List<GridLabelEn>> response, int code) {
        // A null body still overwrites holder.data before the success notification.
        holder.data = response.body();
        owner.notifyObserver(true, "optional-course/classification/list", holder);
    }

    @Override
    public void onError(Call<List<GridLabelEn>> call, Throwable throwable, Response<List<GridLabelEn>> response, int code) {
        owner.notifyObserver(false, "optional-course/classification/list", holder);
    }
}
