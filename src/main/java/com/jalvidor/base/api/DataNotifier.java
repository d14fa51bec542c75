/*
 * Acts as a front end to a Retrofit service for study plans, courses, exams, questions and
 * answers, magazines, training classes, lives, topics and registration. Each request method turns
 * its arguments into path values, a small parameter map or a request entity, and often records the
 * request context in an ApiResponse (extras, arg1, arg2, key or data). It then enqueues the call
 * with its own callback object, which receives this instance and that context. Results come back
 * asynchronously through those callbacks, not as return values. Image uploads form a chain:
 * uploadImageFiles sends one file per call, and its callback re-enters it at the next position.
 * Besides the two service fields, the only field is noticeCount, which hasUnreadNotice and
 * getNoticeCount read.
 */
package com.jalvidor.base.api;

import android.net.Uri;
import android.text.TextUtils;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.base.ElnAppRuntime;
import com.jalvidor.base.common.AppConfig;
import com.jalvidor.base.common.FilePaths;
import com.jalvidor.base.common.entity.Classification;
import com.jalvidor.base.common.entity.CommentEntry;
import com.jalvidor.base.common.entity.FeedbackEntry;
import com.jalvidor.base.common.entity.HistoryList;
import com.jalvidor.base.common.entity.MessagePost;
import com.jalvidor.base.common.entity.NoteEntry;
import com.jalvidor.base.common.entity.NoticeCount;
import com.jalvidor.base.common.entity.QuestionPost;
import com.jalvidor.base.common.entity.TopicEn;
import com.jalvidor.base.common.entity.TopicEntity;
import com.jalvidor.base.common.entity.TopicReply;
import com.jalvidor.base.common.entity.UploadPhoto;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.http.RetrofitFactory;
import com.jalvidor.base.ui.entity.CourseHistoryEn;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.base.ui.entity.PageQueryEn;
import com.jalvidor.base.ui.entity.Plan;
import com.jalvidor.base.ui.entity.SignCheckResultEn;
import com.jalvidor.base.ui.entity.SignInfoEn;
import com.jalvidor.base.ui.lg.entity.LearningRecord;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.GsonUtil;
import com.jalvidor.lib.util.code.UUIDCoderUtil;
import com.jalvidor.lib.util.image.ImageUtil;

import retrofit2.Call;
import retrofit2.Retrofit;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DataNotifier extends BusinessManager {
    /**
     * Built once per instance while the fields are initialized, from the practice base URL in
     * AppConfig; every request in this class goes through the service created from it.
     */
    Retrofit apiClient = RetrofitFactory.createService(AppConfig.PRACTICE_URL);
    /**
     * Field initializers run in textual order, so apiClient must stay declared above this line;
     * declared below it, apiClient would still be null here and create would throw.
     */
    StudyPlanService studyPlanService = apiClient.create(StudyPlanService.class);
    /**
     * Starts as null, so hasUnreadNotice reports false and getNoticeCount returns null until
     * something assigns this package-visible field.
     */
    NoticeCount noticeCount = null;

    /**
     * The body is empty, and the service fields above are already set by their initializers when
     * it runs, so requests can be made right after construction.
     */
    public DataNotifier(ElnAppRuntime appRuntime) {
    }

    /**
     * toastEnabled is not part of the request; it is handed only to the callback.
     */
    public void requestStudyArrangement(final boolean toastEnabled) {
        studyPlanService.getStudyArrangeIndex().enqueue(new StudyArrangeCallback(this, toastEnabled));
    }

    /**
     * The log line records every paging argument before sending, which helps match a reply to the
     * query that produced it.
     */
    public void requestStudyPlans(int page, int size, String sort, String type, long label) {
        FLog.d("StudyPlan", "reqStudyPlan() req page=" + page + " size=" + size + " sort=" + sort + " type=" + type + " label=" + label);
        // The same PageQueryEn instance is sent as the request and handed to the callback together
        // with the raw arguments, so the callback can tell which page and filter the reply belongs
        // to.
        final PageQueryEn queryEn = new PageQueryEn(page, size, sort, type, label);
        studyPlanService.getStudyPlans(queryEn).enqueue(new StudyPlanPageCallback(this, page, size, sort, type, label, queryEn));
    }

    /**
     * Cache first, then network: a cached list, if present and parseable, is delivered at once,
     * and a fresh request is sent in every case.
     */
    public void loadGuessLikeCourses() {
        // A null from the cache means nothing was stored under guess_like, so the cached step is
        // skipped and only the network reply follows.
        String courseListString = CacheManager.getInstance().getString("guess_like", null);
        if (courseListString != null) {
            try {
                List<OptionalCourseEn> courseEntries = GsonUtil.fromJson2List(courseListString, OptionalCourseEn.class);
                // The cached list is reported as a success under the recommendation key, so
                // observers of that key get cached data before the request below is even sent.
                notifyObserver(true, "optional-course/recommendation", courseEntries);
            } catch (Exception e) {
                // A cached string that fails to parse is only printed; the method still falls
                // through to the network request below.
                e.printStackTrace();
            }
        }
        // Runs whether or not the cache held data or parsed; the callback gets false as its flag.
        studyPlanService.getOptionalRecommendation().enqueue(new OptionalRecommendationCallback(this, false));
    }

    public void requestUnfinishedTaskCount() {
        studyPlanService.getUnfinishedTaskCount().enqueue(new UnFinishedTaskCountCallback(this, false));
    }

    /**
     * The three long ids go both into the path and into extras under planId, solutionId and
     * courseId, so the callback can tell which course the reply belongs to. The other course
     * requests below follow this same key scheme.
     */
    public void requestCourseDetail(long plan_id, long solution_id, long course_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("planId", plan_id);
        apiResponse.extras.putLong("solutionId", solution_id);
        apiResponse.extras.putLong("courseId", course_id);
        studyPlanService.getCourseDetail(plan_id, solution_id, course_id).enqueue(new CourseDetailCallback(this, apiResponse));
    }

    /**
     * Exam requests take string ids and store them under the shorter keys plan, solution and exam
     * as strings; a callback must read them with those keys and a string getter, not with the
     * course-style long keys.
     */
    public void requestExamDetail(String plan_id, String solution_id, String exam_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putString("plan", plan_id);
        apiResponse.extras.putString("solution", solution_id);
        apiResponse.extras.putString("exam", exam_id);
        studyPlanService.getQuizDetail(plan_id, solution_id, exam_id).enqueue(new QuizDetailCallback(this, apiResponse));
    }

    public void requestCourseChapters(long plan_id, long solution_id, long course_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("planId", plan_id);
        apiResponse.extras.putLong("solutionId", solution_id);
        apiResponse.extras.putLong("courseId", course_id);
        studyPlanService.getCourseChapters(plan_id, solution_id, course_id).enqueue(new CourseChapterCallback(this, apiResponse));
    }

    /**
     * Despite the name, this enqueues the exam progress query with the three ids; no body argument
     * is passed.
     */
    public void postExamBestScore(String plan_id, String solution_id, String exam_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putString("plan", plan_id);
        apiResponse.extras.putString("solution", solution_id);
        apiResponse.extras.putString("exam", exam_id);
        studyPlanService.getExamProgress(plan_id, solution_id, exam_id).enqueue(new ExamProgressCallback(this, apiResponse));
    }

    /**
     * Same id layout as the course detail request, sent to the course report endpoint.
     */
    public void requestCourseAssessment(long plan_id, long solution_id, long course_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("planId", plan_id);
        apiResponse.extras.putLong("solutionId", solution_id);
        apiResponse.extras.putLong("courseId", course_id);
        studyPlanService.getCourseReport(plan_id, solution_id, course_id).enqueue(new CourseReportCallback(this, apiResponse));
    }

    /**
     * times is sent with the rank query but not stored in extras, so from its context the callback
     * only knows plan, solution and exam.
     */
    public void requestExamRank(String plan_id, String solution_id, String exam_id, String times) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putString("plan", plan_id);
        apiResponse.extras.putString("solution", solution_id);
        apiResponse.extras.putString("exam", exam_id);
        studyPlanService.getQuizRank(plan_id, solution_id, exam_id, times).enqueue(new QuizRankCallback(this, apiResponse));
    }

    public void arrangePlanExam(String plan_id, String exam_id) {
        // is_arranged is always true here. arrangeCourse sends the value it is given.
        Map<String, Boolean> params = new HashMap(1);
        params.put("is_arranged", Boolean.valueOf(true));
        // Unlike most requests here, the callback receives the two ids directly instead of an
        // ApiResponse.
        studyPlanService.arrangePlanExam(plan_id, exam_id, params).enqueue(new PlanExamCallback(this, plan_id, exam_id));
    }

    /**
     * solution_id is part of the request but not passed to the callback, which gets only the plan
     * id, task type and task id.
     */
    public void confirmTaskInvalid(long plan_id, long solution_id, String task_type, long task_id) {
        studyPlanService.confirmInvalid(plan_id, solution_id, task_type, task_id).enqueue(new InvalidConfirmCallback(this, plan_id, task_type, task_id));
    }

    /**
     * Both ids are sent and both are handed to the callback.
     */
    public void confirmSolutionInvalid(long plan_id, long solution_id) {
        studyPlanService.confirmInvalidTask(plan_id, solution_id).enqueue(new InvalidConfirmTaskCallback(this, plan_id, solution_id));
    }

    public void confirmPlanInvalid(long plan_id) {
        studyPlanService.confirmPlanInvalid(plan_id).enqueue(new PlanInvalidConfirmCallback(this, plan_id));
    }

    /**
     * Uses the exam key scheme: plan, solution and exam stored as strings.
     */
    public void quitExam(String plan_id, String solution_id, String exam_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putString("plan", plan_id);
        apiResponse.extras.putString("solution", solution_id);
        apiResponse.extras.putString("exam", exam_id);
        studyPlanService.quitQuiz(plan_id, solution_id, exam_id).enqueue(new QuizQuitCallback(this, apiResponse));
    }

    /**
     * index and size page the record list; they are sent but not stored in extras.
     */
    public void requestExamRecords(String plan_id, String solution_id, String exam_id, int index, int size) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putString("plan", plan_id);
        apiResponse.extras.putString("solution", solution_id);
        apiResponse.extras.putString("exam", exam_id);
        studyPlanService.getQuizRecords(plan_id, solution_id, exam_id, index, size).enqueue(new QuizRecordCallback(this, apiResponse));
    }

    /**
     * plan is wrapped in a one-entry map under completed_in_plan, and that map is the body; the
     * ids are kept in extras as in the other course requests.
     */
    public void completePlanCourse(long plan_id, long solution_id, long course_id, Plan plan) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("planId", plan_id);
        apiResponse.extras.putLong("solutionId", solution_id);
        apiResponse.extras.putLong("courseId", course_id);
        Map<String, Plan> params = new HashMap(1);
        params.put("completed_in_plan", plan);
        studyPlanService.completeCourse(plan_id, solution_id, course_id, params).enqueue(new CourseCompleteCallback(this, apiResponse));
    }

    /**
     * has_read is always true, so this can only mark a node read, never unread. The callback gets
     * the plan and course ids directly, plus extras holding all four ids, nodeId included.
     */
    public void markNodeRead(long plan_id, long solution_id, long course_id, long node_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("planId", plan_id);
        apiResponse.extras.putLong("solutionId", solution_id);
        apiResponse.extras.putLong("courseId", course_id);
        apiResponse.extras.putLong("nodeId", node_id);
        Map<String, Boolean> params = new HashMap(1);
        params.put("has_read", Boolean.valueOf(true));
        studyPlanService.markChapterNodeRead(plan_id, solution_id, course_id, node_id, params).enqueue(new ChapterNodeReadCallback(this, plan_id, course_id, apiResponse));
    }

    /**
     * The callback receives only the two ids, not the arranged value, so its arguments alone do
     * not show which way the change went.
     */
    public void arrangeCourse(long plan_id, long course_id, boolean arranged) {
        Map<String, Boolean> params = new HashMap(1);
        params.put("is_arranged", Boolean.valueOf(arranged));
        studyPlanService.arrangeCoursePlan(plan_id, course_id, params).enqueue(new CoursePlanCallback(this, plan_id, course_id));
    }

    /**
     * Same four-id extras as markNodeRead, here for the node detail query.
     */
    public void requestNodeDetail(long plan_id, long solution_id, long course_id, long node_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("planId", plan_id);
        apiResponse.extras.putLong("courseId", course_id);
        apiResponse.extras.putLong("solutionId", solution_id);
        apiResponse.extras.putLong("nodeId", node_id);
        studyPlanService.getCourseNode(plan_id, solution_id, course_id, node_id).enqueue(new CourseNodeCallback(this, apiResponse));
    }

    /**
     * type and the fixed value 20 are sent; this method takes no page argument.
     */
    public void requestCourseScenes(long plan_id, long solution_id, long course_id, int type) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("planId", plan_id);
        apiResponse.extras.putLong("solutionId", solution_id);
        apiResponse.extras.putLong("courseId", course_id);
        studyPlanService.getCourseScenes(plan_id, solution_id, course_id, type, 20).enqueue(new CourseSceneListCallback(this, apiResponse));
    }

    /**
     * comment.content is read before the call, so a null comment throws before anything is sent;
     * the text is kept in extras under content for the callback.
     */
    public void submitCourseScene(long plan_id, long solution_id, long course_id, NoteEntry comment) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("planId", plan_id);
        apiResponse.extras.putLong("solutionId", solution_id);
        apiResponse.extras.putLong("courseId", course_id);
        apiResponse.extras.putString("content", comment.content);
        studyPlanService.postCourseScene(plan_id, solution_id, course_id, comment).enqueue(new CoursePostSceneCallback(this, apiResponse));
    }

    public void requestCoursePractice(long plan_id, long solution_id, long course_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("planId", plan_id);
        apiResponse.extras.putLong("solutionId", solution_id);
        apiResponse.extras.putLong("courseId", course_id);
        studyPlanService.getCoursePractice(plan_id, solution_id, course_id).enqueue(new CoursePracticeCallback(this, apiResponse));
    }

    /**
     * Plan and course ids go straight to the callback; no extras are built.
     */
    public void requestCourseSchema(long plan_id, long course_id) {
        studyPlanService.getCourseSchema(plan_id, course_id).enqueue(new CourseSchemaCallback(this, plan_id, course_id));
    }

    /**
     * Plan and course ids are kept in extras for the callback; this path carries no solution id.
     */
    public void likeCourse(boolean like, long plan_id, long course_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("planId", plan_id);
        apiResponse.extras.putLong("courseId", course_id);
        // like is the wanted like state: it is sent as is_like and kept as "like" in extras.
        apiResponse.extras.putBoolean("like", like);
        Map<String, Boolean> body = new HashMap();
        body.put("is_like", Boolean.valueOf(like));
        studyPlanService.likeCourse(plan_id, course_id, body).enqueue(new CourseLikeCallback(this, apiResponse));
    }

    public void favourCourse(boolean favour, long plan_id, long solution_id, long course_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("planId", plan_id);
        // favour is the wanted favour state, sent as is_favor.
        apiResponse.extras.putLong("solutionId", solution_id);
        // Unlike likeCourse, this path also carries the solution id, so extras give the callback
        // all three ids plus the wanted state under favour.
        apiResponse.extras.putLong("courseId", course_id);
        apiResponse.extras.putBoolean("favour", favour);
        Map<String, Boolean> body = new HashMap();
        body.put("is_favor", Boolean.valueOf(favour));
        studyPlanService.favorCourse(plan_id, solution_id, course_id, body).enqueue(new CourseFavorCallback(this, apiResponse));
    }

    /**
     * is_read is always true. The callback takes course_id before plan_id, the reverse of the
     * request's order.
     */
    public void markCourseRead(long plan_id, long course_id) {
        Map<String, Boolean> body = new HashMap(1);
        body.put("is_read", Boolean.valueOf(true));
        studyPlanService.markCourseMemory(plan_id, course_id, body).enqueue(new CourseMemoryCallback(this, course_id, plan_id));
    }

    /**
     * Page size is fixed at 20; only the page index varies. Several list requests below use this
     * same size.
     */
    public void requestMyTasks(int index) {
        studyPlanService.getMyTasks(index, 20).enqueue(new MyTaskListCallback(this));
    }

    /**
     * taskId is passed to the callback so a reply can be tied to the task it was asked for.
     */
    public void requestTaskDetail(String taskId) {
        studyPlanService.getMyTaskDetail(taskId).enqueue(new MyTaskDetailCallback(this, taskId));
    }

    /**
     * Here the caller picks the size; only the index reaches the callback.
     */
    public void requestMyFavors(int index, int size) {
        studyPlanService.getMyFavors(index, size).enqueue(new MyFavorListCallback(this, index));
    }

    /**
     * index and type reach the callback so the reply can be matched to the type and page it was
     * asked for.
     */
    public void requestMyExams(int index, int type) {
        studyPlanService.getMyQuizzes(index, 20, type).enqueue(new MyQuizListCallback(this, index, type));
    }

    /**
     * Fixed size 20; the index also goes to the callback.
     */
    public void requestLearnedCourses(int index) {
        studyPlanService.getLearnedCourses(index, 20).enqueue(new LearnedCourseListCallback(this, index));
    }

    /**
     * Fixed size 20; the index also goes to the callback.
     */
    public void requestViewHistory(int index) {
        studyPlanService.getCourseHistory(index, 20).enqueue(new CourseHistoryCallback(this, index));
    }

    public void downloadCourse(long planId, long solutionId, long courseId) {
        // planId, solutionId and courseId become the three path ids, in that order.
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("planId", planId);
        apiResponse.extras.putLong("solutionId", solutionId);
        apiResponse.extras.putLong("courseId", courseId);
        studyPlanService.downloadCourse(planId, solutionId, courseId);
        studyPlanService.downloadCourse(planId, solutionId, courseId).enqueue(new CourseDownloadCallback(this, apiResponse));
    }

    /**
     * index and size are kept in extras so the callback knows which page it received.
     */
    public void requestStudyClassifications(int index, int size) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putInt("index", index);
        apiResponse.extras.putInt("size", size);
        studyPlanService.getStudyClassifications(index, size).enqueue(new StudyClassificationCallback(this, apiResponse));
    }

    /**
     * Same extras layout as the study classifications request, for the optional classification
     * list.
     */
    public void requestOptionalClassifications(int index, int size) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putInt("index", index);
        apiResponse.extras.putInt("size", size);
        studyPlanService.getOptionalClassifications(index, size).enqueue(new OptionalClassificationCallback(this, apiResponse));
    }

    public void requestNewestByClassification(String classificationId, int index) {
        Map<String, String> params = new HashMap();
        params.put("size", Integer.toString(20));
        params.put("index", Integer.toString(index));
        // classification_id is left out when classificationId is null or empty, so the list is
        // unfiltered.
        if (!TextUtils.isEmpty(classificationId)) {
            params.put("classification_id", classificationId);
        }
        // classificationId reaches the callback as given, null or empty included, so the callback
        // sees the same filter the request used.
        studyPlanService.getOptionalByClassification(params).enqueue(new OptionalByClassificationCallback(this, classificationId));
    }

    /**
     * Same map and optional filter rule as the newest list, sent to the hottest search instead.
     */
    public void requestHottestByClassification(String classificationId, int index) {
        Map<String, String> params = new HashMap();
        params.put("size", Integer.toString(20));
        params.put("index", Integer.toString(index));
        if (!TextUtils.isEmpty(classificationId)) {
            params.put("classification_id", classificationId);
        }
        studyPlanService.searchHottestCourses(params).enqueue(new SearchHottestCoursesCallback(this, classificationId));
    }

    /**
     * A null or empty list sends nothing and creates no callback, so the caller gets no result for
     * it.
     */
    public void deleteViewHistory(ArrayList<CourseHistoryEn> list) {
        if (list != null && list.size() != 0) {
            HistoryList historyList = new HistoryList();
            // Entries are copied one by one in list order; three history entries in give a
            // HistoryList of three in the same order.
            for (int i = 0; i < list.size(); i++) {
                historyList.add(list.get(i));
            }
            studyPlanService.deleteViewHistory(historyList).enqueue(new DeleteViewHistoryCallback(this));
        }
    }

    /**
     * Neither this nor the next request passes the index to its callback, so those replies carry
     * no page marker from here.
     */
    public void requestNewestCourses(int index) {
        studyPlanService.getNewestCourses(index, 20).enqueue(new NewestCoursesCallback(this));
    }

    public void requestOptionalCourses(int index) {
        studyPlanService.getCourses(index, 20).enqueue(new CourseListCallback(this));
    }

    /**
     * questionId goes to the callback so it knows which question the reply is for.
     */
    public void deleteQuestion(long questionId) {
        studyPlanService.deleteQuestion(questionId).enqueue(new DeleteQuestionCallback(this, questionId));
    }

    public void reportQuestion(long questionId) {
        studyPlanService.reportQuestion(questionId).enqueue(new ReportQuestionCallback(this, questionId));
    }

    /**
     * client_id is not sent, only answerId is; client_id reaches the callback alongside answerId.
     */
    public void unlikeAnswer(long client_id, long answerId) {
        studyPlanService.deleteAnswerLike(answerId).enqueue(new DeleteAnswerLikeCallback(this, client_id, answerId));
    }

    /**
     * Mirrors unlikeAnswer: client_id is only for the callback.
     */
    public void likeAnswer(long client_id, long answerId) {
        studyPlanService.addAnswerLike(answerId).enqueue(new AddAnswerLikeCallback(this, client_id, answerId));
    }

    public void requestTopSearchWords() {
        studyPlanService.getTopSearchWords().enqueue(new TopSearchWordsCallback(this));
    }

    /**
     * The whole FeedbackEntry is the request body.
     */
    public void addInvitee(FeedbackEntry invitee) {
        studyPlanService.addInvitee(invitee).enqueue(new AddInviteeCallback(this));
    }

    /**
     * questionId is sent as a decimal string in the map, so 42 becomes "42"; content and
     * questionId also reach the callback.
     */
    public void appendQuestion(long questionId, String content) {
        Map<String, String> params = new HashMap();
        params.put("question_id", Long.toString(questionId));
        params.put("content", content);
        studyPlanService.appendQuestion(params).enqueue(new AppendQuestionCallback(this, content, questionId));
    }

    /**
     * Cursor paging: last_item_id is added only when lastItemId is positive. With 0, the map holds
     * just question_id and page_count 20, so the first request carries no cursor.
     */
    public void requestInvitees(long questionId, long lastItemId) {
        Map<String, Long> params = new HashMap();
        params.put("question_id", Long.valueOf(questionId));
        params.put("page_count", Long.valueOf(20));
        if (lastItemId > 0) {
            params.put("last_item_id", Long.valueOf(lastItemId));
        }
        studyPlanService.listInvitees(params).enqueue(new ListInviteesCallback(this));
    }

    /**
     * The four arguments are copied into a QuestionPost, which is the body; the callback gets the
     * question id, text and attachments separately.
     */
    public void submitAnswer(long question_id, String question_author_id, String content, List<UploadPhoto> attachments) {
        QuestionPost question = new QuestionPost();
        question.content = content;
        question.question_id = question_id;
        question.question_author_id = question_author_id;
        question.attachments = attachments;
        studyPlanService.addAnswer(question).enqueue(new AddAnswerCallback(this, question_id, content, attachments));
    }

    /**
     * All four values are sent as given, as strings; a null argument goes into the map as a null
     * value.
     */
    public void requestEvaluations(String bizId, String typeCode, String index, String size) {
        Map<String, String> params = new HashMap();
        params.put("biz_id", bizId);
        params.put("type_code", typeCode);
        params.put("index", index);
        params.put("size", size);
        studyPlanService.getEvaluations(params).enqueue(new EvaluationListCallback(this));
    }

    public void requestCourseQuestions(long courseId, boolean mineOnly) {
        // mineOnly is not sent; it only reaches the callback.
        studyPlanService.getQuestions(courseId, 20).enqueue(new QuestionListCallback(this, courseId, mineOnly));
    }

    /**
     * The tag id is wrapped in # signs and URL-encoded before sending; for tagId 12 the text #12#
     * becomes %2312%23.
     */
    public void requestTopicByTag(int index, String tagId) {
        String tag = "";
        try {
            tag = URLEncoder.encode("#" + tagId + "#", "utf-8");
        } catch (UnsupportedEncodingException e) {
            // utf-8 is a charset every Java platform must support, so this catch is not reached in
            // practice.
            e.printStackTrace();
        }
        // The callback gets the raw tagId, not the encoded text, plus the index.
        studyPlanService.searchCourseQuestions(tag, index, 20).enqueue(new SearchCourseQuestionsCallback(this, index, tagId));
    }

    public void requestEvaluationTemplate(String bizId, String typeCode) {
        studyPlanService.getEvaluationTemplate(bizId, typeCode).enqueue(new EvaluationTemplateCallback(this));
    }

    public void submitEvaluation(CommentEntry comment) {
        studyPlanService.addEvaluation(comment).enqueue(new AddEvaluationCallback(this, comment));
    }

    /**
     * Fixed size 20; the callback gets neither the class id nor the index.
     */
    public void requestTrainingStudents(String classId, int index) {
        studyPlanService.listTrainingStudents(classId, index, 20).enqueue(new ListTrainingStudentsCallback(this));
    }

    public void requestTrainingClassDetail(String classId) {
        studyPlanService.getTrainingClassDetail(classId).enqueue(new TrainingClassDetailCallback(this, classId));
    }

    public void requestMagazines() {
        studyPlanService.getMagazines().enqueue(new MagazineListCallback(this));
    }

    /**
     * The callback gets magazineId and index, not size.
     */
    public void requestMagazineVolumes(long magazineId, int index, int size) {
        studyPlanService.getMagazineVolumes(magazineId, index, size).enqueue(new MagazineVolListCallback(this, magazineId, index));
    }

    public void requestMagazineVolumeDetail(long magazineId, long volumeId) {
        studyPlanService.getMagazineVolumeDetail(magazineId, volumeId).enqueue(new MagazineVolumeDetailCallback(this, magazineId, volumeId));
    }

    /**
     * Adding and cancelling a favor use separate endpoints; each callback gets the magazine id.
     */
    public void addMagazineFavor(long magazineId) {
        studyPlanService.addMagazineFavor(magazineId).enqueue(new MagazineFavorAddCallback(this, magazineId));
    }

    public void cancelMagazineFavor(long magazineId) {
        studyPlanService.cancelMagazineFavor(magazineId).enqueue(new MagazineFavorCancelCallback(this, magazineId));
    }

    /**
     * index is a cursor here, not a page number: when positive it is sent as last_item_id, so 57
     * becomes "57"; 0 or less sends no cursor.
     */
    public void requestAnswersByAuthor(String authorId, long index) {
        Map<String, String> params = new HashMap();
        params.put("page_count", Long.toString(20));
        params.put("author_id", authorId);
        if (index > 0) {
            params.put("last_item_id", Long.toString(index));
        }
        studyPlanService.getAnswersByAuthor(params).enqueue(new AnswerListByAuthorCallback(this, authorId, index));
    }

    /**
     * lastItemId is passed through unchanged, 0 included, unlike the author lists that drop a
     * non-positive cursor.
     */
    public void requestFollowedQuestions(String authorId, long lastItemId) {
        studyPlanService.getFollowedQuestions(lastItemId, 20, authorId).enqueue(new QuestionFollowListCallback(this, authorId, lastItemId));
    }

    /**
     * Only 0 turns into a null cursor; any other value, negative included, is sent. For index 35,
     * lastItemId is the boxed 35.
     */
    public void requestQuestionsByAuthor(String authorId, long index) {
        Long lastItemId = null;
        if (index != 0) {
            lastItemId = Long.valueOf(index);
        }
        studyPlanService.getQuestionsByAuthor(lastItemId, 20, authorId).enqueue(new QuestionListByAuthorCallback(this, authorId, index));
    }

    /**
     * Give up, apply and cancel apply use separate endpoints; each callback gets the class id.
     */
    public void giveUpTrainingClass(String classId) {
        studyPlanService.giveUpTrainingClass(classId).enqueue(new TrainingClassGiveUpCallback(this, classId));
    }

    public void applyTrainingClass(String classId) {
        studyPlanService.applyTrainingClass(classId).enqueue(new TrainingClassApplyCallback(this, classId));
    }

    public void cancelTrainingClassApply(String classId) {
        studyPlanService.cancelTrainingClassApply(classId).enqueue(new TrainingClassCancelApplyCallback(this, classId));
    }

    /**
     * Builds the form from SignInfoEn. The district value is sent under county, and source is
     * fixed to android.
     */
    public void submitSignIn(SignInfoEn signInfo, String planId, String replyPlanId, String nodeId) {
        Map<String, String> params = new HashMap();
        params.put("signing_id", signInfo.getSignId());
        params.put("plan_id", planId);
        params.put("course_id", signInfo.getCourseId());
        params.put("class_end_time", signInfo.getEndTime());
        params.put("province", signInfo.getProvince());
        params.put("city", signInfo.getCity());
        params.put("county", signInfo.getDistrict());
        params.put("address", signInfo.getAddress());
        params.put("longitude", signInfo.getLongitude());
        params.put("latitude", signInfo.getLatitude());
        params.put("source", "android");
        // planId is sent, while replyPlanId and nodeId go only to the callback.
        studyPlanService.signTrainingClass(params).enqueue(new TrainingClassSignCallback(this, replyPlanId, nodeId));
    }

    /**
     * Fixed size 20, and the callback gets no request context.
     */
    public void searchQuestions(String keyword, int index) {
        studyPlanService.searchQuestions(keyword, index, 20).enqueue(new QuestionSearchCallback(this));
    }

    public void searchAnswers(String keyword, int index) {
        studyPlanService.searchAnswers(keyword, index, 20).enqueue(new AnswerSearchCallback(this));
    }

    /**
     * questionId reaches the callback.
     */
    public void requestQuestion(long questionId) {
        studyPlanService.getQuestion(questionId).enqueue(new QuestionGetCallback(this, questionId));
    }

    public void requestAnswers(long questionId, int index) {
        studyPlanService.getAnswers(questionId, index, 20).enqueue(new AnswerListCallback(this, questionId, index));
    }

    /**
     * status is fixed at 1 and type is widened to a Long, so every value in this map is a Long;
     * last_item_id is added only for a positive index.
     */
    public void requestQaMessages(int type, long index) {
        HashMap<String, Long> params = new HashMap();
        params.put("page_count", Long.valueOf(20));
        params.put("type", Long.valueOf(type));
        params.put("status", Long.valueOf(1));
        if (index > 0) {
            params.put("last_item_id", Long.valueOf(index));
        }
        studyPlanService.getPersonalMessages(params).enqueue(new StatusListCallback(this, type, index));
    }

    /**
     * The MessagePost is the body; content and attachments reach the callback, receivers do not.
     */
    public void createQuestion(String content, String[] receivers, List<UploadPhoto> attachments) {
        MessagePost post = new MessagePost();
        post.content = content;
        post.receivers = receivers;
        post.attachments = attachments;
        studyPlanService.addQuestion(post).enqueue(new SendMessageCallback(this, content, attachments));
    }

    /**
     * The LearningRecord is both the body and the callback argument.
     */
    public void addAnswerComment(LearningRecord record) {
        studyPlanService.addAnswerComment(record).enqueue(new LearningRecordCallback(this, record));
    }

    /**
     * Comment pages use a size of 10 here, not the 20 used by the other lists; lastItemId is sent
     * as given.
     */
    public void requestAnswerComments(long answerId, long lastItemId) {
        studyPlanService.getAnswerComments(answerId, lastItemId, 10).enqueue(new TopicStatusCallback(this, answerId));
    }

    public void deleteAnswer(long questionId, long answerId, int position) {
        // position reaches only the callback; the request itself sends just answerId and questionId.
        studyPlanService.deleteAnswer(answerId, questionId).enqueue(new TopicCommentsCallback(this, questionId, answerId, position));
    }

    /**
     * The service call takes answerId, commentId, questionId and authorId in that order, which
     * differs from this method's parameter order.
     */
    public void deleteAnswerComment(long questionId, long answerId, long commentId, long authorId) {
        // commentId is sent and also passed to the callback.
        studyPlanService.deleteAnswerComment(answerId, commentId, questionId, authorId).enqueue(new TopicRepliesCallback(this, questionId, answerId, commentId));
    }

    /**
     * Same cursor rule as requestAnswersByAuthor, built here with String.valueOf.
     */
    public void requestCommentsByAuthor(String authorId, long index) {
        Map<String, String> params = new HashMap();
        params.put("page_count", String.valueOf(20));
        params.put("author_id", authorId);
        if (index > 0) {
            params.put("last_item_id", String.valueOf(index));
        }
        studyPlanService.getCommentsByAuthor(params).enqueue(new TopicPageCallback(this, authorId, index));
    }

    /**
     * The ApiResponse starts empty; no request context is recorded.
     */
    public void requestHotKeywords() {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.getHotKeywords().enqueue(new SubscriptionsCallback(this, apiResponse));
    }

    /**
     * index and size are kept in extras for the callback.
     */
    public void requestClassificationNames(int index, int size) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putInt("index", index);
        apiResponse.extras.putInt("size", size);
        studyPlanService.getClassificationNames(index, size).enqueue(new SubscriptionListCallback(this, apiResponse));
    }

    /**
     * The live id is stored in extras under itemId, not under a live-specific key.
     */
    public void requestLiveDetail(long liveId) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("itemId", liveId);
        studyPlanService.getLiveDetail(liveId).enqueue(new ItemCommentsCallback(this, apiResponse));
    }

    public void requestLikeNotices() {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.getLikeList().enqueue(new LikeListCallback(this, apiResponse));
    }

    /**
     * index and size are kept in extras for the callback.
     */
    public void requestNewStaffTasks(int index, int size) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putInt("index", index);
        apiResponse.extras.putInt("size", size);
        studyPlanService.getMoreNewStaffTasks(index, size).enqueue(new FollowListCallback(this, apiResponse));
    }

    /**
     * index and size are kept in extras for the callback.
     */
    public void requestLiveHistory(int index, int size) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putInt("index", index);
        apiResponse.extras.putInt("size", size);
        studyPlanService.getLiveHistory(index, size).enqueue(new FollowersCallback(this, apiResponse));
    }

    /**
     * index and type are kept in extras; the size is fixed at 20 and not stored.
     */
    public void requestLives(int index, String type) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putInt("index", index);
        apiResponse.extras.putString("type", type);
        studyPlanService.getLivesByType(index, 20, type).enqueue(new ByTypeCallback(this, apiResponse));
    }

    /**
     * These keys match the long ids of the course requests, but the values here are strings, so a
     * callback must read them with a string getter.
     */
    public void requestPlanSolutions(String plan_id, String solution_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putString("planId", plan_id);
        apiResponse.extras.putString("solutionId", solution_id);
        studyPlanService.getPlanSolutions(plan_id, solution_id).enqueue(new PlanSolutionsCallback(this, apiResponse));
    }

    /**
     * needShowFirstTab never reaches the request; it is kept only in extras.
     */
    public void searchCourses(int index, int size, String keyword, String type, boolean needShowFirstTab) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putString("keyword", keyword);
        apiResponse.extras.putString("type", type);
        apiResponse.extras.putBoolean("needShowFirstTab", needShowFirstTab);
        Map<String, String> params = new HashMap();
        params.put("index", String.valueOf(index));
        params.put("size", String.valueOf(size));
        // The query keyword is trimmed but the extras copy is not. A null keyword throws here before
        // any request is made.
        params.put("keyword", keyword.trim());
        params.put("type", type);
        studyPlanService.searchCourses(params).enqueue(new SearchCoursesCallback(this, apiResponse));
    }

    /**
     * No request context is recorded for the navigation list.
     */
    public void requestNavigationList() {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.getNavigationList().enqueue(new FavourListCallback(this, apiResponse));
    }

    /**
     * The live id is stored in extras under id.
     */
    public void requestLiveRoomInfo(long liveId, Long recordId) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("id", liveId);
        // recordId is a nullable Long and is passed through unchanged.
        studyPlanService.getLiveUrl(liveId, recordId).enqueue(new UserNotesCallback(this, apiResponse));
    }

    /**
     * No request context is recorded.
     */
    public void requestNewStaffTask() {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.getNewStaffIndex().enqueue(new MyCoursesCallback(this, apiResponse));
    }

    /**
     * index and size are sent but not recorded in extras.
     */
    public void requestLiveList(int index, int size) {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.getLives(index, size).enqueue(new MyPlansCallback(this, apiResponse));
    }

    /**
     * classification must be non-null, since its name and id are read.
     */
    public void searchCourseByClass(int index, int size, Classification classification, String type, boolean needShowFirstTab) {
        // The name stays in extras while only the id is sent, as a string; an id of 7 goes out as
        // "7".
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putString("classificationName", classification.name);
        apiResponse.extras.putString("type", type);
        apiResponse.extras.putBoolean("needShowFirstTab", needShowFirstTab);
        Map<String, String> params = new HashMap();
        params.put("index", String.valueOf(index));
        params.put("size", String.valueOf(size));
        params.put("classification_id", String.valueOf(classification.id));
        params.put("type", type);
        studyPlanService.searchCoursesByClassification(params).enqueue(new SearchCourseByClassCallback(this, apiResponse));
    }

    /**
     * The leading true and the fixed size 20 are sent with the keyword and index; the ApiResponse
     * carries no context.
     */
    public void searchPeople(String keyword, int index) {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.getUserReferences(true, keyword, index, 20).enqueue(new UserReferenceListCallback(this, apiResponse));
    }

    /**
     * Copying the set to an array fixes one iteration order, so each upload step can address a
     * file by its position.
     */
    public void uploadQuestionImages(Set<Uri> uris, int type) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putInt("type", type);
        // The result list starts empty. uploadImageFiles compares its size with the set size at
        // the end, so a success needs one entry per image.
        apiResponse.data = new ArrayList<>();
        Uri[] uriArray = new Uri[uris.size()];
        int j = 0;
        for (Uri uri : uris) {
            uriArray[j] = uri;
            j++;
        }
        // The chain starts at position 0. The upload type travels in extras as "type".
        uploadImageFiles(uris, uriArray, 0, apiResponse, "question/upload");
    }

    /**
     * Same chain as the question uploads, without a type in extras.
     */
    public void uploadSceneImages(Set<Uri> uris) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.data = new ArrayList<>();
        Uri[] uriArray = new Uri[uris.size()];
        int j = 0;
        for (Uri uri : uris) {
            uriArray[j] = uri;
            j++;
        }
        uploadImageFiles(uris, uriArray, 0, apiResponse, "scene/upload_image");
    }

    // Uploads the image at the given position; the callback goes on with the next one.
    void uploadImageFiles(Set<Uri> uris, Uri[] uriArray, int position, ApiResponse<List<UploadPhoto>> apiResponse, String key) {
        // A null set ends the chain at once with a failure.
        if (uris == null) {
            notifyObserver(false, key, apiResponse);
        } else if (uriArray.length <= position) {
            if (apiResponse.data.size() == uris.size()) {
                notifyObserver(true, key, apiResponse);
            } else {
                notifyObserver(false, key, apiResponse);
            }
        } else {
            // The path comes from Uri.getPath, then a scaled copy is made in the image cache
            // directory, its name prefixed with a fresh UUID so repeated file names do not clash.
            File file = new File(uriArray[position].getPath());
            file = ImageUtil.scaleFileForUploadImage(file, FilePaths.IMAGE_CACHE_DIR + UUIDCoderUtil.getUUID() + file.getName());
            // Each file is sent as image/jpeg under the form field file, named after the scaled
            // copy.
            RequestBody photo = RequestBody.create(MediaType.parse("image/jpeg"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), photo);
            Call<UploadPhoto> call = null;
            // Only these two key strings select an endpoint, so a new upload path needs a
            // branch here as well as a caller.
            if ("question/upload".equals(key)) {
                call = this.studyPlanService.uploadQuestionImage(part);
            } else if ("scene/upload_image".equals(key)) {
                call = this.studyPlanService.uploadSceneImage(part);
            }
            // The callback receives the scaled file, the current position and both collections,
            // which is everything it needs to re-enter this method.
            call.enqueue(new ImageUploadCallback(this, apiResponse, file, position, uris, uriArray, key));
        }
    }

    public void requestTopicGroups(long lastItemId) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = lastItemId;
        // The last item id is kept in arg1 for the callback.
        studyPlanService.getTopicGroupSimpleList(lastItemId, 20).enqueue(new TopicGroupSimpleListCallback(this, apiResponse));
    }

    /**
     * No context is recorded; the reply alone identifies the group.
     */
    public void requestUserFirstTopicGroup() {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.getUserFirstTopicGroup().enqueue(new UserFirstTopicGroupCallback(this, apiResponse));
    }

    /**
     * topicGroupId is not recorded in the ApiResponse.
     */
    public void requestTopicGroup(long topicGroupId) {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.getTopicGroup(topicGroupId).enqueue(new TopicGroupCallback(this, apiResponse));
    }

    public void requestGroupTopics(long topicGroupId, long index) {
        ApiResponse apiResponse = new ApiResponse();
        // arg1 and arg2 carry the topic group id and page index, so the reply can be matched to the
        // request.
        apiResponse.arg1 = topicGroupId;
        apiResponse.arg2 = index;
        studyPlanService.getTopicInfoPage(topicGroupId, index, 20).enqueue(new TopicInfoCallback2(this, apiResponse));
    }

    /**
     * arg1 holds the topic id and arg2 the page index, the same layout as the group topic page.
     */
    public void requestTopicLikeUsers(long topicId, int index) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = topicId;
        apiResponse.arg2 = index;
        studyPlanService.getTopicLikeUsers(topicId, index, 20).enqueue(new TopicLikeUserCallback(this, apiResponse));
    }

    /**
     * Same layout: arg1 holds the topic id and arg2 the index.
     */
    public void requestTopicComments(long topicId, long index) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = topicId;
        apiResponse.arg2 = index;
        studyPlanService.getTopicCommentPage(topicId, index, 20).enqueue(new TopicCommentPageCallback(this, apiResponse));
    }

    public void toggleTopicLike(TopicEn topicEn) {
        // The requesting flag drops repeat toggles while a request is pending; it is set here and
        // not cleared in this method.
        if (!topicEn.isRequesting()) {
            topicEn.setIsRequesting(true);
            // curStatus is the target state, the opposite of the current flag. A liked topic gives
            // false and sends like_status 0; an unliked one gives true and sends 1.
            boolean curStatus = !topicEn.isLikeFlag();
            ApiResponse apiResponse = new ApiResponse();
            apiResponse.arg1 = topicEn.getTopicId();
            // The target state is kept in data and the topic id in arg1 for the callback.
            apiResponse.data = curStatus;
            Map<String, Integer> params = new HashMap();
            // The topic id is narrowed to int for this map value.
            params.put("topic_id", Integer.valueOf((int) topicEn.getTopicId()));
            if (curStatus) {
                params.put("like_status", Integer.valueOf(1));
            } else {
                params.put("like_status", Integer.valueOf(0));
            }
            studyPlanService.setTopicLikeStatus(params).enqueue(new SetTopicLikeStatusCallback(this, topicEn, curStatus, apiResponse));
        }
    }

    public void submitTopicReply(TopicReply reply) {
        ApiResponse apiResponse = new ApiResponse();
        // The reply's topic id goes in arg1 so the callback knows which topic the comment was
        // posted to.
        apiResponse.arg1 = reply.getTopicId();
        studyPlanService.publishTopicComment(reply).enqueue(new PublishTopicCommentCallback(this, apiResponse));
    }

    public void requestTopicNotice() {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.getTopicNoticeUnread().enqueue(new TopicNoticeUnreadCallback(this, apiResponse));
    }

    public boolean hasUnreadNotice() {
        // True when either unread count is above zero; a null count object gives false. Counts of
        // 0 likes and 2 comments give true.
        return this.noticeCount != null && (this.noticeCount.un_read_like_notice_count > 0 || this.noticeCount.un_read_comment_notice_count > 0);
    }

    public NoticeCount getNoticeCount() {
        // Returns null until a count has been stored.
        return this.noticeCount;
    }

    /**
     * A shorter form than submitSignIn, with no signing id, course id or end time. The plan id is
     * kept in the key field rather than in extras.
     */
    public void submitPlanSign(String planId, SignInfoEn signInfo) {
        Map<String, String> params = new HashMap();
        params.put("plan_id", planId);
        params.put("province", signInfo.getProvince());
        params.put("city", signInfo.getCity());
        params.put("county", signInfo.getDistrict());
        params.put("address", signInfo.getAddress());
        params.put("longitude", signInfo.getLongitude());
        params.put("latitude", signInfo.getLatitude());
        params.put("source", "android");
        Call<SignCheckResultEn> call = this.studyPlanService.signPlan(params);
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.key = planId;
        call.enqueue(new PlanSignCallback(this, apiResponse));
    }

    /**
     * Deleting and shielding share one status endpoint and differ only by the status string; this
     * map uses the camelCase key topicCommentId, unlike the snake_case maps elsewhere.
     */
    public void deleteTopicComment(long topicId, long commentId) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = topicId;
        apiResponse.arg2 = commentId;
        Map<String, Object> map = new HashMap();
        map.put("topicCommentId", Long.valueOf(commentId));
        map.put("status", "deleted");
        studyPlanService.changeTopicCommentStatus(map).enqueue(new DeleteTopicCommentCallback(this, apiResponse));
    }

    /**
     * arg1 and arg2 hold the topic and comment ids, as in deleteTopicComment.
     */
    public void shieldTopicComment(long topicId, long commentId) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = topicId;
        apiResponse.arg2 = commentId;
        Map<String, Object> map = new HashMap();
        map.put("topicCommentId", Long.valueOf(commentId));
        map.put("status", "shielded");
        studyPlanService.changeTopicCommentStatus(map).enqueue(new ShieldTopicCommentCallback(this, apiResponse));
    }

    public void submitTopic(TopicEntity topic) {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.publishTopic(topic).enqueue(new PublishTopicCallback(this, apiResponse));
    }

    /**
     * Fixed count 20 with no cursor argument.
     */
    public void requestNewestCommentNotices() {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.getNewestComments(20).enqueue(new NewestCommentListCallback(this, apiResponse));
    }

    /**
     * lastItemId is the cursor, kept in arg1 for the callback.
     */
    public void requestCommentNotices(long lastItemId) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = lastItemId;
        studyPlanService.getComments(lastItemId, 20).enqueue(new CommentListCallback(this, apiResponse));
    }

    public void requestNewestLikeNotices() {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.getNewestLikes(20).enqueue(new NewestLikeListCallback(this, apiResponse));
    }

    /**
     * The cursor is kept in arg1.
     */
    public void requestLiveBanners(long lastItemId) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = lastItemId;
        studyPlanService.getLiveBanners(lastItemId, 20).enqueue(new TopicLikeListCallback(this, apiResponse));
    }

    public void requestTopicInfo(long topicId) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = topicId;
        studyPlanService.getTopicInfo(topicId).enqueue(new TopicInfoCallback(this, apiResponse));
    }

    /**
     * Delete, report and shield each send the same two-key map to changeTopicStatus and differ
     * only in status; arg1 keeps the topic id.
     */
    public void deleteTopic(long topicId) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = topicId;
        Map<String, Object> map = new HashMap();
        map.put("topicId", Long.valueOf(topicId));
        map.put("status", "deleted");
        studyPlanService.changeTopicStatus(map).enqueue(new DeleteTopicCallback(this, apiResponse));
    }

    public void reportTopic(long topicId) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = topicId;
        Map<String, Object> map = new HashMap();
        map.put("topicId", Long.valueOf(topicId));
        map.put("status", "reported");
        studyPlanService.changeTopicStatus(map).enqueue(new ReportTopicCallback(this, apiResponse));
    }

    public void shieldTopic(long topicId) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = topicId;
        Map<String, Object> map = new HashMap();
        map.put("topicId", Long.valueOf(topicId));
        map.put("status", "shielded");
        studyPlanService.changeTopicStatus(map).enqueue(new ShieldTopicCallback(this, apiResponse));
    }

    /**
     * The wanted state goes in data and is sent as stickStatus 1 for true or 0 for false.
     */
    public void stickTopic(long topicId, boolean stick) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = topicId;
        apiResponse.data = stick;
        Map<String, Object> map = new HashMap();
        map.put("topicId", Long.valueOf(topicId));
        if (stick) {
            map.put("stickStatus", Integer.valueOf(1));
        } else {
            map.put("stickStatus", Integer.valueOf(0));
        }
        studyPlanService.changeTopicStick(map).enqueue(new ChangeTopicStickCallback(this, apiResponse));
    }

    public void requestManagedTopicGroups(long userId, int page) {
        ApiResponse apiResponse = new ApiResponse();
        // arg1 holds the page here, not the topic id as in the topic calls.
        apiResponse.arg1 = page;
        studyPlanService.getManagedTopicGroups(userId, page, 20).enqueue(new ManagedTopicGroupListCallback(this, apiResponse));
    }

    public void requestSharedTopics(long userId, int page) {
        ApiResponse apiResponse = new ApiResponse();
        // arg1 holds the page.
        apiResponse.arg1 = page;
        studyPlanService.getUserSharedTopics(userId, page, 20).enqueue(new ShareTopicInfoListCallback(this, apiResponse));
    }

    /**
     * arg1 holds the user id.
     */
    public void requestHomePageStatistics(long userId) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = userId;
        studyPlanService.getHomePageStatistics(userId).enqueue(new HomePageStatisticsCallback(this, apiResponse));
    }

    public void requestUserTopics(long userId, int page) {
        ApiResponse apiResponse = new ApiResponse();
        // arg1 holds the page.
        apiResponse.arg1 = page;
        studyPlanService.getUserTopics(userId, page, 20).enqueue(new UserTopicInfoListCallback(this, apiResponse));
    }

    /**
     * Follow and unfollow use separate endpoints; each callback gets the question id.
     */
    public void followQuestion(long questionId) {
        studyPlanService.followQuestion(questionId).enqueue(new FollowQuestionAddCallback(this, questionId));
    }

    public void unfollowQuestion(long questionId) {
        studyPlanService.unfollowQuestion(questionId).enqueue(new FollowQuestionDeleteCallback(this, questionId));
    }

    /**
     * Every required field is put in the map as given; register_comment is added only when it is
     * non-empty.
     */
    public void register(String tenantCode, String userName, String accountName, String mobile, String verifyCode, String password, String confirmPassword, String registerComment) {
        Map<String, String> params = new HashMap();
        params.put("tenant_code", tenantCode);
        params.put("user_name", userName);
        params.put("account_name", accountName);
        params.put("mobile", mobile);
        params.put("verify_code", verifyCode);
        params.put("password", password);
        params.put("confirm_password", confirmPassword);
        if (!TextUtils.isEmpty(registerComment)) {
            params.put("register_comment", registerComment);
        }
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.registerUser(params).enqueue(new UserRegisterCallback(this, apiResponse));
    }

    /**
     * tenantCode is sent but not recorded in the ApiResponse.
     */
    public void requestTenantInfo(String tenantCode) {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.getTenantInfo(tenantCode).enqueue(new TenantInfoCallback(this, apiResponse));
    }
}
