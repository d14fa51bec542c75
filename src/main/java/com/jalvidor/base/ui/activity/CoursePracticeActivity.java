/*
 * Shows a course's practice progress. The course and resource come in through start. Every resume
 * asks a data manager for practice status, and the answer arrives through an observer callback.
 * The callback drops answers whose plan, solution and course ids differ from the intent's course.
 * It then fills the two counters and builds a status line with highlighted counts, worded by the
 * resource's learning type. Completion toasts appear only for successful answers after the first,
 * which firstLoad tracks, and the start button opens CoursePracticeWebActivity with the same two
 * objects.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.CoursePracticeEn;
import com.jalvidor.base.common.widget.ConfirmDialog;
import com.jalvidor.base.common.widget.TitlebarClickListener;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;
import com.jalvidor.lib.util.ToastUtil;

public class CoursePracticeActivity extends TitlebarActivity {

    private TextView starButton = null;
    CourseInfoEn courseInfo;
    CourseTrainAndChapterEn courseResource;
    /**
     * Stays true until the first successful status answer is shown. Toasts therefore appear only
     * on later refreshes, such as the request onResume sends after returning from the practice
     * page.
     */
    boolean firstLoad = true;

    /**
     * The keys must match the getParcelableExtra calls in onCreate, which read these two objects
     * back.
     */
    public static void start(Context context, CourseInfoEn courseEn, CourseTrainAndChapterEn resourceEn) {
        Intent intent = new Intent(context, CoursePracticeActivity.class);
        intent.putExtra("EXTRA_DETAIL", courseEn);
        intent.putExtra("EXTRA_RESOURCE", resourceEn);
        context.startActivity(intent);
    }

    /**
     * Registered on appRuntime, so it may receive status for any requested course; the id check
     * below filters those out.
     */
    private AnswerCallback resultCallback = new AnswerCallback() {

        @Override
        public void onCoursePracticeStatus(boolean success, ApiResponse<CoursePracticeEn> response) {
            // The ids echoed in the response extras identify the request this answer belongs to. A
            // missing id reads as 0 and matches only if the intent's course has that same id.
            long planId = response.extras.getLong("planId", 0);
            long solutionId = response.extras.getLong("solutionId", 0);
            long courseId = response.extras.getLong("courseId", 0);
            CoursePracticeEn data = response.data;
            if (!isCurrentPlan(planId, solutionId, courseId)) {
                return;
            }
            if (success && data != null) {
                // The learning type falls back to 0 when the resource or its pass way is missing,
                // which takes the else branch below.
                int learnType = courseResource == null || courseResource.pass_way == null ? 0 : courseResource.pass_way.getLearning_type();
                toBeCompletedText.setText(""+data.to_do_num);
                totalText.setText(""+data.total_exercise_num);
                // Each count gets an orange_reward colour span over its full length, so it stands
                // out once appended into the status line.
                SpannableString ssToDo = new SpannableString(""+data.need_learn_num);
                ssToDo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_reward)), 0, ssToDo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString ssDone = new SpannableString(""+data.total_finish_num);
                ssDone.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_reward)), 0, ssDone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // For learning type 2, finish_state 2 also counts as done, not just equal counts.
                // Example: need 3, finished 1, finish_state 1 gives today_need_to, then 3, its
                // plural text, 1 and its plural text.
                if(learnType == 2){
                    if(data.need_learn_num == data.total_finish_num || data.finish_state == 2) {
                        statusText.setText(R.string.great_finish_today);
                    } else {
                        statusText.setText(R.string.today_need_to);
                        statusText.append(ssToDo);
                        // Each quantity string picks its plural form from the count it follows.
                        statusText.append(getResources().getQuantityString(R.plurals.time_practice_and_finish, data.need_learn_num));
                        statusText.append(ssDone);
                        statusText.append(getResources().getQuantityString(R.plurals.times, data.total_finish_num));
                    }
                } else {
                    if(data.need_learn_num == data.total_finish_num) {
                        statusText.setText(R.string.congratulate_finish_task);
                    } else {
                        statusText.setText(R.string.need_to_finish);
                        statusText.append(ssToDo);
                        statusText.append(getResources().getQuantityString(R.plurals.time_practice_and_finish, data.need_learn_num));
                        statusText.append(ssDone);
                        statusText.append(getResources().getQuantityString(R.plurals.times, data.total_finish_num));
                    }
                }
                // A pass_state of 2 overrides whatever message the branches above built.
                if (data.pass_state == 2) {
                    statusText.setText(R.string.congratulate_finish_task);
                }
                // Skipped on the first answer. Afterwards, pass_state 2 toasts congratulations;
                // otherwise finish_state 2 with a non-zero finished count toasts that count.
                if (!firstLoad) {
                    if (data.pass_state == 2) {
                        ToastUtil.showToast(CoursePracticeActivity.this, R.string.congratulate_finish_task);
                    } else if (data.finish_state == 2 && data.total_finish_num != 0) {
                        ToastUtil.showToast(CoursePracticeActivity.this, getString(R.string.you_have_finish) + data.total_finish_num + getResources().getQuantityString(R.plurals.time_practice, data.total_finish_num));
                    }
                }
                firstLoad = false;
            }
        }
    };

    /**
     * True only when the intent's course has a plan and all three ids match; a null courseInfo
     * rejects every answer.
     */
    private boolean isCurrentPlan(long planId, long solutionId, long courseId) {
        return (courseInfo != null && courseInfo.plan != null && courseInfo.plan.getId() == planId &&
                courseInfo.getCourse_id() == courseId && courseInfo.getSolution_id() == solutionId);

    }

    TextView statusText;
    TextView totalText;
    TextView toBeCompletedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_practice);

        setTitle(getString(R.string.title_course_practice));
        setTitlebarDrawable(2, R.drawable.icon_help, 0);
        setTitlebarClickListener(2, new TitlebarClickListener() {
            @Override
            public boolean onTitlebarClick(View v) {
                ConfirmDialog.show(CoursePracticeActivity.this, getString(R.string.practice_info_title), getString(R.string.practice_info), getString(R.string.confirm));
                return true;
            }
        });

        Intent intent = getIntent();
        courseInfo = intent.getParcelableExtra("EXTRA_DETAIL");
        courseResource = intent.getParcelableExtra("EXTRA_RESOURCE");

        statusText = (TextView) findViewById(R.id.tv_status);
        toBeCompletedText = (TextView) findViewById(R.id.to_be_completed_text);
        totalText = (TextView) findViewById(R.id.total_text);
        starButton = (TextView) findViewById(R.id.star_btn);
        starButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoursePracticeWebActivity.launch(CoursePracticeActivity.this, courseInfo, courseResource);
            }
        });
        // The callback writes to the views found above, so it is registered after they are
        // assigned; onDestroy removes it.
        appRuntime.addObserver(resultCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the counters refresh after returning from practice. Without a
        // plan nothing is requested and the views keep their layout text.
        if (courseInfo != null && courseInfo.plan != null) {
            ((DataNotifier) appRuntime.getManager(3)).requestCoursePractice(
                    courseInfo.plan.getId(), courseInfo.getSolution_id(), courseInfo.getCourse_id());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.removeObserver(resultCallback);
    }
}
