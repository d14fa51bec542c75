/*
 * Drives the question screens through Robolectric against a TestServer rule that answers each
 * endpoint with canned JSON and keeps the requests the app sends. Tests act on real views: asking
 * a question with pictures and invitees, having refused words masked, opening a question's detail
 * with its answers and comments, answering, replying to a comment, and inviting people then paging
 * through the invitees. openQuestion fills the shared caller, detail and answers fields, so any
 * test that uses them calls it first, and showComments only after it. Replies arrive
 * asynchronously, so results are waited for rather than read at once.
 */
package com.jalvidor.base.ui.qa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.activity.AddAnswerActivity;
import com.jalvidor.base.ui.activity.InviteListActivity;
import com.jalvidor.base.ui.activity.InvitePersonActivity;
import com.jalvidor.base.ui.activity.PhotoClassifyActivity;
import com.jalvidor.base.ui.activity.QaDetailActivity;
import com.jalvidor.base.ui.activity.QaReplyActivity;
import com.jalvidor.base.ui.activity.QuestionCreateActivity;
import com.jalvidor.base.ui.contacts.ContactEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static com.jalvidor.base.testing.CommunitySupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking a question, and a question's page: its answers, comments, replies and invitations. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    /**
     * A fresh server for each test; when a path such as qa/comment/add is answered again later in
     * a test, the steps that follow get the newer reply.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void user() {
        // Runs before every test, so each one starts signed in.
        login();
    }

    /**
     * Only the user id and staff name are set; the asking test expects ids 5 and 6 to come back as
     * the strings "5" and "6" in receivers.
     */
    private static ContactEn contact(int id, String name) {
        ContactEn contact = new ContactEn();
        contact.user_id = id;
        contact.staff_name = name;
        return contact;
    }

    /** The live threads of java.util.Timer. */
    private static Set<Thread> timers() {
        // Threads are matched by the "Timer-" name prefix that java.util.Timer gives unnamed timer
        // threads; comparing two snapshots shows whether timers started in between are still
        // alive.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void asksWithTwoImagesAndTwoInvitedPeople() throws Exception {
        // Both uploads get the same filepath, so the add body can only be checked for up/1.jpg;
        // the add reply gives the new question id 77.
        server.answer("question/upload", 200, "{\"filepath\":\"up/1.jpg\"}").answer("question/add", 200, "{\"id\":77}");
        // StatFs is made to report 9999 total, free and available blocks for the app's external
        // files directory, so the picture step sees free space there.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 9999, 9999, 9999);
        // setup() takes the screen through create, start and resume, so its views can be clicked.
        QuestionCreateActivity ask = Robolectric.buildActivity(QuestionCreateActivity.class).setup().get();
        // The picture icon opens a dialog whose system-gallery button starts the picker checked
        // below.
        ask.findViewById(R.id.choose_picture_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.get_image_layout_sys_btn).performClick();
        Intent picker = next(ask);
        assertEquals(PhotoClassifyActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's result goes back under image_urls with two pictures, which later cause two
        // uploads.
        shadowOf(ask).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("image_urls",
                new ArrayList<>(Arrays.asList(picture("a.png"), picture("b.png")))));

        // The people row starts InvitePersonActivity; its result carries the chosen contacts as a
        // parcelable list under the key list.
        ask.findViewById(R.id.module_lg_discuss_participate_layout_dynPeopleTV).performClick();
        Intent invite = next(ask);
        assertEquals(InvitePersonActivity.class.getName(), invite.getComponent().getClassName());
        Bundle people = new Bundle();
        people.putParcelableArrayList("list", new ArrayList<>(Arrays.asList(contact(5, "Bo"), contact(6, "Cy"))));
        shadowOf(ask).receiveResult(invite, Activity.RESULT_OK, new Intent().putExtras(people));
        // One grid cell per invited contact, so two.
        assertEquals(2, ((GridView) ask.findViewById(R.id.module_lg_discuss_participate_layout_dynPeopleGV)).getCount());

        EditText text = ask.findViewById(R.id.module_lg_discuss_participate_layout_messageET);
        // Too-short text is refused before any network use: the hint toast shows and the server
        // has seen no request at all, not even an upload.
        text.setText("short");
        tapRight(ask);
        waitToast(R.string.hint_create_question);
        assertTrue(server.requests.isEmpty());

        // With valid text the order is two uploads, one per picture, then question/add with the
        // content, receivers as id strings and the uploaded filepath.
        text.setText("How do I file travel costs?");
        tapRight(ask);
        request(server, "question/upload");
        request(server, "question/upload");
        String body = body(server, "question/add");
        assertTrue(body, body.contains("\"content\":\"How do I file travel costs?\"")
                && body.contains("\"receivers\":[\"5\",\"6\"]") && body.contains("\"filepath\":\"up/1.jpg\""));
        // On success the screen closes and then the success toast shows.
        until(ask::isFinishing);
        waitToast(R.string.create_question_success);
    }

    @Test
    public void refusedWordsAreMaskedAndTheQuestionStays() throws Exception {
        // A 400 reply whose data lists the refused words; the screen must mask them instead of
        // closing.
        server.answer("question/add", 400, "{\"data\":[\"darn\"]}");
        // Timer threads alive before the screen exists, so only the ones it starts are checked at
        // the end.
        Set<Thread> before = timers();
        ActivityController<QuestionCreateActivity> screen = Robolectric.buildActivity(QuestionCreateActivity.class).setup();
        // The extra pause and resume gives two resumes, so two timers must end for the final check
        // to pass.
        QuestionCreateActivity ask = screen.pause().resume().get();
        EditText text = ask.findViewById(R.id.module_lg_discuss_participate_layout_messageET);
        text.setText("why darn reports");
        tapRight(ask);
        // Nobody was invited, so receivers is sent as an empty array.
        assertTrue(body(server, "question/add").contains("\"receivers\":[]"));
        // Each refused word becomes stars of its own length: darn, four letters, turns into ****.
        until(() -> text.getText().toString().equals("why **** reports"));
        // A refusal leaves the screen open with the masked text for editing.
        assertTrue(!ask.isFinishing());
        // The keyboard timer of each resume ends once it has run.
        until(() -> before.containsAll(timers()));
    }

    /**
     * Filled by openQuestion and read by showComments and the tests; JUnit builds a new instance
     * for each test, so these start null every time.
     */
    private Activity caller;
    private QaDetailActivity detail;
    private ListView answers;

    /** Opens question 3 the way its lists do, with one answer that has one comment. */
    private void openQuestion() throws Exception {
        // Question 3 by author 9 has one answer, pid 11, whose comment 21 is by author "9", Dan;
        // these ids reappear in the request bodies checked by the answer and reply tests.
        server.answer("question/get", 200, "{\"id\":3,\"author_id\":9,\"content\":\"Where is the manual?\",\"answer_cnt\":1,\"view_cnt\":4}")
                .answer("qa/answer/list", 200, "[{\"pid\":11,\"question_id\":3,\"postAuthorName\":\"Eve\",\"postMessage\":\"On the wiki\"}]")
                .answer("qa/comment/list", 200, "[{\"id\":21,\"author_id\":\"9\",\"author_name\":\"Dan\",\"content\":\"Thanks\"}]");
        // A plain activity acts as the launcher, so its started intent and the returned result can
        // be read from its shadow.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        LGProblemEn problem = new LGProblemEn();
        problem.id = 3;
        // Only the id is set; the content and counts shown later come from question/get.
        QaDetailActivity.launch(caller, problem);
        // The detail screen is built from the intent the caller started.
        detail = Robolectric.buildActivity(QaDetailActivity.class, next(caller)).setup().get();
        answers = detail.findViewById(R.id.listview);
        // Both requests name question 3, and the answer list starts at page index 1.
        assertTrue(await(server, "question/get").endsWith("question_id=3"));
        assertTrue(await(server, "qa/answer/list").contains("question_id=3&index=1"));
        // The answer list fills asynchronously, hence the wait.
        until(() -> listTexts(answers).contains("On the wiki"));
    }

    private ViewGroup showComments() throws Exception {
        // The answer row's show-comments control fetches that answer's comments by its pid, 11.
        rowWith(answers, "On the wiki").findViewById(R.id.tv_show_comments).performClick();
        assertTrue(await(server, "qa/comment/list").contains("answer_id=11"));
        // A comment shows as the author, a full-width colon, then the content.
        until(() -> listTexts(answers).contains("Dan：Thanks"));
        // The row is looked up again after the list refresh; its comments layout is returned, and
        // its children are the comment entries clicked by the reply test.
        return rowWith(answers, "On the wiki").findViewById(R.id.layout_comments);
    }

    @Test
    public void opensAQuestionWithItsAnswersAndComments() throws Exception {
        openQuestion();
        // the question's own reply may come after its answers
        until(() -> "Where is the manual?".equals(((TextView) detail.findViewById(R.id.tv_content)).getText().toString()));
        // answer_cnt 1 and view_cnt 4 from question/get fill the counts line as "1 answers · 4
        // views".
        assertEquals("1 answers · 4 views", ((TextView) detail.findViewById(R.id.tv_counts)).getText().toString());
        showComments();
        // Finishing the detail hands a result back: the caller started it with
        // QaDetailActivity.REQUEST_CODE, and data_result carries the question with its view count
        // of 4.
        detail.finish();
        assertEquals(QaDetailActivity.REQUEST_CODE, shadowOf(caller).getNextStartedActivityForResult().requestCode);
        assertEquals(4, ((LGProblemEn) shadowOf(detail).getResultIntent().getParcelableExtra("data_result")).view_cnt);
    }

    @Test
    public void answersTheQuestion() throws Exception {
        server.answer("qa/answer/add", 200, "{\"id\":12}");
        openQuestion();
        detail.findViewById(R.id.btn_answer).performClick();
        AddAnswerActivity answer = Robolectric.buildActivity(AddAnswerActivity.class, next(detail)).setup().get();
        EditText text = answer.findViewById(R.id.module_lg_discuss_participate_layout_messageET);
        // Text that is only "ok" between spaces is refused with the tip toast, and nothing is
        // sent.
        text.setText("  ok  ");
        tapRight(answer);
        waitToast(R.string.tip_answer_content);

        text.setText("Page 12 of the manual");
        tapRight(answer);
        // The body ties the answer to question 3 and sends the author id as the string "9", though
        // question/get gave it as a number.
        String body = body(server, "qa/answer/add");
        assertTrue(body, body.contains("\"question_id\":3") && body.contains("\"question_author_id\":\"9\"")
                && body.contains("\"content\":\"Page 12 of the manual\""));
        until(answer::isFinishing);
        waitToast(R.string.answer_success);
        // The detail counts the new answer at once, 1 + 1 = 2, then asks for the answer list
        // again.
        until(() -> ((TextView) detail.findViewById(R.id.tv_counts)).getText().toString().startsWith("2 answers"));
        await(server, "qa/answer/list");
    }

    @Test
    public void repliesToAComment() throws Exception {
        server.answer("qa/comment/add", 200, "{\"id\":22}");
        openQuestion();
        // Clicking the first comment, Dan's, opens the reply screen for it.
        showComments().getChildAt(0).performClick();
        QaReplyActivity reply = Robolectric.buildActivity(QaReplyActivity.class, next(detail)).setup().get();
        EditText text = reply.findViewById(R.id.reply_edt);
        // The hint names the author of the comment being answered.
        assertEquals("Reply to Dan", text.getHint().toString());
        // An empty reply is refused with the content_not_empty toast.
        tapRight(reply);
        waitToast(R.string.content_not_empty);
        // A refused word is masked as it is, not read as a pattern.
        server.answer("qa/comment/add", 400, "{\"data\":[\"(you)\"]}");
        text.setText("Thank (you), you");
        tapRight(reply);
        // "(you)" has five characters, so it becomes five stars, while the bare "you" after it is
        // left as it is.
        until(() -> text.getText().toString().equals("Thank *****, you"));
        request(server, "qa/comment/add");

        // With the 200 answer back in place, the same screen sends again.
        server.answer("qa/comment/add", 200, "{\"id\":22}");
        text.setText("You are welcome");
        tapRight(reply);
        // The body points at answer 11 and comment 21, replies to user "9", and carries only the
        // new text.
        String body = body(server, "qa/comment/add");
        assertTrue(body, body.contains("\"qa_answer_id\":11") && body.contains("\"reply_comment_id\":21")
                && body.contains("\"reply_user_id\":\"9\"") && body.contains("\"content\":\"You are welcome\""));
        until(reply::isFinishing);
        waitToast(R.string.commit_success);
        // After the reply closes, the detail reloads the comments of answer 11.
        assertTrue(await(server, "qa/comment/list").contains("answer_id=11"));
    }

    @Test
    public void invitesPeopleAndListsTheInvitees() throws Exception {
        // Canned data for the invite tree (department 1, Sales, holding staff 5, Bo), the invite
        // call, and an invitee page whose invitedCnt is 20.
        server.answer("department/listTopDepartment", 200, "{\"department_vo_list\":[{\"department_id\":\"1\",\"department_name\":\"Sales\"}]}")
                .answer("staff/listStaffAndDepartment", 200, "{\"staff_vo_list\":[{\"user_id\":5,\"staff_name\":\"Bo\",\"department_id\":\"1\"}]}")
                .answer("question/addInvitee", 200, "{\"cnt\":1}")
                .answer("question/listInvitees", 200, "{\"invitedCnt\":20,\"questionInviteeVos\":" + items(20, 30, "{\"id\":%d,\"invitee_name\":\"Bo\"}") + "}");
        openQuestion();
        // The invite link starts InvitePersonActivity from the detail screen.
        detail.findViewById(R.id.tv_invite).performClick();
        InvitePersonActivity invite = Robolectric.buildActivity(InvitePersonActivity.class, next(detail)).setup().get();
        ListView tree = invite.findViewById(R.id.contacts_layout_contactView);
        // The tree starts with top departments; picking Sales fetches its staff by department_id
        // 1.
        await(server, "department/listTopDepartment");
        until(() -> listTexts(tree).contains("Sales"));
        tree.performItemClick(rowWith(tree, "Sales"), 1, 1);
        assertTrue(await(server, "staff/listStaffAndDepartment").endsWith("department_id=1"));
        until(() -> listTexts(tree).contains("Bo"));
        // Choosing Bo and confirming sends question/addInvitee for question 3 with the single
        // receiver "5".
        rowWith(tree, "Bo").performClick();
        ((EditText) invite.findViewById(R.id.edittext_layout_ET)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        tapRight(invite);
        String body = body(server, "question/addInvitee");
        assertTrue(body, body.contains("\"question_id\":3") && body.contains("\"receivers\":[\"5\"]"));
        waitToast(R.string.invite_success);
        // After success the screen closes and returns the invited list, here one person.
        assertTrue(invite.isFinishing());
        assertEquals(1, ((List<?>) shadowOf(invite).getResultIntent().getSerializableExtra("list")).size());

        // The invitee link opens InviteListActivity for the same question.
        detail.findViewById(R.id.tv_invitees).performClick();
        InviteListActivity invitees = Robolectric.buildActivity(InviteListActivity.class, next(detail)).setup().get();
        String page = await(server, "question/listInvitees");
        // The first page is asked for without a last_item_id cursor.
        assertTrue(page, page.contains("question_id=3") && !page.contains("last_item_id"));
        // The title is built from invitedCnt in the reply.
        until(() -> "20 people invited".equals(invitees.getTitle().toString()));
        XListView list = invitees.findViewById(R.id.zan_list);
        assertTrue(listTexts(list).contains("Bo"));
        // The next page of a full one may come without its list.
        server.answer("question/listInvitees", 200, "{\"invitedCnt\":20}");
        loadMore(list);
        // The next page is keyed by last_item_id, not by a page index.
        assertTrue(await(server, "question/listInvitees").contains("last_item_id=50"));
        // Loading must end even though this reply has no list.
        until(() -> !list.isLoading());
    }
}
