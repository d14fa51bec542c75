/*
 * Tests the course search screen and the search-by-classification screen with Robolectric and
 * canned TestServer replies. Both screens have two tabs, study_arrange and elective, each a
 * fragment whose lv_result list sends its own search; a tab is found by its index in the fragment
 * manager. courses builds reply pages, while loadMore and pull drive paging and pull-to-refresh by
 * clicking the last adapter row and by feeding raw touch events. Requests are read from the server
 * in order with take, given the parameters each is expected to hold, and list state is waited for
 * because replies arrive asynchronously.
 */
package com.jalvidor.base.ui.search;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.entity.Classification;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.activity.CourseDetailActivity;
import com.jalvidor.base.ui.activity.SearchCourseActivity;
import com.jalvidor.base.ui.activity.SearchCourseByClassificationActivity;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyStyle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.jalvidor.base.testing.T5Support.intent;
import static com.jalvidor.base.testing.T5Support.row;
import static com.jalvidor.base.testing.T5Support.rows;
import static com.jalvidor.base.testing.T5Support.started;
import static com.jalvidor.base.testing.T5Support.take;
import static com.jalvidor.base.testing.T5Support.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchCourseActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Builds one page of count courses with ids from 21 and names "Excel 0", "Excel 1" and so on,
     * all in plan 11; total is the full result size the list pages toward. courses(2, 2) gives ids
     * 21 and 22.
     */
    static String courses(int count, int total) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < count; i++) {
            items.append(i == 0 ? "" : ",").append("{\"id\":").append(21 + i).append(",\"name\":\"Excel ").append(i)
                    .append("\",\"type\":\"course\",\"plan\":{\"id\":11}}");
        }
        return "{\"items\":[" + items + "],\"page\":{\"total_size\":" + total + ",\"current_index\":1}}";
    }

    /**
     * Tab pages are fragments in the activity's fragment manager: 0 for the first tab, 1 for
     * elective.
     */
    private static ListView results(android.support.v4.app.FragmentActivity activity, int tab) {
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(tab);
        return (ListView) fragment.getView().findViewById(R.id.lv_result);
    }

    private static void loadMore(ListView list) {
        // Builds the adapter's last row, the load-more footer, and clicks it to ask for the next
        // page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    private static void pull(View list) {
        // Down at y=100, move to 600, up: a 500px pull fed straight to onTouchEvent, all with one
        // time stamp.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    private ActivityController<SearchCourseActivity> open(boolean classifications) {
        // Every opened search screen gets hot keyword Excel and classification 5, Office.
        server.answer("studyArrange/list-hot-keyword", 200, "[{\"name\":\"Excel\"}]")
                .answer("classification/list_names", 200, "{\"items\":[{\"id\":5,\"name\":\"Office\"}],\"page\":{\"current_index\":1}}");
        // SHOW_CLASSIFICATION decides whether the screen lists classifications, as the
        // classification test opens with true.
        return Robolectric.buildActivity(SearchCourseActivity.class,
                intent(SearchCourseActivity.class).putExtra("SHOW_CLASSIFICATION", classifications)).setup();
    }

    @Test
    public void aHotWordSearchesBothTabsKeepsTheHistoryAndOpensACourse() throws Exception {
        // One stored keyword, java, is in the history cache before the screen opens.
        CacheManager.getInstance().putString("course_search_keyword", "[{\"keyword\":\"java\"}]").commit();
        server.answer("studyArrange/search", 200, courses(1, 1));
        ActivityController<SearchCourseActivity> controller = open(false);
        SearchCourseActivity activity = controller.get();
        ListView history = (ListView) activity.findViewById(R.id.list_history);
        // The history adapter has two rows for one keyword; row 0 shows java.
        TestServer.waitFor(() -> history.getAdapter().getCount() == 2);
        assertEquals("java", text(row(history, 0), R.id.history_content_text));
        android.view.ViewGroup hot = (android.view.ViewGroup) activity.findViewById(R.id.layHotKeyword);
        TestServer.waitFor(() -> hot.getChildCount() == 1);

        assertEquals("Excel", ((TextView) hot.getChildAt(0)).getText().toString());
        hot.getChildAt(0).performClick();
        // One tap searches both tabs: study_arrange from page 1 with size 20, then elective.
        take(server, "studyArrange/search", "type=study_arrange", "keyword=Excel", "index=1", "size=20");
        take(server, "studyArrange/search", "type=elective", "keyword=Excel");
        ListView first = results(activity, 0);
        TestServer.waitFor(() -> rows(first) == 1);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tab_pager);
        // The elective tab title ends in its total, (1).
        TestServer.waitFor(() -> pager.getAdapter().getPageTitle(1).toString().endsWith("(1)"));

        // Stopping the screen saves the history newest first: Excel, then java.
        controller.pause().stop();
        TestServer.waitFor(() -> CacheManager.getInstance().getString("course_search_keyword").startsWith("[{\"keyword\":\"Excel\"},{\"keyword\":\"java\"}"));
        row(first, 0).performClick();
        Intent course = started(activity);
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        // Row 0 is the first course, id 21.
        assertEquals(21L, course.getLongExtra("course_id", 0));
    }

    @Test
    public void aTypedSearchPagesToTheEndAndAFailedOneOffersARetry() throws Exception {
        // Pages of 20 out of 43 total: 20 + 20 + 3.
        server.answer("studyArrange/search", 200, courses(20, 43));
        SearchCourseActivity activity = open(false).get();
        EditText box = (EditText) activity.findViewById(R.id.search_edittext);
        box.setText("Excel");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        take(server, "studyArrange/search", "type=study_arrange", "index=1");
        XListView first = (XListView) results(activity, 0);
        TestServer.waitFor(() -> rows(first) == 20);
        EmptyEmbeddedContainer empty = (EmptyEmbeddedContainer) ((View) first.getParent()).findViewById(R.id.empty_container);

        // A failed page ends the load, keeps the list and is asked for again; so does a failed refresh.
        server.answer("studyArrange/search", 500, "{\"message\":\"busy\"}");
        // A failed page 2 ends the load and the 20 rows stay.
        loadMore(first);
        take(server, "studyArrange/search", "type=study_arrange", "index=2");
        TestServer.waitFor(() -> !first.isLoading());
        server.answer("studyArrange/search", 200, courses(20, 43));
        // The same page 2 is asked for again and brings the list to 40.
        loadMore(first);
        take(server, "studyArrange/search", "type=study_arrange", "index=2");
        TestServer.waitFor(() -> rows(first) == 40);
        server.answer("studyArrange/search", 500, "{\"message\":\"busy\"}");
        // A failed pull asks for page 1 and leaves all 40 rows.
        pull(first);
        take(server, "studyArrange/search", "type=study_arrange", "index=1");
        TestServer.waitFor(() -> !first.isRefreshing());
        assertEquals(40, rows(first));

        server.answer("studyArrange/search", 200, courses(3, 43));
        // Page 3 holds the last 3 rows; at 43 of 43 the load-more footer is removed.
        loadMore(first);
        take(server, "studyArrange/search", "type=study_arrange", "index=3");
        TestServer.waitFor(() -> rows(first) == 43);
        assertEquals(0, first.getFooterViewsCount());

        server.answer("studyArrange/search", 500, "{\"message\":\"busy\"}");
        // A new keyword whose search fails leaves the empty container in retry style.
        box.setText("Word");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        take(server, "studyArrange/search", "type=study_arrange", "keyword=Word");
        TestServer.waitFor(() -> empty.getType() == EmptyStyle.EmptyStyle_RETRY);
    }

    @Test
    public void aClassificationListsItsCoursesInBothTabs() throws Exception {
        server.answer("studyArrange/search-by-classification", 200, courses(2, 2));
        // Opening with classifications fetches their names from page 1, size 20.
        SearchCourseActivity search = open(true).get();
        take(server, "classification/list_names", "index=1", "size=20");
        ListView classifications = (ListView) search.findViewById(R.id.lv_classification);
        TestServer.waitFor(() -> rows(classifications) == 1);
        // Position 1 is classification 5; clicking it starts the by-classification screen with it.
        classifications.performItemClick(null, 1, 0);
        Intent intent = started(search);
        assertEquals(5L, ((Classification) intent.getParcelableExtra("classification")).id);

        SearchCourseByClassificationActivity activity = Robolectric.buildActivity(SearchCourseByClassificationActivity.class, intent).setup().get();
        // The title is the classification's name.
        assertEquals("Office", activity.getTitle().toString());
        take(server, "studyArrange/search-by-classification", "classification_id=5", "type=study_arrange", "index=1");
        take(server, "studyArrange/search-by-classification", "classification_id=5", "type=elective");
        ListView elective = results(activity, 1);
        TestServer.waitFor(() -> rows(elective) == 2);
        // Row 1 is the second course, "Excel 1"; the tab title reads elective(2) from total_size
        // 2.
        assertEquals("Excel 1", text(row(elective, 1), R.id.course_name));
        assertEquals(activity.getString(R.string.elective) + "(2)",
                ((ViewPager) activity.findViewById(R.id.tab_pager)).getAdapter().getPageTitle(1).toString());

        // A failed refresh ends and keeps the list, a failed page is asked for again, and a view
        // made again starts from the first page.
        XListView list = (XListView) elective;
        // A failed refresh keeps both rows and does not switch to the empty view.
        server.answer("studyArrange/search-by-classification", 500, "{\"message\":\"busy\"}");
        pull(list);
        take(server, "studyArrange/search-by-classification", "type=elective", "index=1");
        TestServer.waitFor(() -> !list.isRefreshing());
        assertEquals(2, rows(list));
        assertEquals(EmptyStyle.EmptyStyle_NORMAL, ((EmptyEmbeddedContainer) ((View) list.getParent()).findViewById(R.id.empty_container)).getType());
        // A successful refresh replaces the list with the first 20 of 22.
        server.answer("studyArrange/search-by-classification", 200, courses(20, 22));
        pull(list);
        take(server, "studyArrange/search-by-classification", "type=elective", "index=1");
        TestServer.waitFor(() -> rows(list) == 20);
        server.answer("studyArrange/search-by-classification", 500, "{\"message\":\"busy\"}");
        // A failed page 2 ends loading; asked again, it brings the list to 22.
        loadMore(list);
        take(server, "studyArrange/search-by-classification", "type=elective", "index=2");
        TestServer.waitFor(() -> !list.isLoading());
        server.answer("studyArrange/search-by-classification", 200, courses(2, 22));
        loadMore(list);
        take(server, "studyArrange/search-by-classification", "type=elective", "index=2");
        TestServer.waitFor(() -> rows(list) == 22);
        // Detaching and attaching the tab rebuilds its view, which asks for page 1 again; the last
        // reply, courses(2, 22), leaves 2 rows.
        Fragment tab = activity.getSupportFragmentManager().getFragments().get(1);
        activity.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        take(server, "studyArrange/search-by-classification", "type=elective", "index=1");
        TestServer.waitFor(() -> rows((ListView) tab.getView().findViewById(R.id.lv_result)) == 2);
    }
}
