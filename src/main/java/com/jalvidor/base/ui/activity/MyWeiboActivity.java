/*
 * Hosts a HomePageWeiboFragment for the logged-in user and acts as its data bridge. Through the
 * FragmentCallback methods, refreshFragment asks manager 2 for the user's home-page info and
 * loadMoreFragment asks for more posts after a cursor. The results reach the DepartmentListener
 * observer, registered between onCreate and onDestroy, which hands them to the fragment unchanged.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.DepartmentListener;
import com.jalvidor.base.api.MomentManager;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.ui.fragment.FragmentCallback;
import com.jalvidor.base.ui.fragment.HomePageWeiboFragment;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.base.ui.moment.entity.MomentOwnerEn;

import java.util.ArrayList;

/**
 * 我的微博
 */
public class MyWeiboActivity extends TitlebarActivity implements FragmentCallback{

    HomePageWeiboFragment weiboFragment;

    /**
     * This is the user id string from LoginUser. It serves both as the fragment's argument and as
     * the key of every request, so requests and fragment always refer to the same user.
     */
    private String userId;

    public static void start(Context from) {
        Intent intent = new Intent(from, MyWeiboActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_community);
        setTitle(R.string.my_weibo);
        appRuntime.addObserver(listener);
        initFragment();
    }

    @Override
    protected void onDestroy() {
        appRuntime.removeObserver(listener);
        super.onDestroy();
    }

    private void initFragment() {
        userId = LoginUser.getInstance(this).user_id;
        weiboFragment = HomePageWeiboFragment.newInstance(userId);
        FragmentManager manager = getSupportFragmentManager();
        // replace puts the fragment into layout_root. Each onCreate builds a new fragment
        // instance.
        manager.beginTransaction().replace(R.id.layout_root, weiboFragment).commit();
    }

    private DepartmentListener listener = new DepartmentListener() {
        @Override
        public void onHomePageInfo(boolean success, String personId, MomentOwnerEn owner) {
            // The observer is added before initFragment assigns the fragment, so the null check
            // skips any result that arrives before then.
            if(weiboFragment != null) {
                weiboFragment.onHomePageInfo(success, personId, owner);
            }
        }

        @Override
        public void onMoreBlogsByAuthor(boolean success, String personId, long lastId, ArrayList<MomentEn> moments) {
            if(weiboFragment != null) {
                weiboFragment.onMoreBlogsByAuthor(success, personId, lastId, moments);
            }
        }
    };

    @Override
    public void refreshFragment(Fragment f) {
        // The Fragment argument is ignored; the call reloads the logged-in user's home-page info.
        MomentManager manager = (MomentManager) appRuntime.getManager(2);
        manager.loadHomePageInfo(userId);
    }

    @Override
    public void loadMoreFragment(Fragment f, long cursorId) {
        // cursorId from the fragment is passed to the manager unchanged.
        MomentManager manager = (MomentManager) appRuntime.getManager(2);
        manager.loadMoreBlogsByAuthor(userId, cursorId);
    }
}
