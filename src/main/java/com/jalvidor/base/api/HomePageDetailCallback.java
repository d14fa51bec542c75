/*
 * Delivers a user's profile for userId to "account/getHomePageDetailInfo" observers as {userId,
 * profile}. When the profile belongs to the signed-in user, it also copies binded_email into the
 * shared LoginUser and persists it. Failure sends userId with BusinessManager.NULL.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.UserProfileEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

class HomePageDetailCallback extends ResponseCallback<UserProfileEn> {

    final ContactManager manager;
    final String userId;

    HomePageDetailCallback(ContactManager contactManager, String userId) {
        manager = contactManager;
        this.userId = userId;
    }

    @Override
    public void onSuccess(Call<UserProfileEn> call, Response<UserProfileEn> response, int code) {
        UserProfileEn result = response.body();
        // A success with no body returns without notifying, so listeners get neither a success nor
        // a failure for this request.
        if (result == null) {
            return;
        }

        LoginUser loginUser = LoginUser.getInstance(ElnApplication.getInstance());
        // userId is the receiver of equals, so it must not be null, while loginUser is
        // null-checked first.
        boolean isSelfProfile = loginUser != null && userId.equals(loginUser.user_id);
        if (isSelfProfile) {
            loginUser.setBinded_email(result.binded_email);
            LoginUser.updateUserBean(loginUser);
        }
        manager.notifyObserver(true, "account/getHomePageDetailInfo", new Object[]{userId, result});
    }

    @Override
    public void onFailure(Call<UserProfileEn> call, Throwable throwable, Response<UserProfileEn> response, int code) {
        manager.notifyObserver(false, "account/getHomePageDetailInfo", new Object[]{userId, BusinessManager.NULL});
    }
}
