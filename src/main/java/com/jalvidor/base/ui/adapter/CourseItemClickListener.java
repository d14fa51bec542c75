/*
 * Opens the detail screen for a tapped course-list row. CourseCommonAdapter creates one instance
 * per bound row, holding that row's entity and thumbnail view. onClick takes the Context from the
 * thumbnail and starts the training, course, exam or solution activity chosen by entity.type.
 */
package com.jalvidor.base.ui.adapter;

import android.view.View;

import com.jalvidor.base.ui.activity.CourseDetailActivity;
import com.jalvidor.base.ui.activity.ExamDetailActivity;
import com.jalvidor.base.ui.activity.SolutionCourseDetailActivity;
import com.jalvidor.base.ui.activity.TrainingCourseDetailActivity;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.facebook.drawee.view.SimpleDraweeView;

class CourseItemClickListener implements View.OnClickListener {


    final CourseCommonAdapter outerAdapter;
    final OptionalCourseEn entity;
    final SimpleDraweeView thumbnailView;

    CourseItemClickListener(CourseCommonAdapter outerAdapter, OptionalCourseEn entity,SimpleDraweeView thumbnailView) {
        this.outerAdapter = outerAdapter;
        this.entity=entity;
        this.thumbnailView=thumbnailView;

    }

    /**
     * Types other than the four strings do nothing. The training and solution screens get ids as
     * decimal strings. The course screen gets the plan id and the numeric id unchanged.
     */
    @Override
    public void onClick(View v) {
        if ("trainingClass".equals(entity.type)) {
            TrainingCourseDetailActivity.start(thumbnailView.getContext(), Long.toString(entity.id));
        }else if ("course".equals(entity.type)) {
            CourseDetailActivity.start(thumbnailView.getContext(), entity.getPlan().getId(), entity.id);
        } else if ("exam".equals(entity.type)) {
            // The exam screen takes the id as a String.
            ExamDetailActivity.start(thumbnailView.getContext(), Long.toString(entity.id) , entity.name, entity.solution_id, entity.getPlan().getId(), entity.getPlan().getName());
        } else if("solution".equals(entity.type)){
            SolutionCourseDetailActivity.start(thumbnailView.getContext(),String.valueOf(entity.getPlan().getId()),String.valueOf(entity.id));
        }
    }
}
