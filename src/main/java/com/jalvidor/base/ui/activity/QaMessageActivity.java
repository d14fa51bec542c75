/*
 * Shows question-and-answer messages in two tabs, each a QaMessageFragment, and marks tabs with
 * dots from a badge load. beforeInit builds both fragments into fragmentList, which
 * createFragments hands back, then registers two observers with appRuntime and asks manager 1 for
 * badge info. Loaded message pages arrive through fragmentDataListener and are routed by type: 0
 * goes to the first tab's fragment and 1 to the second. onDestroy removes both observers.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.ContactDataListener;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.ui.entity.HomeBadgeInfo;
import com.jalvidor.base.ui.fragment.QaMessageFragment;
import com.jalvidor.base.ui.lg.entity.QaItemEntity;

import java.util.ArrayList;
import java.util.List;

//问答消息列表
public class QaMessageActivity extends TabPageBaseActivity {

    QaMessageFragment qaMessageFragment;
    QaMessageFragment waitAnswerFragment;
    /**
     * Filled by beforeInit and returned as is by createFragments; its order (type 0, then type 1)
     * matches the order of titles in getTitles.
     */
    private List<Fragment> fragmentList = new ArrayList<>(2);

    public static void launch(Context activity) {
        Intent intent = new Intent(activity, QaMessageActivity.class);
        activity.startActivity(intent);

    }

    private void loadBadgeInfo() {
        ContactManager manager = (ContactManager) appRuntime.getManager(1);
        manager.loadBadgeInfo();

    }

    private ContactDataListener unreadListener = new ContactDataListener() {
        @Override
        public void onBadgeInfoLoaded(boolean success, HomeBadgeInfo data) {
            // A successful load always clears tab 0's dot; tab 1 gets a dot only when
            // to_answer_msg is set, and nothing here clears tab 1's dot.
            if (success) {
                showTabDot(0, false);
                if (data != null) {
                    if (data.to_answer_msg) {
                        showTabDot(1, true);
                    }
                }
            }
        }
    };

    private AnswerCallback fragmentDataListener = new AnswerCallback() {
        @Override
        public void onQaMessagesLoaded(boolean success, int type, long id, List<QaItemEntity> list) {
            // Pages of any other type are dropped, as is a page whose target fragment is still
            // null.
            if (type == 0) {
                if (qaMessageFragment != null) {
                    qaMessageFragment.onMessagesLoaded(success, id, list);
                }
            } else if (type == 1) {

                if (waitAnswerFragment != null) {
                    waitAnswerFragment.onMessagesLoaded(success, id, list);
                }
            }
        }
    };

    @Override
    protected String[] getTitles() {
        return new String[]{getString(R.string.qa_message), getString(R.string.wait_answer)};
    }

    @Override
    protected List<? extends Fragment> createFragments() {
        return fragmentList;
    }

    @Override
    protected void beforeInit() {
        setTitle(R.string.msg_list);
        // Both listeners are registered before loadBadgeInfo starts the badge load, so its result has
        // a receiver.
        appRuntime.addObserver(unreadListener);
        appRuntime.addObserver(fragmentDataListener);
        // An existing fragment is kept when the field is already set; both are appended to
        // fragmentList on every call either way.
        if (qaMessageFragment == null) {
            qaMessageFragment = QaMessageFragment.newInstance(0);
        }

        if (waitAnswerFragment == null) {
            waitAnswerFragment = QaMessageFragment.newInstance(1);
        }
        fragmentList.add(qaMessageFragment);
        fragmentList.add(waitAnswerFragment);
        loadBadgeInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.removeObserver(unreadListener);
        appRuntime.removeObserver(fragmentDataListener);
    }
}
