/*
 * Reports adding a learning record under "qa/comment/add" as a two-slot array: the caller's
 * record, then a placeholder or a parsed error result. Success writes the server-assigned id into
 * that same record object.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.lg.entity.LearningRecord;

import retrofit2.Call;
import retrofit2.Response;

import com.jalvidor.lib.core.BusinessManager;

import java.io.IOException;
import java.util.Map;

class LearningRecordCallback extends ResponseCallback<Map<String, Long>> {
    final DataNotifier notifier;
    final LearningRecord learningRecord;

    LearningRecordCallback(DataNotifier dataNotifier, LearningRecord learningRecord) {
        this.notifier = dataNotifier;
        this.learningRecord = learningRecord;
    }

    @Override
    public void onSuccess(Call<Map<String, Long>> call, Response<Map<String, Long>> response, int code) {
        // The body maps "id" to the new record's id, and NULL_2 fills the second slot because
        // there is no error result.
        this.learningRecord.setId(response.body().get("id").longValue());
        this.notifier.notifyObserver(true, "qa/comment/add", new Object[]{this.learningRecord, BusinessManager.NULL_2});
    }

    @Override
    public void onError(Call<Map<String, Long>> call, Throwable throwable, Response<Map<String, Long>> response, int code) {
        // With no response or error body there is nothing to parse, so the placeholder fills the
        // second slot.
        if (response == null || response.errorBody() == null) {
            this.notifier.notifyObserver(false, "qa/comment/add", new Object[]{this.learningRecord, BusinessManager.NULL_2});
            return;
        }
        BlogCommentResultEn blogCommentResultEn;
        try {
            // Retrofit's converter turns the error body into a BlogCommentResultEn. If reading
            // fails, the slot holds null rather than the placeholder.
            blogCommentResultEn = (BlogCommentResultEn) this.notifier.apiClient.responseBodyConverter(BlogCommentResultEn.class, BlogCommentResultEn.class.getAnnotations()).convert(response.errorBody());
        } catch (IOException e) {
            e.printStackTrace();
            blogCommentResultEn = null;
        }
        this.notifier.notifyObserver(false, "qa/comment/add", new Object[]{this.learningRecord, blogCommentResultEn});
    }
}
