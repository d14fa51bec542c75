/*
 * Hosts the main tabs after login and passes data results on to them. onCreate wires the tab
 * views, takes back fragments kept across recreation by their tags, registers three observers and
 * an EventBus subscriber, and selects the saved or home tab by clicking its view. switchTab
 * creates a tab's fragment on first use and otherwise shows or hides it, keeping currentTab in
 * step. Each observer forwards a result to the home or club fragment only when that fragment has
 * views, and a back press goes to the current tab first.
 */
package com.jalvidor.base.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ActionObserver;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.ContactDataListener;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.entity.NavigationItem;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.entity.event.EventMessage;
import com.jalvidor.base.common.entity.UploadPhoto;
import com.jalvidor.base.common.widget.PageAction;
import com.jalvidor.base.ui.entity.DailyTask;
import com.jalvidor.base.ui.entity.HomeBadgeInfo;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.base.ui.entity.TaskEn;
import com.jalvidor.base.ui.fragment.BaseFragment;
import com.jalvidor.base.ui.fragment.HomeEliteFragment;
import com.jalvidor.base.ui.fragment.HomeMainFragment;
import com.jalvidor.base.ui.fragment.MeFragment;
import com.jalvidor.base.ui.home.entity.AdvertisementEn;
import com.jalvidor.base.ui.home.entity.StudyArrangeItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen after login. tabContainer holds one view per tab: 0 the home tab, 1 the member club,
 * 2 the user's own screens (Me). A tab's fragment is added on its first selection and then
 * shown or hidden. The home tab's data reaches it only through its public on...() methods, which
 * the observers here call.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These indexes address both tabs and the child views of tabContainer, so the layout's tab
     * order must match them.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_CLUB = 1;
    public static final int TAB_ME = 2;

    /**
     * EventMessage codes the club screens post after the user joined the club: 3 the user's club
     * state changed, 4 the club tab is to be shown.
     */
    public static final int EVENT_CLUB_USER_CHANGED = 3;
    public static final int EVENT_CLUB_JOINED = 4;

    /**
     * Static, so it outlives this screen; onDestroy clears it only while it still holds this
     * screen's view.
     */
    public static ViewGroup tabContainer;

    /**
     * One fragment per tab, null until the tab is first selected or taken back in onCreate.
     */
    private final BaseFragment[] tabs = new BaseFragment[3];
    /**
     * -1 means no tab has been shown yet, so the first switchTab has nothing to hide.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must be set before the click below, because onClick and switchTab both read it.
        tabContainer = (ViewGroup) findViewById(R.id.home_tabs);
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabContainer.getChildAt(i).setOnClickListener(this);
        }
        // Tabs kept by the fragment manager across a recreation are taken back, all hidden.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabTag(i));
            if (fragment instanceof BaseFragment) {
                tabs[i] = (BaseFragment) fragment;
                transaction.hide(fragment);
            }
        }
        // Committed at once so the hides take effect before the selected tab is shown below,
        // leaving only that tab visible.
        transaction.commitNow();
        // Observers are added after the fragments are taken back, so forwarded results can find
        // them.
        appRuntime.addObserver(studyObserver);
        appRuntime.addObserver(contactObserver);
        appRuntime.addObserver(actionObserver);
        EventBus.getDefault().register(this);
        // A recreated screen returns to the tab saved by onSaveData. performClick goes through
        // onClick, so selecting the club also opens its terms for a user who has not joined.
        int tab = savedInstanceState == null ? TAB_HOME : savedInstanceState.getInt("tab", TAB_HOME);
        tabContainer.getChildAt(tab).performClick();
    }

    @Override
    protected void onSaveData(Bundle outState) {
        // Before any tab is shown currentTab is -1, and the home tab is saved instead.
        outState.putInt("tab", currentTab < 0 ? TAB_HOME : currentTab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The notice dot and daily task entry of the home tab.
        ((ContactManager) appRuntime.getManager(1)).loadBadgeInfo();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        appRuntime.removeObserver(studyObserver);
        appRuntime.removeObserver(contactObserver);
        appRuntime.removeObserver(actionObserver);
        // A newer HomeActivity may already have set the static field, so it is cleared only if it
        // still points at this screen's view.
        if (tabContainer == findViewById(R.id.home_tabs)) {
            tabContainer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // indexOfChild gives the tab index for a tab view and -1 for any other view, which is
        // ignored.
        int index = tabContainer.indexOfChild(view);
        if (index < 0) {
            return;
        }
        switchTab(index);
        // The club's terms come first for a user who has not joined; leaving them goes back to
        // the home tab.
        if (index == TAB_CLUB && !"1".equals(UserInfo.getInstance(this).getClub())) {
            // Only a club value of "1" counts as joined; for any other value the terms screen
            // opens over the club tab just selected.
            EliteInfoActivity.start(this);
        }
    }

    private static String tabTag(int index) {
        // Tags go by index so onCreate can find the fragments again after recreation; for example,
        // Me is "home_tab_2".
        return "home_tab_" + index;
    }

    private BaseFragment createTab(int index) {
        // Any index other than club or Me gives the home fragment.
        switch (index) {
            case TAB_CLUB:
                return HomeEliteFragment.newInstance(null);
            case TAB_ME:
                return new MeFragment();
            default:
                return new HomeMainFragment();
        }
    }

    /**
     * Shows the tab at index and hides the one shown before; the tab views mark the selection.
     */
    public void switchTab(int index) {
        // Reselecting the current tab skips the transaction but still refreshes the selected marks
        // below.
        if (index != currentTab) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Nothing is hidden on the first call, when currentTab is -1.
            if (currentTab >= 0 && tabs[currentTab] != null) {
                transaction.hide(tabs[currentTab]);
            }
            if (tabs[index] == null) {
                tabs[index] = createTab(index);
                transaction.add(R.id.home_content, tabs[index], tabTag(index));
            } else {
                transaction.show(tabs[index]);
            }
            // Allowing state loss lets a switch that comes after the state was saved go through
            // instead of throwing.
            transaction.commitNowAllowingStateLoss();
            currentTab = index;
        }
        // Only the view of the shown tab is marked selected.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabContainer.getChildAt(i).setSelected(i == index);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public void onBackPressed() {
        // If the current tab consumes back, the screen stays; otherwise back is handled as usual.
        if (currentTab >= 0 && tabs[currentTab] != null && tabs[currentTab].onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Delivered on the main thread, because it works on fragments and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage<?> message) {
        // Code 3 refreshes the club tab's user data only when the club tab exists with views; code
        // 4 switches to it and creates it if needed.
        if (message.code == EVENT_CLUB_USER_CHANGED) {
            HomeEliteFragment club = clubTab();
            if (club != null) {
                club.refreshUserInfo();
            }
        } else if (message.code == EVENT_CLUB_JOINED) {
            switchTab(TAB_CLUB);
        }
    }

    /**
     * The home tab, once its views exist; results that come earlier are dropped.
     */
    private HomeMainFragment homeTab() {
        BaseFragment tab = tabs[TAB_HOME];
        // getView is null before the fragment's view is created and after it is destroyed, so
        // forwarding is skipped then.
        return tab instanceof HomeMainFragment && tab.getView() != null ? (HomeMainFragment) tab : null;
    }

    private HomeEliteFragment clubTab() {
        BaseFragment tab = tabs[TAB_CLUB];
        return tab instanceof HomeEliteFragment && tab.getView() != null ? (HomeEliteFragment) tab : null;
    }

    /**
     * Forwards each study result to the home tab; a result that comes while the tab has no views
     * is lost, not queued.
     */
    private final AnswerCallback studyObserver = new AnswerCallback() {
        @Override
        public void onStudyArrangeLoaded(boolean success, ArrayList<StudyArrangeItem> data) {
            HomeMainFragment home = homeTab();
            if (home != null) {
                home.onStudyArrangeLoaded(success, data);
            }
        }

        @Override
        public void onRecommendLoaded(boolean success, ArrayList<OptionalCourseEn> data) {
            HomeMainFragment home = homeTab();
            if (home != null) {
                home.onRecommendLoaded(success, data);
            }
        }

        @Override
        public void onNewStaffTaskChanged(boolean success, TaskEn task) {
            HomeMainFragment home = homeTab();
            if (home != null) {
                home.onNewStaffTaskChanged(success, task);
            }
        }

        @Override
        public void onNavigationLoaded(boolean success, ApiResponse<List<NavigationItem>> data) {
            HomeMainFragment home = homeTab();
            if (home != null) {
                home.onNavigationLoaded(success, data);
            }
        }
    };

    /**
     * Sign, badge and ad results go to the home tab; login info and head upload results go to the
     * club tab.
     */
    private final ContactDataListener contactObserver = new ContactDataListener() {
        @Override
        public void onSignResult(boolean success, boolean request, DailyTask task) {
            HomeMainFragment home = homeTab();
            if (home != null) {
                home.onSignResult(success, request, task);
            }
        }

        @Override
        public void onSignStateChanged(boolean success, boolean signed) {
            HomeMainFragment home = homeTab();
            if (home != null) {
                home.onSignStateChanged(success, signed);
            }
        }

        @Override
        public void onBadgeInfoLoaded(boolean success, HomeBadgeInfo data) {
            HomeMainFragment home = homeTab();
            if (home != null) {
                home.onHomeBadgeChanged(success, data);
            }
        }

        @Override
        public void onAdsLoaded(boolean success, ArrayList<AdvertisementEn> ads) {
            HomeMainFragment home = homeTab();
            if (home != null) {
                home.onAdsLoaded(success, ads);
            }
        }

        @Override
        public void onLoginInfoLoaded(boolean success, LoginUser user) {
            HomeEliteFragment club = clubTab();
            if (club != null) {
                club.updateUserInfo(success, user);
            }
        }

        @Override
        public void onUploadHeadImage(boolean success, ApiResponse<UploadPhoto> response) {
            HomeEliteFragment club = clubTab();
            if (club != null) {
                // The upload answer is passed on as success only, with null for the user.
                club.updateUserInfo(success, null);
            }
        }
    };

    /**
     * Scan results go to the home tab as a page action response.
     */
    private final ActionObserver actionObserver = new ActionObserver() {
        @Override
        public void onScanResult(ApiResponse<PageAction> action) {
            HomeMainFragment home = homeTab();
            if (home != null) {
                home.onActionResult(action);
            }
        }
    };
}
