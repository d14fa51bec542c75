/*
 * Shows one task plan: a header with its type, title, image, validity times and rewards, above a
 * pull-to-refresh list of the plan's items. The plan id comes from the intent or from saved state.
 * loadData asks the DataNotifier manager for the detail, and the answer arrives later through
 * dataListener, which is registered on appRuntime in onCreate and removed in onDestroy. That
 * callback fills the header and the shared taskItems list that the adapter reads. Tapping an item
 * opens the matching course, exam or solution screen; expired items first show a confirm dialog
 * and are reported to the manager.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.widget.ConfirmDialog;
import com.jalvidor.base.common.widget.DialogClickListener;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.TaskDetailEn;
import com.jalvidor.base.ui.entity.ValidityEn;
import com.jalvidor.base.ui.studystatus.ValidTimeHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务明细
 */
public class TaskDetailActivity extends TitlebarActivity implements XListView.IXListViewListener {
    XListView listView;
    EmptyEmbeddedContainer emptyContainer;
    String taskId;
    String planName;
    TaskDetailAdapter adapter;
    List<TaskDetailEn.TaskItem> taskItems = new ArrayList<>();
    private View headerView;
    private TextView typeView;
    private TextView titleView;
    private LinearLayout studyTimeLayout;

    private TextView validStartView;
    private TextView validEndView;
    private TextView tillOrAfterView;
    private SimpleDraweeView courseImage;
    private TextView tipView;
    private TextView deadlineView;
    private TextView rewardExperienceView;
    private TextView rewardGoldView;
    private ImageView rewardStatusView;
    private boolean loaded = false;

    /**
     * Does nothing for a null or empty id, so no screen opens without one. The "id" extra is read
     * back in onResolveIntent.
     */
    public static void start(Context context, String taskId) {
        if (!TextUtils.isEmpty(taskId)) {
            Intent intent = new Intent(context, TaskDetailActivity.class);
            intent.putExtra("id", taskId);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        setTitle(R.string.task_detail);
        // The observer is registered before initViews sends the first request, so the listener is
        // in place when that request is made.
        appRuntime.addObserver(dataListener);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.removeObserver(dataListener);
    }

    @Override
    protected void onSaveData(Bundle bundle) {
        // Uses the same "id" key as the intent extra.
        bundle.putString("id", taskId);
    }

    @Override
    protected void onRestoreData(Bundle bundle) {
        // Falls back to an empty string when nothing was saved.
        taskId = bundle.getString("id", "");
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        // Null when the activity was started without the "id" extra.
        taskId = intent.getStringExtra("id");
    }

    private void initViews() {
        // Inflated with no parent, because addHeaderView attaches it to the list further down.
        headerView = View.inflate(this, R.layout.item_my_task_adapter_header, null);
        courseImage = (SimpleDraweeView) headerView.findViewById(R.id.iv_course_image);
        typeView = (TextView) headerView.findViewById(R.id.task_type);
        titleView = (TextView) headerView.findViewById(R.id.task_title);
        tipView = (TextView) headerView.findViewById(R.id.task_tip);
        studyTimeLayout = (LinearLayout) headerView.findViewById(R.id.ll_study_time);

        validStartView = (TextView) headerView.findViewById(R.id.tv_valid_time_start);
        validEndView = (TextView) headerView.findViewById(R.id.tv_valid_time_end);
        tillOrAfterView = (TextView) headerView.findViewById(R.id.tv_till_or_after);
        deadlineView = (TextView) headerView.findViewById(R.id.tv_deadline);

        // reward_2 shows experience and reward_1 shows gold.
        rewardExperienceView = (TextView) headerView.findViewById(R.id.reward_2);
        rewardGoldView = (TextView) headerView.findViewById(R.id.reward_1);
        rewardStatusView = (ImageView) headerView.findViewById(R.id.reward_accept_status);

        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyListener() {
            @Override
            public void onRetry() {
                // Retry reloads whatever taskId is current.
                loadData(taskId);
            }
        });
        listView = (XListView) findViewById(R.id.listview);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // There is no paging, only pull-to-refresh.
        listView.setPullLoadEnable(false);
        // The header is added as not selectable, but it still takes a list position, which shifts
        // item positions.
        listView.addHeaderView(headerView, null, false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh header and the task header come before the items
                final TaskDetailEn.TaskItem item = taskItems.get(position - 2);
                // Position 2 maps to taskItems index 0. Null or locked items ignore the tap.
                if (item==null||item.is_lock){
                    return;
                }
                // An invalid item without valid_click opens only when the user presses the
                // dialog's okay button. The manager is told about the expired item at once,
                // without waiting for the dialog.
                if(item.valid_status.equals(ValidityEn.INVALID)&&!item.valid_click){
                    ConfirmDialog.show(context,
                            context.getString(R.string.honey_hint),
                            context.getString(R.string.task_expire)+"\uff01",
                            context.getString(R.string.okay),
                            new DialogClickListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog, View view) {
                                    openTaskItem(item);
                                }
                            }
                    );
                    DataNotifier manager = (DataNotifier) ElnApplication.getInstance().getAppRuntime().getManager(3);
                    // exam maps to "quiz". Any other type sends an empty request type.
                    String requestType = "";
                    if ("course".equals(item.task_type)) {
                        requestType = "course";
                    } else if ("exam".equals(item.task_type)) {
                        requestType = "quiz";
                    } else if ("solution".equals(item.task_type)) {
                        requestType = "solution";
                    }
                    // taskId is parsed as a long here, so it must be numeric.
                    manager.confirmTaskInvalid(Long.parseLong(taskId),0L,requestType,item.task_id);
                }else{
                    openTaskItem(item);
                }
            }
        });
        adapter = new TaskDetailAdapter(this, taskItems);
        listView.setAdapter(adapter);
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        loaded = false;
        loadData(taskId);
    }

    /**
     * Task types other than course, exam and solution, and a null type, are ignored.
     */
    private void openTaskItem(final TaskDetailEn.TaskItem item) {
        // Null is replaced with "" because switching on a null String throws NullPointerException.
        switch (item.task_type == null ? "" : item.task_type) {
            case "course":
                CourseDetailActivity.start(this, Long.parseLong(taskId), item.task_id);
                break;
            case "exam":
                // planName is the value stored by the last successful load.
                ExamDetailActivity.start(this, item.task_id+"", item.task_name, "", Long.parseLong(taskId),planName);
                break;
            case "solution":
                SolutionCourseDetailActivity.start(this, taskId, String.valueOf(item.task_id));
                break;
        }
    }

    private void loadData(String taskId) {
        // Nothing is returned here; the result arrives through dataListener.
        DataNotifier manager = (DataNotifier) appRuntime.getManager(3);
        manager.requestTaskDetail(taskId);
    }

    private AnswerCallback dataListener = new AnswerCallback() {
        @Override
        public void onTaskDetailLoaded(boolean success, TaskDetailEn data, String id, boolean badRequest) {
            // Each callback carries the id it was requested for, and answers for other ids are
            // dropped. Refresh is ended whether or not the load succeeded.
            if (id.equals(taskId)) {
                listView.onLoadComplete(true);
                if (success) {
                    if (data != null) {
                        emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                        showDetail(data);
                        planName =  data.plan_name;
                        // When the item list is null, the items already shown are kept.
                        if (data.my_task_items != null) {
                            taskItems.clear();
                            taskItems.addAll(data.my_task_items);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                    }
                } else {
                    // A failed refresh keeps existing items on screen and shows the retry view
                    // only when there is nothing to show.
                    if (taskItems.isEmpty()) {
                        emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                    }

                }
            }
        }
    };

    private void showDetail(TaskDetailEn data) {
        // Setting this flag lets onResume reload, but only after a detail has been shown once.
        loaded = true;

        if (TextUtils.isEmpty(data.training_type_code_name)) {
            typeView.setVisibility(View.GONE);
        } else {
            typeView.setVisibility(View.VISIBLE);
        }
        // The text is set even when the view is hidden.
        typeView.setText(data.training_type_code_name);
        titleView.setText(data.plan_name);

        courseImage.setController(ImageUrlHelper.buildController(courseImage.getController(), data.plan_img_url));
        // A new holder is built on each load and binds the validity-time views inside headerView.
        ValidTimeHolder validTimeHolder = new ValidTimeHolder(headerView);
        validTimeHolder.bindTime(data);

        // Expired plans show their rewards in grey. Other statuses get the layout's colour back.
        if ("invalid".equals(data.status)) {
            rewardExperienceView.setTextColor(getResources().getColor(R.color.exp_gray));
            rewardGoldView.setTextColor(getResources().getColor(R.color.gold_gray));
        } else {
            rewardExperienceView.setTextColor(getResources().getColor(R.color.frame_text_main));
            rewardGoldView.setTextColor(getResources().getColor(R.color.frame_text_main));
        }
        // The number carries its own colour span. The appended label has no span, so it uses the
        // colour set above.
        rewardExperienceView.setText(buildPriceText(data.experience));
        rewardExperienceView.append(getString(R.string.experience_with_space_before));
        rewardGoldView.setText(buildPriceText(data.gold));
        rewardGoldView.append(getString(R.string.gold_with_space_before));
        if ("passed".equals(data.status)) {
            rewardStatusView.setVisibility(View.VISIBLE);
        } else {
            rewardStatusView.setVisibility(View.GONE);
        }
    }

    private SpannableString buildPriceText(String price) {
        // A null or empty value shows as "0". For example, a null gold gives "0" followed by the
        // gold label.
        if (TextUtils.isEmpty(price)) {
            price = "0";
        }
        SpannableString spannableString = new SpannableString(price);
        // The span covers the whole string. SPAN_EXCLUSIVE_EXCLUSIVE keeps the label appended
        // later from taking this colour.
        spannableString.setSpan(new ForegroundColorSpan(0xFFFC8108),
                0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onRefresh() {
        // Fetches the same id again; the dataListener callback ends the refresh animation.
        loadData(taskId);
    }

    /**
     * Load-more is switched off in initViews.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onStartPullDown() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // loaded is still false on the first resume after onCreate, so this skips a second request
        // alongside the one from initViews. On later resumes it fetches the plan again.
        if (loaded) {
            loadData(taskId);
        }
    }
}
