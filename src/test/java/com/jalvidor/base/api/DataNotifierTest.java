/*
 * Runs DataNotifier requests against the stub server and checks, for each, the path, query or JSON
 * body sent and the arguments delivered to the matching AnswerCallback hook. The setup registers a
 * callback whose hooks each record their arguments in Hits under a short key. A test stubs a path
 * with server.answer, calls the notifier, takes the recorded request, and then reads the hook's
 * arguments with hits.await. Several hooks receive an ApiResponse whose extras carry request
 * arguments back. Some calls also change local objects or depend on local state, such as a topic's
 * like count or the logged-in user used as a question's author.
 */
package com.jalvidor.base.api;

import com.google.gson.Gson;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.CreateQuestionResult;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.entity.TopicAdminInfo;
import com.jalvidor.base.common.entity.TopicEn;
import com.jalvidor.base.common.entity.TopicGroupDetailEn;
import com.jalvidor.base.testing.ApiSupport.Hits;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.entity.ExamRecordListEn;
import com.jalvidor.base.ui.entity.MagazineEn;
import com.jalvidor.base.ui.entity.PageQueryEn;
import com.jalvidor.base.ui.entity.QuizEn;
import com.jalvidor.base.ui.entity.SignResult;
import com.jalvidor.base.ui.entity.TaskEn;
import com.jalvidor.base.ui.entity.TrainingCourseEn;
import com.jalvidor.base.ui.entity.TrainingDetailEn;
import com.jalvidor.base.ui.home.entity.StudyArrangeItem;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import static com.jalvidor.base.testing.ApiSupport.manager;
import static com.jalvidor.base.testing.ApiSupport.observe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * DataNotifier's jobs (id 3, the screens' StudyPlanManager): the request sent and the parsed
 * result at the AnswerCallback hook the screens override.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"unchecked", "rawtypes"})
public class DataNotifierTest {

    // Stub server whose per-path answers each test sets before calling the notifier.
    @Rule
    public final TestServer server = new TestServer();

    // Records hook calls by key; await returns the arguments of the recorded call in order, with
    // ok first.
    private final Hits hits = new Hits();
    private DataNotifier notifier;

    @Before
    public void listen() {
        // The notifier is the manager obtained through manager(3).
        notifier = manager(3);
        // Each hook only records its arguments, so the assertions see exactly what the notifier
        // delivered.
        observe(new AnswerCallback() {
            @Override
            public void onStudyPlansLoaded(boolean ok, ArrayList<StudyArrangeItem> list, PageQueryEn query) {
                hits.hit("plans", ok, list, query);
            }

            @Override
            public void onCourseDetailLoaded(boolean ok, ApiResponse<CourseInfoEn> response) {
                hits.hit("course", ok, response);
            }

            @Override
            public void onCourseLiked(boolean ok, ApiResponse response) {
                hits.hit("like", ok, response);
            }

            @Override
            public void onTasksLoaded(boolean ok, ArrayList<TaskEn> items) {
                hits.hit("tasks", ok, items);
            }

            @Override
            public void onExamDetailLoaded(boolean ok, ApiResponse<QuizEn> response) {
                hits.hit("exam", ok, response);
            }

            @Override
            public void onGetExamRecords(boolean ok, ApiResponse<ExamRecordListEn> response) {
                hits.hit("records", ok, response);
            }

            @Override
            public void onCreateQuestion(boolean ok, CreateQuestionResult result, LGProblemEn problem) {
                hits.hit("question", ok, result, problem);
            }

            @Override
            public void onAnswerListLoaded(boolean ok, long questionId, int index, ArrayList<LGAnswerEn> items) {
                hits.hit("answers", ok, questionId, index, items);
            }

            @Override
            public void onGroupInfo(boolean ok, ApiResponse<TopicGroupDetailEn> response) {
                hits.hit("group", ok, response);
            }

            @Override
            public void onAdminLoaded(boolean ok, ApiResponse<TopicAdminInfo> response) {
                hits.hit("admins", ok, response);
            }

            @Override
            public void onLikeToggled(boolean ok, ApiResponse<Boolean> response) {
                hits.hit("topicLike", ok, response);
            }

            @Override
            public void onMagazinesLoaded(boolean ok, List<MagazineEn> magazines) {
                hits.hit("magazines", ok, magazines);
            }

            @Override
            public void onMagazineVolumesLoaded(boolean ok, long magazineId, int index, MagazineEn magazine) {
                hits.hit("volumes", ok, magazineId, index, magazine);
            }

            @Override
            public void onMagazineFavorChanged(boolean ok, long magazineId, boolean favored) {
                hits.hit("favor", ok, magazineId, favored);
            }

            @Override
            public void onCourseLoaded(boolean ok, TrainingCourseEn data, boolean forbidden, String courseId) {
                hits.hit("training", ok, data, forbidden, courseId);
            }

            @Override
            public void onSignResult(boolean ok, SignResult data, String planId) {
                hits.hit("apply", ok, data, planId);
            }

            @Override
            public void onLiveDetail(boolean ok, ApiResponse<TrainingDetailEn> response) {
                hits.hit("live", ok, response);
            }
        });
    }

    @Test
    public void studyPlansAndCourses() throws Exception {
        server.answer("studyArrange/more/list", 200, "[{\"item_id\":4,\"item_name\":\"Safety\"}]")
                .answer("plan/1/solution/2/course/3", 200, "{\"course_id\":3,\"course_name\":\"Java\",\"is_like\":false}")
                .answer("plan/1/course/3/like", 200, "");

        // Study plans are requested with a JSON body, not a query: the first, second and last
        // arguments appear in it as index, size and classification_id, and the PageQueryEn handed
        // to the hook carries the same index, 2.
        notifier.requestStudyPlans(2, 10, "new", "all", 5);
        String query = server.take("studyArrange/more/list").getBody().readUtf8();
        assertTrue(query, query.contains("\"index\":2") && query.contains("\"size\":10") && query.contains("\"classification_id\":5"));
        Object[] plans = hits.await("plans");
        assertEquals("Safety", ((List<StudyArrangeItem>) plans[1]).get(0).item_name);
        assertEquals(2, ((PageQueryEn) plans[2]).index);

        // The three ids form the path plan/1/solution/2/course/3, and the solution id is also put
        // into the response extras as solutionId.
        notifier.requestCourseDetail(1, 2, 3);
        server.take("plan/1/solution/2/course/3");
        ApiResponse<CourseInfoEn> course = (ApiResponse<CourseInfoEn>) hits.await("course")[1];
        assertEquals("Java", course.data.getCourse_name());
        assertEquals(2L, course.extras.getLong("solutionId"));

        // Liking is a PUT to the plan and course path with is_like in the body, and the same flag
        // is echoed in the response extras as like.
        notifier.likeCourse(true, 1, 3);
        RecordedRequest like = server.take("plan/1/course/3/like");
        assertEquals("PUT", like.getMethod());
        assertEquals("{\"is_like\":true}", like.getBody().readUtf8());
        Object[] liked = hits.await("like");
        assertEquals(true, liked[0]);
        assertTrue(((ApiResponse) liked[1]).extras.getBoolean("like"));
    }

    @Test
    public void tasksAndExams() throws Exception {
        server.answer("myTask/list", 200, "[{\"plan_id\":8,\"plan_name\":\"Onboarding\"}]")
                .answer("plan/p1/solution/s1/quiz/q1", 200, "{\"name\":\"Final\",\"quiz_id\":9}")
                .answer("plan/p1/solution/s1/quiz/q1/record", 200, "{\"reviewable\":true,\"records\":[{}]}");

        // The page index goes in the query with a size of 20.
        notifier.requestMyTasks(1);
        assertEquals("index=1&size=20", server.take("myTask/list").getRequestUrl().encodedQuery());
        assertEquals("Onboarding", ((List<TaskEn>) hits.await("tasks")[1]).get(0).plan_name);

        // The quiz id is both part of the path and stored in the response extras under exam.
        notifier.requestExamDetail("p1", "s1", "q1");
        server.take("plan/p1/solution/s1/quiz/q1");
        ApiResponse<QuizEn> exam = (ApiResponse<QuizEn>) hits.await("exam")[1];
        assertEquals("Final", exam.data.name);
        assertEquals("q1", exam.extras.getString("exam"));

        // The last two arguments are sent as index and size on the record path, and reviewable and
        // records are parsed from the reply.
        notifier.requestExamRecords("p1", "s1", "q1", 0, 10);
        assertEquals("index=0&size=10", server.take("plan/p1/solution/s1/quiz/q1/record").getRequestUrl().encodedQuery());
        ExamRecordListEn records = ((ApiResponse<ExamRecordListEn>) hits.await("records")[1]).data;
        assertTrue(records.reviewable);
        assertEquals(1, records.records.size());
    }

    @Test
    public void questionsAndAnswers() throws Exception {
        // The logged-in user is set first because createQuestion builds an LGProblemEn whose
        // author_id comes from this user id, read as the number 42.
        LoginUser user = new LoginUser();
        user.user_id = "42";
        LoginUser.updateUserBean(user);
        server.answer("question/add", 200, "{\"id\":77}")
                .answer("qa/answer/list", 200, "[{\"question_id\":77,\"postMessage\":\"Use a lock\"}]");

        // The text and receiver ids are sent as content and receivers, and with a null third
        // argument the body holds only those two fields; the id of the reply is copied into the
        // problem's id.
        notifier.createQuestion("How?", new String[]{"5"}, null);
        assertEquals("{\"content\":\"How?\",\"receivers\":[\"5\"]}", server.take("question/add").getBody().readUtf8());
        Object[] question = hits.await("question");
        assertEquals(true, question[0]);
        assertEquals(77L, ((CreateQuestionResult) question[1]).id);
        assertEquals(42L, ((LGProblemEn) question[2]).author_id);
        assertEquals(77L, ((LGProblemEn) question[2]).id);
        // An empty 200 body still counts as success, but the result is null and the problem keeps
        // id 0.
        server.answer("question/add", 200, "");
        notifier.createQuestion("Why?", new String[]{"5"}, null);
        question = hits.await("question");
        assertEquals(Arrays.asList(true, null), Arrays.asList(question).subList(0, 2));
        assertEquals(0L, ((LGProblemEn) question[2]).id);

        // The question id and page index go in the query with a size of 20, and both are echoed to
        // the hook before the answer list.
        notifier.requestAnswers(77, 1);
        assertEquals("question_id=77&index=1&size=20", server.take("qa/answer/list").getRequestUrl().encodedQuery());
        Object[] answers = hits.await("answers");
        assertEquals(Arrays.asList(true, 77L, 1), Arrays.asList(answers).subList(0, 3));
        assertEquals(77L, ((List<LGAnswerEn>) answers[3]).get(0).getQuestion_id());
    }

    @Test
    public void topicsAndTopicGroups() throws Exception {
        server.answer("topic-group/get-topic-group", 200, "{\"topicGroupName\":\"Readers\",\"adminList\":[{}]}")
                .answer("topic/set-topic-like-status", 200, "");

        // One reply feeds two hooks: the group detail and the admin list receive the same
        // ApiResponse instance.
        notifier.requestTopicGroup(8);
        assertEquals("topic_group_id=8", server.take("topic-group/get-topic-group").getRequestUrl().encodedQuery());
        ApiResponse<TopicGroupDetailEn> group = (ApiResponse<TopicGroupDetailEn>) hits.await("group")[1];
        assertEquals("Readers", group.data.getTopicGroupName());
        assertSame(group, hits.await("admins")[1]);

        // The JSON sets no like flag and a count of 2, so the toggle sends like_status 1; on
        // success the hook's data is true, the topic's flag is set, and its count rises to 3.
        TopicEn topic = new Gson().fromJson("{\"topicId\":5,\"likeCount\":2}", TopicEn.class);
        notifier.toggleTopicLike(topic);
        String body = server.take("topic/set-topic-like-status").getBody().readUtf8();
        assertTrue(body, body.contains("\"topic_id\":5") && body.contains("\"like_status\":1"));
        Object[] like = hits.await("topicLike");
        assertEquals(true, like[0]);
        assertEquals(true, ((ApiResponse) like[1]).data);
        assertTrue(topic.isLikeFlag());
        assertEquals(3, topic.getLikeCount());
    }

    @Test
    public void magazines() throws Exception {
        server.answer("magazine/list", 200, "[{\"id\":4,\"name\":\"Monthly\"}]")
                .answer("magazine/vol/list", 200, "{\"id\":4,\"volumes\":[{},{}]}")
                .answer("magazine/favor/add", 200, "");

        notifier.requestMagazines();
        server.take("magazine/list");
        assertEquals("Monthly", ((List<MagazineEn>) hits.await("magazines")[1]).get(0).getName());

        // Magazine id, index and size all go in the query; the hook gets the id and index back
        // plus the parsed MagazineEn, whose two volumes come from the reply.
        notifier.requestMagazineVolumes(4, 1, 10);
        assertEquals("magazine_id=4&index=1&size=10", server.take("magazine/vol/list").getRequestUrl().encodedQuery());
        Object[] volumes = hits.await("volumes");
        assertEquals(Arrays.asList(true, 4L, 1), Arrays.asList(volumes).subList(0, 3));
        assertEquals(2, ((MagazineEn) volumes[3]).getVolumes().size());

        // Adding a favorite is a POST whose magazine id is carried in the query, and the hook
        // reports the id with favored true.
        notifier.addMagazineFavor(4);
        RecordedRequest favor = server.take("magazine/favor/add");
        assertEquals("POST", favor.getMethod());
        assertEquals("magazine_id=4", favor.getRequestUrl().encodedQuery());
        assertEquals(Arrays.asList(true, 4L, true), Arrays.asList(hits.await("favor")));
    }

    @Test
    public void trainingClassesAndLives() throws Exception {
        server.answer("training_class/detail", 200, "{\"plan_id\":\"c1\"}")
                .answer("training_class/apply", 200, "{\"code\":0,\"status\":1}")
                .answer("live/11", 200, "{\"title\":\"Live Java\"}");

        // The detail hook gets the parsed course, a forbidden flag that is false for this 200
        // reply, and the requested id.
        notifier.requestTrainingClassDetail("c1");
        assertEquals("training_class_id=c1", server.take("training_class/detail").getRequestUrl().encodedQuery());
        Object[] detail = hits.await("training");
        assertEquals("c1", ((TrainingCourseEn) detail[1]).plan_id);
        assertEquals(Arrays.asList(true, false, "c1"), Arrays.asList(detail[0], detail[2], detail[3]));

        // Applying is a POST; the reply's status is parsed into SignResult, and the class id is
        // handed back as planId.
        notifier.applyTrainingClass("c1");
        assertEquals("POST", server.take("training_class/apply").getMethod());
        Object[] apply = hits.await("apply");
        assertEquals(1, ((SignResult) apply[1]).status);
        assertEquals("c1", apply[2]);

        // The live id forms the path and is stored in the response extras as itemId.
        notifier.requestLiveDetail(11);
        server.take("live/11");
        ApiResponse<TrainingDetailEn> live = (ApiResponse<TrainingDetailEn>) hits.await("live")[1];
        assertEquals("Live Java", live.data.title);
        assertEquals(11L, live.extras.getLong("itemId"));
    }
}
