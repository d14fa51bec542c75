/*
 * Hosts HomePageTopicFragment to show the signed-in user's topics and does its data loading for
 * it. The fragment asks through FragmentCallback for a refresh or another page, the activity sends
 * the request with the user's id, and managerListener passes topic and like replies back to the
 * fragment. The listener is added in onCreate and removed in onDestroy.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.entity.TopicEn;
import com.jalvidor.base.ui.fragment.FragmentCallback;
import com.jalvidor.base.ui.fragment.HomePageTopicFragment;

import java.util.List;

/**
 * Describe : 我的话题
 */

public class MyTopicActivity extends TitlebarActivity implements FragmentCallback{

    HomePageTopicFragment topicFragment;

    private long userId;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MyTopicActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_community);
        setTitle(R.string.my_topic);
        appRuntime.addObserver(managerListener);
        initFragment();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, pairing with addObserver in onCreate.
        appRuntime.removeObserver(managerListener);
        super.onDestroy();
    }

    private void initFragment() {
        // The id is kept so loadTopicPage can send it with each request.
        userId = Long.valueOf(LoginUser.getInstance(this).user_id);
        topicFragment = HomePageTopicFragment.newInstance(userId + "");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_root, topicFragment)
                .commit();
    }

    private void loadTopicPage(int index) {
        ((DataNotifier) appRuntime.getManager(3)).requestSharedTopics(userId, index);
    }

    @Override
    public void refreshFragment(Fragment f) {
        // A refresh always asks for page 1.
        loadTopicPage(1);
    }

    @Override
    public void loadMoreFragment(Fragment f, long cursor) {
        // The cursor is cast to int, keeping only its low 32 bits, and sent as the page index.
        loadTopicPage((int) cursor);
    }

    private AnswerCallback managerListener = new AnswerCallback() {
        @Override
        public void onTopicsLoaded(boolean success, ApiResponse<List<TopicEn>> topicResponse) {
            // Replies that arrive while no fragment is set are dropped.
            if (null != topicFragment) {
                topicFragment.onTopicsLoaded(success, topicResponse);
            }
        }

        @Override
        public void onLikeToggled(boolean success, ApiResponse<Boolean> response) {
            if (null != topicFragment) {
                // Like toggles are passed to the fragment as follow changes.
                topicFragment.onTopicFollowChanged(success, response);
            }
        }
    };
}
