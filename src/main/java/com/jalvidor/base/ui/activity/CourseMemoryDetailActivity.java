/*
 * Shows the chapters of a course under review and marks the review done on request. The course and
 * chapter data arrive as parcelable extras and are served to a CourseChapterFragment through
 * CourseDataProvider. Without the course or its plan, the screen closes before anything is
 * registered. Pressing done sends one mark request at a time, guarded by submitting.
 * memoryListener reacts only to the reply for this plan and course, showing the reward when one
 * came back and closing the screen.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.ui.course.entity.ChapterReadEn;
import com.jalvidor.base.ui.course.entity.CourseChapterNodeEn;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;
import com.jalvidor.base.ui.fragment.CourseChapterFragment;
import com.jalvidor.base.ui.fragment.CourseDataProvider;
import com.jalvidor.lib.util.ToastUtil;

/**
 * One review of a course: its chapters to read again and a button that marks the review done.
 */
public class CourseMemoryDetailActivity extends TitlebarActivity implements CourseDataProvider {
    CourseInfoEn courseInfo;
    CourseTrainAndChapterEn trainAndChapter;
    /**
     * True from a done press until the matching reply arrives. It stops repeated taps from sending
     * more mark requests.
     */
    private boolean submitting = false;

    public static void start(Context context, CourseInfoEn courseInfo, CourseTrainAndChapterEn trainAndChapter) {
        Intent intent = new Intent(context, CourseMemoryDetailActivity.class);
        intent.putExtra("course_info", courseInfo);
        intent.putExtra("train_and_chapter", trainAndChapter);
        context.startActivity(intent);
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        super.onResolveIntent(intent);
        courseInfo = intent.getParcelableExtra("course_info");
        trainAndChapter = intent.getParcelableExtra("train_and_chapter");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_memory_detail);
        // Checked before the observer is registered, so the listener can use courseInfo.plan
        // without a null check.
        if (courseInfo == null || courseInfo.plan == null) {
            finish();
            return;
        }
        setTitle(getString(R.string.memory_title, courseInfo.getCourse_name()));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_chapter, new CourseChapterFragment())
                .commit();
        appRuntime.addObserver(memoryListener);
        findViewById(R.id.btn_memory_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!submitting) {
                    submitting = true;
                    showProgress();
                    ((DataNotifier) appRuntime.getManager(3)).markCourseRead(courseInfo.plan.getId(), courseInfo.getCourse_id());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.removeObserver(memoryListener);
    }

    private AnswerCallback memoryListener = new AnswerCallback() {
        @Override
        public void onCourseMemoryRead(boolean success, ChapterReadEn result, long planId, long courseId) {
            // Replies for other plans or courses leave submitting and the progress untouched.
            if (planId != courseInfo.plan.getId() || courseId != courseInfo.getCourse_id()) {
                return;
            }
            submitting = false;
            dismissProgress();
            if (success) {
                // A null result still counts as done, just without the coin and exp figures.
                ToastUtil.showToast(CourseMemoryDetailActivity.this, result == null ? getString(R.string.memory_done)
                        : getString(R.string.memory_done_reward, result.coin, result.exp));
                finish();
            } else {
                // submitting was already cleared above, so the user can press done again.
                ToastUtil.showToast(CourseMemoryDetailActivity.this, R.string.course_action_fail);
            }
        }
    };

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
        // Chapters open in the same reader the course detail uses, with this review's data.
        BrowserHomeActivity.launch(this, courseInfo, trainAndChapter, node);
    }
}
