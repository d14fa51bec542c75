/*
 * Robolectric tests of topic groups and topics: the group list with its unread mark, a group's
 * topics, the topic detail with likes, likers and comments, and the menu offered to authors and
 * group admins. The @Before step logs in, sets default answers for the like-user and comment
 * lists, and builds a plain caller activity that detail screens are launched from. A detail screen
 * opens either from a parsed TopicEn, via openFromList, or by id, via launchById, which loads the
 * topic and then its group before the menu is used. Tests register a new answer for a path before
 * the request that should get it.
 */
package com.jalvidor.base.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.entity.TopicEn;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.ui.activity.TopicDetailActivity;
import com.jalvidor.base.ui.activity.TopicGroupDetailActivity;
import com.jalvidor.base.ui.activity.TopicGroupListActivity;
import com.jalvidor.base.ui.activity.TopicGroupMessageActivity;
import com.jalvidor.base.ui.activity.WeiboReplyActivity;
import com.jalvidor.lib.util.GsonUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.jalvidor.base.testing.CommunitySupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Topic groups and topics: likes, comments and the admin menu. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Topic 5 in group 1 by Kim; the %s author id decides whether the user, 42, owns it:
     * openFromList passes 7, openAsAdmin the id under test.
     */
    private static final String TOPIC = "{\"topicId\":5,\"topicGroupId\":1,\"userId\":%s,\"authorName\":\"Kim\",\"topicContent\":\"Lunch?\"}";
    private Activity caller;

    @Before
    public void user() {
        login();
        // Defaults: nobody likes topic 5 yet, and it has one comment, 31, written by user 42,
        // whose delete the comment test uses.
        server.answer("topic/get-like-user", 200, "[]")
                .answer("topic-comment/get-comment-by-page", 200, "[{\"commentId\":31,\"topicId\":5,\"userId\":42,\"content\":\"Yes!\"}]");
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void listsTopicGroupsWithTheUnreadMarkAndOpensOneWithItsTopics() throws Exception {
        // A count of 2 unread comment notices swaps the title icon to the dot selector.
        server.answer("topic-notice/has-un-read", 200, "{\"un_read_comment_notice_count\":2}")
                .answer("topic-group/get-simple-topic-group-by-page", 200, items(20, 0, "{\"topic_group_id\":%d,\"topic_group_name\":\"Group %d\"}"))
                .answer("topic-group/get-topic-group", 200, "{\"topicGroupName\":\"Group 1\",\"topicGroupCoverUrl\":\"c.png\","
                        + "\"topicGroupIconUrl\":\"i.png\",\"operatorAuth\":\"all\",\"adminList\":[{\"userId\":7,\"name\":\"Kim\"}]}")
                .answer("topic/get-topic-info-by-page", 200, items(20, 100, "{\"topicId\":%d,\"topicContent\":\"Topic %d\"}"));
        TopicGroupListActivity groups = Robolectric.buildActivity(TopicGroupListActivity.class).setup().get();
        await(server, "topic-notice/has-un-read");
        ImageView icon = groups.findViewById(R.id.title_right_iv);
        until(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.icon_message_dot_selector);
        // Groups page by the last id shown: the first request sends 0, the one after a full 20-row
        // page sends 20.
        assertTrue(await(server, "topic-group/get-simple-topic-group-by-page").contains("last_item_id=0"));
        ListView list = groups.findViewById(R.id.listview);
        until(() -> listTexts(list).contains("Group 20"));
        loadMore(list);
        assertTrue(await(server, "topic-group/get-simple-topic-group-by-page").contains("last_item_id=20"));
        // The title bar's right control opens the group messages.
        tapRight(groups);
        assertEquals(TopicGroupMessageActivity.class.getName(), next(groups).getComponent().getClassName());

        rowWith(list, "Group 1").performClick();
        TopicGroupDetailActivity group = Robolectric.buildActivity(TopicGroupDetailActivity.class, next(groups)).setup().get();
        assertTrue(await(server, "topic-group/get-topic-group").endsWith("topic_group_id=1"));
        // The group loads by topic_group_id, and its topics page from last_item_id 0, like the
        // group list.
        assertTrue(await(server, "topic/get-topic-info-by-page").contains("topic_group_id=1&last_item_id=0"));
        ListView topics = group.findViewById(R.id.listview);
        // Group 1 shows in the topics list itself, beside the topics of the offset-100 page ending
        // at Topic 120.
        until(() -> listTexts(topics).contains("Topic 120") && listTexts(topics).contains("Group 1"));
        loadMore(topics);
        // The next topic page is keyed by 120, the last id of the first page.
        assertTrue(await(server, "topic/get-topic-info-by-page").contains("last_item_id=120"));
        rowWith(topics, "Topic 101").performClick();
        assertEquals(TopicDetailActivity.class.getName(), next(group).getComponent().getClassName());

        // liked in its own screen, opened by id; the group's row follows
        server.answer("topic/get-topic-info", 200, "{\"topicId\":101,\"topicGroupId\":1}").answer("topic/set-topic-like-status", 200, "");
        // launchById starts the detail from the id alone; the screen then fetches the topic and
        // its likers.
        TopicDetailActivity.launchById(caller, 101);
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, next(caller)).setup().get();
        await(server, "topic/get-topic-info");
        await(server, "topic/get-like-user");
        // The like on the separate detail screen updates topic 101's row in the still-open group
        // list to 1.
        detail.findViewById(R.id.layout_like).performClick();
        await(server, "topic/set-topic-like-status");
        until(() -> "1".equals(((TextView) rowWith(topics, "Topic 101").findViewById(R.id.tv_like)).getText().toString()));

        // the user is made admin, then removed from the admins, each seen on a refresh
        TextView admins = group.findViewById(R.id.txt_author_name);
        // User 42 in adminList shows as Ann among the admins; onRefresh loads the group again.
        server.answer("topic-group/get-topic-group", 200, "{\"topicGroupCoverUrl\":\"c.png\",\"topicGroupIconUrl\":\"i.png\",\"operatorAuth\":\"all\",\"adminList\":[{\"userId\":42,\"name\":\"Ann\"}]}");
        group.onRefresh();
        until(() -> admins.getText().toString().contains("Ann"));
        // this group has no cover or icon
        server.answer("topic-group/get-topic-group", 200, "{\"operatorAuth\":\"all\",\"adminList\":[{\"userId\":7,\"name\":\"Kim\"}]}");
        group.onRefresh();
        until(() -> admins.getText().toString().contains("Kim"));
        rowWith(topics, "Topic 102").performClick();
        // Once 42 is no longer an admin, a topic opened from the group is passed as not managed.
        assertFalse(((TopicEn) next(group).getParcelableExtra("EXTRA_DATA")).isManager());
    }

    /**
     * Launches from a TopicEn by author 7 and checks the first like-user page and the first
     * comment page of topic 5.
     */
    private TopicDetailActivity openFromList() throws Exception {
        TopicDetailActivity.launch(caller, GsonUtil.fromJson(String.format(TOPIC, 7), TopicEn.class), true);
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, next(caller)).setup().get();
        assertTrue(await(server, "topic/get-like-user").contains("topic_id=5&page=1"));
        assertTrue(await(server, "topic-comment/get-comment-by-page").contains("topic_id=5&last_item_id=0"));
        return detail;
    }

    @Test
    public void likesAndUnlikesATopicAndListsTheLikers() throws Exception {
        server.answer("topic/set-topic-like-status", 200, "");
        TopicDetailActivity detail = openFromList();
        TextView likes = detail.findViewById(R.id.tv_agree);
        TextView likers = detail.findViewById(R.id.like_name_array);
        // Replaced before the like, so the likers reload after it returns Ann.
        server.answer("topic/get-like-user", 200, "[{\"userId\":42,\"name\":\"Ann\"}]");
        detail.findViewById(R.id.layout_like).performClick();
        String body = body(server, "topic/set-topic-like-status");
        // like_status 1 likes and 0 unlikes; the count label follows as Like 1, then Like 0.
        assertTrue(body, body.contains("\"like_status\":1") && body.contains("\"topic_id\":5"));
        until(() -> "Like 1".equals(likes.getText().toString()));
        await(server, "topic/get-like-user");
        until(() -> likers.getVisibility() == View.VISIBLE && likers.getText().toString().contains("Ann"));

        server.answer("topic/get-like-user", 200, "[]");
        detail.findViewById(R.id.layout_like).performClick();
        assertTrue(body(server, "topic/set-topic-like-status").contains("\"like_status\":0"));
        until(() -> "Like 0".equals(likes.getText().toString()));
        await(server, "topic/get-like-user");
        // An empty likers answer hides the likers line.
        until(() -> likers.getVisibility() == View.GONE);
    }

    @Test
    public void showsTheLikeTotalAndMarksCutOffLikers() throws Exception {
        // With a 200-character first name, the line still ends with the total of 2 people and
        // load_more_like shows.
        String longName = String.join("", Collections.nCopies(200, "x"));
        server.answer("topic/get-like-user", 200, "[{\"userId\":1,\"name\":\"" + longName + "\"},{\"userId\":2,\"name\":\"Bo\"}]");
        TopicDetailActivity detail = openFromList();
        TextView likers = detail.findViewById(R.id.like_name_array);
        until(() -> likers.getText().toString().contains(longName));
        assertTrue(likers.getText().toString().endsWith("2 people like it"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.load_more_like).getVisibility());
        server.answer("topic/get-like-user", 200, "[]");
        detail.findViewById(R.id.load_more_like).performClick();
        // The load-more control asks for page 2 of the likers.
        assertTrue(await(server, "topic/get-like-user").contains("topic_id=5&page=2"));
        until(() -> likers.getText().toString().contains(" Bo "));
        // Without likeCount in the topic the label shows the 2 likers listed; topic 6 below sets
        // likeCount 47 and lists 20, and its label shows 47.
        assertEquals("Like 2", ((TextView) detail.findViewById(R.id.tv_agree)).getText().toString());

        server.answer("topic/get-like-user", 200, items(20, 0, "{\"userId\":%d,\"name\":\"U%d\"}"));
        TopicDetailActivity.launch(caller, GsonUtil.fromJson("{\"topicId\":6,\"likeCount\":47}", TopicEn.class), true);
        TopicDetailActivity many = Robolectric.buildActivity(TopicDetailActivity.class, next(caller)).setup().get();
        assertTrue(await(server, "topic/get-like-user").contains("topic_id=6"));
        until(() -> ((TextView) many.findViewById(R.id.like_name_array)).getText().toString().contains("U1"));
        assertEquals("Like 47", ((TextView) many.findViewById(R.id.tv_agree)).getText().toString());
    }

    @Test
    public void aTopicThatFailedToLoadTakesNoCommentOrLike() throws Exception {
        // A 500 whose body carries a message shows that message as the toast.
        server.answer("topic/get-topic-info", 500, "{\"message\":\"gone\"}");
        TopicDetailActivity.launchById(caller, 5);
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, next(caller)).setup().get();
        await(server, "topic/get-topic-info");
        until(() -> "gone".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.layout_comment).performClick();
        detail.findViewById(R.id.layout_like).performClick();
        // With no topic loaded, neither the comment nor the like control starts another screen.
        assertNull(next(detail));
    }

    @Test
    public void commentsOnATopicAndDeletesTheOwnComment() throws Exception {
        server.answer("topic-comment/publish-comment", 200, "").answer("topic-comment/change-comment-status", 200, "");
        TopicDetailActivity detail = openFromList();
        ListView comments = detail.findViewById(R.id.detail_list);
        until(() -> listTexts(comments).contains("Yes!"));

        detail.findViewById(R.id.layout_comment).performClick();
        WeiboReplyActivity reply = Robolectric.buildActivity(WeiboReplyActivity.class, next(detail)).setup().get();
        ((EditText) reply.findViewById(R.id.reply_edt)).setText("Me too");
        // The comment list answer is replaced before sending, so the reload after posting shows Me
        // too.
        server.answer("topic-comment/get-comment-by-page", 200, "[{\"commentId\":31,\"topicId\":5,\"userId\":42,\"content\":\"Yes!\"},"
                + "{\"commentId\":32,\"topicId\":5,\"userId\":42,\"content\":\"Me too\"}]");
        tapRight(reply);
        // The second tap, made while the first post is pending, shows committing_wait.
        tapRight(reply);
        assertEquals(reply.getString(R.string.committing_wait), ShadowToast.getTextOfLatestToast());
        String body = body(server, "topic-comment/publish-comment");
        assertTrue(body, body.contains("\"topicId\":5") && body.contains("\"content\":\"Me too\""));
        // The reply screen finishes with OK, and the detail screen then reloads its comments.
        until(reply::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
        await(server, "topic-comment/get-comment-by-page");
        until(() -> listTexts(comments).contains("Me too"));

        // Comment 31 is the user's own, so its row has a delete control; after confirm() the
        // status change marks it deleted and the row leaves the list.
        rowWith(comments, "Yes!").findViewById(R.id.tv_delete).performClick();
        confirm();
        body = body(server, "topic-comment/change-comment-status");
        assertTrue(body, body.contains("\"topicCommentId\":31") && body.contains("\"status\":\"deleted\""));
        waitToast(R.string.delete_success);
        assertTrue(!listTexts(comments).contains("Yes!"));
    }

    /** Opens topic 5 by its id, as the group messages do, for admin 42. */
    private TopicDetailActivity openAsAdmin(int authorId) throws Exception {
        // Loads topic 5 by id with the given author, then its group, whose answer lists user 42 as
        // admin; also registers the status and stick answers, waits for the content and opens the
        // arrow-down menu.
        server.answer("topic/get-topic-info", 200, String.format(TOPIC, authorId))
                .answer("topic-group/get-topic-group", 200, "{\"operatorAuth\":\"admin\",\"adminList\":[{\"userId\":42}]}")
                .answer("topic/change-topic-status", 200, "").answer("topic/change-topic-stick", 200, "");
        TopicDetailActivity.launchById(caller, 5);
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, next(caller)).setup().get();
        assertTrue(await(server, "topic/get-topic-info").endsWith("topic_id=5"));
        assertTrue(await(server, "topic-group/get-topic-group").endsWith("topic_group_id=1"));
        until(() -> "Lunch?".equals(((TextView) detail.findViewById(R.id.moment_detail_content)).getText().toString()));
        detail.findViewById(R.id.iv_arrow_down).performClick();
        return detail;
    }

    @Test
    public void aGroupAdminReportsSticksAndShieldsAnothersTopic() throws Exception {
        // Author 7 is someone else, so the admin's menu offers Report, Put on top and Shield; the
        // menu is opened again before each choice after the first.
        TopicDetailActivity detail = openAsAdmin(7);
        menuAndConfirm("Report");
        String body = body(server, "topic/change-topic-status");
        // Reporting sends status reported and keeps the screen open; sticking then sends
        // stickStatus 1.
        assertTrue(body, body.contains("\"status\":\"reported\"") && body.contains("\"topicId\":5"));
        waitToast(R.string.commit_success);
        detail.findViewById(R.id.iv_arrow_down).performClick();
        menuAndConfirm("Put on top");
        assertTrue(body(server, "topic/change-topic-stick").contains("\"stickStatus\":1"));
        detail.findViewById(R.id.iv_arrow_down).performClick();
        menuAndConfirm("Shield");
        // Shielding sends status shielded and then closes the screen.
        assertTrue(body(server, "topic/change-topic-status").contains("\"status\":\"shielded\""));
        until(detail::isFinishing);
    }

    @Test
    public void anotherTopicsRepliesLeaveTheOpenTopicAlone() throws Exception {
        // Two detail screens stay open at once; topic 6 is by user 42, so its menu offers Delete.
        TopicDetailActivity detail = openFromList();
        server.answer("topic/get-topic-info", 200, "{\"topicId\":6,\"topicGroupId\":1,\"userId\":42,\"topicContent\":\"Dinner?\"}")
                .answer("topic/change-topic-status", 200, "");
        TopicDetailActivity.launchById(caller, 6);
        TopicDetailActivity other = Robolectric.buildActivity(TopicDetailActivity.class, next(caller)).setup().get();
        await(server, "topic/get-topic-info");
        until(() -> "Dinner?".equals(((TextView) other.findViewById(R.id.moment_detail_content)).getText().toString()));
        assertEquals("Lunch?", ((TextView) detail.findViewById(R.id.moment_detail_content)).getText().toString());
        other.findViewById(R.id.iv_arrow_down).performClick();
        menuAndConfirm("Delete");
        await(server, "topic/change-topic-status");
        until(other::isFinishing);
        // Deleting topic 6 closes its own screen, while topic 5's screen stays open.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void theAuthorDeletesTheOwnTopic() throws Exception {
        // As the author, user 42 deletes the topic: status deleted is sent and the screen closes.
        TopicDetailActivity detail = openAsAdmin(42);
        menuAndConfirm("Delete");
        assertTrue(body(server, "topic/change-topic-status").contains("\"status\":\"deleted\""));
        until(detail::isFinishing);
    }
}
