/*
 * Builds the home screen from several independent sections: an ad banner, the sign-in icon, a
 * shimmering daily-task badge, a classification grid, the study-arrangement list, recommended
 * courses and a new-staff training card. onResume and pull-to-refresh send requests through
 * managers taken from appRuntime, with slot 1 cast to ContactManager and slot 3 cast to
 * DataNotifier. The public on... methods take the results and fill the matching views. The sign-in
 * icon and the daily badge share state through signedToday, signViewHidden, undoTask and
 * untakeWelfareCount, so at most one of the two is shown. Every clickable view registered in
 * initViews is handled by a single onClick switch on the view id.
 */
package com.jalvidor.base.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.entity.Classification;
import com.jalvidor.base.common.entity.NavigationItem;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.common.widget.ConfirmDialog;
import com.jalvidor.base.common.widget.DialogBuilder;
import com.jalvidor.base.common.widget.DialogClickListener;
import com.jalvidor.base.common.widget.PageAction;
import com.jalvidor.base.common.widget.TimeUtil;
import com.jalvidor.base.thirdpart.list.XScrollView;
import com.jalvidor.base.ui.activity.BaseActivity;
import com.jalvidor.base.ui.activity.CaptureActivity;
import com.jalvidor.base.ui.activity.CourseDetailActivity;
import com.jalvidor.base.ui.activity.DailyTaskActivity;
import com.jalvidor.base.ui.activity.ExamDetailActivity;
import com.jalvidor.base.ui.activity.MessageNoticeActivity;
import com.jalvidor.base.ui.activity.MyDownloadActivity;
import com.jalvidor.base.ui.activity.NewStaffTrainActivity;
import com.jalvidor.base.ui.activity.RecommendAllActivity;
import com.jalvidor.base.ui.activity.SearchCourseActivity;
import com.jalvidor.base.ui.activity.SearchCourseByClassificationActivity;
import com.jalvidor.base.ui.activity.SolutionCourseDetailActivity;
import com.jalvidor.base.ui.activity.StudyPlanActivity;
import com.jalvidor.base.ui.activity.TaskDetailActivity;
import com.jalvidor.base.ui.activity.TrainingCourseDetailActivity;
import com.jalvidor.base.ui.adapter.NavigationAdapter;
import com.jalvidor.base.ui.adapter.TaskListAdapter;
import com.jalvidor.base.ui.entity.DailyTask;
import com.jalvidor.base.ui.entity.HomeBadgeInfo;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.base.ui.entity.TaskEn;
import com.jalvidor.base.ui.entity.ValidityEn;
import com.jalvidor.base.ui.home.HomeAdView;
import com.jalvidor.base.ui.home.HomeTaskListView;
import com.jalvidor.base.ui.home.entity.AdvertisementEn;
import com.jalvidor.base.ui.home.entity.StudyArrangeItem;
import com.jalvidor.base.ui.studystatus.StudyStatusHolder;
import com.jalvidor.lib.log.FLog;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.jalvidor.lib.util.EnvironmentUtils;
import com.jalvidor.lib.util.GsonUtil;
import com.jalvidor.lib.util.network.NetworkUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HomeMainFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = HomeMainFragment.class.getSimpleName();

    // view
    private View rootView;

    /**
     * Created in initViews; its lifecycle is forwarded from onResume, onPause and onDestroy, and
     * ad results reach it through onAdsLoaded.
     */
    private HomeAdView homeAdView;

    /**
     * Anchored by showStudyArrange below the study plan list when there are items, and below the
     * empty layout otherwise.
     */
    private View dividerLine;

    private LinearLayout taskEmptyLayout;
    private TextView scanText;
    // 消息通知图标
    private View noticePoint;
    private TextView timeStatusText;
    // 学习状态
    private ImageView studyStatusIcon;
    private ImageView timeStatusIcon;
    /**
     * Shown only once the user has signed and there is an undone task or welfare to take; see
     * refreshDailyTask.
     */
    private ShimmerFrameLayout dailyLayout;
    private TextView dailyCountText;
    // 登陆签到
    private ImageView signIcon;
    // 刷新的scrollView
    XScrollView scrollView;
    // 无网络提示
    private View noNetView;
    // loading progress
    private View progressBar;
    /**
     * Shows the recommended courses that showRecommendList passes in; the 4 is handed to its
     * constructor as given.
     */
    private HomeTaskListView taskListView;
    private boolean noticeClicked = false;
    private LinearLayout recommendEmptyLayout = null;
    private LinearLayout newStaffLayout = null;
    private View newStaffView = null;
    private SimpleDraweeView newStaffImage = null;
    private TextView newStaffName = null;
    private TextView newStaffTime = null;
    private TextView rewardText = null;
    private TextView finishRateText = null;
    private TextView newStaffMoreText = null;
    // 导航
    private GridView navigationGrid = null;
    NavigationAdapter navigationAdapter = null;
    /**
     * Shared with navigationAdapter, which is built on this same list. onNavigationLoaded refills
     * it in place and appends a synthetic "more" entry whose classification_id is -1.
     */
    private List<NavigationItem> navigationList = null;
    private ListView studyPlanList = null;
    private TaskListAdapter studyPlanAdapter;
    /**
     * Holds the last task delivered with success. A later failure hides the card but keeps this
     * value.
     */
    TaskEn newStaffTask = null;
    /**
     * Starts true. It is overwritten by checkSignState, onSignStateChanged and onSignResult before
     * it is used.
     */
    private boolean signedToday = true;
    /**
     * This same list instance backs studyPlanAdapter, so showStudyArrange clears and refills it in
     * place instead of replacing it.
     */
    private ArrayList<StudyArrangeItem> studyArrangeItems = new ArrayList<>();
    private List<OptionalCourseEn> recommendItems = new ArrayList<>();

    /**
     * True while the sign icon is hidden because the user has signed. onHomeBadgeChanged refreshes
     * the daily badge only then, which keeps the badge and the sign icon from showing together.
     */
    private boolean signViewHidden = false;
    /**
     * Blocks duplicate sign requests. onSignResult clears it when a requested sign succeeds or
     * when any sign call fails.
     */
    private boolean signRequesting = false;

    /**
     * Both values are copied from the badge info in onHomeBadgeChanged and read only by
     * refreshDailyTask.
     */
    private boolean undoTask;
    private int untakeWelfareCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout and wires every view. The progress bar stays visible until the first
     * onStudyArrangeLoaded hides it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_fg, container, false);
        initViews(rootView);
        showProgress();
        return rootView;
    }

    /**
     * Adds the status-bar background view for the transparent bar and then paints it with the
     * title bar colour.
     */
    @Override
    protected void fixTransparentStatusBar(View root) {
        BaseActivity.addTransparentStatusBarBgView(mActivity, root);
        root.findViewById(R.id.status_bar_background).setBackgroundColor(
                getResources().getColor(R.color.titlebar_bg));
    }

    @Override
    protected boolean isFixTransparentStatusBar() {
        return true;
    }

    /**
     * Runs on every resume. It updates the offline banner, resolves the sign state from the cache
     * or the server, shows cached study arrangement at once, and then asks the managers for fresh
     * navigation, arrangement, recommendation and new-staff data.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshNetworkState();
        checkSignState();
        loadNavigation();
        loadStudyArrangeCache();
        loadRecommendations();
        onVisibleRefresh();
        loadNewStaffTask();
        homeAdView.onResume();
    }

    @Override
    public void onPause() {
        homeAdView.onPause();
        super.onPause();
    }

    /**
     * Unregisters the data-change listeners of the course-type arrangement items still in the list
     * when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        homeAdView.onDestroy();
        for (StudyArrangeItem item : studyArrangeItems) {
            if (item.item_type.equals("course")) {
                item.unRegisterDataChange(getActivity());
            }
        }
    }

    /**
     * Runs the visible-refresh hook each time the fragment is shown again after being hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisibleRefresh();
        }
    }

    /**
     * The ad container spans the full screen width at a 2.86:1 ratio. Its parent must be a
     * RelativeLayout, because the layout params are cast to RelativeLayout.LayoutParams.
     */
    private void initViews(View rootView) {
        View layout = rootView.findViewById(R.id.viewPaper_ad);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.width = EnvironmentUtils.getScreenWidth();
        // For example, a 1080 px wide screen gives 1080 / 2.86 = 377.6, which the int cast
        // truncates to 377 px.
        params.height = (int) (params.width/2.86f);
        layout.setLayoutParams(params);
        homeAdView = new HomeAdView(mActivity,rootView,0);
        dividerLine = rootView.findViewById(R.id.line1);
        scrollView = (XScrollView) rootView.findViewById(R.id.sv_content);
        scrollView.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {
            // Kept per listener and measured with elapsedRealtime, which ignores wall-clock
            // changes. For example, a refresh at 100000 ms blocks new refreshes until 105000 ms,
            // so a pull at 103000 ms only stops the spinner. Otherwise the spinner ends when
            // onStudyArrangeLoaded calls stopRefresh.
            private long lastRefreshTime = 0L;
            @Override
            public void onRefresh() {
                // 5 秒内重复下拉只结束刷新
                if (lastRefreshTime + 5000 > SystemClock.elapsedRealtime()) {
                    scrollView.stopRefresh();
                } else {
                    lastRefreshTime =  SystemClock.elapsedRealtime();
                    refreshNetworkState();
                    // Pull to refresh also asks for the badge info (notice dot, daily tasks); the
                    // sign state is checked only in onResume, through checkSignState.
                    loadBadgeInfo();
                    loadNavigation();
                    loadStudyArrangeCache();
                    loadRecommendations();
                    onVisibleRefresh();
                    loadNewStaffTask();
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Only pull-to-refresh is enabled, so the empty onLoadMore above is not reached through
        // pulling or auto-loading.
        scrollView.setPullLoadEnable(false);
        scrollView.setAutoLoadEnable(false);
        scrollView.setPullRefreshEnable(true);
        taskEmptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_task_layout_empty);
        View textView = rootView.findViewById(R.id.tv_empty);
        textView.setOnClickListener(this);
        scanText = (TextView) rootView.findViewById(R.id.tv_scan);
        scanText.setOnClickListener(this);
        View txtSearchHint = rootView.findViewById(R.id.txtSearchHint);
        txtSearchHint.setOnClickListener(this);
        View noticeContent = rootView.findViewById(R.id.tv_notice);
        noticeContent.setOnClickListener(this);
        noticePoint = rootView.findViewById(R.id.tv_notice_point);
        dailyLayout = rootView.findViewById(R.id.layout_daily);
        dailyLayout.setOnClickListener(this);
        dailyCountText = rootView.findViewById(R.id.txt_daily_count);
        signIcon = rootView.findViewById(R.id.signup_yes_or_no_icon);
        // Hidden until the sign state is known; updateSignView decides whether it shows.
        signIcon.setVisibility(View.GONE);
        signIcon.setOnClickListener(this);
        noNetView = rootView.findViewById(R.id.home_no_net);
        noNetView.setOnClickListener(this);
        rootView.findViewById(R.id.ll_study_arrange).setOnClickListener(this);
        recommendEmptyLayout = rootView.findViewById(R.id.ll_recommend_empty);
        progressBar = rootView.findViewById(R.id.progress_bar);
        taskListView = new HomeTaskListView(rootView, 4);
        rootView.findViewById(R.id.gul_change_btn).setOnClickListener(this);
        newStaffLayout = rootView.findViewById(R.id.ll_new_staff);
        newStaffView = rootView.findViewById(R.id.view_new_staff);
        newStaffImage = newStaffView.findViewById(R.id.iv_pic);
        newStaffName = newStaffView.findViewById(R.id.tv_name);
        newStaffTime = newStaffView.findViewById(R.id.tv_time);
        timeStatusText = rootView.findViewById(R.id.tv_time_status);
        timeStatusIcon = rootView.findViewById(R.id.iv_time_status);
        studyStatusIcon = rootView.findViewById(R.id.iv_study_status);
        rewardText = newStaffView.findViewById(R.id.tv_reward);
        finishRateText = newStaffView.findViewById(R.id.tv_finish);
        newStaffMoreText = rootView.findViewById(R.id.tv_new_staff_more);
        rootView.findViewById(R.id.iv_arrow_right).setVisibility(View.GONE);
        newStaffMoreText.setOnClickListener(this);
        newStaffView.setOnClickListener(this);
        // init gv navigation
        navigationGrid = (GridView) rootView.findViewById(R.id.gd_navigation);
        navigationList = new ArrayList<>();
        navigationAdapter = new NavigationAdapter(mActivity, 0, navigationList);
        navigationGrid.setAdapter(navigationAdapter);
        navigationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NavigationItem item = navigationAdapter.getItemAt(position);
                if (item != null) {
                    // -1 marks the "more" entry appended in onNavigationLoaded, which opens the
                    // general course search. Every other entry opens the search for its own
                    // classification, built from the item's id and name.
                    if (-1 == item.classification_id) {
                        SearchCourseActivity.start(mActivity, true);
                    } else {
                        Classification classification = new Classification();
                        classification.id = item.classification_id;
                        classification.name = item.name;
                        SearchCourseByClassificationActivity.start(mActivity, classification);
                    }
                }
            }
        });
        studyPlanList = (ListView) rootView.findViewById(R.id.lv_study_plan);
        // The adapter receives the same list object that showStudyArrange later mutates.
        studyPlanAdapter = new TaskListAdapter(mActivity, studyArrangeItems);
        studyPlanList.setAdapter(studyPlanAdapter);
    }

    /**
     * Always ends the pull refresh and hides the progress bar. On failure the list keeps what it
     * showed before, such as the cached arrangement.
     */
    public void onStudyArrangeLoaded(boolean success, ArrayList<StudyArrangeItem> data) {
        scrollView.stopRefresh();
        hideProgress();
        if (success) {
            showStudyArrange(data);
        }
    }

    /**
     * The success flag is ignored, and showRecommendList treats null the same as an empty list.
     */
    public void onRecommendLoaded(boolean success, ArrayList<OptionalCourseEn> data) {
        showRecommendList(data);
    }

    /**
     * A failure or a null task hides the whole card but leaves newStaffTask unchanged.
     */
    public void onNewStaffTaskChanged(boolean success, TaskEn task) {
        if (success && task != null) {
            newStaffTask = task;
            newStaffLayout.setVisibility(View.VISIBLE);
            newStaffView.setVisibility(View.VISIBLE);
            fillNewStaffTask();
        } else {
            newStaffLayout.setVisibility(View.GONE);
            newStaffView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds both texts from scratch on each call by calling setText and then appending coloured
     * spans.
     */
    private void fillNewStaffTask() {
        if (newStaffTask != null) {
            // With an empty URL the image view keeps whatever image it showed before.
            if (!TextUtils.isEmpty(newStaffTask.img_url)) {
                newStaffImage.setImageURI(Uri.parse(newStaffTask.img_url));
            }
            newStaffName.setText(newStaffTask.plan_name);
            // Empty reward values are replaced with "0" in the task object itself, so later
            // readers of newStaffTask also see "0".
            newStaffTask.gold = TextUtils.isEmpty(newStaffTask.gold) ? "0" : newStaffTask.gold;
            newStaffTask.experience = TextUtils.isEmpty(newStaffTask.experience) ? "0" : newStaffTask.experience;
            // The reward line reads as the reward label, three spaces, the coloured gold, the gold
            // label, three spaces, then the coloured experience and its label. For example, gold
            // "20" and an empty experience give "…   20<gold>   0<experience>".
            rewardText.setText(R.string.text_reward);
            rewardText.append("   ");
            SpannableString goldSpannable = new SpannableString(newStaffTask.gold);
            goldSpannable.setSpan(new ForegroundColorSpan(
                    mActivity.getResources().getColor(R.color.color_m)),
                    0, goldSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            rewardText.append(goldSpannable);
            rewardText.append(getString(R.string.text_gold));
            rewardText.append("   ");
            SpannableString experienceSpannable = new SpannableString(newStaffTask.experience);
            experienceSpannable.setSpan(new ForegroundColorSpan(
                    mActivity.getResources().getColor(R.color.color_m)),
                    0, experienceSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            rewardText.append(experienceSpannable);
            rewardText.append(getString(R.string.experience));

            finishRateText.setText(R.string.task_finish_rate);
            // The coloured part is the finish rate followed by a percent sign; for example, 45
            // becomes "45%".
            SpannableString rateSpannable = new SpannableString(newStaffTask.finish_rate + "%");
            rateSpannable.setSpan(new ForegroundColorSpan(
                            mActivity.getResources().getColor(R.color.color_f)),
                    0, rateSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            finishRateText.append(rateSpannable);
            // A new holder is built on the card view each time and binds the task's study status
            // onto it.
            StudyStatusHolder holder = new StudyStatusHolder(newStaffView);
            holder.bindStatus(getContext(), newStaffTask, true);
        }
    }

    /**
     * Nothing changes on failure, so the grid keeps its last content.
     */
    public void onNavigationLoaded(boolean success, ApiResponse<List<NavigationItem>> data) {
        if (success) {
            navigationList.clear();
            // On success, data.data must be non-null, because addAll is called on it directly.
            navigationList.addAll(data.data);
            // The "more" entry is added only when the server sent at least one item. An empty
            // result hides the grid.
            if (navigationList.size() > 0) {
                NavigationItem item = new NavigationItem();
                item.classification_id = -1;
                item.name = ElnApplication.getInstance().getString(R.string.more);
                navigationList.add(item);
                navigationGrid.setVisibility(View.VISIBLE);
            } else {
                navigationGrid.setVisibility(View.GONE);
            }
            // Columns are capped at 4. For example, 3 server items plus "more" give 4 columns in
            // one row, and 6 items plus "more" give 7 entries in 4 columns.
            navigationGrid.setNumColumns(navigationList.size() > 4 ? 4 : navigationList.size());
            navigationAdapter.notifyDataSetChanged();
            // The height is one 80 dp row, or two rows when there are more than 4 entries, plus
            // the grid's vertical padding. It never exceeds two rows.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, mActivity.getResources().getDisplayMetrics());
            height = navigationList.size() > 4 ? height * 2 : height;
            ViewGroup.LayoutParams params = navigationGrid.getLayoutParams();
            params.height = height + navigationGrid.getPaddingBottom() + navigationGrid.getPaddingTop();
            navigationGrid.setLayoutParams(params);
        }
    }

    /**
     * request is true for the result of requestSign and false otherwise. Both paths mark the user
     * as signed in appRuntime.
     */
    public void onSignResult(boolean success, boolean request, DailyTask task) {
        if (success) {
            // After an explicit sign request, the dialog and the view update happen only when the
            // reward task is non-null.
            if (request) {
                signedToday = true;
                signRequesting = false;
                if (task != null) {
                    showSignDialog(task.gold, task.exp);
                    updateSignView(true);
                }
            } else {
                signedToday = true;
                updateSignView(true);
            }
            appRuntime.setSigned(true);
        } else {
            // On failure only the guard is cleared, so the user can tap the sign icon again.
            signRequesting = false;
        }
    }

    /**
     * A successful check is cached. Until nextTime passes, checkSignState uses appRuntime.isSigned
     * instead of asking the server.
     */
    public void onSignStateChanged(boolean success, boolean signed) {
        if (success) {
            // 下次检查时间为次日零点
            long nextTime = TimeUtil.getDayStart(System.currentTimeMillis()) + 86400000L;
            appRuntime.setNextSignTime(nextTime);
            appRuntime.setSigned(signed);
            signedToday = signed;
            updateSignView(signedToday);
        }
    }

    /**
     * 检查签到状态
     */
    private void checkSignState() {
        // While now is before the cached next-check time, the stored sign flag is used. After
        // that, ContactManager is asked for the state, and the answer arrives through
        // onSignStateChanged.
        long now = System.currentTimeMillis();
        long next = appRuntime.getNextSignTime();
        FLog.d(TAG, "sign next time = " + next + ",is not check = " + (now < next));
        if (now < next) {
            signedToday = appRuntime.isSigned();
            updateSignView(signedToday);
        } else {
            ContactManager contactManager = (ContactManager) appRuntime.getManager(1);
            contactManager.requestSignState();
        }
    }

    /**
     * 根据签到状态改变签到view
     */
    private void updateSignView(boolean signed) {
        // Signed hides the sign icon and lets the badge fields decide the daily badge. Not signed
        // shows the icon and hides the daily badge with its shimmer stopped.
        if (signed) {
            signViewHidden = true;
            signIcon.setVisibility(View.GONE);
            refreshDailyTask();
        } else {
            signViewHidden = false;
            signIcon.setVisibility(View.VISIBLE);
            updateDailyTaskView(false);
        }
    }

    /**
     * 请求签到
     */
    public void requestSign() {
        // A second tap while a request is in flight is ignored until onSignResult clears the flag.
        if (!signRequesting) {
            signRequesting = true;
            ContactManager contactManager = (ContactManager) appRuntime.getManager(1);
            contactManager.requestSign(true, null);
        }
    }

    /**
     * 显示签到成功后的对话框
     */
    private void showSignDialog(int gold, int empirical) {
        // Returns without a dialog when the fragment is not visible; onSignResult still updates
        // the sign view afterwards.
        if (!isVisible()) {
            return;
        }
        Dialog dialog = new DialogBuilder(mActivity).setTitle(getResources().getString(R.string.sign_success))
                .setContentView(R.layout.home_sign_dialog)
                .setPositiveButton(getResources().getString(R.string.okay), null).create();
        TextView expNum = ((TextView) dialog.findViewById(R.id.tv_exp_num));
        // The reward text is cleared first because the spans below are appended.
        expNum.setText("");
        // When both amounts are zero or negative, only the sign icon is shown, and the number and
        // its left label are made invisible.
        if (gold <= 0 && empirical <= 0) {
            dialog.findViewById(R.id.imgSignIcon).setVisibility(View.VISIBLE);
            expNum.setVisibility(View.INVISIBLE);
            dialog.findViewById(R.id.left_text).setVisibility(View.INVISIBLE);
        } else {
            // Each part is added only when it is positive. For example, gold 5 and experience 0
            // give "5<gold>   " with no experience part.
            if (gold > 0) {
                SpannableString goldSpannable = new SpannableString(Integer.toString(gold));
                goldSpannable.setSpan(new ForegroundColorSpan(
                        mActivity.getResources().getColor(R.color.orange_reward)),
                        0, goldSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                expNum.append(goldSpannable);
                expNum.append(getString(R.string.text_gold));
                expNum.append("   ");
            }
            if (empirical > 0) {
                SpannableString empiricalSpannable = new SpannableString(Integer.toString(empirical));
                empiricalSpannable.setSpan(new ForegroundColorSpan(
                                mActivity.getResources().getColor(R.color.orange_reward)),
                        0, empiricalSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                expNum.append(empiricalSpannable);
                expNum.append(getString(R.string.experience));
            }
        }
        dialog.show();
    }

    /**
     * 检测网络状态
     */
    final void refreshNetworkState() {
        // The offline banner is shown when there is no connection. Tapping it opens the download
        // list; see onClick.
        boolean netState = NetworkUtil.isNetworkConnected(mActivity);
        if (netState) {
            noNetView.setVisibility(View.GONE);
        } else {
            noNetView.setVisibility(View.VISIBLE);
        }
    }

    final void onVisibleRefresh() {
    }

    final void loadNewStaffTask() {
        DataNotifier manager = (DataNotifier) appRuntime
                .getManager(3);
        manager.requestNewStaffTask();
    }

    final void loadNavigation() {
        DataNotifier manager = (DataNotifier) appRuntime
                .getManager(3);
        manager.requestNavigationList();
    }

    final void loadStudyArrangeCache() {
        // Cached arrangement JSON is read from the "study_arrange" key. With no entry, items is
        // null, and showStudyArrange then clears the list and shows the empty layout.
        String json = CacheManager.getInstance().getString("study_arrange", null);
        final ArrayList<StudyArrangeItem> items = (json == null) ? null : GsonUtil.fromJson2List(json, StudyArrangeItem.class);
        showStudyArrange(items);
        DataNotifier manager = (DataNotifier) appRuntime.getManager(3);
        // Cached data is shown first so the screen is not blank. The server request follows, and
        // its result arrives through onStudyArrangeLoaded.
        manager.requestStudyArrangement(false);
    }

    private void showStudyArrange(ArrayList<StudyArrangeItem> data) {
        // The list is refilled in place, because the adapter holds this same instance.
        studyArrangeItems.clear();
        if (data != null) {
            studyArrangeItems.addAll(data);
        }
        // 课程安排
        studyPlanAdapter.setItems(studyArrangeItems);
        studyPlanList.setFocusable(false);
        studyPlanAdapter.notifyDataSetChanged();
        ViewGroup.LayoutParams params = studyPlanList.getLayoutParams();
        // The list sits inside a scroll view, so it gets a fixed height of 134 dp per row and
        // shows every row without scrolling itself. For example, at density 2.0 with 3 items the
        // height is 268 px × 3 = 804 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 134, mActivity.getResources().getDisplayMetrics());
        if (params == null) {
            params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height * studyPlanAdapter.getCount());
        } else {
            params.height = height * studyPlanAdapter.getCount();
        }
        studyPlanList.setLayoutParams(params);

        // 分割线位置
        int size = studyArrangeItems.size();
        // addRule replaces the earlier BELOW anchor, so moving between the empty and non-empty
        // states moves the divider each time.
        RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) dividerLine.getLayoutParams();
        if (null == lineParams) {
            lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        if (size > 0) {
            taskEmptyLayout.setVisibility(View.GONE);
            lineParams.addRule(RelativeLayout.BELOW, R.id.lv_study_plan);
        } else {
            taskEmptyLayout.setVisibility(View.VISIBLE);
            lineParams.addRule(RelativeLayout.BELOW, R.id.ll_task_layout_empty);
        }
    }

    /**
     * Requests the recommended courses; the result is handled by onRecommendLoaded.
     */
    final void loadRecommendations() {
        DataNotifier manager = (DataNotifier) appRuntime
                .getManager(3);
        manager.loadGuessLikeCourses();
    }

    /**
     * Called only from pull-to-refresh; the result arrives through onHomeBadgeChanged.
     */
    final void loadBadgeInfo() {
        ContactManager contactManager = (ContactManager) appRuntime
                .getManager(1);
        contactManager.loadBadgeInfo();
    }

    public void onHomeBadgeChanged(boolean success, HomeBadgeInfo badgeInfo) {
        // On failure the notice dot is hidden, but the last undoTask and welfare count are kept.
        if (success) {
            if (badgeInfo != null) {
                // INVISIBLE rather than GONE keeps the dot's space in the layout.
                noticePoint.setVisibility(badgeInfo.unread_push_msg || badgeInfo.announcement_msg ?
                        View.VISIBLE : View.INVISIBLE);

                undoTask = badgeInfo.undo_task;
                untakeWelfareCount = badgeInfo.untake_welfare_count;
                // The daily badge is refreshed only while the user has signed, so the badge never
                // appears next to a visible sign icon.
                if (signViewHidden) {
                    refreshDailyTask();
                }
            }
        } else {
            noticePoint.setVisibility(View.INVISIBLE);
        }
    }

    private void showRecommendList(ArrayList<OptionalCourseEn> data) {
        // Because the list is cleared first, any null or empty result always takes the empty
        // branch below, which hides the list and shows the empty layout.
        recommendItems.clear();
        if (null != data && data.size() > 0) {
            recommendItems.addAll(data);
            taskListView.setVisibility(View.VISIBLE);
            taskListView.setData(recommendItems);
            recommendEmptyLayout.setVisibility(View.GONE);
        } else if (recommendItems.isEmpty()) {
            taskListView.setVisibility(View.GONE);
            recommendEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StudyArrangeItem task = (StudyArrangeItem) v.getTag(R.id.layout_home_task);
            if (task != null) {
                String type = task.item_type;
                if ("course".equals(type)) {
                    CourseDetailActivity.start(mActivity, task.getPlan().getId(), task.item_id);
                } else if ("exam".equals(type)) {
                    ExamDetailActivity.start(mActivity, Integer.toString(task.item_id),task.item_name,task.solution_id,task.getPlan().getId(),task.getPlan().getName());
                } else if ("trainingClass".equals(type)) {
                    TrainingCourseDetailActivity.start(mActivity, Integer.toString(task.item_id));
                } else if (task.item_type.equals("solution")) {
                    SolutionCourseDetailActivity.start(mActivity, String.valueOf(task.getPlan().getId()), Integer.toString(task.item_id));
                }
            }
        }
    };

    private void showProgress(){
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the bar's space, so hiding it does not shift the content.
     */
    private void hideProgress(){
        progressBar.setVisibility(View.INVISIBLE);

    }

    public void onAdsLoaded(boolean isSuccess, ArrayList<AdvertisementEn> adEntitys) {
        // Ads are forwarded only once initViews has created the banner.
        if(homeAdView != null) {
            homeAdView.onAdsLoaded(isSuccess, adEntitys);
        }
    }

    /**
     * Runs the page action delivered in the response against the host activity, and ignores a
     * response that carries no data.
     */
    public void onActionResult(ApiResponse<PageAction> response) {
        if (response != null && response.data != null) {
            response.data.action(mActivity);
        }
    }

    /**
     * Each case is one of the views given this listener in initViews; any other id falls through
     * to default and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_notice:
                noticeClicked = false;
                MessageNoticeActivity.start(mActivity, 0);
                break;
            case R.id.tv_scan:
                CaptureActivity.start(mActivity);
                break;
            case R.id.txtSearchHint:
                SearchCourseActivity.start(mActivity, false);
                break;
            case R.id.signup_yes_or_no_icon:
                requestSign();
                break;
            case R.id.layout_daily:
                DailyTaskActivity.start(mActivity);
                break;
            case R.id.view_new_staff:
                if (null != newStaffTask) {
                    // An expired task that is not clickable asks for confirmation first. After the
                    // confirm, the task opens and the plan's expiry is confirmed to the server.
                    if (newStaffTask.valid_status.equals(ValidityEn.INVALID) && !newStaffTask.valid_click) {
                        ConfirmDialog.show(getContext(), getContext().getString(R.string.honey_hint), getContext().getString(R.string.task_expire) + "！", getContext().getString(R.string.okay), new DialogClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dlg, View view) {
                                openNewStaffTask();
                                confirmPlanInvalid(newStaffTask.plan_id);
                            }
                        });
                    } else {
                        openNewStaffTask();
                    }

                }
                break;
            case R.id.tv_new_staff_more:
                NewStaffTrainActivity.start(mActivity);
                break;
            case R.id.ll_study_arrange:
                StudyPlanActivity.launch(mActivity);
                break;
            // The empty-recommendation text and the change button both open the full
            // recommendation list.
            case R.id.tv_empty:
                RecommendAllActivity.start(mActivity);
                break;
            case R.id.gul_change_btn:
                RecommendAllActivity.start(mActivity);
                break;
            // The offline banner leads to downloaded content through an explicit Intent.
            case R.id.home_no_net:
                startActivity(new Intent(mActivity, MyDownloadActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Reaches the same DataNotifier slot 3 as the load methods, through the application's runtime.
     */
    private void confirmPlanInvalid(long planId) {
        DataNotifier manager = (DataNotifier) ElnApplication.getInstance().getAppRuntime().getManager(3);
        manager.confirmPlanInvalid(planId);
    }

    /**
     * Opens the plan by its category, passing plan_id as a string. Categories other than these two
     * open nothing.
     */
    final void openNewStaffTask() {
        // 按任务类别打开对应的详情页
        String category = newStaffTask.plan_category;
        if ("trainingClass".equals(category)) {
            TrainingCourseDetailActivity.start(mActivity, "" + newStaffTask.plan_id);
        } else if ("microCourse".equals(category)) {
            TaskDetailActivity.start(mActivity, "" + newStaffTask.plan_id);
        }
    }

    /**
     * Hiding stops the shimmer first. Showing does not start it; only refreshDailyTask starts the
     * shimmer.
     */
    private void updateDailyTaskView(boolean visible) {
        if (!visible) {
            dailyLayout.stopShimmerAnimation();
        }
        dailyLayout.setVisibility(visible? View.VISIBLE: View.GONE);
    }

    private void refreshDailyTask() {
        // With no undone task and no welfare count, the badge is hidden.
        if (undoTask || untakeWelfareCount != 0) {
            updateDailyTaskView(true);
            // A nonzero welfare count shows the number and does not start the shimmer. For
            // example, 3 shows "3" and 150 shows "99+".
            if (untakeWelfareCount != 0) {
                dailyCountText.setVisibility(View.VISIBLE);
                dailyCountText.setText(untakeWelfareCount > 99 ? "99+" : (untakeWelfareCount + ""));
            } else {
                dailyCountText.setVisibility(View.GONE);
                // With a zero count and an undone task, the number is hidden and the shimmer runs:
                // 500 ms sweep, 4000 ms pause between sweeps, 30° tilt, intensity 0.1.
                if (undoTask) {
                    dailyLayout.setDuration(500);
                    dailyLayout.setRepeatDelay(4000);
                    dailyLayout.setTilt(30);
                    dailyLayout.setIntensity(0.1f);
                    dailyLayout.startShimmerAnimation();
                }
            }
        } else {
            updateDailyTaskView(false);
        }
    }
}
