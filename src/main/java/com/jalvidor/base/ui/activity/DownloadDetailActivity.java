/*
 * Shows the chapter list of a course that was downloaded for offline use, and lets the user delete
 * that download. The plan, solution and course ids come from the intent in onResolveIntent, and
 * onCreate uses them to look up the matching download task. From that task's record, initViews
 * reads the stored chapter JSON and the course info JSON. It builds the train-and-chapter and
 * course info objects and attaches a CourseChapterFragment, which reads them back through the
 * CourseDataProvider getters. Long-pressing the delete item in the title bar asks for
 * confirmation, deletes the task and closes the screen.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.widget.ConfirmDialog;
import com.jalvidor.base.common.widget.DialogClickListener;
import com.jalvidor.base.common.widget.TitlebarClickListener;
import com.jalvidor.base.service.download.DownloadManager;
import com.jalvidor.base.service.download.DownloadTask;
import com.jalvidor.base.service.download.DownloadTaskRecord;
import com.jalvidor.base.ui.course.entity.CourseChallengeEn;
import com.jalvidor.base.ui.course.entity.CourseChapterDataEn;
import com.jalvidor.base.ui.course.entity.CourseChapterNodeEn;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;
import com.jalvidor.base.ui.course.entity.PassWay;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.fragment.CourseChapterFragment;
import com.jalvidor.base.ui.fragment.CourseDataProvider;
import com.jalvidor.lib.util.GsonUtil;

import java.util.ArrayList;

public class DownloadDetailActivity extends TitlebarActivity implements CourseDataProvider{
    private String courseId;
    private String planId;
    private String solutionId;
    private EmptyEmbeddedContainer emptyContainer;
    private CourseChapterFragment chapterFragment;
    private CourseTrainAndChapterEn trainAndChapter;
    private CourseInfoEn courseInfo;
    DownloadTask downloadTask;
    public static void launch(Context context, String planId,String solutionId,String courseId) {
        if (context != null){
            Intent intent = new Intent(context, DownloadDetailActivity.class);
            intent.putExtra("plan_id", planId);
            intent.putExtra("course_id",courseId);
            intent.putExtra("solution_id",solutionId);
            context.startActivity(intent);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_detail);
        setTitle(R.string.ad_title);
        // May be null if no task matches the three ids; initViews then builds nothing and the
        // empty container keeps its normal style.
        downloadTask = DownloadManager.getInstance().getTask( planId,solutionId,courseId);
        initViews();
    }
    @Override
    protected void onResolveIntent(Intent intent) {
        super.onResolveIntent(intent);
        courseId = intent.getStringExtra("course_id");
        planId = intent.getStringExtra("plan_id");
        solutionId= intent.getStringExtra("solution_id");
    }

    private void initViews(){
        // Title bar slot 2 is switched to show text, and that text is the delete label.
        setTitlebarShowTextOrDrawable(2,SHOW_TEXT);
        setTitlebarText(2,getString(R.string.delete));
        // Only the long click is overridden, so a plain tap on the delete item does nothing here
        // and deleting takes a long press.
        setTitlebarClickListener(2,new TitlebarClickListener(){
            @Override
            public boolean onTitlebarLongClick(View v) {
                confirmDelete();
                return true;
            }
        });
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
        // Any exception while loading or parsing stored data is caught, including a null pointer
        // from an empty result. The screen then shows the damaged-resources message in the no-data
        // style instead of the chapters.
        try {
            if (downloadTask!=null) {
                trainAndChapter = new CourseTrainAndChapterEn();
                DownloadTaskRecord record = downloadTask.getRecord();

                ArrayList<CourseChapterDataEn> chapters = GsonUtil.fromJson2List(DownloadManager.getInstance().getStore().loadChapters(record),CourseChapterDataEn.class);
                trainAndChapter.setChapters(chapters);

                // The course info is parsed from the record's offline JSON. Setting is_download to
                // true marks it as the downloaded copy for whatever reads it later.
                courseInfo = GsonUtil.fromJson(DownloadManager.getInstance().getStore().loadCourseInfo(record).offlineJson,CourseInfoEn.class);
                courseInfo.is_download = true;

                // Pass and read states are copied from the course's pass_way. If pass_way is null,
                // the challenge keeps its default states.
                CourseChallengeEn challengeEn = new CourseChallengeEn();
                PassWay pass = courseInfo.pass_way;
                if (pass!=null){
                    challengeEn.setPass_state(pass.pass_state);
                    challengeEn.setRead_state(pass.read_state);
                }
                trainAndChapter.setPass_way(challengeEn);
                // The fragment is attached last, so if any earlier step throws, no chapter
                // fragment is shown.
                chapterFragment = new CourseChapterFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_content, chapterFragment,"CourseChapterFragment");
                transaction.commit();
            }
        }catch (Exception e){
            emptyContainer.setNoDataDefault(getString(R.string.course_resources_damage_try_again));
            emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
        }
    }

    final void confirmDelete(){
        // The message is the okay and delete strings joined, followed by a question mark.
        ConfirmDialog.show(this, null, getString(R.string.okay) + getString(R.string.delete) + "?", getString(R.string.delete), new DialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dlg, View btn) {
                dlg.dismiss();
                // After confirmation the screen closes even when there was no task to delete.
                if (downloadTask!=null){
                    downloadTask.delete();
                }
                finish();
            }

        }, getString(R.string.cancel), new DialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dlg, View btn) {
                dlg.dismiss();
            }
        });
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
    public void openChapter(CourseChapterNodeEn info) {
        // Opens the chosen chapter, passing along the offline course info and chapter data built
        // in initViews.
        BrowserHomeActivity.launch(this, courseInfo, trainAndChapter, info);
    }
}
