/*
 * Fills each course-list row from an OptionalCourseEn, with CommonAdapter supplying the row layout
 * and a ViewHolder for its child views. convert writes the name, the formatted publish time and
 * the thumbnail. It gives the row its own CourseItemClickListener and picks the type label from
 * entity.type.
 */
package com.jalvidor.base.ui.adapter;

import android.net.Uri;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.widget.DateFormatter;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CourseCommonAdapter extends CommonAdapter<OptionalCourseEn> {

	public CourseCommonAdapter(List<OptionalCourseEn> list) {
		super(list);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.course_common_item;
	}

	@Override
	protected void convert(ViewHolder holder, OptionalCourseEn entity, final int position) {
		TextView courseName = holder.getTextView(R.id.course_name);
		courseName.setText(entity.name);

		TextView publishTime = holder.getTextView(R.id.time);
		publishTime.setText(DateFormatter.format(entity.publish_time));
		SimpleDraweeView thumbnailView = holder.getDraweeView(R.id.imgCourse);
		// ImageUrlHelper.getImageUrl turns the thumbnail field into a URL string, which the drawee
		// view loads as a Uri.
		thumbnailView.setImageURI(Uri.parse(ImageUrlHelper.getImageUrl(entity.thumbnail_url)));
		// A new listener is attached on every bind, so a recycled row opens the entity it now
		// shows.
		holder.getConvertView().setOnClickListener(new CourseItemClickListener(this, entity, thumbnailView));

		TextView typeTag = holder.getTextView(R.id.elective_course_type);
		// Any type other than these four leaves the tag text and background the recycled row
		// already had.
		switch(entity.type){
			case "course":
				typeTag.setBackgroundResource(R.drawable.icon_course_bg);
				typeTag.setText(R.string.course);
				break;
			case "trainingClass":
				typeTag.setBackgroundResource(R.drawable.icon_training_bg);
				typeTag.setText(R.string.training);
				break;
			case "exam":
				typeTag.setBackgroundResource(R.drawable.icon_exam_bg);
				typeTag.setText(R.string.exam);
				break;
			case "solution":
				typeTag.setBackgroundResource(R.drawable.icon_solution_bg);
				typeTag.setText(R.string.solution);
				break;
		}
	}
}
