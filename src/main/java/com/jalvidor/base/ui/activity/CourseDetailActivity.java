/*
 * Shows one course and lets the user like, favour, complete, practise, create a scene for or
 * download it. The plan, solution and course ids come from the intent. onCreate registers
 * courseListener and requests the detail, and onResume requests the chapters. Replies are stored
 * in courseInfo and trainAndChapter, which this activity exposes through CourseDataProvider, and
 * then the matching fragment's refresh() is called. Every reply is matched on plan id and course
 * id, and every button does nothing until the detail has loaded.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ActionManager;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.service.download.DownloadManager;
import com.jalvidor.base.ui.course.entity.CourseChapterNodeEn;
import com.jalvidor.base.ui.course.entity.CourseCompleteEn;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;
import com.jalvidor.base.ui.fragment.CourseChapterFragment;
import com.jalvidor.base.ui.fragment.CourseDataProvider;
import com.jalvidor.base.ui.fragment.CourseMemoryFragment;
import com.jalvidor.lib.util.ToastUtil;

/**
 * One course of a plan: its name, like, favour and complete, the practice and scene entries, the
 * review state and the chapters. A chapter node opens in BrowserHomeActivity. The review alarm
 * opens this screen with the same long extras plan_id and course_id.
 */
public class CourseDetailActivity extends TitlebarActivity implements CourseDataProvider, View.OnClickListener {
    /**
     * The three ids are 0 when their extra is absent. The two-argument start always passes 0 as
     * the solution id.
     */
    long planId;
    long solutionId;
    long courseId;
    /**
     * Null until the detail loads. onClick and the like and favour handlers check for this.
     */
    CourseInfoEn courseInfo;
    /**
     * Null until the chapters load. It is passed as is to the practice screen and to the chapter
     * reader.
     */
    CourseTrainAndChapterEn trainAndChapter;
    private TextView nameText;
    private TextView likeButton;
    private TextView favourButton;
    private TextView completeButton;
    private CourseChapterFragment chapterFragment;
    private CourseMemoryFragment memoryFragment;

    public static void start(Context context, long planId, long courseId) {
        start(context, planId, 0, courseId);
    }

    /**
     * A course inside a solution also names the solution.
     */
    public static void start(Context context, long planId, long solutionId, long courseId) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("plan_id", planId);
        intent.putExtra("solution_id", solutionId);
        intent.putExtra("course_id", courseId);
        context.startActivity(intent);
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        super.onResolveIntent(intent);
        planId = intent.getLongExtra("plan_id", 0);
        solutionId = intent.getLongExtra("solution_id", 0);
        courseId = intent.getLongExtra("course_id", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        setTitle(R.string.course_detail);
        nameText = (TextView) findViewById(R.id.tv_course_name);
        likeButton = (TextView) findViewById(R.id.tv_course_like);
        favourButton = (TextView) findViewById(R.id.tv_course_favour);
        completeButton = (TextView) findViewById(R.id.tv_course_complete);
        likeButton.setOnClickListener(this);
        favourButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        findViewById(R.id.tv_course_practice).setOnClickListener(this);
        findViewById(R.id.tv_course_scene).setOnClickListener(this);
        findViewById(R.id.tv_course_download).setOnClickListener(this);
        chapterFragment = new CourseChapterFragment();
        memoryFragment = new CourseMemoryFragment();
        // Both fragments are attached before any request is sent, so refresh() has a target when
        // replies arrive.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_memory, memoryFragment)
                .replace(R.id.frame_chapter, chapterFragment)
                .commit();
        // Registered before the first request so that its reply is not missed.
        appRuntime.addObserver(courseListener);
        ((DataNotifier) appRuntime.getManager(3)).requestCourseDetail(planId, solutionId, courseId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so nodes read meanwhile show as read.
        ((DataNotifier) appRuntime.getManager(3)).requestCourseChapters(planId, solutionId, courseId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.removeObserver(courseListener);
    }

    private boolean isThisCourse(ApiResponse response) {
        // Only the plan and course ids are compared. A missing extra reads as -1.
        return response != null && response.extras.getLong("planId", -1) == planId
                && response.extras.getLong("courseId", -1) == courseId;
    }

    private void showCourse() {
        nameText.setText(courseInfo.getCourse_name());
        setTitle(courseInfo.getCourse_name());
        likeButton.setText(courseInfo.is_like ? R.string.course_liked : R.string.course_like);
        favourButton.setText(courseInfo.is_favor ? R.string.course_favoured : R.string.course_favour);
        // pass_state 2 counts as passed, and a missing pass_way counts as not passed. A passed
        // course's complete button is disabled, so it cannot be completed twice.
        boolean passed = courseInfo.pass_way != null && courseInfo.pass_way.pass_state == 2;
        completeButton.setText(passed ? R.string.course_completed : R.string.course_complete);
        completeButton.setEnabled(!passed);
    }

    private AnswerCallback courseListener = new AnswerCallback() {
        @Override
        public void onCourseDetailLoaded(boolean success, ApiResponse<CourseInfoEn> response) {
            if (!isThisCourse(response)) {
                return;
            }
            if (success && response.data != null) {
                courseInfo = response.data;
                showCourse();
                memoryFragment.refresh();
            } else {
                // courseInfo keeps its old value, which is null on the first load, so the buttons
                // stay inert.
                nameText.setText(R.string.course_load_fail);
            }
        }

        @Override
        public void onCourseChaptersLoaded(boolean success, ApiResponse<CourseTrainAndChapterEn> response) {
            // Failures are ignored, and the fragment keeps the chapters it had.
            if (isThisCourse(response) && success && response.data != null) {
                trainAndChapter = response.data;
                chapterFragment.refresh();
            }
        }

        @Override
        public void onCourseLiked(boolean success, ApiResponse response) {
            if (isThisCourse(response) && courseInfo != null) {
                if (success) {
                    // The new state is read from the response's like extra rather than flipped
                    // locally.
                    courseInfo.is_like = response.extras.getBoolean("like");
                    showCourse();
                } else {
                    ToastUtil.showToast(CourseDetailActivity.this, R.string.course_action_fail);
                }
            }
        }

        @Override
        public void onCourseFavored(boolean success, ApiResponse response) {
            if (isThisCourse(response) && courseInfo != null) {
                if (success) {
                    courseInfo.is_favor = response.extras.getBoolean("favour");
                    showCourse();
                } else {
                    ToastUtil.showToast(CourseDetailActivity.this, R.string.course_action_fail);
                }
            }
        }

        @Override
        public void onCourseCompleted(boolean success, ApiResponse<CourseCompleteEn> response) {
            if (!isThisCourse(response)) {
                return;
            }
            // Dismissed only after the match check, so a reply for another course leaves this
            // screen's progress showing.
            dismissProgress();
            if (success) {
                // After success the course finish is fired through the action manager. The detail
                // is then fetched again, so the complete button shows its passed state.
                ToastUtil.showToast(CourseDetailActivity.this, R.string.course_complete_done);
                ((ActionManager) appRuntime.getManager(4)).fireCourseFinish(planId, solutionId, courseId);
                ((DataNotifier) appRuntime.getManager(3)).requestCourseDetail(planId, solutionId, courseId);
            } else {
                ToastUtil.showToast(CourseDetailActivity.this, R.string.course_action_fail);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Every button depends on the loaded course, so clicks that come before the detail arrives
        // are dropped.
        if (courseInfo == null) {
            return;
        }
        DataNotifier manager = (DataNotifier) appRuntime.getManager(3);
        switch (v.getId()) {
            case R.id.tv_course_like:
                // Sends the opposite of the current state. The label changes only when
                // onCourseLiked reports the result.
                manager.likeCourse(!courseInfo.is_like, planId, courseId);
                break;
            case R.id.tv_course_favour:
                manager.favourCourse(!courseInfo.is_favor, planId, solutionId, courseId);
                break;
            case R.id.tv_course_complete:
                showProgress();
                // The detail's plan object goes along with the ids. onCourseCompleted dismisses
                // the progress shown here.
                manager.completePlanCourse(planId, solutionId, courseId, courseInfo.plan);
                break;
            case R.id.tv_course_practice:
                CoursePracticeActivity.start(this, courseInfo, trainAndChapter);
                break;
            case R.id.tv_course_scene:
                // The ids go in the order course, solution, plan, unlike this class's own start,
                // and the first argument is null.
                CourseSceneCreateActivity.start(this, null, courseId, solutionId, planId);
                break;
            case R.id.tv_course_download:
                // The ids are passed as strings, and the course name labels the task.
                DownloadManager.getInstance().addTask(String.valueOf(planId), String.valueOf(solutionId),
                        String.valueOf(courseId), courseInfo.getCourse_name());
                ToastUtil.showToast(this, R.string.course_download_added);
                break;
            default:
                break;
        }
    }

    @Override
    public CourseInfoEn getCourseInfo() {
        return courseInfo;
    }

    @Override
    public CourseTrainAndChapterEn getTrainAndChapter() {
        return trainAndChapter;
    }

    @Override
    public void openChapter(CourseChapterNodeEn node) {
        // Nodes open with the course and chapter data held here, which BrowserHomeActivity uses to
        // match replies and mark the node read.
        BrowserHomeActivity.launch(this, courseInfo, trainAndChapter, node);
    }
}
