/*
 * Delivers the students of a training class, decoded as a list of StudentEn, to observers under
 * "training_class/list_student" on success, and BusinessManager.NULL_2 on failure.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.StudentEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.util.List;

class ListTrainingStudentsCallback extends ResponseCallback<List<StudentEn>> {
    private final DataNotifier service;

    ListTrainingStudentsCallback(DataNotifier service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Call<List<StudentEn>> call, Response<List<StudentEn>> response, int code) {
        // The list is neither copied nor filtered; observers get the converter's list object
        // directly.
        List<StudentEn> students = response.body();
        service.notifyObserver(true, "training_class/list_student", students);
    }

    @Override
    public void onError(Call<List<StudentEn>> call, Throwable t, Response<List<StudentEn>> response, int code) {
        service.notifyObserver(false, "training_class/list_student", BusinessManager.NULL_2);
    }
}
