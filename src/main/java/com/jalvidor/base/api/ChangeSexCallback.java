/*
 * Mirrors an accepted sex change into the shared LoginUser before notifying observers. Success
 * stores the integer code as a string, for example 1 becomes "1", and persists the user. It then
 * sends the code and its value string to "account/changeSex" observers. Failure leaves LoginUser
 * as it was and sends BusinessManager.NULL.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

class ChangeSexCallback extends ResponseCallback<Void> {
    final ContactManager manager;
    final int sex;
    final String value;

    ChangeSexCallback(ContactManager contactManager, int sex, String value) {
        manager = contactManager;
        this.sex = sex;
        this.value = value;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int requestCode) {
        LoginUser.getInstance(ElnApplication.getInstance()).setSex(Integer.toString(sex));
        LoginUser.updateUserBean(LoginUser.getInstance(ElnApplication.getInstance()));

        manager.notifyObserver(true, "account/changeSex", new Object[]{sex, value});
    }

    @Override
    public void onFailure(Call<Void> call, Throwable throwable, Response<Void> response, int requestCode) {
        manager.notifyObserver(false, "account/changeSex", BusinessManager.NULL);
    }
}
