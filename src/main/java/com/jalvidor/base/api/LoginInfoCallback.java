/*
 * Handles the login info reply. It persists the returned LoginUser, copies its three feature
 * switches into ContactManager fields, records the user id in CacheManager and clears the
 * offline-mode flag before notifying "account/getLoginInfo" observers. Only after notifying does
 * it request the "post,position" customized display. Failure sets the offline-mode flag to true
 * and notifies with BusinessManager.NULL.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

class LoginInfoCallback extends ResponseCallback<LoginUser> {

    LoginInfoCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    private final ContactManager manager;

    @Override
    public void onSuccess(Call<LoginUser> call, Response<LoginUser> response, int code) {
        final LoginUser user = response.body();
        LoginUser.updateUserBean(user);

        // These flags are set before notifying, so listeners that read them on the manager see the
        // new values.
        manager.isOpenColleagueCircle = user.is_open_colleague_circle();
        manager.isOpenTopicGroup = user.is_open_topic_group();
        manager.isOpenDepartmentReport = user.is_open_department_report();

        CacheManager.getInstance().setUserId(user.user_id);
        CacheManager.getInstance().putBoolean("key_offLineMode", false).commit();
        manager.notifyObserver(true, "account/getLoginInfo", user);
        manager.requestCustomizedDisplay("post,position");
        com.nd.a.a_2.a(user.user_id);
    }

    @Override
    public void onFailure(Call<LoginUser> call, Throwable throwable, Response<LoginUser> response, int code) {

        CacheManager.getInstance().putBoolean("key_offLineMode", true).commit();
        manager.notifyObserver(false, "account/getLoginInfo", BusinessManager.NULL);
    }
}
