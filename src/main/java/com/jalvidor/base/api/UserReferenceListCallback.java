/*
 * Fetches a UserReferenceList and delivers only its users field, not the wrapper, to the
 * DataNotifier under "user/reference/list" through the caller's ApiResponse.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.UserReferenceList;

import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

class UserReferenceListCallback extends ResponseCallback<UserReferenceList> {
    final ApiResponse response;
    final DataNotifier notifier;

    UserReferenceListCallback(DataNotifier notifier, ApiResponse response) {
        this.notifier = notifier;
        this.response = response;
    }

    @Override
    public void onSuccess(Call<UserReferenceList> call, Response<UserReferenceList> response, int code) {
        // Observers of this key read data as the users value itself. Storing the whole body here
        // instead would change what they must cast data to.
        this.response.data = response.body().users;
        notifier.notifyObserver(true, "user/reference/list", this.response);
    }

    @Override
    public void onError(Call<UserReferenceList> call, Throwable t, Response<UserReferenceList> response, int code) {
        // On failure data is left as the caller set it.
        notifier.notifyObserver(false, "user/reference/list", this.response);
    }
}
