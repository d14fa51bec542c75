/*
 * Handles the reply to adding an answer to a question. When the body holds a positive id, it
 * builds an LGAnswerEn from the question id, content and attachments kept at construction and from
 * the logged-in user's details, then notifies observers under "qa/answer/add". Otherwise it
 * reports failure with either an AnswerAction decoded from the error body or
 * BusinessManager.NULL_2.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.AnswerAction;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.core.BusinessManager;

import retrofit2.Response;
import retrofit2.Call;

import java.io.IOException;
import java.util.List;
import java.util.Map;

class AddAnswerCallback extends ResponseCallback<Map<String, Long>> {
    private final DataNotifier service;

    private final long questionId;

    private final String content;

    private final List attachments;

    AddAnswerCallback(DataNotifier service, long questionId, String content, List attachments) {
        this.service = service;
        this.questionId = questionId;
        this.content = content;
        this.attachments = attachments;
    }

    @Override
    public void onSuccess(Call<Map<String, Long>> call, Response<Map<String, Long>> response, int code) {
        // The body maps "id" to the new answer's id, which is unboxed to a long. Only a value
        // above zero counts as success, so an id of 0 falls through to the failure branch even
        // though the request itself succeeded.
        long id = response.body().get("id");
        if (id > 0) {
            LGAnswerEn answer = new LGAnswerEn();
            answer.setPid(id);
            answer.setQuestion_id(questionId);
            // Department, author name, author id and avatar come from the LoginUser held for the
            // application, not from the server reply.
            LoginUser loginUser = LoginUser.getInstance(BaseApplication.getInstance());
            answer.setDepartment(loginUser.getDeptName());
            answer.setPostAuthorName(loginUser.getPersonName());
            answer.setPostAuthorID(loginUser.user_id);
            answer.setPostMessage(content);
            answer.setPostAttachments(attachments);
            answer.setHeaderUrl(loginUser.getHeaderUrl());
            service.notifyObserver(true, "qa/answer/add", answer);
        } else {
            service.notifyObserver(false, "qa/answer/add", BusinessManager.NULL_2);
        }
    }

    @Override
    public void onError(Call<Map<String, Long>> call, Throwable t, Response<Map<String, Long>> response, int code) {
        AnswerAction action;
        if (response != null && response.errorBody() != null) {
            try {
                // The error body is decoded into AnswerAction with the client's own response
                // converter. A decode IOException leaves action null, and that case is reported as
                // NULL_2.
                action = (AnswerAction) service.apiClient.responseBodyConverter(AnswerAction.class, AnswerAction.class.getAnnotations()).convert(response.errorBody());
            } catch (IOException e) {
                e.printStackTrace();
                action = null;
            }
            service.notifyObserver(false, "qa/answer/add", action == null ? BusinessManager.NULL_2 : action);
        } else {
            service.notifyObserver(false, "qa/answer/add", BusinessManager.NULL_2);
        }
    }
}
