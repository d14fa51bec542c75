/*
 * Turns a course-review alarm broadcast into a notification that opens the course detail screen.
 * onReceive checks the action and the tenant, then stores the context that showReviewNotification
 * relies on. For that reason, the notification can only be built after onReceive has set that
 * field.
 */
package com.jalvidor.base.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.ui.activity.CourseDetailActivity;

public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * Set at the start of each onReceive and read by showReviewNotification, so that method is
	 * valid only during a broadcast.
	 */
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if (intent == null || !"com.jalvidor.arlm.courseji".equals(intent.getAction())) {
			return;
		}
		// Missing ids default to 0 and are still passed on.
		long oCourseId = intent.getLongExtra("courseId", 0);
		long oPlanId = intent.getLongExtra("plan_id", 0);
		String oCourseName = intent.getStringExtra("courseName");
		String oTenant = intent.getStringExtra("tentant");
		String oTenantCache = CacheManager.getInstance().getString("SHARE_Tenant");
		// A notification is posted only when a tenant is cached and equals the tenant in the
		// broadcast. A null cache value or a mismatch drops the alarm silently.
		if (oTenantCache != null && oTenantCache.equals(oTenant)) {
			showReviewNotification(oCourseName + context.getString(R.string.course_review_time_out), context.getString(R.string.to_review), oPlanId, oCourseId);
		}
	}

	private void showReviewNotification(String title, String content, long planId, long courseId) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, CourseDetailActivity.class);
		intent.putExtra("plan_id", planId);
		intent.putExtra("course_id", courseId);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The course id cast to int serves as both the request code and the notification id. A
		// second alarm for the same course therefore replaces the earlier notification, and
		// FLAG_UPDATE_CURRENT refreshes its extras. Ids that differ by 2^32 collide, for example
		// 4294967297 becomes 1.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) courseId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new NotificationCompat.Builder(
				context)
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.ic_launcher_notify)
				.setTicker(title)
				.setWhen(System.currentTimeMillis())
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
				.setAutoCancel(true).setContentTitle(title)
				.setContentText(content).build();
		manager.notify((int) courseId, notification);
	}
}
