/*
 * Lists study tasks, or one full-height placeholder row after showEmpty. getView picks the row
 * kind and, on reuse, tells the kinds apart by shape: the placeholder is a RelativeLayout with
 * exactly one child. Each task row is tagged with its item's key, which refreshTaskView uses to
 * find and rebind that row through the view given to setListView. Each row is also tagged with the
 * item itself, which TaskItemClickListener reads. Taps end in openTaskDetail, and an expired task
 * also goes through confirmInvalid after a dialog.
 */
package com.jalvidor.base.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.ui.activity.CourseDetailActivity;
import com.jalvidor.base.ui.activity.ExamDetailActivity;
import com.jalvidor.base.ui.activity.SolutionCourseDetailActivity;
import com.jalvidor.base.ui.activity.TrainingCourseDetailActivity;
import com.jalvidor.base.ui.fragment.CourseMemoryFragment;
import com.jalvidor.base.ui.home.entity.StudyArrangeItem;
import com.jalvidor.base.ui.home.entity.TaskDataObserver;
import com.jalvidor.base.ui.studystatus.StudyStatusHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends BaseAdapter implements TaskDataObserver {

	/**
	 * Holds the caller's list object, not a copy, so showEmpty's clear also empties the list for
	 * any other holder.
	 */
	private List<StudyArrangeItem> items = new ArrayList<>();
	Activity activity;
	/**
	 * While true, the adapter reports one row and getEntity returns null, so items is never read.
	 */
	boolean isEmpty;

	@Override
	public Object getItem(int position) {

		return getEntity(position);
	}

	public TaskListAdapter(Activity activity, ArrayList<StudyArrangeItem> items) {
		this.activity = activity;
		this.items = items;
	}

	/**
	 * 显示空数据,注意： 调用showEmpty后，一定要调用setItems
	 */
	public void showEmpty() {
		this.isEmpty = true;
		this.items.clear();
	}

	public void setItems(ArrayList<StudyArrangeItem> items) {
		this.items = items;
		this.isEmpty = false;
	}

	/**
	 * Example: 5 items give 5 rows; after showEmpty the count is 1, so the placeholder has a row
	 * to draw in.
	 */
	@Override
	public int getCount() {
		if (isEmpty)
			return 1;
		return items.size();
	}

	/**
	 * There is no range check, so callers must pass positions below getCount.
	 */
	public StudyArrangeItem getEntity(int position) {
		return isEmpty ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isEmpty) {
			return getEmptyView(position, convertView, parent);
		}
		return getTaskView(position, convertView, parent);
	}

	private View getEmptyView(int position, View convertView, ViewGroup parent) {
		// A recycled task row fails this shape test, so a fresh placeholder is inflated.
		if (convertView == null || !(convertView instanceof RelativeLayout)
				|| ((RelativeLayout) convertView).getChildCount() != 1
				|| convertView.findViewById(R.id.empty_no_data) == null) {
			//判断convertView的类型，保证不是null而且是已经加载过的empty_list_item
			convertView = LayoutInflater.from(activity).inflate(R.layout.empty_list_item, parent, false);
		}

		{//empty_no_data 特殊处理
			// Full width and the parent's current height make the placeholder fill the list; a
			// list 800 pixels tall gives an 800-pixel row.
			if (convertView.getLayoutParams() == null) {
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, parent.getHeight()));
			} else {
				ViewGroup.LayoutParams params = convertView.getLayoutParams();
				if (params instanceof AbsListView.LayoutParams) {
					((AbsListView.LayoutParams) params).width = AbsListView.LayoutParams.MATCH_PARENT;
					((AbsListView.LayoutParams) params).height = parent.getHeight();
				} else {
					convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, parent.getHeight()));
				}
			}
		}

		return convertView;
	}

	private View getTaskView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			view = View.inflate(activity, R.layout.study_plan_item, null);
		} else {
			// A recycled placeholder is replaced, so task binding never runs on the empty layout.
			if (convertView instanceof RelativeLayout && ((RelativeLayout) convertView).getChildCount() == 1) {
				//判断convertView的类型，保证不是empty_list_item
				view = View.inflate(activity, R.layout.study_plan_item, null);
			}
		}
		final StudyArrangeItem item = getEntity(position);
		final SimpleDraweeView iconView = (SimpleDraweeView) view.findViewById(R.id.iv_pic);
		// Only this method sets the picture, so refreshTaskView leaves it unchanged.
		iconView.setImageURI(Uri.parse(ImageUrlHelper.getImageUrl(item.item_img_url)));
		bindTaskView(view, item);
		// The plain tag is the key refreshTaskView searches for. Both tags are rewritten on reuse,
		// so they always match the item shown.
		view.setTag(item.getKey());
		view.setTag(R.id.layout_home_task, item);
		view.setOnClickListener(itemClickListener);
		return view;
	}

	/**
	 * One listener serves all rows because it reads the item from the clicked view's tag.
	 */
	private View.OnClickListener itemClickListener = new TaskItemClickListener(this);

	/**
	 * Tells the server the user has seen that the item expired. Solutions are confirmed as a
	 * whole, every other type as a task of its solution.
	 */
	final void confirmInvalid(StudyArrangeItem item) {
		DataNotifier mgr = (DataNotifier) ElnApplication.getInstance()
				.getAppRuntime().getManager(3);
		if (item.item_type.equals("solution")) {
			mgr.confirmSolutionInvalid(item.getPlan().getId(), item.item_id);
		}else{
			// A null solution_id is sent as 0, and a non-numeric one makes Long.parseLong throw.
			// Course and trainingClass map to "course", exam to "quiz", and any other type to "".
			// Example: an exam with a null solution_id sends 0 and "quiz".
			String solutionId=item.solution_id==null?"0":item.solution_id;
			String taskType="";
			if (item.item_type.equals("course")) {
				taskType="course";
			}else if(item.item_type.equals("exam")){
				taskType="quiz";
			}else if (item.item_type.equals("trainingClass")) {
				taskType = "course";
			}
			mgr.confirmTaskInvalid(item.getPlan().getId(),
					Long.parseLong(solutionId),
					taskType, item.item_id);
		}
	}

	/**
	 * Each screen takes its own id form; exam, training and solution ids are passed as decimal
	 * strings. Any other type starts nothing.
	 */
	final void openTaskDetail(StudyArrangeItem item) {
		if (item.item_type.equals("course")) {
			CourseDetailActivity.start(activity, item.getPlan().getId(), item.item_id);
		} else if (item.item_type.equals("exam")) {
			ExamDetailActivity.start(activity, Integer.toString(item.item_id) , item.item_name, item.solution_id, item.getPlan().getId(), item.getPlan().getName());
		} else if("trainingClass".equals(item.item_type)){
			TrainingCourseDetailActivity.start(activity, Integer.toString(item.item_id));
		} else if ("solution".equals(item.item_type)) {
			SolutionCourseDetailActivity.start(activity, String.valueOf(item.getPlan().getId()), Integer.toString(item.item_id));
		}
	}

	/**
	 * Looks up the child views on every call, so it works both for rows built by getTaskView and
	 * for rows rebound in place by refreshTaskView.
	 */
	public void bindTaskView(View view, final StudyArrangeItem item) {

		TextView nameView = (TextView) view.findViewById(R.id.tv_name);
		TextView guidView = (TextView) view.findViewById(R.id.tv_guid);
		TextView tvTimeStatus = (TextView) view.findViewById(R.id.tv_time_status);
		ImageView ivTimeStatus = (ImageView) view.findViewById(R.id.iv_time_status);
		ImageView ivStudyStatus = (ImageView) view.findViewById(R.id.iv_study_status);

		TextView tvType = (TextView) view.findViewById(R.id.lptaskcell_type);
		TextView tvSource = (TextView) view.findViewById(R.id.tv_elective);
		TextView tvTypeTag = (TextView) view.findViewById(R.id.lptaskcell_typetag);
		ImageView typeIcon = (ImageView) view.findViewById(R.id.iv_task_type);
		ImageView imgNew = (ImageView) view.findViewById(R.id.iv_isNew);
		TextView tvFinish = (TextView) view.findViewById(R.id.tv_finish);

        // Made visible first because personal and exchange rows hide it below. A source outside
        // the four leaves the source label as the reused view had it.
        tvTypeTag.setVisibility(View.VISIBLE);
		//学习状态处理
		new StudyStatusHolder(view).bindStatus(activity, item, true);
        if ("training".equals(item.task_source)) {
			tvSource.setText(ElnApplication.getInstance().getResources().getString(R.string.must_learn));
            tvSource.setBackgroundResource(R.drawable.icon_must_study);
			tvSource.setTextColor(ElnApplication.getInstance().getResources().getColor(R.color.color_j));
            tvTypeTag.setVisibility(View.VISIBLE);
        } else if ("elective".equals(item.task_source)) {
			tvSource.setText(ElnApplication.getInstance().getResources().getString(R.string.elective));
            tvSource.setBackgroundResource(R.drawable.icon_may_study);
			tvSource.setTextColor(ElnApplication.getInstance().getResources().getColor(R.color.color_i));
            tvTypeTag.setVisibility(View.VISIBLE);
        } else if ("personal".equals(item.task_source)) {
			tvSource.setText(ElnApplication.getInstance().getResources().getString(R.string.personal));
			tvSource.setBackgroundResource(R.drawable.icon_personal);
			tvSource.setTextColor(ElnApplication.getInstance().getResources().getColor(R.color.personal_text));
            tvTypeTag.setVisibility(View.INVISIBLE);
        } else if ("exchange".equals(item.task_source)) {
			tvSource.setText(ElnApplication.getInstance().getResources().getString(R.string.exchange));
			tvSource.setBackgroundResource(R.drawable.icon_exchange);
			tvSource.setTextColor(ElnApplication.getInstance().getResources().getColor(R.color.color_g));
            tvTypeTag.setVisibility(View.INVISIBLE);
        }
		if (item.is_new) {
			imgNew.setVisibility(View.VISIBLE);
			typeIcon.setVisibility(View.GONE);
		} else {
			imgNew.setVisibility(View.GONE);
			updateTypeIcon(typeIcon, item);
		}
		if ("trainingClass".equals(item.item_type)) {
			//通过奖励：金币和经验
			tvTypeTag.setText(R.string.reward_pass);
			// setText replaces the old text before the appends, giving the reward label, the
			// colored gold, the gold label, two spaces, then the colored experience and its label.
			tvTypeTag.append(buildRewardText(item.getPlan().getGold()));
			tvTypeTag.append(view.getContext().getString(R.string.gold_with_space_before));
			tvTypeTag.append("  ");
			tvTypeTag.append(buildRewardText(item.getPlan().getExperience()));
			tvTypeTag.append(view.getContext().getString(R.string.experience_with_space_before));
			tvType.setVisibility(View.GONE);
		} else{
			tvType.setVisibility(View.VISIBLE);
			//计划名称
			tvTypeTag.setText(tvTypeTag.getResources().getString(R.string.plan_name));
			tvType.setText(item.getPlan().getName());
		}
		//标题 guid显示
		nameView.setText(item.item_name);
		if ("course".equals(item.item_type)) {
			// A course row prefers the countdown to the next review node, then the countdown to
			// the node's expiry, and shows guid once both are zero or less. Example: to_begin 0
			// and to_expire 3600 shows the expiry text built from formatDuration(3600).
			if (item.getTo_begin_seconds() > 0) {
				guidView.setText(CourseMemoryFragment.formatDuration(item.getTo_begin_seconds()) + view.getContext().getString(R.string.next_review_node));
			} else if (item.getTo_expire_seconds() > 0) {
				String expire = CourseMemoryFragment.formatDuration(item.getTo_expire_seconds());
				guidView.setText(view.getContext().getString(R.string.review_node_will) + expire + view.getContext().getString(R.string.fail_after));
			} else{
				guidView.setText(item.guid);
			}
		} else if("trainingClass".equals(item.item_type)){
			if (item.getTo_begin_seconds() > 0) {
				String untilBegin = CourseMemoryFragment.formatDuration(item.getTo_begin_seconds());
				guidView.setText(view.getContext().getString(R.string.to_train_begin_has_some_time)+untilBegin);
			} else{
				guidView.setText(item.guid);
			}
		} else{  	//其他显示guid
			guidView.setText(item.guid);
		}
		// Hidden only when the text set above, countdown or guid, is empty.
		guidView.setVisibility(TextUtils.isEmpty(guidView.getText()) ? View.GONE : View.VISIBLE);
	}

	private SpannableString buildRewardText(String amount) {
		// A null or empty amount shows as "0", and the span covers the whole string.
		if (TextUtils.isEmpty(amount)) {
			amount = "0";
		}
		SpannableString ss = new SpannableString(amount);
		ss.setSpan(new ForegroundColorSpan(0xFFFDB32E), 0, amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	private void updateTypeIcon(ImageView typeIcon, StudyArrangeItem item) {
		String type = item.item_type;
		// Made visible first so a row reused from a course shows the icon again. Types outside the
		// four keep the recycled background.
		typeIcon.setVisibility(View.VISIBLE);
		if (type.equals("course")) {
			typeIcon.setVisibility(View.GONE);
		} else if (type.equals("exam")) {
			typeIcon.setBackgroundResource(R.drawable.icon_type_exam);
		} else if (type.equals("trainingClass")) {
			typeIcon.setBackgroundResource(R.drawable.icon_type_training);
		} else if (type.equals("solution")){
			typeIcon.setBackgroundResource(R.drawable.icon_type_series);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void unregisterListeners() {
		// Only reaches the items currently held; after showEmpty there are none.
		for(StudyArrangeItem entity : items){
			entity.unRegisterDataChange(activity);
		}
	}

	View listView;
	public void setListView(View view){
		listView = view;
	}

	@Override
	public void refreshTaskView(StudyArrangeItem entity) {
		if(listView != null){
			// Does nothing until setListView has been called. A row that is not inside listView
			// cannot be found and is skipped.
			View itemView = listView.findViewWithTag(entity.getKey());
			if(itemView != null){
				bindTaskView(itemView, entity);
			}
		}
	}
}
