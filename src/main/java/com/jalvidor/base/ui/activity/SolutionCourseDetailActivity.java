/*
 * Shows one solution of a plan: header text from the loaded solution, and its nodes in a list.
 * Every onResume asks the data manager for the solution, so the list is fetched on first show and
 * again after returning from a node's screen. Replies arrive through the app-wide
 * solutionListener, which keeps only those whose extras name this plan and solution. A tap opens
 * the exam, survey or course screen according to the node type.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.ui.entity.PlanCourseEn;
import com.jalvidor.base.ui.entity.SolutionCourseEn;
import com.jalvidor.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A solution (a series of courses, exams and surveys) of a plan, with its nodes. A node opens the
 * screen of its type; the list is reloaded on return.
 */
public class SolutionCourseDetailActivity extends TitlebarActivity implements AdapterView.OnItemClickListener {
    /**
     * Both ids are read in onResolveIntent. planId, and solutionId for course nodes, are later
     * parsed as longs, so they must hold numbers.
     */
    String planId;
    String solutionId;
    /**
     * Plan name from the last loaded solution, passed on to exam details; it stays empty until a
     * reply with a plan arrives.
     */
    String planName = "";
    final List<SolutionCourseEn> nodes = new ArrayList<SolutionCourseEn>();
    private SolutionCourseAdapter adapter;

    public static void start(Context context, String planId, String solutionId) {
        Intent intent = new Intent(context, SolutionCourseDetailActivity.class);
        intent.putExtra("plan_id", planId);
        intent.putExtra("solution_id", solutionId);
        context.startActivity(intent);
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        super.onResolveIntent(intent);
        planId = intent.getStringExtra("plan_id");
        solutionId = intent.getStringExtra("solution_id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solution_course_detail);
        setTitle(R.string.solution_detail);
        ListView listView = (ListView) findViewById(R.id.lv_solution_nodes);
        adapter = new SolutionCourseAdapter(this, nodes);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        appRuntime.addObserver(solutionListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((DataNotifier) appRuntime.getManager(3)).requestPlanSolutions(planId, solutionId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.removeObserver(solutionListener);
    }

    private AnswerCallback solutionListener = new AnswerCallback() {
        @Override
        public void onPlanSolutionsLoaded(boolean success, ApiResponse<PlanCourseEn> response) {
            // The observer sees replies for every screen, so the plan and solution ids in the
            // reply extras must both match this screen's ids compared as text.
            if (response == null || !String.valueOf(planId).equals(response.extras.getString("planId"))
                    || !String.valueOf(solutionId).equals(response.extras.getString("solutionId"))) {
                return;
            }
            // A failed reply for this solution shows a toast and keeps the nodes already
            // displayed.
            if (!success || response.data == null) {
                ToastUtil.showToast(SolutionCourseDetailActivity.this, R.string.course_load_fail);
                return;
            }
            PlanCourseEn solution = response.data;
            setTitle(solution.getName());
            ((TextView) findViewById(R.id.tv_solution_name)).setText(solution.getName());
            ((TextView) findViewById(R.id.tv_solution_info)).setText(solution.getInfo());
            if (solution.getPlan() != null) {
                planName = solution.getPlan().getName();
            }
            // Cleared before refilling, so a solution with null nodes leaves the list empty
            // instead of showing the old rows.
            nodes.clear();
            if (solution.getNodes() != null) {
                nodes.addAll(solution.getNodes());
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header, so position indexes nodes directly.
        SolutionCourseEn node = nodes.get(position);
        String nodeId = String.valueOf(node.getNode_id());
        // Exam nodes also take the solution id and the plan name, survey nodes pass the node id
        // twice, and every other type opens as a course.
        if (node.getNode_type() == PlanCourseEn.ITEM_TYPE_EXAM) {
            ExamDetailActivity.start(this, nodeId, node.getNode_name(), solutionId, Long.parseLong(planId), planName);
        } else if (node.getNode_type() == PlanCourseEn.ITEM_TYPE_SURVEY) {
            Survey2WebActivity.launch(this, planId, solutionId, nodeId, nodeId);
        } else {
            CourseDetailActivity.start(this, Long.parseLong(planId), Long.parseLong(solutionId), node.getNode_id());
        }
    }
}
