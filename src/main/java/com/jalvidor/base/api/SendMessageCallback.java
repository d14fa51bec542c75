/*
 * Turns the reply to posting a question into a notification under "question/add" whose payload is
 * a two-slot array: the server result, then a locally built question. The question is assembled
 * from the logged-in user and from the text and attachments the caller passed in, so observers
 * receive a complete question object alongside the server result. Missing values in either slot
 * are replaced by BusinessManager.NULL_2, so observers never get null array entries.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.CreateQuestionResult;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.lib.base.BaseApplication;

import retrofit2.Call;
import retrofit2.Response;

import com.jalvidor.lib.core.BusinessManager;

import java.io.IOException;
import java.util.List;

class SendMessageCallback extends ResponseCallback<CreateQuestionResult> {
    final DataNotifier notifier;
    final String content;
    final List attachments;

    SendMessageCallback(DataNotifier dataNotifier, String content, List attachments) {
        this.notifier = dataNotifier;
        this.content = content;
        this.attachments = attachments;
    }

    @Override
    public void onSuccess(Call<CreateQuestionResult> call, Response<CreateQuestionResult> response, int code) {
        LGProblemEn question;
        CreateQuestionResult createQuestionResult = response.body();
        LoginUser loginUser = LoginUser.getInstance(BaseApplication.getInstance());
        // Without a logged-in user no author can be filled in, so no question is built and the
        // second slot becomes the placeholder.
        if (loginUser != null) {
            question = new LGProblemEn();
            question.author_id = Long.parseLong(loginUser.user_id);
            question.author_name = loginUser.person_name;
            question.author_header_url = loginUser.header_url;
            question.author_org = loginUser.dept_name;
            question.setContent(this.content);
            question.attachments = this.attachments;
            // A new question starts with zero views and answers. Its id comes from the server
            // result, or is 0 when the reply had no body.
            question.view_cnt = 0;
            question.answer_cnt = 0;
            question.id = createQuestionResult != null ? createQuestionResult.id : 0;
        } else {
            question = null;
        }
        this.notifier.notifyObserver(true, "question/add", new Object[]{createQuestionResult != null ? createQuestionResult : BusinessManager.NULL_2, question != null ? question : BusinessManager.NULL_2});
    }

    @Override
    public void onError(Call<CreateQuestionResult> call, Throwable throwable, Response<CreateQuestionResult> response, int code) {
        CreateQuestionResult createQuestionResult = null;
        if (response != null) {
            try {
                // The failure body is parsed with the client's converter into the same result
                // type. A read error leaves the first slot as the placeholder.
                createQuestionResult = (CreateQuestionResult) this.notifier.apiClient.responseBodyConverter(CreateQuestionResult.class, CreateQuestionResult.class.getAnnotations()).convert(response.errorBody());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            createQuestionResult = null;
        }
        Object[] payload = new Object[2];
        payload[0] = createQuestionResult != null ? createQuestionResult : BusinessManager.NULL_2;
        payload[1] = BusinessManager.NULL_2;
        this.notifier.notifyObserver(false, "question/add", payload);
    }
}
