/*
 * Turns a month's sign-in reply into calendar dates. Each day number in days becomes a CustomDate
 * carrying the reply's year and month. Observers of "account/getSigninList" then get {dates,
 * isFirstSign}. An empty or missing days array is reported as a failure with BusinessManager.NULL,
 * just like a failed request.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.SigninList;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.ui.widget.calendar.CustomDate;

import retrofit2.Response;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

class SigninListCallback extends ResponseCallback<SigninList> {

    final ContactManager manager;

    SigninListCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(Call<SigninList> call, Response<SigninList> response, int code) {
        final SigninList result = response.body();
        final List<CustomDate> signDates = new ArrayList<>();
        if (result.days != null && result.days.length > 0) {
            for (int day : result.days) {
                CustomDate date = new CustomDate();
                date.year = result.year;
                date.month = result.month;
                date.day = day;
                signDates.add(date);
            }

            boolean isFirstSign = true;
            // isFirstSign stays true only when a reward exists with both exp and gold above zero.
            // For example, exp 5 with gold 0 gives false, as does a null reward.
            if (result.reward == null || result.reward.exp <= 0 || result.reward.gold <= 0) {
                isFirstSign = false;
            }
            manager.notifyObserver(true, "account/getSigninList", new Object[]{signDates, isFirstSign});
        } else {
            manager.notifyObserver(false, "account/getSigninList", BusinessManager.NULL);
        }
    }

    @Override
    public void onFailure(Call<SigninList> call, Throwable throwable, Response<SigninList> response, int code) {
        manager.notifyObserver(false, "account/getSigninList", BusinessManager.NULL);
    }
}
