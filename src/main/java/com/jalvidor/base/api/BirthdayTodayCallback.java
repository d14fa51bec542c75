/*
 * Delivers today's birthday list by filling a caller-supplied ApiResponse and notifying
 * "birthday/getBirthListToday" observers with that same object. Success stores the body in its
 * data field. Failure sends the ApiResponse without touching data, so listeners see whatever the
 * caller put there beforehand.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.BirthdayPerson;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class BirthdayTodayCallback extends ResponseCallback<List<BirthdayPerson>> {

    final ContactManager manager;
    final ApiResponse apiResponse;

    BirthdayTodayCallback(ContactManager contactManager, final ApiResponse apiResponse) {
        manager = contactManager;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(Call<List<BirthdayPerson>> call, Response<List<BirthdayPerson>> response, int requestCode) {
        apiResponse.data = response.body();
        manager.notifyObserver(true, "birthday/getBirthListToday", apiResponse);
    }

    @Override
    public void onFailure(Call<List<BirthdayPerson>> call, Throwable throwable, Response<List<BirthdayPerson>> response, int requestCode) {
        manager.notifyObserver(false, "birthday/getBirthListToday", apiResponse);
    }
}
