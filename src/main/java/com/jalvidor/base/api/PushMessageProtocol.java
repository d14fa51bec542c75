/*
 * Handles push actions delivered by JPush. In debug mode a custom message is logged and passed to
 * observers; when the user is logged in and the app is in the background, it is also shown as a
 * system notification. Tapping a notification opens the screen for the message type. If
 * HomeActivity is not active, the tapped message waits in pendingMessage while GuideAdActivity
 * starts, and resumePendingMessage opens it later. Opened messages are reported as read through
 * the manager at index 1. The click broadcast of each notification carries the same action and
 * extras that handlePushAction reads for an opened notification.
 */
package com.jalvidor.base.api;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.jalvidor.aq.R;
import com.jalvidor.base.base.ElnAppRuntime;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.entity.PushMessage;
import com.jalvidor.base.common.widget.AppBackground;
import com.jalvidor.base.common.widget.CacheCleaner;
import com.jalvidor.base.common.widget.DateFormatter;
import com.jalvidor.base.receiver.JPushMessageReceiver;
import com.jalvidor.base.ui.activity.DailyTaskActivity;
import com.jalvidor.base.ui.activity.DebugToolActivity;
import com.jalvidor.base.ui.activity.GuideAdActivity;
import com.jalvidor.base.ui.activity.HomeActivity;
import com.jalvidor.base.ui.activity.LiveDetailActivity;
import com.jalvidor.base.ui.activity.MessageNoticeActivity;
import com.jalvidor.base.ui.activity.NoticeDetailWebActivity;
import com.jalvidor.base.ui.activity.RecommendAllActivity;
import com.jalvidor.base.ui.activity.StudyPlanActivity;
import com.jalvidor.base.ui.activity.Survey2WebActivity;
import com.jalvidor.base.ui.activity.TaskDetailActivity;
import com.jalvidor.base.ui.activity.TrainingCourseDetailActivity;
import com.jalvidor.base.ui.home.entity.HomeMessageEn;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.lib.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class PushMessageProtocol extends BusinessManager {

    /**
     * Debug log of received custom messages. appendLog adds to it, getLog returns this same
     * builder, and nothing in this class clears it.
     */
    public StringBuilder log = new StringBuilder();
    /**
     * The message tapped while HomeActivity was not active. resumePendingMessage consumes it. It
     * is cleared on logout, on destroy, or when a tap arrives while the user is logged out.
     */
    private PushMessage pendingMessage = null;

    public PushMessageProtocol(ElnAppRuntime app) {
    }


    /**
     * Any action other than the two handled below is ignored.
     */
    public void handlePushAction(Context context, String action, Bundle bundle) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {// 自定义消息

            FLog.d("JPushMessageProtocol", "接收到自定义消息");

            // Logging and forwarding to observers happen only in debug mode and only with a
            // non-null bundle; the notification step below runs in either case.
            if (DebugToolActivity.isDebugMode() && bundle != null) {
                String title = bundle.getString(JPushInterface.EXTRA_TITLE);
                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                String contentType = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
                String messageId = bundle.getString(JPushInterface.EXTRA_MSG_ID);

                //保存日志内容
                StringBuilder showMsg = new StringBuilder();
                // Each log entry starts with the current time and ends with a blank line, which
                // keeps entries apart in the shared log.
                showMsg.append(DateFormatter.currentTime()).append("\n");
                showMsg.append("接收到一条自定义消息:\n");
                showMsg.append("消息id:").append(messageId).append("\n");
                showMsg.append("标题:").append(title).append("\n");
                showMsg.append("内容:").append(message).append("\n");
                showMsg.append("当前用户id:").append(LoginUser.getInstance(ElnApplication.getInstance()).user_id).append("\n");
                showMsg.append("附加字段:").append(extras).append("\n").append("\n");
                appendLog(showMsg);
                // Observers get MESSAGE_RECEIVED with an Object array holding the title, content,
                // extras and message id, in that order.
                notifyMessageReceived(title, message, extras, messageId);
            }

            //处理推送消息
            notifyIfBackground(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) { //用户点击了通知栏
            FLog.d("JPushMessageProtocol", "通知栏被点击");

            // The extras JSON string is the PushMessage payload that is parsed below when the user
            // is logged in.
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            FLog.d("JPushMessageProtocol", "extrasJson = " + extras);

            // When logged in, the message opens at once only if isAppActive is true; otherwise it
            // waits in pendingMessage while the guide screen starts. When logged out, any earlier
            // pending message is dropped, so resumePendingMessage has nothing to open.
            if (ElnAppRuntime.isLoggedIn()) { //已经登录
                PushMessage message = GsonUtil.fromJson(extras, PushMessage.class);
                if (isAppActive()) {
                    openMessageTarget(context, message);
                } else {
                    //进入app先跳转广告详情界面
                    //跳转路由加延迟
                    pendingMessage = message;
                    Intent intent = new Intent(context, GuideAdActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because context may not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                //进入app先跳转广告详情界面
                //未登录不跳转路由
                pendingMessage = null;
                // The guide screen starts whether or not the user is logged in; only the pending
                // message differs.
                Intent intent = new Intent(context, GuideAdActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }


    /**
     * Returns true only when the runtime is running and one of up to five running tasks has
     * HomeActivity as its base activity. The loop stops at the first match; when none matches,
     * available keeps the result of the last comparison, which is false.
     */
    private boolean isAppActive() {
        boolean available = false;
        ActivityManager activityManager = (ActivityManager) ElnApplication.getInstance().getSystemService
                (Context.ACTIVITY_SERVICE);
        // The limit of 5 means a HomeActivity task beyond the fifth entry is not seen.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(5);
        if (tasks != null) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                String activeActivity = task.baseActivity.getClassName();
                available = HomeActivity.class.getName().equals(activeActivity);
                FLog.d("isActive", activeActivity);
                if (available) {
                    break;
                }
            }
        }
        return ElnAppRuntime.isRunning() && available;
    }


    /**
     * 判断app是不是处于后台，如果处于后台，则将消息展示到通知栏，同时发出声音等提醒信息
     */
    private void notifyIfBackground(final Context context, final Bundle bundle) {
        // The foreground check runs on the protocol handler and the notification is built on the
        // UI handler; nothing is shown when the user is logged out or the app is in the
        // foreground.
        if (ElnAppRuntime.isLoggedIn()) { // 只有登录状态才会展示自定义消息
            ThreadPool.getProtocolHandler().post(new Runnable() {
                @Override
                public void run() {
                    final boolean isBackground = !AppBackground.isForeground();
                    FLog.d("JPushMessageProtocol", "isBackground = " + isBackground);
                    if (isBackground) {
                        ThreadPool.getUIHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                                // The message id is parsed as a long and narrowed to int, keeping
                                // its low 32 bits. Long.parseLong throws NumberFormatException if
                                // the id is missing or not a number. The int serves as both the
                                // notification id and the PendingIntent request code.
                                int id = (int) Long.parseLong(bundle.getString(JPushInterface.EXTRA_MSG_ID));
                                final String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                                showNotification(context, message, extras, id);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Builds a notification that plays the default sound and vibration and cancels itself on tap,
     * raises the badge count by one, and posts it under id.
     */
    private void showNotification(Context context, String message, String extras, int id) {

        Notification.Builder builder = new Notification.Builder(context);
        Intent clickIntent = new Intent(context, JPushMessageReceiver.class);
        clickIntent.setAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
        clickIntent.putExtra(JPushInterface.EXTRA_EXTRA, extras);

        // Using id as the request code gives each message its own PendingIntent;
        // FLAG_UPDATE_CURRENT replaces the extras when the same id is posted again.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, clickIntent, PendingIntent
                .FLAG_UPDATE_CURRENT);

        builder.setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher_notify).setContentTitle(context.getString(R
                .string.app_name)).setTicker(message).setContentText(message)
                .setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_VIBRATE | Notification
                .DEFAULT_SOUND).setContentIntent(pendingIntent);

        Notification notification = builder.getNotification();
        BadgeManager badgeManager = (BadgeManager) ElnApplication.getInstance().getAppRuntime().getManager(8);
        // The new count is the stored count plus one; for example, 3 becomes 4. If the launcher
        // supports badges, the count is attached to this notification and saved with
        // setBadgeCount; otherwise it is only saved with setCount.
        int messageNum = badgeManager.getCount() + 1;
        if (badgeManager.isBadgeSupported()) { // 支持的手机需要设置桌面图标的数字
            BadgeManager.applyBadge(notification, messageNum);
            badgeManager.setBadgeCount(messageNum);
        } else { // 否则保存到本地缓存中
            badgeManager.setCount(messageNum);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);
        // Posting again with the same id replaces the earlier notification for that message.
        notificationManager.notify(id, notification);
    }

    /**
     * Opens the saved message and then clears it, so each saved message opens at most once; does
     * nothing when no message is pending.
     */
    public void resumePendingMessage(Context context) {
        if (pendingMessage != null) {
            openMessageTarget(context, pendingMessage);
            pendingMessage = null;
        }
    }

    /**
     * Maps the message type to a target screen and starts it as a new task. The id is passed as
     * "id" for most types, as "billNo" for announcement, as a URL built from it for survey, and as
     * a Long for live. Whether or not a type matches, a non-null message is then reported as read.
     */
    private void openMessageTarget(Context context, PushMessage message) {
        if (message != null) {
            String messageType = message.getType();
            String id = message.getId();

            Intent jumpIntent = new Intent();
            jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if ("plan".equals(messageType)) { //任务
                jumpIntent.setClass(context, TaskDetailActivity.class);
                jumpIntent.putExtra("id", id);
                context.startActivity(jumpIntent);
            } else if ("training_class".equals(messageType)) { //培训班
                jumpIntent.setClass(context, TrainingCourseDetailActivity.class);
                jumpIntent.putExtra("id", id);
                context.startActivity(jumpIntent);
            } else if ("arrange_change".equals(messageType)) { //学习计划
                jumpIntent.setClass(context, StudyPlanActivity.class);
                context.startActivity(jumpIntent);
            } else if ("option_course".equals(messageType)) { // 推荐课程
                jumpIntent.setClass(context, RecommendAllActivity.class);
                context.startActivity(jumpIntent);
            } else if ("option_training_class".equals(messageType)) { // 选修班
                jumpIntent.setClass(context, TrainingCourseDetailActivity.class);
                jumpIntent.putExtra("id", id);
                context.startActivity(jumpIntent);
            } else if ("announcement".equals(messageType)) { //新增课程通知
                jumpIntent.setClass(context, NoticeDetailWebActivity.class);
                jumpIntent.putExtra("billNo", id);
                context.startActivity(jumpIntent);
            } else if ("announcement_change".equals(messageType)) { //变更课程通知
                jumpIntent.setClass(context, MessageNoticeActivity.class);
                jumpIntent.putExtra("show_type", 1);
                context.startActivity(jumpIntent);
            } else if ("survey".equals(messageType)) { //问卷
                jumpIntent.setClass(context, Survey2WebActivity.class);
                jumpIntent.putExtra("url", Survey2WebActivity.getUrl(id));
                context.startActivity(jumpIntent);
            } else if ("live".equals(messageType)) {
                jumpIntent.setClass(context, LiveDetailActivity.class);
                // Long.valueOf throws NumberFormatException if the id is not a decimal number, and
                // in that case the read report is never sent.
                jumpIntent.putExtra("id", Long.valueOf(id));
                context.startActivity(jumpIntent);
            } else if ("rewardAssign".equals(messageType)) {
                // This type opens through DailyTaskActivity's own start helper, so jumpIntent is
                // not used.
                DailyTaskActivity.start(context);
            }
            //跳转后上报消息已读
            reportMessageRead(message.getMessage_id());
        }
    }

    /**
     * 上报消息已读
     */
    private void reportMessageRead(int messageId) {
        // The read report goes as a one-element list.
        ContactManager manager = (ContactManager) ElnApplication.getInstance().getAppRuntime().getManager(1);
        // HomeMessageEn is built from the message id alone, and markRead on the manager at index 1
        // sends the report.
        List<HomeMessageEn> messages = new ArrayList<>(1);
        messages.add(new HomeMessageEn(messageId));
        manager.markRead(messages);
    }


    /**
     * On logout, drops any pending message, clears the memory and disk caches through
     * CacheCleaner, and cancels all of this app's notifications.
     */
    public void clearOnLogout() {
        pendingMessage = null;
        CacheCleaner.clearMemory();
        CacheCleaner.clearDisk();
        NotificationManager notificationManager = (NotificationManager) ElnApplication.getInstance
                ().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Destroy drops only the pending message; the debug log and any posted notifications remain.
     */
    @Override
    public void onDestroy() {
        this.pendingMessage = null;
    }

    public void notifyMessageReceived(String title, String content, String extras, String messageId) {
        notifyObserver(true, "MESSAGE_RECEIVED", new Object[]{title, content, extras, messageId});
    }

    /**
     * Adds the builder's current text to the shared debug log.
     */
    public void appendLog(StringBuilder msg) {
        log.append(msg);
    }


    public StringBuilder getLog() {
        return log;
    }
}
