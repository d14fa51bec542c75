/*
 * Shows one training plan and lets the user apply for it, cancel or give it up, and sign in at a
 * location. loadCourse asks the data notifier for the plan. The result comes back through
 * signListener, which fills four fragments and sets up the bottom button; the button's tag holds
 * an action code that onClick passes to handleAction. course, courseId and fromQrcode are kept
 * across recreation. The observers are added before the first load and removed in onDestroy. When
 * opened from a QR code, each successful load also requests the device location and submits a sign
 * for the plan.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ActionObserver;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.EvaluationResultEn;
import com.jalvidor.base.common.location.LocationInfo;
import com.jalvidor.base.common.location.LocationListener;
import com.jalvidor.base.common.location.LocationManager;
import com.jalvidor.base.common.widget.ConfirmDialog;
import com.jalvidor.base.common.widget.DateFormatter;
import com.jalvidor.base.common.widget.DialogBuilder;
import com.jalvidor.base.common.widget.DialogClickListener;
import com.jalvidor.base.common.widget.TitlebarClickListener;
import com.jalvidor.base.thirdpart.list.XScrollView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.SignCheckResultEn;
import com.jalvidor.base.ui.entity.SignInfoEn;
import com.jalvidor.base.ui.entity.SignResult;
import com.jalvidor.base.ui.entity.TrainingCourseEn;
import com.jalvidor.base.ui.fragment.TrainingCourseCallback;
import com.jalvidor.base.ui.fragment.TrainingCourseContactFragment;
import com.jalvidor.base.ui.fragment.TrainingCourseIntroduceFragment;
import com.jalvidor.base.ui.fragment.TrainingCourseNodeFragment;
import com.jalvidor.base.ui.fragment.TrainingCourseStaffFragment;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.ToastUtil;

/**
 * 培训详情页面
 */
public class TrainingCourseDetailActivity extends TitlebarActivity implements View.OnClickListener, XScrollView.IXScrollViewListener, TrainingCourseCallback {
	/**
	 * Plan currently shown; null until a load returns data. The fragments read it through
	 * getCourse, and most render paths assume it is non-null.
	 */
	TrainingCourseEn course;
	/**
	 * Id from the launch intent; onCourseLoaded ignores any result whose id differs from this one.
	 */
	String courseId;
	EmptyEmbeddedContainer emptyContainer;
	XScrollView scrollView;
	/**
	 * While true, every successful load starts a location sign; onSignCheck clears it once a
	 * response for this plan arrives, so later reloads do not sign again.
	 */
	boolean fromQrcode = false;

	public static void start(Context context, String id) {
		start(context, id, false);
	}

	/**
	 * The extra keys "id" and "qrcode" must match the ones read in onResolveIntent.
	 */
	public static void start(Context context, String id, boolean fromQrcode) {
		Intent intent = new Intent(context, TrainingCourseDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("qrcode", fromQrcode);
		context.startActivity(intent);
	}

	@Override
	protected void onResolveIntent(Intent intent) {
		courseId = intent.getStringExtra("id");
		fromQrcode = intent.getBooleanExtra("qrcode", false);
	}

	@Override
	protected void onSaveData(Bundle bundle) {
		// Keys must match those read back in onRestoreData.
		bundle.putParcelable("data", course);
		bundle.putString("id", courseId);
		bundle.putBoolean("qrcode", fromQrcode);
	}

	@Override
	protected void onRestoreData(Bundle bundle) {
		course = bundle.getParcelable("data");
		courseId = bundle.getString("id");
		fromQrcode = bundle.getBoolean("qrcode", false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training_course_detail_elective);
		setTitle(getString(R.string.title_training_detail));
		// Must be set before initViews, because initViews may call refreshContent, which commits
		// fragment transactions.
		fragmentManager = getSupportFragmentManager();
		initViews();
	}

	private void initViews() {
		// Registered before the first loadCourse so its result reaches onCourseLoaded; both
		// observers are removed again in onDestroy.
		appRuntime.addObserver(signListener);
		appRuntime.addObserver(auditListener);

		emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
		emptyContainer.setEmptyInterface(new EmptyListener() {
			@Override
			public void onRetry() {
				loadCourse();
			}
		});

		scrollView = (XScrollView) findViewById(R.id.scroll_view);
		// Only pull-to-refresh is enabled; onRefresh reloads, and onCourseLoaded stops the refresh
		// indicator on success and on failure.
		scrollView.setPullLoadEnable(false);
		scrollView.setPullRefreshEnable(true);
		scrollView.setIXScrollViewListener(this);

		viewTrainButton = (Button) findViewById(R.id.view_train_btn);
		viewTrainButton.setOnClickListener(this);

		registerLayout = (FrameLayout) findViewById(R.id.layout_register);
		trainLayout = (LinearLayout) findViewById(R.id.ll_train_layout);

		// A course already present, for example one restored from the saved bundle, is shown at
		// once; otherwise the full loading state stays until onCourseLoaded.
		if (course == null) {
			emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
			loadCourse();
		} else {
			emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
			refreshContent();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		appRuntime.removeObserver(signListener);
		appRuntime.removeObserver(auditListener);
	}

	/**
	 * Requests one location fix and copies its province, city, district, address and coordinates
	 * into a SignInfoEn, with the coordinates turned into strings. It is started only from
	 * onCourseLoaded when fromQrcode is set.
	 */
	final void startLocationSign() {
		LocationManager.getInstance().requestLocation(new LocationListener("SignLocationListener") {
			@Override
			public void onLocationReceived(final LocationInfo locationInfo) {
				SignInfoEn signInfo = new SignInfoEn();
				signInfo.setProvince(locationInfo.getProvince());
				signInfo.setCity(locationInfo.getCity());
				signInfo.setDistrict(locationInfo.getDistrict());
				signInfo.setAddress(locationInfo.getAddress());
				signInfo.setLatitude(String.valueOf(locationInfo.getLatitude()));
				signInfo.setLongitude(String.valueOf(locationInfo.getLongitude()));
				submitSignLocation(signInfo);
			}

			@Override
			public void onLocationError(int errorCode) {
				// ERROR_PERMISSION shows the authority toast; every other code shows the try-again
				// toast.
				if (errorCode == LocationManager.ERROR_PERMISSION) {
					ToastUtil.showToast(BaseApplication.getInstance(), R.string.location_fail_authority);
				} else {
					ToastUtil.showToast(BaseApplication.getInstance(), R.string.location_fail_wait);
				}
			}
		});
	}

	private void submitSignLocation(SignInfoEn signInfo) {
		// Shows the loading state before submitting; onSignCheck sets the container back to normal
		// when a sign-check response arrives.
		if (null != signInfo) {
			setLoading(true);
			((DataNotifier) BaseApplication.getInstance().getAppRuntime().getManager(3)).submitPlanSign(courseId, signInfo);
		}
	}

	final void loadCourse() {
		((DataNotifier) appRuntime.getManager(3)).requestTrainingClassDetail(courseId);
	}

	/**
	 * Tells whether an evaluation event concerns this page. Type "plan" matches the plan id parsed
	 * as a long, and type "o2o" matches any course_id in training_courses. Example: id 42 with
	 * "o2o" matches when one training course has course_id 42; the same id with "plan" matches
	 * only if plan_id is "42". It returns false while course is null.
	 */
	private boolean isMatchingCourse(long id, String type) {
		if (course != null) {
			if (id == Long.valueOf(course.plan_id) && type.equals("plan")) {
				return true;
			} else {
				if (course.training_courses != null) {
					for (int i = 0; i < course.training_courses.size(); i++) {
						if (id == course.training_courses.get(i).course_id && type.equals("o2o")) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Runs from asynchronous callbacks, so it stops if the activity is going away. Every section
	 * after the guard reads course.
	 */
	final void refreshContent() {
		if (isFinishing() || isDestroyed())
			return;

		introduceFragmentShow();
		contactFragmentShow();
		showStaffRegister();
		showCourseNode();
		updateBottomButton();
	}

	/**
	 * Chooses the bottom button's state and stores an action code as its tag for handleAction.
	 * training_status 2 wins over everything else; plan_type 1 shows the apply states; any other
	 * plan type hides the whole bottom area.
	 */
	private void updateBottomButton() {
		// 默认不显示更多
		setTitlebarShowTextOrDrawable(2, SHOW_DRAWABLE);
		findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_train).setVisibility(View.VISIBLE);
		viewTrainButton.setVisibility(View.VISIBLE);
		// Example: training_status 2 with plan_type 1 and apply_status 3 still shows the disabled
		// "over" button with tag 6, and no cancel item.
		if (course.training_status == 2) {

			viewTrainButton.setBackgroundResource(R.drawable.btn_disable_big);
			viewTrainButton.setText(R.string.over);
			viewTrainButton.setTag(6);

		} else if (course.plan_type == 1) {
			if (course.apply_status != 3) {
				showApplyState();
			} else {
				// 已经报名，显示取消报名按钮
				showRegisteredState();
			}
		} else {
			findViewById(R.id.bottom_view).setVisibility(View.GONE);
			findViewById(R.id.rl_train).setVisibility(View.GONE);
			viewTrainButton.setVisibility(View.GONE);
		}

	}

	// 报名已经通过, 可以取消报名
	private void showRegisteredState() {
		// Tag 3 makes handleAction show a toast with the same training end date.
		viewTrainButton.setText(getString(R.string.registration_finish, DateFormatter.formatDate(course.training_end_time)));
		viewTrainButton.setBackgroundResource(R.drawable.btn_green_big);
		viewTrainButton.setTag(3);
		// 显示取消报名按钮
		setTitlebarShowTextOrDrawable(2, SHOW_TEXT);
		setTitlebarText(2, getString(R.string.cancel_train));
		// Cancelling is bound to a tap and still asks for confirmation in confirmQuit.
		setTitlebarClickListener(2, new TitlebarClickListener() {
			@Override
			public boolean onTitlebarClick(View v) {
				confirmQuit(course.plan_id);
				return true;
			}
		});
	}

	// 学习计划报名显示
	private void showApplyState() {
		// apply_status 0 leads to tag 7, 1 or 4, value 1 to tag 2 and value 2 to tag 8. Any other
		// value changes nothing here, so the button keeps the text, background and tag it already
		// had.
		if (course.apply_status == 0) {
			// Expiry is checked before isCanApply, so a closed application window shows tag 7 even
			// when places remain.
			if (course.apply_is_expire == 1) {
				viewTrainButton.setBackgroundResource(R.drawable.btn_disable_big);
				viewTrainButton.setText(getString(R.string.registration_in, DateFormatter.formatDate(course.apply_end_time)));
				viewTrainButton.setTag(7);
			} else {
				if (course.isCanApply()) {
					viewTrainButton.setText(getString(R.string.registration_in, DateFormatter.formatDate(course.apply_end_time)));
					viewTrainButton.setBackgroundResource(R.drawable.btn_blue_big);
					viewTrainButton.setTag(1);
				} else {
					viewTrainButton.setText(R.string.over_apply_num);
					viewTrainButton.setBackgroundResource(R.drawable.btn_disable_big);
					viewTrainButton.setTag(4);

				}

			}

		} else if (course.apply_status == 1) {
			viewTrainButton.setTag(2);
			viewTrainButton.setText(R.string.cancel_register);
			viewTrainButton.setBackgroundResource(R.drawable.btn_orange_big);

		} else if (course.apply_status == 2) {
			// 申请被拒绝

			viewTrainButton.setText(R.string.apply_not_pass);
			viewTrainButton.setBackgroundResource(R.drawable.btn_disable_big);
			viewTrainButton.setTag(8);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// 数据回调和刷新 TrainingCourseCallback
	///////////////////////////////////////////////////////////////////////////
	@Override
	public void reloadData() {
		loadCourse();
	}

	@Override
	public void onRefresh() {
		loadCourse();
	}

	@Override
	public void releaseContent() {

	}

	@Override
	public TrainingCourseEn getCourse() {
		return course;
	}

	@Override
	public void onDataChanged() {
		reloadData();
	}

	@Override
	public void setLoading(boolean isLoading) {
		if (isLoading) {
			emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING_WITH_VIEW);
		} else {
			emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
		}
	}

	/**
	 * One callback object for all plan-related results. Each handler checks the plan or course id
	 * first, so events for other plans are dropped.
	 */
	private AnswerCallback signListener = new AnswerCallback() {
		@Override
		public void onEvaluationSubmitted(boolean success, EvaluationResultEn result, String[] ids, long id, String type) {
			// 涉及当前培训时重新加载
			if (isMatchingCourse(id, type)) {
				reloadData();
			}
		}

		@Override
		public void onCourseLoaded(boolean success, TrainingCourseEn data, boolean forbidden, String courseId) {
			// Results without an id, or for a different course, are ignored, and so is any result
			// that arrives before courseId is known.
			if (TextUtils.isEmpty(courseId)) {
				return;
			}
			if (TextUtils.isEmpty(TrainingCourseDetailActivity.this.courseId) || !courseId.equals(TrainingCourseDetailActivity.this.courseId)) {
				return;
			}

			// Assigned before success is checked, so a failed response also replaces the course
			// that was shown.
			course = data;
			if (success) {
				scrollView.stopRefresh();
				if (course != null) {
					emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
					// 刷新UI
					refreshContent();
					// The QR sign runs after the content is refreshed and repeats on each
					// successful load until onSignCheck clears fromQrcode.
					if (fromQrcode) {
						startLocationSign();
					}
				} else {
					emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
				}
			} else {
				// On failure with forbidden set, the page finishes; the refresh is still
				// stopped afterwards.
				if (forbidden) {
					finish();
				}
				scrollView.stopRefresh();
				// A failure that still carries data leaves the container in its current state.
				if (data == null) {
					emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
				}
			}
		}

		@Override
		public void onApplyCancelled(boolean success, String planId) {
			if (TextUtils.isEmpty(planId))
				return;
			if (course == null)
				return;
			// Reloads only on success for the plan shown; a failed cancellation changes nothing on
			// screen.
			if (planId.equals(course.plan_id) && success) {
				onDataChanged();
			}
		}

		@Override
		public void onSignResult(boolean success, SignResult data, String planId) {
			if (TextUtils.isEmpty(planId))
				return;
			if (course == null)
				return;
			// Only a successful result for this plan is handled; failures show nothing.
			if (planId.equals(course.plan_id) && success) {
				handleSignResult(data);
			}
		}

		@Override
		public void onTrainingClassGivenUp(boolean success, String planId) {
			if (TextUtils.isEmpty(planId))
				return;
			if (course == null)
				return;
			if (planId.equals(course.plan_id) && success) {
				onDataChanged();
			}
		}

		@Override
		public void onSignInfo(boolean success, SignCheckResultEn data, String planId, String nodeId) {
			// Passed on without an id check; nothing happens until the first refreshContent has
			// created nodeFragment.
			if (nodeFragment != null) {
				nodeFragment.onSignInfo(success, data, planId, nodeId);
			}
		}

		@Override
		public void onSignCheck(boolean success, ApiResponse<SignCheckResultEn> response) {
			// Runs before the key check, so the loading state is cleared even by a response for
			// another plan.
			setLoading(false);
			if (null == response || TextUtils.isEmpty(response.key) || course == null || !response.key.equals(course.plan_id))
				return;
			// Cleared before success is checked, so a failed QR sign is not tried again on later
			// reloads.
			fromQrcode = false;

			if (!success || null == response.data) {
				ToastUtil.showToast(thisActivity, thisActivity.getString(R.string.sign_fail_wait_try));
				return;
			}
			// Code 0 means signed (toast and reload), 1 not yet open (dialog with the window), 2
			// past the window, 3 wrong place (address dialog), 4 already signed, 5 out of scope
			// and 6 not applied; any other code is ignored.
			switch (response.data.code) {
			case 0:
				ToastUtil.showToast(thisActivity, R.string.sign_success);
				onDataChanged();
				break;
			case 1:
				// 显示签到时间
				DialogBuilder builder = new DialogBuilder(thisActivity);
				builder.setTitle(thisActivity.getString(R.string.not_start_sign));
				builder.setPositiveButton(thisActivity.getString(R.string.okay), null);
				ConfirmDialog dlg = builder.create();

				TextView tv = dlg.getMessageView();
				// The message is the_sign_time text, then the highlighted start, "\n~" and the
				// highlighted end. For example, start "09:00" and end "10:00" append
				// "09:00\n~10:00". An empty start also drops the "~" separator.
				tv.setText(R.string.the_sign_time);

				String startTime = response.data.start_time;
				if (!TextUtils.isEmpty(startTime)) {
					SpannableString subTime = new SpannableString(startTime);
					subTime.setSpan(new ForegroundColorSpan(0xfffc8108), 0, startTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv.append(subTime);
					tv.append("\n~");
				}

				String endTime = response.data.end_time;
				if (!TextUtils.isEmpty(endTime)) {
					SpannableString end = new SpannableString(endTime);
					end.setSpan(new ForegroundColorSpan(0xfffc8108), 0, endTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv.append(end);
				}

				dlg.show();
				break;
			case 2:
				ToastUtil.showToast(thisActivity, thisActivity.getString(R.string.beyond_the_sign_time));
				break;
			case 3:
				ConfirmDialog.show(thisActivity, thisActivity.getString(R.string.dlg_title), thisActivity.getString(R.string.the_sign_address, response.data.address), thisActivity.getString(R.string.okay));
				// 记录距离检测结果
				if (!TextUtils.isEmpty(response.data.message)) {
					try {
						// Only the first comma-separated field is logged. A message made only of
						// commas splits to an empty array, and the exception from reading its
						// first element is caught here.
						String[] messages = response.data.message.split(",");
						FLog.d("sign", "距离:" + messages[0]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 4:
				ToastUtil.showToast(thisActivity, thisActivity.getString(R.string.tip_repeat_sign));
				break;
			case 5:
				ToastUtil.showToast(thisActivity, thisActivity.getString(R.string.tip_not_in_scope));
				break;
			case 6:
				ToastUtil.showToast(thisActivity, thisActivity.getString(R.string.tip_no_sign_up));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reloads when the participant count reported for this page's id differs from the loaded
	 * audit_num. Example: audit_num 5 and an event with 6 reloads; an event with 5 does nothing.
	 */
	private ActionObserver auditListener = new ActionObserver() {
		@Override
		public void onTrainParticipantNum(String planId, int usersNumber) {
			if (planId.equals(TrainingCourseDetailActivity.this.courseId) && course != null && usersNumber != course.audit_num) {
				loadCourse();
			}
		}
	};

	///////////////////////////////////////////////////////////////////////////
	// fragment管理
	///////////////////////////////////////////////////////////////////////////
	private FragmentManager fragmentManager;
	private TrainingCourseIntroduceFragment introduceFragment;

	private void introduceFragmentShow() {
		if (introduceFragment == null) {
			introduceFragment = new TrainingCourseIntroduceFragment();
			// Each fragment is created and attached once, then only refreshed.
			// commitAllowingStateLoss lets this run from a callback that arrives after the state
			// has been saved.
			fragmentManager.beginTransaction().replace(R.id.layout_introduce, introduceFragment, "IntroduceFragment").commitAllowingStateLoss();
		} else {
			introduceFragment.refresh();
		}
	}

	private TrainingCourseContactFragment contactFragment;

	private void contactFragmentShow() {
		if (contactFragment == null) {
			contactFragment = new TrainingCourseContactFragment();
			fragmentManager.beginTransaction().replace(R.id.layout_contact, contactFragment, "ContactFragment").commitAllowingStateLoss();
		} else {
			contactFragment.refresh();
		}
	}

	private TrainingCourseStaffFragment staffFragment;

	private void showStaffRegister() {
		// Hidden first, so any plan type other than 1 leaves the staff section hidden.
		registerLayout.setVisibility(View.GONE);
		if (course.plan_type == 1) {

			// The layout is removed first because a view that already has a parent cannot be added
			// again. It goes in at index 1 before approval and at index 3 once apply_status is 3.
			trainLayout.removeView(registerLayout);
			if (course.apply_status != 3) {
				trainLayout.addView(registerLayout, 1);
			} else {
				trainLayout.addView(registerLayout, 3);
			}
			if (staffFragment == null) {
				staffFragment = new TrainingCourseStaffFragment();
				fragmentManager.beginTransaction().replace(R.id.layout_register, staffFragment, "StaffRegisterFragment").commitAllowingStateLoss();
			} else {
				// Attached again if the fragment exists but is not attached, for example after the
				// layout was moved.
				if (!staffFragment.isAdded()) {
					fragmentManager.beginTransaction().replace(R.id.layout_register, staffFragment, "StaffRegisterFragment").commitAllowingStateLoss();
				}
				staffFragment.refresh();
			}
			registerLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Kept package-visible and non-null after the first refreshContent; onSignInfo forwards to it.
	 */
	TrainingCourseNodeFragment nodeFragment;

	private void showCourseNode() {
		if (nodeFragment == null) {
			nodeFragment = new TrainingCourseNodeFragment();
			fragmentManager.beginTransaction().replace(R.id.layout_course_list, nodeFragment, "TrainingCourseNode").commitAllowingStateLoss();
		} else {
			nodeFragment.refresh();
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// 控件事件
	///////////////////////////////////////////////////////////////////////////
	private Button viewTrainButton = null;
	private FrameLayout registerLayout = null;
	private LinearLayout trainLayout = null;

	@Override
	public void onClick(View v) {
		if (v == viewTrainButton) {
			Object tag = v.getTag();
			// The tag is the action code set in updateBottomButton or showApplyState.
			handleAction((Integer) tag);
		}
	}

	/**
	 * Tags 1 and 2 send requests (apply, or cancel the application after confirmation); every
	 * other handled tag only shows a toast, and unknown tags are ignored.
	 */
	private void handleAction(int action) {
		switch (action) {
		case 1:
			register(course.plan_id);
			break;
		case 8:
			ToastUtil.showToast(thisActivity, R.string.toast_fail_review);
			break;
		case 2:
			// The page reloads when onApplyCancelled reports success for this plan.
			ConfirmDialog.show(this, getString(R.string.dlg_title), getString(R.string.train_review_confirm_cancel), getString(R.string.confirm),
					new DialogClickListener() {
						@Override
						public void onClick(ConfirmDialog dialog, View view) {
							cancelTrain(course.plan_id);
						}

					}, getString(R.string.back), null);
			break;
		case 3:
			ToastUtil.showToast(thisActivity, getString(R.string.toast_registration_finish, DateFormatter.formatDate(course.training_end_time)));
			break;
		case 7:
			ToastUtil.showToast(thisActivity, R.string.toast_apply_over_time);
			break;
		case 6:
			ToastUtil.showToast(thisActivity, R.string.toast_training_done);
			break;
		case 4:
			ToastUtil.showToast(thisActivity, R.string.over_apply_num);
			break;
		default:
			break;
		}
	}

	/** 取消报名二次提示 */
	private void confirmQuit(final String planId) {
		// Needs a second confirmation; the page reloads when onTrainingClassGivenUp reports
		// success for this plan.
		ConfirmDialog.show(this, getString(R.string.dlg_title), getString(R.string.training_confirm_quit), getString(R.string.confirm), new DialogClickListener() {
			@Override
			public void onClick(ConfirmDialog dialog, View view) {
				((DataNotifier) appRuntime.getManager(3)).giveUpTrainingClass(planId);
			}
		}, getString(R.string.back), null);
	}

	/** 取消报名 */
	final void cancelTrain(String planId) {
		((DataNotifier) appRuntime.getManager(3)).cancelTrainingClassApply(planId);
	}

	/** 报名接口 */
	private void register(String planId) {
		((DataNotifier) appRuntime.getManager(3)).applyTrainingClass(planId);
	}

	/**
	 * Code 0 means the application succeeded: status 0 shows a dialog, any other status shows a
	 * toast, and both then reload. Codes 1 to 4 only show a message, and other codes are ignored.
	 */
	private void handleSignResult(SignResult data) {
		switch (data.code) {
		case 0:
			// 需要审核显示对话框，无需审核显示TOAST
			if (data.status == 0) {
				ConfirmDialog.create(this, getString(R.string.dlg_title), getString(R.string.apply_wait_to_see), getString(R.string.know_it), null).show();
			} else {
				ToastUtil.showToast(this, getString(R.string.sign_up_success));
			}
			onDataChanged();
			break;
		case 1:
			ToastUtil.showToast(this, getString(R.string.sign_up_wait));
			break;
		case 2:
			// 人数满
			ToastUtil.showToast(this, getString(R.string.staff_full));
			break;
		case 3:
			// 不在报名时间
			ToastUtil.showToast(this, getString(R.string.not_int_sign_time));
			break;
		case 4:
			// code = 4 显示
			ConfirmDialog.show(this, getString(R.string.dlg_title), getString(R.string.sorry_can_not_sign), getString(R.string.confirm));
			break;
		default:
			break;
		}
	}
}
