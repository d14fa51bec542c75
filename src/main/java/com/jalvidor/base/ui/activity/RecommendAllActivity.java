/*
 * Lists recommended courses with CourseCommonAdapter over a list the screen owns. onCreate
 * registers recommendListener and then asks the data manager to load. Each successful reply
 * replaces the rows, and the empty view tracks whether any rows remain.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.ui.adapter.CourseCommonAdapter;
import com.jalvidor.base.ui.entity.OptionalCourseEn;

import java.util.ArrayList;
import java.util.List;

/**
 * All courses recommended to the user. A row opens the detail screen of its type.
 */
public class RecommendAllActivity extends TitlebarActivity {
    /**
     * Shared with the adapter, which reads it live, so it is changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    final List<OptionalCourseEn> courses = new ArrayList<OptionalCourseEn>();
    private CourseCommonAdapter adapter;
    private View emptyView;

    public static void start(Context context) {
        Intent intent = new Intent(context, RecommendAllActivity.class);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK,
        // because there is no current task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_all);
        setTitle(R.string.recommend_all);
        ListView listView = (ListView) findViewById(R.id.lv_recommend);
        emptyView = findViewById(R.id.tv_recommend_empty);
        adapter = new CourseCommonAdapter(courses);
        listView.setAdapter(adapter);
        // Registered before the load request so that an immediate reply is not missed.
        appRuntime.addObserver(recommendListener);
        ((DataNotifier) appRuntime.getManager(3)).loadGuessLikeCourses();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.removeObserver(recommendListener);
    }

    private AnswerCallback recommendListener = new AnswerCallback() {
        @Override
        public void onRecommendLoaded(boolean success, ArrayList<OptionalCourseEn> data) {
            // A cached list may come first and the server's second; each replaces the rows.
            if (success && data != null) {
                courses.clear();
                courses.addAll(data);
                adapter.notifyDataSetChanged();
            }
            // Evaluated on failure too. A failed first load leaves courses empty and shows the
            // empty view, while a failure after a good load keeps the old rows and hides it.
            emptyView.setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
        }
    };
}
