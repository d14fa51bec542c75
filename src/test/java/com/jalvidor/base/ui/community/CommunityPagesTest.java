/*
 * Robolectric tests of the community pages a signed-in user sees: another person's home page with
 * its question, topic and moment tabs, the user's own topic groups, topics and moments, and the
 * followed departments. Every test logs in first and registers canned answers on the TestServer.
 * Screens are built from the intents their callers started, and the CommunitySupport helpers wait
 * for requests, read their query or body, and poll list texts until the expected rows show. The
 * user's own lists are expected to ask for user_id or person_id 42, the id also used for the owner
 * case.
 */
package com.jalvidor.base.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.ui.activity.AddFocusedDepartmentActivity;
import com.jalvidor.base.ui.activity.HomePageActivity;
import com.jalvidor.base.ui.activity.InvitePersonActivity;
import com.jalvidor.base.ui.activity.MyFocusedDepartmentActivity;
import com.jalvidor.base.ui.activity.MyTopicActivity;
import com.jalvidor.base.ui.activity.MyTopicGroupActivity;
import com.jalvidor.base.ui.activity.MyWeiboActivity;
import com.jalvidor.base.ui.activity.SignatureActivity;
import com.jalvidor.base.ui.activity.TopicGroupDetailActivity;
import com.jalvidor.base.ui.activity.WeiboReplyActivity;
import com.jalvidor.base.ui.contacts.ContactEn;
import com.jalvidor.base.ui.fragment.HomePageQaFragment;
import com.jalvidor.base.ui.fragment.HomePageTopicFragment;
import com.jalvidor.base.ui.fragment.HomePageWeiboFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static com.jalvidor.base.testing.CommunitySupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A person's home page, the user's own groups, topics and moments, and followed departments. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPagesTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Runs before each test so every screen has a signed-in user; the expected requests carry 42
     * as that user's id.
     */
    @Before
    public void user() {
        login();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Registers all four home page answers, starts the page for userId from a plain caller, checks
     * that each of the four requests names that user, and returns once the name from the
     * statistics answer shows.
     */
    private HomePageActivity openHomePage(String userId) throws Exception {
        // answer_count 3 and comment_count 1 are summed into the 4 Q&A the count test expects.
        server.answer("topic-group/get-home-page-statistics-info", 200, "{\"user_id\":" + userId + ",\"person_name\":\"Dan\","
                        + "\"answer_count\":3,\"comment_count\":1,\"topic_count\":2,\"blog_count\":5}")
                .answer("account/getHomePageInfo", 200, "{\"answer_count\":3,\"comment_count\":1,\"my_question_count\":\"6\"}")
                .answer("topic/get-topic-info-by-user", 200, "[{\"topicId\":5,\"topicContent\":\"Lunch?\"}]")
                .answer("microblog/getBlogHomePageInfo", 200, "{\"blogs\":[{\"blog_id\":70,\"author_id\":9,\"author_name\":\"Dan\",\"content\":\"Sunny\"}]}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HomePageActivity.start(caller, userId, "D.", null);
        // next(caller) returns the intent start() launched, so the page sees the caller's own
        // extras.
        HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class, next(caller)).setup().get();
        assertTrue(await(server, "topic-group/get-home-page-statistics-info").endsWith("user_id=" + userId));
        assertTrue(await(server, "account/getHomePageInfo").endsWith("user_id=" + userId));
        assertTrue(await(server, "topic/get-topic-info-by-user").contains("user_id=" + userId + "&page=1"));
        assertTrue(await(server, "microblog/getBlogHomePageInfo").contains("person_id=" + userId));
        until(() -> "Dan".equals(text(page, R.id.tv_name)));
        return page;
    }

    /**
     * Returns the view of the first support fragment of the given type; a missing tab fails the
     * test.
     */
    private static View tab(HomePageActivity page, Class<? extends Fragment> type) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + type);
    }

    @Test
    public void showsAPersonsCountsAndTheThreeTabs() throws Exception {
        HomePageActivity page = openHomePage("9");
        assertEquals("4 Q&A", text(page, R.id.tv_qa));
        assertEquals("2 Topics", text(page, R.id.tv_topic));
        assertEquals("5 Moments", text(page, R.id.tv_weibo));
        // User 9 is not the signed-in user, so the signature line shows the placeholder instead of
        // the edit prompt the owner sees.
        assertEquals("No signature yet", text(page, R.id.tv_sign_text));
        View qa = tab(page, HomePageQaFragment.class);
        // my_question_count arrives as the string "6" and is shown as it came.
        until(() -> "6".equals(((TextView) qa.findViewById(R.id.tv_my_question_count)).getText().toString()));
        // The tab repeats the same sum, 3 answers plus 1 comment.
        assertEquals("4", ((TextView) qa.findViewById(R.id.tv_my_answer_count)).getText().toString());
        until(() -> listTexts(tab(page, HomePageTopicFragment.class).findViewById(R.id.listview)).contains("Lunch?"));
        until(() -> listTexts(tab(page, HomePageWeiboFragment.class).findViewById(R.id.listview)).contains("Sunny"));
    }

    @Test
    public void theOwnerEditsTheSignature() throws Exception {
        HomePageActivity page = openHomePage("42");
        // User 42 owns this page, so the signature field invites an edit.
        assertEquals("Tap to write your signature", text(page, R.id.tv_sign_text));
        page.findViewById(R.id.tv_sign_text).performClick();
        Intent edit = next(page);
        assertEquals(SignatureActivity.class.getName(), edit.getComponent().getClassName());
        // An OK result carrying the new signature under "result" makes the page request its
        // statistics again.
        shadowOf(page).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("result", "Hello"));
        await(server, "topic-group/get-home-page-statistics-info");
    }

    @Test
    public void repliesToAMomentWithAMention() throws Exception {
        server.answer("microblog/comment/add", 200, "");
        HomePageActivity page = openHomePage("9");
        ListView moments = tab(page, HomePageWeiboFragment.class).findViewById(R.id.listview);
        until(() -> listTexts(moments).contains("Sunny"));
        // The comment control of the Sunny row opens the reply screen, addressed to the moment's
        // author.
        rowWith(moments, "Sunny").findViewById(R.id.layout_comment).performClick();
        Intent start = next(page);
        WeiboReplyActivity reply = Robolectric.buildActivity(WeiboReplyActivity.class, start).setup().get();
        EditText text = reply.findViewById(R.id.reply_edt);
        assertEquals("Reply to Dan", text.getHint().toString());

        reply.findViewById(R.id.reply_choosecontact).performClick();
        Intent pick = next(reply);
        assertEquals(InvitePersonActivity.class.getName(), pick.getComponent().getClassName());
        ContactEn bo = new ContactEn();
        bo.user_id = 5;
        bo.staff_name = "Bo";
        Bundle people = new Bundle();
        // Picked contacts come back as a parcelable list under "list"; Bo turns into the mention
        // "@Bo " in the text.
        people.putParcelableArrayList("list", new ArrayList<>(Collections.singletonList(bo)));
        shadowOf(reply).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtras(people));
        assertEquals("@Bo ", text.getText().toString());

        // 140 x's on top of the 4 characters of "@Bo " go past the limit, so the send stops at a
        // toast.
        text.append(String.join("", Collections.nCopies(140, "x")));
        tapRight(reply);
        assertEquals("At most 140 characters", ShadowToast.getTextOfLatestToast());
        // A 400 whose data lists "(x" makes the screen mask that text: "@Bo (x" becomes "@Bo **",
        // the two characters replaced by two stars.
        server.answer("microblog/comment/add", 400, "{\"data\":[\"(x\"]}");
        text.setText("@Bo (x");
        tapRight(reply);
        request(server, "microblog/comment/add");
        until(() -> "@Bo **".equals(text.getText().toString()));
        server.answer("microblog/comment/add", 200, "");
        text.setText("@Bo look");
        tapRight(reply);
        String body = body(server, "microblog/comment/add");
        // The body ties the reply to blog 70 and its author 9, names Bo's user_id 5 as receiver
        // and keeps the mention in the content.
        assertTrue(body, body.contains("\"blog_id\":70") && body.contains("\"receivers\":[\"5\"]")
                && body.contains("\"reply_to_user_id\":\"9\"") && body.contains("\"content\":\"@Bo look\""));
        until(reply::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());

        // The reloaded list reports comment_count 1; handing the reply's OK result back to the
        // page is what triggers that reload.
        server.answer("microblog/getBlogHomePageInfo", 200, "{\"blogs\":[{\"blog_id\":70,\"author_id\":9,\"content\":\"Sunny\",\"comment_count\":1}]}");
        shadowOf(page).receiveResult(start, Activity.RESULT_OK, null);
        await(server, "microblog/getBlogHomePageInfo");
        until(() -> "1".equals(((TextView) rowWith(moments, "Sunny").findViewById(R.id.tv_comment)).getText().toString()));
    }

    @Test
    public void myTopicGroupsPageByPage() throws Exception {
        // A full page of 20 that, by the assertions, ends at Group 20, while the offset-20 page
        // holds Group 21.
        server.answer("topic-group/get-managed-topic-group-list", 200, items(20, 0, "{\"topic_group_id\":%d,\"topic_group_name\":\"Group %d\"}"));
        MyTopicGroupActivity mine = Robolectric.buildActivity(MyTopicGroupActivity.class).setup().get();
        assertTrue(await(server, "topic-group/get-managed-topic-group-list").contains("user_id=42&page=1"));
        ListView list = mine.findViewById(R.id.listview);
        until(() -> listTexts(list).contains("Group 20"));
        server.answer("topic-group/get-managed-topic-group-list", 200, items(20, 20, "{\"topic_group_id\":%d,\"topic_group_name\":\"Group %d\"}"));
        // A full first page lets scrolling to the end request page 2.
        loadMore(list);
        assertTrue(await(server, "topic-group/get-managed-topic-group-list").contains("page=2"));
        until(() -> listTexts(list).contains("Group 21") && listTexts(list).contains("Group 1"));
        // Equal counts show the list holds no rows beyond the adapter's, such as a header or
        // footer.
        assertEquals(list.getAdapter().getCount(), list.getCount());
        rowWith(list, "Group 21").performClick();
        assertEquals(TopicGroupDetailActivity.class.getName(), next(mine).getComponent().getClassName());
    }

    @Test
    public void myTopics() throws Exception {
        server.answer("topic/get-share-topic-info-by-user", 200, "[{\"topicId\":5,\"topicContent\":\"Lunch?\"}]");
        MyTopicActivity mine = Robolectric.buildActivity(MyTopicActivity.class).setup().get();
        assertTrue(await(server, "topic/get-share-topic-info-by-user").contains("user_id=42&page=1"));
        until(() -> listTexts(mine.findViewById(R.id.listview)).contains("Lunch?"));
    }

    @Test
    public void myMomentsPageByTheLastMoment() throws Exception {
        // The first page ends at Moment 70; the next request is keyed by that last id shown, 70,
        // not by a page number.
        server.answer("microblog/getBlogHomePageInfo", 200, "{\"blogs\":" + items(20, 50, "{\"blog_id\":%d,\"content\":\"Moment %d\"}") + "}")
                .answer("microblog/listMoreBlogsByAuthor", 200, "[{\"blog_id\":49,\"content\":\"Moment 49\"}]");
        MyWeiboActivity mine = Robolectric.buildActivity(MyWeiboActivity.class).setup().get();
        assertTrue(await(server, "microblog/getBlogHomePageInfo").contains("person_id=42"));
        ListView list = mine.findViewById(R.id.listview);
        until(() -> listTexts(list).contains("Moment 70"));
        loadMore(list);
        assertTrue(await(server, "microblog/listMoreBlogsByAuthor").contains("last_item_id=70"));
        until(() -> listTexts(list).contains("Moment 49"));
    }

    /** The screen's list, its content view. */
    private static ListView list(Activity activity) {
        // Both department screens put their list as the first child of the title bar's content
        // view.
        return (ListView) ((ViewGroup) activity.findViewById(R.id.titlebar_content)).getChildAt(0);
    }

    @Test
    public void unfollowsAFollowedDepartmentAndFollowsAnotherOne() throws Exception {
        // Sales (3) and Legal (8) are followed; the top department list holds Sales (3) and R&D
        // (4).
        server.answer("microblog/follow/department/list", 200, "{\"departments\":[{\"id\":3,\"name\":\"Sales\"},{\"id\":8,\"name\":\"Legal\"}]}")
                .answer("microblog/follow/department", 200, "")
                .answer("department/listTopDepartment", 200, "{\"department_vo_list\":[{\"department_id\":\"3\",\"department_name\":\"Sales\"},"
                        + "{\"department_id\":\"4\",\"department_name\":\"R&D\"}]}");
        ActivityController<MyFocusedDepartmentActivity> controller = Robolectric.buildActivity(MyFocusedDepartmentActivity.class).setup();
        await(server, "microblog/follow/department/list");
        ListView followed = list(controller.get());
        until(() -> listTexts(followed).contains("Sales"));
        // A followed row's second text is its action, Unfollow.
        assertEquals("Unfollow", texts(rowWith(followed, "Sales")).get(1));
        rowWith(followed, "Sales").findViewById(R.id.tv_follow).performClick();
        String body = body(server, "microblog/follow/department");
        // Unfollowing sends id 3 in unfocus_ids with an empty focus_ids.
        assertTrue(body, body.contains("\"unfocus_ids\":[3]") && body.contains("\"focus_ids\":[]"));
        until(() -> !listTexts(followed).contains("Sales"));

        // After Sales drops out, the first row is tapped to open the add screen.
        row(followed, 0).performClick();
        AddFocusedDepartmentActivity add = Robolectric.buildActivity(AddFocusedDepartmentActivity.class, next(controller.get())).setup().get();
        await(server, "department/listTopDepartment");
        ListView all = list(add);
        until(() -> listTexts(all).contains("R&D"));
        // The add list labels Sales Follow, matching its unfollowed state.
        assertEquals("Follow", texts(rowWith(all, "Sales")).get(1));
        rowWith(all, "R&D").findViewById(R.id.tv_follow).performClick();
        // Following R&D sends its id 4 in focus_ids, and its row label turns to Unfollow.
        assertTrue(body(server, "microblog/follow/department").contains("\"focus_ids\":[4]"));
        until(() -> texts(rowWith(all, "R&D")).contains("Unfollow"));

        // Pausing and resuming brings the followed screen back to the front, after which its list
        // holds R&D and Legal.
        controller.pause().resume();
        assertTrue(listTexts(followed).toString(), listTexts(followed).contains("R&D") && listTexts(followed).contains("Legal"));
    }
}
