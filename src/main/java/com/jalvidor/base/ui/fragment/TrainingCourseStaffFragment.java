/*
 * Shows the registered and limit counts of the host's training class, and a tap anywhere on the
 * view opens its participant list. The click reads the course at tap time, so it uses the host's
 * latest course. refresh redraws the count and does nothing until both the view exists and the
 * course is loaded.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.activity.TrainingCourseParticipantActivity;
import com.jalvidor.base.ui.entity.TrainingCourseEn;

/**
 * How many have registered for an elective training class; a tap lists them.
 */
public class TrainingCourseStaffFragment extends BaseFragment {

    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_training_course_staff, container, false);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first load the course is null and a tap does nothing.
                TrainingCourseEn course = ((TrainingCourseCallback) getActivity()).getCourse();
                if (course != null) {
                    TrainingCourseParticipantActivity.start(getActivity(), course.plan_id);
                }
            }
        });
        refresh();
        return root;
    }

    public void refresh() {
        // audit_num and limit_num fill training_apply_num, the same format the introduction header
        // uses.
        TrainingCourseEn course = root == null ? null : ((TrainingCourseCallback) getActivity()).getCourse();
        if (course == null) {
            return;
        }
        ((TextView) root.findViewById(R.id.tv_staff_num)).setText(getString(R.string.training_apply_num, course.audit_num, course.limit_num));
    }
}
