package com.jalvidor.base.ui.adapter;

import android.net.Uri;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.widget.DateFormatter;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Binds OptionalCourseEn rows into course_common_item, with a coloured type tag and a click
 * listener that opens the matching detail screen.
 */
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

		TextView pushTime = holder.getTextView(R.id.time);
		pushTime.setText(DateFormatter.format(entity.publish_time));
		SimpleDraweeView iv_course = holder.getDraweeView(R.id.imgCourse);
		iv_course.setImageURI(Uri.parse(ImageUrlHelper.getImageUrl(entity.thumbnail_url)));
		holder.getConvertView().setOnClickListener(new CourseItemClickListener(this, entity, iv_course));

		TextView elective_course_type = holder.getTextView(R.id.elective_course_type);
	// A switch on a null String throws NullPointerException. A type outside these four leaves the
	// tag's text and background as the recycled view last had them.
	switch(entity.type){
		case "course":
			elective_course_type.setBackgroundResource(R.drawable.icon_course_bg);
			elective_course_type.setText(R.string.course);
			break;
		case "trainingClass":
			elective_course_type.setBackgroundResource(R.drawable.icon_training_bg);
			elective_course_type.setText(R.string.training);
			break;
		case "exam":
			elective_course_type.setBackgroundResource(R.drawable.icon_exam_bg);
			elective_course_type.setText(R.string.exam);
			break;
		case "solution":
			elective_course_type.setBackgroundResource(R.drawable.icon_solution_bg);
			elective_course_type.setText(R.string.solution);
			break;
	}
	}
}
