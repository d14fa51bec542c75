/*
 * Reports the result of appending text to a question under "question/appendQuestion" as the array
 * {questionId, appended entry, error}. Success builds an LGQuestionAddEn from the sent content,
 * stamped with the device's current time, and puts NULL_2 in the error slot. Failure puts NULL_2
 * in the entry slot and, when an error body exists, puts the BlogCommentResultEn decoded from it
 * in the error slot.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.lg.entity.LGQuestionAddEn;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.util.DateUtil;

import retrofit2.Response;
import retrofit2.Call;

import java.io.IOException;

class AppendQuestionCallback extends ResponseCallback<Void> {
    private final DataNotifier service;

    private final String content;

    private final long questionId;

    AppendQuestionCallback(DataNotifier service, String content, long questionId) {
        this.service = service;
        this.content = content;
        this.questionId = questionId;
    }

    @Override
    public void onSuccess(Call<Void> call, Response<Void> response, int code) {
        LGQuestionAddEn question = new LGQuestionAddEn();
        question.setContent(content);
        // The create time is the local current time from DateUtil, since the Void reply carries no
        // server value.
        question.setCreate_time(DateUtil.getCurrentTime());
        service.notifyObserver(true, "question/appendQuestion", new Object[]{questionId, question, BusinessManager.NULL_2});
    }

    @Override
    public void onError(Call<Void> call, Throwable t, Response<Void> response, int code) {
        BlogCommentResultEn errorResult = null;
        // The error is parsed into BlogCommentResultEn only when there is a response and
        // response.errorBody() is not null.
        if (response != null && response.errorBody() != null) {
            try {
                errorResult = (BlogCommentResultEn) service.apiClient.responseBodyConverter(BlogCommentResultEn.class, BlogCommentResultEn.class.getAnnotations()).convert(response.errorBody());
            } catch (IOException e) {
                // A decode failure is only printed, which leaves errorResult null in slot 2 rather
                // than NULL_2.
                e.printStackTrace();
            }
            service.notifyObserver(false, "question/appendQuestion", new Object[]{questionId, BusinessManager.NULL_2, errorResult});
        } else {
            service.notifyObserver(false, "question/appendQuestion", new Object[]{questionId, BusinessManager.NULL_2, BusinessManager.NULL_2});
        }
    }
}
