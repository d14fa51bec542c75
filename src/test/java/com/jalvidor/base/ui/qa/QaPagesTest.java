/*
 * Robolectric tests for the Q&A lists: a topic's questions, the two message tabs, a person's page
 * with its three lists, and the search with its question, answer and people tabs. A user is logged
 * in before each test. Each test registers answers, builds the screen from the Intent the previous
 * screen started, and reads the request text with await. Paging is checked through the index or
 * last_item_id each request carries. Fragment tabs are reached by their class name, and the lists
 * are searched by the text their rows show.
 */
package com.jalvidor.base.ui.qa;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvidor.aq.R;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.ui.activity.AnswerOwnerListActivity;
import com.jalvidor.base.ui.activity.FollowOwnerListActivity;
import com.jalvidor.base.ui.activity.HomePageActivity;
import com.jalvidor.base.ui.activity.QaDetailActivity;
import com.jalvidor.base.ui.activity.QaMessageActivity;
import com.jalvidor.base.ui.activity.QaPersonInfoActivity;
import com.jalvidor.base.ui.activity.QaTopicActivity;
import com.jalvidor.base.ui.activity.QuestionCreateActivity;
import com.jalvidor.base.ui.activity.QuestionOwnerAskListActivity;
import com.jalvidor.base.ui.activity.QuestionSearchActivity;
import com.jalvidor.base.ui.activity.QuestionSearchResultActivity;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.jalvidor.base.testing.CommunitySupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Q&A lists: a #topic#, the messages, a person's page and the search. */
@RunWith(RobolectricTestRunner.class)
public class QaPagesTest {

    /**
     * Each test instance gets a fresh TestServer for its answers and recorded requests.
     */
    @Rule
    public final TestServer server = new TestServer();

    /**
     * Every screen here is opened as a logged-in user.
     */
    @Before
    public void user() {
        login();
    }

    /**
     * Reads the text of any TextView in the activity by id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view of the activity's first fragment of the type. */
    private static View tab(FragmentActivity activity, String type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().getSimpleName().equals(type)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type);
    }

    @Test
    public void listsTheQuestionsUnderATopicPageByPage() throws Exception {
        server.answer("qa/search/course", 200, items(20, 0, "{\"id\":%d,\"content\":\"Q%d\"}"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Launched from a plain activity so the started Intent can be captured. The title drops
        // the hashes while the keyword keeps "#travel#".
        QaTopicActivity.launch(caller, "#travel#", "qa");
        QaTopicActivity topic = Robolectric.buildActivity(QaTopicActivity.class, next(caller)).setup().get();
        assertEquals("travel", topic.getTitle().toString());
        assertTrue(await(server, "qa/search/course").contains("keyword=#travel#&index=1"));
        ListView list = topic.findViewById(R.id.xlist);
        until(() -> list.getAdapter().getCount() > 20);

        // Registered before loadMore so page 2 returns one extra question, "last one".
        server.answer("qa/search/course", 200, "[{\"id\":99,\"content\":\"last one\"}]");
        loadMore(list);
        assertTrue(await(server, "qa/search/course").contains("index=2"));
        until(() -> listTexts(list).contains("last one"));
        // A refresh starts over at index 1.
        topic.onRefresh();
        assertTrue(await(server, "qa/search/course").contains("index=1"));

        // Opens the last row; the result sent back with answer_cnt 5 must update that row in place
        // to "5 answers · 0 views".
        row(list, list.getAdapter().getCount() - 1).performClick();
        Intent detail = next(topic);
        LGProblemEn back = detail.getParcelableExtra("problem");
        back.answer_cnt = 5;
        shadowOf(topic).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("data_result", back));
        assertTrue(listTexts(list).contains("5 answers · 0 views"));
    }

    /**
     * The tab strip's first child holds one view per tab, and each has a tab_dot whose visibility
     * shows the badge.
     */
    private static int dot(View tabs, int tab) {
        return ((ViewGroup) ((ViewGroup) tabs).getChildAt(0)).getChildAt(tab).findViewById(R.id.tab_dot).getVisibility();
    }

    @Test
    public void bothMessageTabsListTheirMessagesAndTheWaitingTabCarriesTheBadge() throws Exception {
        // to_answer_msg true marks only the waiting tab (index 1); both tabs load the same message
        // answer.
        server.answer("announcement/hasNewMsg", 200, "{\"to_answer_msg\":true}")
                .answer("personalSpace/message/list", 200, "[{\"id\":81,\"question_id\":3,\"content\":\"answered you\"}]");
        QaMessageActivity messages = Robolectric.buildActivity(QaMessageActivity.class).setup().get();
        await(server, "announcement/hasNewMsg");
        // The two tabs' requests may come in either order, so both are joined and checked for type
        // 0 and type 1.
        String types = await(server, "personalSpace/message/list") + await(server, "personalSpace/message/list");
        assertTrue(types, types.contains("type=0") && types.contains("type=1"));
        View tabs = messages.findViewById(R.id.tab_indicator);
        until(() -> dot(tabs, 1) == View.VISIBLE);
        assertEquals(View.GONE, dot(tabs, 0));

        ListView first = messages.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listview);
        ListView second = messages.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.listview);
        until(() -> listTexts(first).contains("answered you") && listTexts(second).contains("answered you"));
        rowWith(first, "answered you").performClick();
        assertEquals(QaDetailActivity.class.getName(), next(messages).getComponent().getClassName());
        ((ViewPager) messages.findViewById(R.id.tab_pager)).setCurrentItem(1);
        // Switching to the waiting tab clears its badge.
        assertEquals(View.GONE, dot(tabs, 1));
    }

    @Test
    public void showsAPersonsQaPageQuestionsAnswersAndFollows() throws Exception {
        // The asserts expect answer_count 3 plus comment_count 2 to show as 5 answers, liked_count
        // 1 in the singular, and the string question count "4" as given.
        server.answer("account/getHomePageInfo", 200, "{\"person_name\":\"Dan\",\"answer_count\":3,\"comment_count\":2,"
                + "\"liked_count\":1,\"my_question_count\":\"4\"}")
                .answer("question/listByAuthorId", 200, items(20, 50, "{\"question_id\":%d,\"content\":\"Leave %d?\"}"))
                .answer("qa/comment/listByAuthorId", 200, "[{\"item_id\":61,\"content\":\"HR does\"}]")
                .answer("question/listFollow", 200, "[{\"question_id\":71,\"content\":\"Parking rules\"}]");
        // The extra name "D." is replaced by the name "Dan" from the server reply.
        Intent intent = new Intent().putExtra("user_id", "9").putExtra("user_name", "D.");
        QaPersonInfoActivity page = Robolectric.buildActivity(QaPersonInfoActivity.class, intent).setup().get();
        assertTrue(await(server, "account/getHomePageInfo").endsWith("user_id=9"));
        until(() -> "Dan".equals(text(page, R.id.tv_name)));
        assertEquals("5 answers", text(page, R.id.tv_answer));
        assertEquals("1 like", text(page, R.id.tv_like));
        assertEquals("4", text(page, R.id.tv_my_question_count));
        assertEquals("5", text(page, R.id.tv_my_answer_count));
        assertEquals("No signature yet", text(page, R.id.tv_sign_text));

        page.findViewById(R.id.ll_my_question).performClick();
        QuestionOwnerAskListActivity asked = Robolectric.buildActivity(QuestionOwnerAskListActivity.class, next(page)).setup().get();
        assertEquals("Questions", asked.getTitle().toString());
        String first = await(server, "question/listByAuthorId");
        // The first page is asked for without last_item_id.
        assertTrue(first, first.contains("author_id=9") && !first.contains("last_item_id"));
        ListView questions = asked.findViewById(R.id.subject_list);
        until(() -> listTexts(questions).contains("Leave 51?"));
        loadMore(questions);
        // The first page runs from "Leave 51?" up to id 70, so the next page asks for items after
        // 70.
        assertTrue(await(server, "question/listByAuthorId").contains("last_item_id=70"));
        rowWith(questions, "Leave 51?").performClick();
        // A question is opened for a result with QaDetailActivity's request code, so edits can
        // come back to the list.
        assertEquals(QaDetailActivity.REQUEST_CODE, shadowOf(asked).getNextStartedActivityForResult().requestCode);

        page.findViewById(R.id.ll_my_answer).performClick();
        AnswerOwnerListActivity answers = Robolectric.buildActivity(AnswerOwnerListActivity.class, next(page)).setup().get();
        assertTrue(await(server, "qa/comment/listByAuthorId").contains("author_id=9"));
        until(() -> listTexts(answers.findViewById(R.id.post_list)).contains("HR does"));

        page.findViewById(R.id.ll_my_attention).performClick();
        FollowOwnerListActivity follows = Robolectric.buildActivity(FollowOwnerListActivity.class, next(page)).setup().get();
        assertTrue(await(server, "question/listFollow").contains("author_id=9"));
        until(() -> listTexts(follows.findViewById(R.id.listview)).contains("Parking rules"));
    }

    @Test
    public void searchesQuestionsAnswersAndPeopleAndPagesOn() throws Exception {
        // Three people match, with spell "dan", "Di" and an empty spell; only Dan has an avatar
        // URL.
        server.answer("qa/search/question", 200, items(20, 0, "{\"id\":%d,\"content\":\"manual part %d\"}"))
                .answer("qa/search/answer", 200, "[]")
                .answer("user/reference/list", 200, "{\"users\":[{\"account_id\":9,\"name\":\"Dan Manuel\",\"spell\":\"dan\","
                        + "\"header_url\":\"http://img/dan.png\"},{\"account_id\":10,\"name\":\"Di Manuel\",\"spell\":\"Di\"},"
                        + "{\"account_id\":11,\"name\":\"Mo Manuel\",\"spell\":\"\"}]}");
        QuestionSearchActivity search = Robolectric.buildActivity(QuestionSearchActivity.class).setup().get();
        // An empty search shows the hint toast and stays open; " manual " is then sent trimmed,
        // and the search screen finishes once it opens the results.
        search.findViewById(R.id.tv_search).performClick();
        waitToast(R.string.hint_search_content);
        ((EditText) search.findViewById(R.id.et_search)).setText(" manual ");
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(search.isFinishing());

        QuestionSearchResultActivity results = Robolectric.buildActivity(QuestionSearchResultActivity.class, next(search)).setup().get();
        String first = await(server, "qa/search/question");
        assertTrue(first, first.contains("keyword=manual&index=1"));
        assertTrue(await(server, "qa/search/answer").contains("keyword=manual&index=1"));
        // The people search is sent fuzzy, with the same keyword and page.
        assertTrue(await(server, "user/reference/list").contains("fuzzy=true&keyword=manual&index=1"));

        ListView questions = tab(results, "SearchProblemResultFragment").findViewById(R.id.module_lg_search_result_listView);
        until(() -> listTexts(questions).contains("manual part 20"));
        int firstPage = questions.getAdapter().getCount();
        server.answer("qa/search/question", 200, "[{\"id\":21,\"content\":\"manual part 21\"}]");
        View more = tab(results, "SearchProblemResultFragment").findViewById(R.id.loadmore_list_footer_layout_btn);
        // Page 2 can be asked for either by the footer button or by a scroll, so the button is
        // clicked only if it shows.
        until(() -> more.getVisibility() == View.VISIBLE || server.requests.stream().anyMatch(r -> r.getPath().contains("index=2")));
        if (more.getVisibility() == View.VISIBLE) {
            more.performClick();
        }
        assertTrue(await(server, "qa/search/question").contains("index=2"));
        // The next page is appended (a scroll may ask for it before its answer is set).
        until(() -> questions.getAdapter().getCount() > firstPage);

        View answers = tab(results, "SearchAnswerResultFragment");
        // An empty answer search shows the no-data layout, whose button opens
        // QuestionCreateActivity.
        until(() -> answers.findViewById(R.id.module_lg_search_result_nodataLL).getVisibility() == View.VISIBLE);
        answers.findViewById(R.id.module_lg_search_result_nodata_tv03).performClick();
        assertEquals(QuestionCreateActivity.class.getName(), next(results).getComponent().getClassName());

        ListView people = tab(results, "SearchPeopleResultFragment").findViewById(R.id.module_lg_search_result_listView);
        until(() -> listTexts(people).contains("Mo Manuel"));
        // One upper-case header per initial; a reused row shows its own person and no other's avatar.
        assertEquals("D", ((TextView) row(people, 0).findViewById(R.id.tv_group_title)).getText().toString());
        assertEquals(View.GONE, row(people, 1).findViewById(R.id.tv_group_title).getVisibility());
        // Binds Di, who has no avatar, into the view that showed Dan; its image controller must no
        // longer point to dan.png.
        View reused = people.getAdapter().getView(1, row(people, 0), people);
        assertFalse(String.valueOf(((SimpleDraweeView) reused.findViewById(R.id.head)).getController()).contains("dan.png"));
        // Mo, with an empty spell, sits at position 2; clicking his name passes user_id "11",
        // while Dan's opens HomePageActivity with "9".
        clickText(people.getAdapter().getView(2, reused, people), "Mo Manuel");
        assertEquals("11", next(results).getStringExtra("user_id"));
        clickText(row(people, 0), "Dan Manuel");
        Intent home = next(results);
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("9", home.getStringExtra("user_id"));
    }
}
