/*
 * Applies a marital-status change locally once the server accepts it. On success it writes the
 * numeric status as a decimal string onto the shared LoginUser and persists it. It then sends the
 * status and the accompanying value string to "account/changeMaritalStatus" observers. Failure
 * changes nothing locally and sends BusinessManager.NULL.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

class ChangeMaritalStatusCallback extends ResponseCallback<Void> {
    final ContactManager manager;
    final int maritalStatus;
    final String value;

    ChangeMaritalStatusCallback(ContactManager contactManager, int maritalStatus, String value) {
        manager = contactManager;
        this.maritalStatus = maritalStatus;
        this.value = value;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int requestCode) {
        // Integer.toString turns the code into text, for example maritalStatus 2 is stored as "2".
        LoginUser.getInstance(ElnApplication.getInstance()).setMarital_status(Integer.toString(maritalStatus));
        LoginUser.updateUserBean(LoginUser.getInstance(ElnApplication.getInstance()));

        manager.notifyObserver(true, "account/changeMaritalStatus", new Object[]{maritalStatus, value});
    }

    @Override
    public void onFailure(Call<Void> call, Throwable throwable, Response<Void> response, int requestCode) {
        manager.notifyObserver(false, "account/changeMaritalStatus", BusinessManager.NULL);
    }
}
