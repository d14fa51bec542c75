/*
 * Robolectric tests for the study-plan list, which combines a classification grid, a sort chooser
 * and a type filter. Each filter change sends a new studyArrange/more/list request whose JSON body
 * carries index, sort, type and classification_id. open() fixes the first page and the default
 * body, and the tests then change one filter at a time and read the next body. An expired plan
 * needs a confirm dialog before its detail opens, and a PUT is sent to the invalid/confirm path
 * built from plan, solution and item ids.
 */
package com.jalvidor.base.ui.plan;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.ui.activity.ExamDetailActivity;
import com.jalvidor.base.ui.activity.StudyPlanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.jalvidor.base.testing.T5Support.body;
import static com.jalvidor.base.testing.T5Support.row;
import static com.jalvidor.base.testing.T5Support.rows;
import static com.jalvidor.base.testing.T5Support.started;
import static com.jalvidor.base.testing.T5Support.take;
import static com.jalvidor.base.testing.T5Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StudyPlanActivityTest {

    /**
     * Each test instance gets its own TestServer, so the answers registered in open() do not carry
     * over between tests.
     */
    @Rule
    public final TestServer server = new TestServer();

    /**
     * Registers one classification (Sales, id 5) and one expired exam (item 7, solution "3", plan
     * 11 "Onboarding"). It then checks the first requests: classifications at index=1, and a plan
     * body with index 1, sort "valid_time" and an empty type.
     */
    private StudyPlanActivity open() throws Exception {
        server.answer("studyArrange/classification/list", 200, "[{\"id\":5,\"name\":\"Sales\"}]")
                .answer("studyArrange/more/list", 200, "[{\"item_type\":\"exam\",\"item_id\":7,\"item_name\":\"Safety exam\","
                        + "\"solution_id\":\"3\",\"valid_status\":\"invalid\",\"plan\":{\"id\":11,\"name\":\"Onboarding\"}}]");
        StudyPlanActivity activity = Robolectric.buildActivity(StudyPlanActivity.class).setup().get();
        assertTrue(take(server, "studyArrange/classification/list").getPath().contains("index=1"));
        // body returns the JSON body of the next request on that path, checked as plain text.
        String first = body(server, "studyArrange/more/list");
        assertTrue(first, first.contains("\"index\":1") && first.contains("\"sort\":\"valid_time\"") && first.contains("\"type\":\"\""));
        return activity;
    }

    /**
     * performItemClick counts header views in its position, so the adapter position is shifted by
     * the header count while the id stays unshifted. With one header, choosing 1 clicks position 2
     * with id 1.
     */
    private static void choose(ListView filter, int position) {
        filter.performItemClick(row(filter, position), position + filter.getHeaderViewsCount(), position);
    }

    @Test
    public void plansAndClassificationsAreListedAndAnExpiredPlanOpensOnceConfirmed() throws Exception {
        // The confirm path is built from plan 11, solution 3 and quiz 7 of the item in open().
        server.answer("plan/11/solution/3/quiz/7/invalid/confirm", 200, "");
        StudyPlanActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.list);
        TestServer.waitFor(() -> rows(list) == 1);
        assertEquals("Safety exam", text(row(list, 0), R.id.tv_name));
        assertEquals("Onboarding", text(row(list, 0), R.id.lptaskcell_type));
        // Child 1 of the label container is the grid that lists the classifications.
        GridView grid = (GridView) ((ViewGroup) activity.findViewById(R.id.egv_course_label)).getChildAt(1);
        // Two entries: an "all" entry placed before the single server classification.
        TestServer.waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals(activity.getString(R.string.all_classification), text(grid.getAdapter().getView(0, null, grid), R.id.tv_name));
        // Picking entry 1 (Sales) must reload the plans with classification_id 5.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertTrue(body(server, "studyArrange/more/list").contains("\"classification_id\":5"));

        // The item's valid_status is "invalid", so the click shows a confirm dialog first. Only
        // after OK does the exam detail start, with exam_id "7" as a string and plan_id 11 as a
        // long, and the confirm is sent as a PUT.
        row(list, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        Intent detail = started(activity);
        assertEquals(ExamDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra("exam_id"));
        assertEquals(11L, detail.getLongExtra("plan_id", 0));
        assertEquals("PUT", take(server, "plan/11/solution/3/quiz/7/invalid/confirm").getMethod());
    }

    @Test
    public void sortAndTypeFiltersReloadThePlans() throws Exception {
        StudyPlanActivity activity = open();
        // the first page is shown before the sort asks again
        ListView list = (ListView) activity.findViewById(R.id.list);
        TestServer.waitFor(() -> rows(list) == 1);
        activity.findViewById(R.id.layoutSort).performClick();
        ListView filter = (ListView) activity.findViewById(R.id.listChoiceOrFilter);
        // Registered before choosing the sort, so the reload returns a training class with no
        // guid, starting in 3600 seconds, worth gold "20" and experience "5".
        server.answer("studyArrange/more/list", 200, "[{\"item_type\":\"trainingClass\",\"item_id\":8,\"item_name\":\"Welcome class\","
                + "\"to_begin_seconds\":3600,\"plan\":{\"id\":12,\"gold\":\"20\",\"experience\":\"5\"}}]");
        // Sort choice 1 must send sort "newest".
        choose(filter, 1);
        assertTrue(body(server, "studyArrange/more/list").contains("\"sort\":\"newest\""));
        // A class row without a guid shows its countdown, and only the reward numbers are coloured.
        TestServer.waitFor(() -> rows(list) == 1 && "Welcome class".equals(text(row(list, 0), R.id.tv_name)));
        View row = row(list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_guid).getVisibility());
        assertTrue(text(row, R.id.tv_guid).startsWith(activity.getString(R.string.to_train_begin_has_some_time)));
        // Collects the text under each ForegroundColorSpan in the reward line, in the order
        // getSpans returns them.
        Spanned reward = (Spanned) ((TextView) row.findViewById(R.id.lptaskcell_typetag)).getText();
        List<String> coloured = new ArrayList<>();
        for (ForegroundColorSpan span : reward.getSpans(0, reward.length(), ForegroundColorSpan.class)) {
            coloured.add(reward.subSequence(reward.getSpanStart(span), reward.getSpanEnd(span)).toString());
        }
        assertEquals(Arrays.asList("20", "5"), coloured);
        // The sort header's first child shows the label of the chosen sort.
        assertEquals("最新", ((android.widget.TextView) ((ViewGroup) activity.findViewById(R.id.layoutSort)).getChildAt(0)).getText().toString());

        // The type filter reuses the same listChoiceOrFilter list. Choice 3 must send type "exam",
        // keep the earlier "newest" sort, and close the filter panel.
        activity.findViewById(R.id.layoutType).performClick();
        choose(filter, 3);
        String body = body(server, "studyArrange/more/list");
        assertTrue(body, body.contains("\"sort\":\"newest\"") && body.contains("\"type\":\"exam\""));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutChoiceOrFilter).getVisibility());
    }
}
