/*
 * Fetches one question's details and notifies the DataNotifier under "question/get" with the pair
 * {questionId, payload}. Success sends the question, or NULL_2 when the body is null. Failure
 * sends a Boolean that is true only for an HTTP 400 whose error body also carries errorCode 400.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.BaseResponse;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.io.IOException;

/**
 * 获取问题详情
 */
class QuestionGetCallback extends ResponseCallback<LGProblemEn> {
    final DataNotifier owner;

    final long questionId;

    QuestionGetCallback(DataNotifier owner, long questionId) {
        this.owner = owner;
        this.questionId = questionId;
    }

    @Override
    public void onSuccess(Call<LGProblemEn> call, Response<LGProblemEn> response, int code) {
        LGProblemEn result = response.body();
        owner.notifyObserver(true, "question/get", new Object[]{questionId, result == null ? BusinessManager.NULL_2 : result});
    }

    @Override
    public void onError(Call<LGProblemEn> call, Throwable t, Response<LGProblemEn> response, int code) {
        // Stays false for any other status, a null response, or an error body that fails to
        // convert, since the IOException is printed and then swallowed.
        Boolean result = false;
        if (code == 400) {
            try {
                if (response != null) {
                    // 解析错误体，判断其中的 errorCode 是否同为 400
                    BaseResponse br = (BaseResponse) owner.apiClient.responseBodyConverter(BaseResponse.class, BaseResponse.class.getAnnotations()).convert(response.errorBody());
                    result = br.errorCode == 400;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The second slot here is a Boolean, not a question, so observers must check the flag
        // before casting it.
        owner.notifyObserver(false, "question/get", new Object[]{questionId, result});
    }
}
