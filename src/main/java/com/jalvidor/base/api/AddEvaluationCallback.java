/*
 * Reports the outcome of submitting an evaluation under "evaluation/add" as a three-slot array
 * whose last two slots are the request's biz_id and type_code. On success, slot 0 holds the
 * returned EvaluationResultEn. On error, it holds a String array read from the error body's "data"
 * field when errorCode is 10, and null otherwise.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.CommentEntry;
import com.jalvidor.base.common.entity.EvaluationResultEn;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.lib.util.GsonUtil;

import retrofit2.Response;
import retrofit2.Call;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class AddEvaluationCallback extends ResponseCallback<EvaluationResultEn> {
    private final DataNotifier service;

    private final CommentEntry request;

    AddEvaluationCallback(DataNotifier service, CommentEntry request) {
        this.service = service;
        this.request = request;
    }

    @Override
    public void onSuccess(Call<EvaluationResultEn> call, Response<EvaluationResultEn> response, int code) {
        service.notifyObserver(true, "evaluation/add", new Object[]{response.body(), request.biz_id, request.type_code});
    }

    @Override
    public void onError(Call<EvaluationResultEn> call, Throwable t, Response<EvaluationResultEn> response, int code) {
        String[] sensitives;
        if (response != null) {
            try {
                // The error body is read as a string and parsed as JSON. An IOException while
                // reading, or a JSONException from malformed text or a missing key, both end with
                // sensitives null.
                String responseBody = response.errorBody().string();
                JSONObject jsonObject = new JSONObject(responseBody);
                int errorCode = jsonObject.getInt("errorCode");
                // error code 10 carries a string array in "data"
                if (errorCode == 10) {
                    String resultStr = jsonObject.getString("data");
                    sensitives = GsonUtil.fromJson(resultStr, String[].class);
                } else sensitives = null;
            } catch (IOException e) {
                e.printStackTrace();
                sensitives = null;
            } catch (JSONException e) {
                e.printStackTrace();
                sensitives = null;
            }
        } else sensitives = null;
        // Failure still sends biz_id and type_code, so observers can tell which item the failed
        // evaluation was for.
        service.notifyObserver(false, "evaluation/add", new Object[]{sensitives, request.biz_id, request.type_code});
    }
}
