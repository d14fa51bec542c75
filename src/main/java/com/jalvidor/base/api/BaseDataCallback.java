/*
 * Refreshes the signed-in user's progress data from the server reply and broadcasts it. On success
 * it copies each BaseData field onto the shared LoginUser instance, persists it through
 * LoginUser.updateUserBean, then notifies "account/getBaseData" observers with that same LoginUser
 * object. Failure notifies with BusinessManager.NULL and leaves the stored user untouched.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.BaseData;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

class BaseDataCallback extends ResponseCallback<BaseData> {

    final ContactManager manager;

    BaseDataCallback(ContactManager contactManager) {
        manager = contactManager;
    }

    @Override
    public void onSuccess(Call<BaseData> call, Response<BaseData> response, int requestCode) {
        BaseData baseData = response.body();
        LoginUser loginUser = LoginUser.getInstance(ElnApplication.getInstance());
        loginUser.setExp(baseData.getExp());
        loginUser.setMax_exp(baseData.getMax_exp());
        loginUser.setGoldCoin(baseData.getGold());
        loginUser.setLevelName(baseData.getLevel_name());
        loginUser.next_level_name = baseData.getNext_level_name();
        loginUser.person_name = baseData.getPerson_name();
        loginUser.header_url = baseData.getHeader_url();
        loginUser.setLevel(baseData.getLevel());
        // Persisting after every field is copied means the saved copy holds the whole update, and
        // observers then receive the very instance that was saved.
        LoginUser.updateUserBean(loginUser);
        manager.notifyObserver(true, "account/getBaseData", loginUser);
    }

    @Override
    public void onFailure(Call<BaseData> call, Throwable throwable, Response<BaseData> response, int requestCode) {
        manager.notifyObserver(false, "account/getBaseData", BusinessManager.NULL);
    }
}
