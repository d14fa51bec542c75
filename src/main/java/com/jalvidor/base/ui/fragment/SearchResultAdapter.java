/*
 * Shows found courses as rows of cover, name, plan name and type tag, over the list it is given.
 * getView reuses recycled rows and stores each row's course in its tag. A single onClick reads
 * that course back and opens the detail screen for its type, with the plan id as 0 when there is
 * no plan.
 */
package com.jalvidor.base.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvidor.aq.R;
import com.jalvidor.base.common.entity.CourseEntity;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.ui.activity.CourseDetailActivity;
import com.jalvidor.base.ui.activity.ExamDetailActivity;
import com.jalvidor.base.ui.activity.SolutionCourseDetailActivity;
import com.jalvidor.base.ui.activity.TrainingCourseDetailActivity;
import com.jalvidor.base.ui.entity.Plan;

import java.util.List;

/**
 * Found courses: cover, name, plan name and a type tag. A tap opens the detail screen of the
 * row's type. The list is the fragment's own and is read live.
 */
class SearchResultAdapter extends BaseAdapter implements View.OnClickListener {
    final BaseFragment fragment;
    /**
     * Held by reference, so changes the fragment makes show after notifyDataSetChanged.
     */
    final List<CourseEntity> items;

    SearchResultAdapter(BaseFragment fragment, List<CourseEntity> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CourseEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused. Every field below is set again each time, so no row keeps
        // another course's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_common_item, parent, false);
        }
        CourseEntity course = items.get(position);
        ((TextView) convertView.findViewById(R.id.course_name)).setText(course.name);
        Plan plan = course.getPlan();
        ((TextView) convertView.findViewById(R.id.time)).setText(plan == null ? "" : plan.getName());
        SimpleDraweeView cover = (SimpleDraweeView) convertView.findViewById(R.id.imgCourse);
        cover.setImageURI(Uri.parse(ImageUrlHelper.getImageUrl(course.thumbnail_url)));
        TextView typeTag = (TextView) convertView.findViewById(R.id.elective_course_type);
        typeTag.setText(typeName(course.type));
        // The course is stored under the course_name id so the one shared listener knows which row
        // was tapped.
        convertView.setTag(R.id.course_name, course);
        convertView.setOnClickListener(this);
        return convertView;
    }

    /**
     * Maps the type string to a tag label. A null or unknown type shows as a course.
     */
    private static int typeName(String type) {
        if ("exam".equals(type)) {
            return R.string.exam;
        } else if ("trainingClass".equals(type)) {
            return R.string.training;
        } else if ("solution".equals(type)) {
            return R.string.solution;
        }
        return R.string.course;
    }

    @Override
    public void onClick(View v) {
        CourseEntity course = (CourseEntity) v.getTag(R.id.course_name);
        Context context = v.getContext();
        Plan plan = course.getPlan();
        // With no plan, a plan id of 0 is passed on.
        long planId = plan == null ? 0 : plan.getId();
        if ("trainingClass".equals(course.type)) {
            // A training class is opened by its course id alone.
            TrainingCourseDetailActivity.start(context, Long.toString(course.id));
        } else if ("exam".equals(course.type)) {
            ExamDetailActivity.start(context, Long.toString(course.id), course.name, course.solution_id,
                    planId, plan == null ? "" : plan.getName());
        } else if ("solution".equals(course.type)) {
            // A solution is opened by the plan id first, then the course id.
            SolutionCourseDetailActivity.start(context, Long.toString(planId), Long.toString(course.id));
        } else {
            // Every other type, including null, opens the course detail screen.
            CourseDetailActivity.start(context, planId, course.id);
        }
    }
}
