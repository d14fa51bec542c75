/*
 * Shows whether the host course's review (memory) is scheduled, open now, or unavailable, and
 * offers a start button only while it is open. The view registers schemaListener with appRuntime
 * and removes it in onDestroyView. refresh, run on each resume or by the host, asks the
 * DataNotifier manager for the schema. The answer then arrives at the listener, which ignores
 * results for other plans or courses.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.common.entity.CourseSchemaEn;
import com.jalvidor.base.ui.activity.CourseMemoryDetailActivity;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.lib.base.BaseApplication;

/**
 * The review ("memory") state of the host's course: when the next review opens, or that one is
 * open now with a button to start it. The host activity is the CourseDataProvider.
 */
public class CourseMemoryFragment extends BaseFragment {
    private TextView statusText;
    private View reviewButton;

    /**
     * A duration in whole days and hours, hours and minutes, or minutes, e.g. 90061 s gives
     * "1 d 1 h".
     */
    public static String formatDuration(long seconds) {
        // Integer division truncates each unit. For 3599 s, minutes is 59 and hours is 0, so the
        // result is "59 minutes". For 30 s, minutes is 0 and Math.max makes it 1.
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        if (days > 0) {
            return BaseApplication.getInstance().getString(R.string.duration_days_hours, days, hours % 24);
        } else if (hours > 0) {
            return BaseApplication.getInstance().getString(R.string.duration_hours_minutes, hours, minutes % 60);
        }
        return BaseApplication.getInstance().getString(R.string.duration_minutes, Math.max(minutes, 1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_memory, container, false);
        statusText = (TextView) view.findViewById(R.id.tv_memory_status);
        reviewButton = view.findViewById(R.id.btn_memory_review);
        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseDataProvider provider = getProvider();
                // Without course info the button does nothing. The chapters may be null and are
                // passed on as they are.
                if (provider != null && provider.getCourseInfo() != null) {
                    CourseMemoryDetailActivity.start(getActivity(), provider.getCourseInfo(), provider.getTrainAndChapter());
                }
            }
        });
        // The observer is added once per view creation and removed in onDestroyView. Recreating
        // the view therefore never stacks listeners, and callbacks never touch destroyed views.
        appRuntime.addObserver(schemaListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        appRuntime.removeObserver(schemaListener);
    }

    private CourseDataProvider getProvider() {
        return getActivity() instanceof CourseDataProvider ? (CourseDataProvider) getActivity() : null;
    }

    /**
     * Asks for the course's review schema again; the host calls it once the course is loaded.
     */
    public void refresh() {
        CourseDataProvider provider = getProvider();
        CourseInfoEn course = provider == null ? null : provider.getCourseInfo();
        // statusText is null before onCreateView. A host refresh at that point sends no request,
        // and onResume sends it later.
        if (course != null && course.plan != null && statusText != null) {
            ((DataNotifier) appRuntime.getManager(3)).requestCourseSchema(course.plan.getId(), course.getCourse_id());
        }
    }

    private AnswerCallback schemaListener = new AnswerCallback() {
        @Override
        public void onCourseSchemaLoaded(boolean success, CourseSchemaEn schema, long planId, long courseId) {
            CourseDataProvider provider = getProvider();
            CourseInfoEn course = provider == null ? null : provider.getCourseInfo();
            // The runtime reports every schema load to each observer. Only the answer matching
            // this course's plan id and course id updates the view.
            if (course == null || course.plan == null || course.plan.getId() != planId || course.getCourse_id() != courseId) {
                return;
            }
            // The button stays hidden unless the review is open.
            boolean open = false;
            if (!success || schema == null) {
                statusText.setText(R.string.memory_none);
            } else if (schema.to_begin_seconds > 0) {
                statusText.setText(getString(R.string.memory_next_in, formatDuration(schema.to_begin_seconds)));
            } else if (schema.to_expire_seconds > 0) {
                open = true;
                statusText.setText(getString(R.string.memory_open_for, formatDuration(schema.to_expire_seconds)));
            } else {
                statusText.setText(R.string.memory_none);
            }
            reviewButton.setVisibility(open ? View.VISIBLE : View.GONE);
        }
    };
}
