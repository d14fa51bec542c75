package com.jalvidor.base.api;

import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.lg.entity.LearningRecord;

import d.ao;

import com.jalvidor.lib.core.BusinessManager;

import java.io.IOException;
import java.util.Map;

/**
 * Adds a comment and writes the id assigned by the server back into the caller's LearningRecord.
 */
class DataNotifier$102 extends ResponseCallback<Map<String, Long>> {
    final DataNotifier notifier;
    final LearningRecord learningRecord;

    DataNotifier$102(DataNotifier dataNotifier, LearningRecord learningRecord) {
        this.notifier = dataNotifier;
        this.learningRecord = learningRecord;
    }

    @Override
    public void onSuccess(d.h<Map<String, Long>> call, ao<Map<String, Long>> response, int i) {
        // The map must contain an "id" entry. A missing key unboxes null and throws
        // NullPointerException.
        long longValue = response.b().get("id").longValue();
        this.learningRecord.setId(longValue);
        this.notifier.notifyObserver(true, "qa/comment/add", new Object[]{this.learningRecord, BusinessManager.NULL_2});
    }

    @Override
    public void onFailure2(d.h<Map<String, Long>> call, Throwable throwable, ao<Map<String, Long>> response, int i) {
        // Without an error body, only the record is reported.
        if (response == null || response.c() == null) {
            this.notifier.notifyObserver(false, "qa/comment/add", new Object[]{this.learningRecord, BusinessManager.NULL_2});
            return;
        }
        BlogCommentResultEn blogCommentResultEn;
        try {
            // The error body is decoded as BlogCommentResultEn. On an IOException the second slot
            // is plain null, not NULL_2.
            blogCommentResultEn = (BlogCommentResultEn) this.notifier.apiClient.b(BlogCommentResultEn.class, BlogCommentResultEn.class.getAnnotations()).a(response.c());
        } catch (IOException e) {
            e.printStackTrace();
            blogCommentResultEn = null;
        }
        this.notifier.notifyObserver(false, "qa/comment/add", new Object[]{this.learningRecord, blogCommentResultEn});
    }
}
