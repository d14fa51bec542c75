/*
 * Opens one user's answer list. The user id and screen title come from the intent built by start,
 * and the fragment is created for that user. Answer loads reported to the activity's observer are
 * forwarded to the fragment.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.ui.fragment.TaReplyAnswerFragment;
import com.jalvidor.base.ui.lg.entity.AnswerItem;

import java.util.ArrayList;

/**
 * One user's answers and comments: hosts the list fragment and hands it the loaded pages.
 */
public class AnswerOwnerListActivity extends TitlebarActivity {
    private TaReplyAnswerFragment fragment;

    public static void start(Context context, String userId, String title) {
        Intent intent = new Intent(context, AnswerOwnerListActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_community);
        setTitle(getIntent().getStringExtra("title"));
        // The observer stays registered for the activity's whole life and is removed in onDestroy.
        appRuntime.addObserver(callback);
        fragment = TaReplyAnswerFragment.newInstance(getIntent().getStringExtra("user_id"));
        // replace puts the fragment into R.id.layout_root of activity_my_community, replacing any
        // fragment already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_root, fragment).commit();
    }

    @Override
    protected void onDestroy() {
        appRuntime.removeObserver(callback);
        super.onDestroy();
    }

    private final AnswerCallback callback = new AnswerCallback() {
        @Override
        public void onAnswersLoaded(boolean success, String userId, long lastItemId, ArrayList<AnswerItem> items) {
            // Every load is forwarded unchanged, failed ones included, together with its userId
            // and lastItemId.
            fragment.onAnswersLoaded(success, userId, lastItemId, items);
        }
    };
}
