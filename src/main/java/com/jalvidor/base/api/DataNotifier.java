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

/**
 * Issues the app's study-plan, course, Q&A, topic, magazine, training and sign-in requests through
 * one service bound to AppConfig.PRACTICE_URL. Each public method builds its request and passes a
 * callback constructed with this instance. The two places here that publish directly use
 * notifyObserver with a string key.
 */
public class DataNotifier extends BusinessManager {
    /**
     * Built once per instance at field initialisation. All requests in this class go to
     * PRACTICE_URL.
     */
    Retrofit apiClient = RetrofitFactory.createService(AppConfig.PRACTICE_URL);
    StudyPlanService studyPlanService = apiClient.create(StudyPlanService.class);
    /**
     * Stays null until a count is stored. hasUnreadNotice treats null as nothing unread.
     */
    NoticeCount noticeCount = null;

    public DataNotifier(ElnAppRuntime appRuntime) {
    }

    public void checkUnread(final boolean isShouldThrowEvent) {
        // The flag reaches only the callback; it is not part of the request.
        studyPlanService.getStudyArrangeIndex().enqueue(new CheckUnreadCallback(this, isShouldThrowEvent));
    }

    public void requestStudyPlans(int page, int size, String sort, String type, long label) {
        FLog.d("StudyPlan", "reqStudyPlan() req page=" + page + " size=" + size + " sort=" + sort + " type=" + type + " label=" + label);
        // The same query object is sent and handed to the callback along with its separate fields.
        final PageQueryEn queryEn = new PageQueryEn(page, size, sort, type, label);
        studyPlanService.getStudyPlans(queryEn).enqueue(new StudyPlanPageCallback(this, page, size, sort, type, label, queryEn));
    }

    public void loadGuessLikeCourses() {
        // Any cached list is published first, so observers get data before the network answers. If
        // the cached JSON fails to parse, the error is only printed and the network request below
        // still runs.
        String courseListString = CacheManager.getInstance().getString("guess_like", null);
        if (courseListString != null) {
            try {
                List<OptionalCourseEn> courseEntries = GsonUtil.fromJson2List(courseListString, OptionalCourseEn.class);
                notifyObserver(true, "optional-course/recommendation", courseEntries);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not the cache hit, so observers may receive the same key twice.
        studyPlanService.getOptionalRecommendation().enqueue(new OptionalRecommendationCallback(this, false));
    }

    public void fetchStudyStatistics() {
        studyPlanService.getUnfinishedTaskCount().enqueue(new UnFinishedTaskCountCallback(this, false));
    }

    public void requestCourseDetail(long plan_id, long solution_id, long course_id) {
        // The ids are stored in the extras of the object given to the callback, so the reply
        // carries the request's ids. Course methods use the keys planId/solutionId/courseId.
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("planId", plan_id);
        apiResponse.extras.putLong("solutionId", solution_id);
        apiResponse.extras.putLong("courseId", course_id);
        studyPlanService.getCourseDetail(plan_id, solution_id, course_id).enqueue(new CourseDetailCallback(this, apiResponse));
    }

    public void requestExamDetail(String plan_id, String solution_id, String exam_id) {
        // Exam methods use the keys plan/solution/exam with string ids, not the planId-style keys
        // of the course methods.
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putString("plan", plan_id);
        apiResponse.extras.putString("solution", solution_id);
        apiResponse.extras.putString("exam", exam_id);
        studyPlanService.getQuizDetail(plan_id, solution_id, exam_id).enqueue(new QuizDetailCallback(this, apiResponse));
    }

    public void requestCourseProgress(long plan_id, long solution_id, long course_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("planId", plan_id);
        apiResponse.extras.putLong("solutionId", solution_id);
        apiResponse.extras.putLong("courseId", course_id);
        studyPlanService.getCourseChapters(plan_id, solution_id, course_id).enqueue(new CourseChapterCallback(this, apiResponse));
    }

    public void requestExamProgress(String plan_id, String solution_id, String exam_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putString("plan", plan_id);
        apiResponse.extras.putString("solution", solution_id);
        apiResponse.extras.putString("exam", exam_id);
        studyPlanService.getExamProgress(plan_id, solution_id, exam_id).enqueue(new ExamProgressCallback(this, apiResponse));
    }

    public void requestCourseReport(long plan_id, long solution_id, long course_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("planId", plan_id);
        apiResponse.extras.putLong("solutionId", solution_id);
        apiResponse.extras.putLong("courseId", course_id);
        studyPlanService.getCourseReport(plan_id, solution_id, course_id).enqueue(new CourseReportCallback(this, apiResponse));
    }

    public void requestExamResult(String plan_id, String solution_id, String exam_id, String times) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putString("plan", plan_id);
        apiResponse.extras.putString("solution", solution_id);
        apiResponse.extras.putString("exam", exam_id);
        studyPlanService.getQuizRank(plan_id, solution_id, exam_id, times).enqueue(new QuizRankCallback(this, apiResponse));
    }

    public void arrangePlan(String plan_id, String slution_id) {
        // is_arranged is always true here. setPlanArranged sends the value it is given.
        Map<String, Boolean> params = new HashMap(1);
        params.put("is_arranged", Boolean.valueOf(true));
        studyPlanService.arrangePlanExam(plan_id, slution_id, params).enqueue(new PlanExamCallback(this, plan_id, slution_id));
    }

    public void requestPlanItems(long plan_id, long data_id, String num, long name) {
        studyPlanService.confirmInvalid(plan_id, data_id, num, name).enqueue(new InvalidConfirmCallback(this, plan_id, num, name));
    }

    public void requestSolutionDetail(long plan_id, long solution_id) {
        studyPlanService.confirmInvalidTask(plan_id, solution_id).enqueue(new InvalidConfirmTaskCallback(this, plan_id, solution_id));
    }

    public void requestPlanDetail(long plan_id) {
        studyPlanService.confirmPlanInvalid(plan_id).enqueue(new PlanInvalidConfirmCallback(this, plan_id));
    }

    public void requestExamRecord(String plan_id, String solution_id, String exam_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putString("plan", plan_id);
        apiResponse.extras.putString("solution", solution_id);
        apiResponse.extras.putString("exam", exam_id);
        studyPlanService.quitQuiz(plan_id, solution_id, exam_id).enqueue(new QuizQuitCallback(this, apiResponse));
    }

    public void requestExamList(String plan_id, String solution_id, String exam_id, int index, int size) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putString("plan", plan_id);
        apiResponse.extras.putString("solution", solution_id);
        apiResponse.extras.putString("exam", exam_id);
        studyPlanService.getQuizRecords(plan_id, solution_id, exam_id, index, size).enqueue(new QuizRecordCallback(this, apiResponse));
    }

    public void completePlanCourse(long plan_id, long solution_id, long course_id, Plan plan) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("planId", plan_id);
        apiResponse.extras.putLong("solutionId", solution_id);
        apiResponse.extras.putLong("courseId", course_id);
        // The Plan object itself is the value of completed_in_plan in the request body.
        Map<String, Plan> params = new HashMap(1);
        params.put("completed_in_plan", plan);
        studyPlanService.completeCourse(plan_id, solution_id, course_id, params).enqueue(new CourseCompleteCallback(this, apiResponse));
    }

    public void markNodeRead(long plan_id, long solution_id, long course_id, long data_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("planId", plan_id);
        apiResponse.extras.putLong("solutionId", solution_id);
        apiResponse.extras.putLong("courseId", course_id);
        apiResponse.extras.putLong("nodeId", data_id);
        // has_read is always true; there is no call here that unmarks a node.
        Map<String, Boolean> params = new HashMap(1);
        params.put("has_read", Boolean.valueOf(true));
        studyPlanService.markChapterNodeRead(plan_id, solution_id, course_id, data_id, params).enqueue(new ChapterNodeReadCallback(this, plan_id, course_id, apiResponse));
    }

    public void setPlanArranged(long plan_id, long slution_id, boolean name) {
        Map<String, Boolean> params = new HashMap(1);
        // Sends the caller's flag, so this call can also clear the arrangement.
        params.put("is_arranged", Boolean.valueOf(name));
        studyPlanService.arrangeCoursePlan(plan_id, slution_id, params).enqueue(new CoursePlanCallback(this, plan_id, slution_id));
    }

    public void requestNodeDetail(long plan_id, long slution_id, long course_id, long data_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("planId", plan_id);
        apiResponse.extras.putLong("courseId", course_id);
        apiResponse.extras.putLong("solutionId", slution_id);
        apiResponse.extras.putLong("nodeId", data_id);
        studyPlanService.getCourseNode(plan_id, slution_id, course_id, data_id).enqueue(new CourseNodeCallback(this, apiResponse));
    }

    public void requestNodeList(long plan_id, long slution_id, long course_id, int type) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("planId", plan_id);
        apiResponse.extras.putLong("solutionId", slution_id);
        apiResponse.extras.putLong("courseId", course_id);
        // The page size is fixed at 20, like most list calls in this class. type is passed through
        // unchanged.
        studyPlanService.getCourseScenes(plan_id, slution_id, course_id, type, 20).enqueue(new CourseSceneListCallback(this, apiResponse));
    }

    public void submitCourseNote(long plan_id, long slution_id, long course_id, NoteEntry comment) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("planId", plan_id);
        apiResponse.extras.putLong("solutionId", slution_id);
        apiResponse.extras.putLong("courseId", course_id);
        // The note content is copied into extras, so comment must be non-null.
        apiResponse.extras.putString("content", comment.content);
        studyPlanService.postCourseScene(plan_id, slution_id, course_id, comment).enqueue(new CoursePostSceneCallback(this, apiResponse));
    }

    public void requestCourseStatus(long plan_id, long slution_id, long course_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("planId", plan_id);
        apiResponse.extras.putLong("solutionId", slution_id);
        apiResponse.extras.putLong("courseId", course_id);
        studyPlanService.getCoursePractice(plan_id, slution_id, course_id).enqueue(new CoursePracticeCallback(this, apiResponse));
    }

    public void requestSolutionStatus(long plan_id, long type) {
        studyPlanService.getCourseSchema(plan_id, type).enqueue(new CourseSchemaCallback(this, plan_id, type));
    }

    public void likeCourse(boolean client_id, long plan_id, long course_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("planId", plan_id);
        apiResponse.extras.putLong("courseId", course_id);
        // client_id is the wanted like state: it is sent as is_like and kept as "like" in extras.
        apiResponse.extras.putBoolean("like", client_id);
        Map<String, Boolean> body = new HashMap();
        body.put("is_like", Boolean.valueOf(client_id));
        studyPlanService.likeCourse(plan_id, course_id, body).enqueue(new CourseLikeCallback(this, apiResponse));
    }

    public void favourCourse(boolean client_id, long plan_id, long type, long course_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("planId", plan_id);
        // type is the solution id; client_id is the wanted favour state, sent as is_favor.
        apiResponse.extras.putLong("solutionId", type);
        apiResponse.extras.putLong("courseId", course_id);
        apiResponse.extras.putBoolean("favour", client_id);
        Map<String, Boolean> body = new HashMap();
        body.put("is_favor", Boolean.valueOf(client_id));
        studyPlanService.favorCourse(plan_id, type, course_id, body).enqueue(new CourseFavorCallback(this, apiResponse));
    }

    public void markCourseRead(long plan_id, long course_id) {
        Map<String, Boolean> body = new HashMap(1);
        // is_read is always true.
        body.put("is_read", Boolean.valueOf(true));
        studyPlanService.markCourseMemory(plan_id, course_id, body).enqueue(new CourseMemoryCallback(this, course_id, plan_id));
    }

    public void requestHomeList(int index) {
        studyPlanService.getMyTasks(index, 20).enqueue(new MyTaskListCallback(this));
    }

    public void requestCategory(String category) {
        studyPlanService.getMyTaskDetail(category).enqueue(new MyTaskDetailCallback(this, category));
    }

    public void requestCourseList(int index, int id) {
        studyPlanService.getMyFavors(index, id).enqueue(new MyFavorListCallback(this, index));
    }

    public void requestCourseListByType(int index, int id) {
        studyPlanService.getMyQuizzes(index, 20, id).enqueue(new MyQuizListCallback(this, index, id));
    }

    public void requestRecommendList(int index) {
        studyPlanService.getLearnedCourses(index, 20).enqueue(new LearnedCourseListCallback(this, index));
    }

    public void requestHistoryList(int index) {
        studyPlanService.getCourseHistory(index, 20).enqueue(new CourseHistoryCallback(this, index));
    }

    public void downloadCourse(long planId, long type, long courseId) {
        // planId, type and courseId become the three path ids, in that order.
        final String url = AppConfig.PRACTICE_URL + String.format("plan/%d/solution/%d/course/%d/download", new Object[]{Long.valueOf(planId), Long.valueOf(type), Long.valueOf(courseId)});
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("planId", planId);
        apiResponse.extras.putLong("solutionId", type);
        apiResponse.extras.putLong("courseId", courseId);
        studyPlanService.downloadCourse(planId, type, courseId);
        studyPlanService.downloadCourse(planId, type, courseId).enqueue(new CourseDownloadCallback(this, apiResponse));
    }

    public void requestCourseItems(int index, int size) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putInt("index", index);
        apiResponse.extras.putInt("size", size);
        studyPlanService.getStudyClassifications(index, size).enqueue(new StudyClassificationCallback(this, apiResponse));
    }

    public void requestFavouriteItems(int index, int size) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putInt("index", index);
        apiResponse.extras.putInt("size", size);
        studyPlanService.getOptionalClassifications(index, size).enqueue(new OptionalClassificationCallback(this, apiResponse));
    }

    public void requestClassificationList(String client_id, int index) {
        Map<String, String> params = new HashMap();
        // Size and index go out as decimal strings, because the query map is typed String.
        params.put("size", Integer.toString(20));
        params.put("index", Integer.toString(index));
        // classification_id is left out when client_id is null or empty, so the list is
        // unfiltered.
        if (!TextUtils.isEmpty(client_id)) {
            params.put("classification_id", client_id);
        }
        studyPlanService.getOptionalByClassification(params).enqueue(new OptionalByClassificationCallback(this, client_id));
    }

    public void requestClassificationLatest(String client_id, int index) {
        Map<String, String> params = new HashMap();
        params.put("size", Integer.toString(20));
        params.put("index", Integer.toString(index));
        // Same rule: no classification_id for a null or empty id.
        if (!TextUtils.isEmpty(client_id)) {
            params.put("classification_id", client_id);
        }
        studyPlanService.searchHottestCourses(params).enqueue(new SearchHottestCoursesCallback(this, client_id));
    }

    public void uploadHistory(ArrayList<CourseHistoryEn> list) {
        // A null or empty list sends nothing. Otherwise every entry is copied into a HistoryList
        // and sent in one deleteViewHistory call.
        if (list != null && list.size() != 0) {
            HistoryList historyList = new HistoryList();
            for (int i = 0; i < list.size(); i++) {
                historyList.add((CourseHistoryEn) list.get(i));
            }
            studyPlanService.deleteViewHistory(historyList).enqueue(new DeleteViewHistoryCallback(this));
        }
    }

    public void requestCommentList(int index) {
        studyPlanService.getNewestCourses(index, 20).enqueue(new NewestCoursesCallback(this));
    }

    public void requestTopicList(int index) {
        studyPlanService.getCourses(index, 20).enqueue(new CourseListCallback(this));
    }

    public void requestQuestionDetail(long client_id) {
        studyPlanService.deleteQuestion(client_id).enqueue(new DeleteQuestionCallback(this, client_id));
    }

    public void requestAnswerList(long client_id) {
        studyPlanService.reportQuestion(client_id).enqueue(new ReportQuestionCallback(this, client_id));
    }

    public void requestQuestionAnswers(long client_id, long cursor) {
        studyPlanService.deleteAnswerLike(cursor).enqueue(new DeleteAnswerLikeCallback(this, client_id, cursor));
    }

    public void requestAnswerComments(long client_id, long cursor) {
        studyPlanService.addAnswerLike(cursor).enqueue(new AddAnswerLikeCallback(this, client_id, cursor));
    }

    public void requestUnreadCount() {
        studyPlanService.getTopSearchWords().enqueue(new TopSearchWordsCallback(this));
    }

    public void submitFeedback(FeedbackEntry client_id) {
        studyPlanService.addInvitee(client_id).enqueue(new AddInviteeCallback(this));
    }

    public void replyQuestion(long client_id, String cursor) {
        Map<String, String> params = new HashMap();
        params.put("question_id", Long.toString(client_id));
        // cursor is the appended text, not a paging value.
        params.put("content", cursor);
        studyPlanService.appendQuestion(params).enqueue(new AppendQuestionCallback(this, cursor, client_id));
    }

    public void requestQuestionPage(long client_id, long index) {
        Map<String, Long> params = new HashMap();
        params.put("question_id", Long.valueOf(client_id));
        params.put("page_count", Long.valueOf(20));
        // 0 or below means first page: last_item_id is left out and only the 20-item page size is
        // sent.
        if (index > 0) {
            params.put("last_item_id", Long.valueOf(index));
        }
        studyPlanService.listInvitees(params).enqueue(new ListInviteesCallback(this));
    }

    public void postQuestion(long question_id, String question_author_id, String content, List<UploadPhoto> attachments) {
        QuestionPost question = new QuestionPost();
        question.content = content;
        question.question_id = question_id;
        question.question_author_id = question_author_id;
        question.attachments = attachments;
        studyPlanService.addAnswer(question).enqueue(new AddAnswerCallback(this, question_id, content, attachments));
    }

    public void requestQuestionList(String client_id, String xposition, String name, String extra) {
        Map<String, String> params = new HashMap();
        params.put("biz_id", client_id);
        params.put("type_code", xposition);
        params.put("index", name);
        params.put("size", extra);
        studyPlanService.getEvaluations(params).enqueue(new EvaluationListCallback(this));
    }

    public void requestCommentPage(long client_id, boolean cursor) {
        // cursor is not sent; it only reaches the callback.
        studyPlanService.getQuestions(client_id, 20).enqueue(new QuestionListCallback(this, client_id, cursor));
    }

    public void requestTopicByTag(int index, String tagId) {
        String tag = "";
        try {
            // The tag is wrapped in '#' before encoding, e.g. tagId "12" becomes "%2312%23". If
            // encoding throws, tag stays "" and the search is still sent.
            tag = URLEncoder.encode("#" + tagId + "#", "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        studyPlanService.searchCourseQuestions(tag, index, 20).enqueue(new SearchCourseQuestionsCallback(this, index, tagId));
    }

    public void requestPlanSearch(String client_id, String xposition) {
        studyPlanService.getEvaluationTemplate(client_id, xposition).enqueue(new EvaluationTemplateCallback(this));
    }

    public void submitComment(CommentEntry client_id) {
        studyPlanService.addEvaluation(client_id).enqueue(new AddEvaluationCallback(this, client_id));
    }

    public void requestSignRecords(String activityId, int cursor) {
        studyPlanService.listTrainingStudents(activityId, cursor, 20).enqueue(new ListTrainingStudentsCallback(this));
    }

    public void requestSignDetail(String xposition) {
        studyPlanService.getTrainingClassDetail(xposition).enqueue(new TrainingClassDetailCallback(this, xposition));
    }

    public void requestCategoryList() {
        studyPlanService.getMagazines().enqueue(new MagazineListCallback(this));
    }

    public void requestSignList(long cursor, int xposition, int num) {
        studyPlanService.getMagazineVolumes(cursor, xposition, num).enqueue(new MagazineVolListCallback(this, cursor, xposition));
    }

    public void requestNoticeList(long cursor, long xposition) {
        studyPlanService.getMagazineVolumeDetail(cursor, xposition).enqueue(new MagazineVolumeDetailCallback(this, cursor, xposition));
    }

    public void requestSignIn(long client_id) {
        studyPlanService.addMagazineFavor(client_id).enqueue(new MagazineFavorAddCallback(this, client_id));
    }

    public void requestSignOut(long id) {
        studyPlanService.cancelMagazineFavor(id).enqueue(new MagazineFavorCancelCallback(this, id));
    }

    public void requestAuthorPosts(String authorId, long index) {
        Map<String, String> params = new HashMap();
        params.put("page_count", Long.toString(20));
        params.put("author_id", authorId);
        // Same paging rule: last_item_id is added only for a positive index.
        if (index > 0) {
            params.put("last_item_id", Long.toString(index));
        }
        studyPlanService.getAnswersByAuthor(params).enqueue(new AnswerListByAuthorCallback(this, authorId, index));
    }

    public void requestAuthorComments(String client_id, long xposition) {
        studyPlanService.getFollowedQuestions(xposition, 20, client_id).enqueue(new QuestionFollowListCallback(this, client_id, xposition));
    }

    public void requestAuthorTopics(String client_id, long index) {
        Long lastItemId = null;
        // Unlike the other author queries, only exactly 0 maps to a null last id. A negative index
        // is passed on as is.
        if (index != 0) {
            lastItemId = Long.valueOf(index);
        }
        studyPlanService.getQuestionsByAuthor(lastItemId, 20, client_id).enqueue(new QuestionListByAuthorCallback(this, client_id, index));
    }

    public void requestTopicDetail(String client_id) {
        studyPlanService.giveUpTrainingClass(client_id).enqueue(new TrainingClassGiveUpCallback(this, client_id));
    }

    public void requestSignCheck(String client_id) {
        studyPlanService.applyTrainingClass(client_id).enqueue(new TrainingClassApplyCallback(this, client_id));
    }

    public void requestSignStatus(String client_id) {
        studyPlanService.cancelTrainingClassApply(client_id).enqueue(new TrainingClassCancelApplyCallback(this, client_id));
    }

    public void submitSignIn(SignInfoEn signInfo, String activity_id, String client_id, String type) {
        Map<String, String> params = new HashMap();
        params.put("signing_id", signInfo.getSignId());
        params.put("plan_id", activity_id);
        params.put("course_id", signInfo.getCourseId());
        params.put("class_end_time", signInfo.getEndTime());
        params.put("province", signInfo.getProvince());
        params.put("city", signInfo.getCity());
        params.put("county", signInfo.getDistrict());
        params.put("address", signInfo.getAddress());
        params.put("longitude", signInfo.getLongitude());
        params.put("latitude", signInfo.getLatitude());
        // source is always "android". signInfo must be non-null. Its district value is sent under
        // the key county.
        params.put("source", "android");
        studyPlanService.signTrainingClass(params).enqueue(new TrainingClassSignCallback(this, client_id, type));
    }

    public void requestStudentList(String client_id, int cursor) {
        studyPlanService.searchQuestions(client_id, cursor, 20).enqueue(new QuestionSearchCallback(this));
    }

    public void requestTeacherList(String client_id, int cursor) {
        studyPlanService.searchAnswers(client_id, cursor, 20).enqueue(new AnswerSearchCallback(this));
    }

    public void requestItemDetail(long client_id) {
        studyPlanService.getQuestion(client_id).enqueue(new QuestionGetCallback(this, client_id));
    }

    public void requestMessageList(long client_id, int xposition) {
        studyPlanService.getAnswers(client_id, xposition, 20).enqueue(new AnswerListCallback(this, client_id, xposition));
    }

    public void requestStatusList(int client_id, long index) {
        HashMap<String, Long> params = new HashMap();
        params.put("page_count", Long.valueOf(20));
        params.put("type", Long.valueOf((long) client_id));
        params.put("status", Long.valueOf(1));
        // last_item_id only for a positive index. status is always sent as 1, and the int type is
        // widened to long.
        if (index > 0) {
            params.put("last_item_id", Long.valueOf(index));
        }
        studyPlanService.getPersonalMessages(params).enqueue(new StatusListCallback(this, client_id, index));
    }

    public void sendMessage(String content, String[] receivers, List<UploadPhoto> attachments) {
        MessagePost post = new MessagePost();
        post.content = content;
        post.receivers = receivers;
        post.attachments = attachments;
        studyPlanService.addQuestion(post).enqueue(new SendMessageCallback(this, content, attachments));
    }

    public void submitLearningRecord(LearningRecord client_id) {
        studyPlanService.addAnswerComment(client_id).enqueue(new LearningRecordCallback(this, client_id));
    }

    public void requestTopicStatus(long type, long index) {
        // This list uses a page size of 10, not the 20 used elsewhere.
        studyPlanService.getAnswerComments(type, index, 10).enqueue(new TopicStatusCallback(this, type));
    }

    public void requestTopicComments(long plan_id, long index, int size) {
        // size reaches only the callback; the request itself sends just index and plan_id.
        studyPlanService.deleteAnswer(index, plan_id).enqueue(new TopicCommentsCallback(this, plan_id, index, size));
    }

    public void requestTopicReplies(long plan_id, long index, long size, long id) {
        // size is sent and also passed to the callback.
        studyPlanService.deleteAnswerComment(index, size, plan_id, id).enqueue(new TopicRepliesCallback(this, plan_id, index, size));
    }

    public void requestTopicPage(String client_id, long index) {
        Map<String, String> params = new HashMap();
        params.put("page_count", String.valueOf(20));
        params.put("author_id", client_id);
        // last_item_id only for a positive index, sent as a string like the page size.
        if (index > 0) {
            params.put("last_item_id", String.valueOf(index));
        }
        studyPlanService.getCommentsByAuthor(params).enqueue(new TopicPageCallback(this, client_id, index));
    }

    public void requestTopicFeed() {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.getHotKeywords().enqueue(new SubscriptionsCallback(this, apiResponse));
    }

    public void requestSubscriptionList(int plan_id, int index) {
        ApiResponse apiResponse = new ApiResponse();
        // plan_id is stored and sent as the page index and index as the size.
        apiResponse.extras.putInt("index", plan_id);
        apiResponse.extras.putInt("size", index);
        studyPlanService.getClassificationNames(plan_id, index).enqueue(new SubscriptionListCallback(this, apiResponse));
    }

    public void requestItemComments(long plan_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("itemId", plan_id);
        studyPlanService.getLiveDetail(plan_id).enqueue(new ItemCommentsCallback(this, apiResponse));
    }

    public void requestLikeList() {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.getLikeList().enqueue(new LikeListCallback(this, apiResponse));
    }

    public void requestFollowList(int plan_id, int index) {
        ApiResponse apiResponse = new ApiResponse();
        // Same mapping: plan_id is the index, index the size.
        apiResponse.extras.putInt("index", plan_id);
        apiResponse.extras.putInt("size", index);
        studyPlanService.getMoreNewStaffTasks(plan_id, index).enqueue(new FollowListCallback(this, apiResponse));
    }

    public void requestFollowers(int plan_id, int index) {
        ApiResponse apiResponse = new ApiResponse();
        // Same mapping: plan_id is the index, index the size.
        apiResponse.extras.putInt("index", plan_id);
        apiResponse.extras.putInt("size", index);
        studyPlanService.getLiveHistory(plan_id, index).enqueue(new FollowersCallback(this, apiResponse));
    }

    public void requestByType(int plan_id, String type) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putInt("index", plan_id);
        apiResponse.extras.putString("type", type);
        studyPlanService.getLivesByType(plan_id, 20, type).enqueue(new ByTypeCallback(this, apiResponse));
    }

    public void requestPlanSolutions(String plan_id, String solution_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putString("planId", plan_id);
        apiResponse.extras.putString("solutionId", solution_id);
        studyPlanService.getPlanSolutions(plan_id, solution_id).enqueue(new PlanSolutionsCallback(this, apiResponse));
    }

    /**
     * Parameters map by position, not by name: type goes out as "index", index as "size", and size
     * is only the needShowFirstTab flag in extras.
     */
    public void searchCourses(int type, int index, String name, String num, boolean size) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putString("keyword", name);
        apiResponse.extras.putString("type", num);
        apiResponse.extras.putBoolean("needShowFirstTab", size);
        Map<String, String> params = new HashMap();
        params.put("index", String.valueOf(type));
        params.put("size", String.valueOf(index));
        // The query keyword is trimmed but the extras copy is not. A null name throws here before
        // any request is made.
        params.put("keyword", name.trim());
        params.put("type", num);
        studyPlanService.searchCourses(params).enqueue(new SearchCoursesCallback(this, apiResponse));
    }

    public void requestFavourList() {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.getNavigationList().enqueue(new FavourListCallback(this, apiResponse));
    }

    public void requestUserNotes(long plan_id, Long index) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putLong("id", plan_id);
        // index is a nullable Long and is passed through unchanged.
        studyPlanService.getLiveUrl(plan_id, index).enqueue(new UserNotesCallback(this, apiResponse));
    }

    public void requestMyCourses() {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.getNewStaffIndex().enqueue(new MyCoursesCallback(this, apiResponse));
    }

    public void requestMyPlans(int plan_id, int index) {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.getLives(plan_id, index).enqueue(new MyPlansCallback(this, apiResponse));
    }

    /**
     * Same positional mapping as searchCourses. classification must be non-null, since its name
     * and id are read.
     */
    public void searchCourseByClass(int type, int index, Classification classification, String type2, boolean size) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putString("classificationName", classification.name);
        apiResponse.extras.putString("type", type2);
        apiResponse.extras.putBoolean("needShowFirstTab", size);
        Map<String, String> params = new HashMap();
        params.put("index", String.valueOf(type));
        params.put("size", String.valueOf(index));
        params.put("classification_id", String.valueOf(classification.id));
        params.put("type", type2);
        studyPlanService.searchCoursesByClassification(params).enqueue(new SearchCourseByClassCallback(this, apiResponse));
    }

    public void requestCourseBySearch(String keyword, int index) {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.getUserReferences(true, keyword, index, 20).enqueue(new UserReferenceListCallback(this, apiResponse));
    }

    public void uploadQuestionImages(Set<Uri> cursor, int id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putInt("type", id);
        apiResponse.data = new ArrayList<>();
        // The set is copied into an array so the upload chain can address files by position.
        // Upload order is the set's iteration order.
        Uri[] uris = new Uri[cursor.size()];
        int j = 0;
        for (Uri uri : cursor) {
            uris[j] = uri;
            j++;
        }
        // The chain starts at position 0. The upload type id travels in extras as "type".
        uploadImageFiles(cursor, uris, 0, apiResponse, "question/upload");
    }

    public void uploadSceneImages(Set<Uri> cursor) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.data = new ArrayList<>();
        Uri[] uris = new Uri[cursor.size()];
        int j = 0;
        for (Uri uri : cursor) {
            uris[j] = uri;
            j++;
        }
        uploadImageFiles(cursor, uris, 0, apiResponse, "scene/upload_image");
    }

    // Uploads the image at the given position; the callback goes on with the next one.
    void uploadImageFiles(Set<Uri> uris, Uri[] uriArray, int client_id, ApiResponse<List<UploadPhoto>> apiResponse, String cursor) {
        if (uris == null) {
            notifyObserver(false, cursor, apiResponse);
        } else if (uriArray.length <= client_id) {
            // Success is reported only when the collected photo list holds exactly one entry per
            // selected Uri; any shortfall is reported as a failure under the same key. An empty
            // set ends here on the first call: 0 == 0, so success is reported with an empty list.
            if (apiResponse.data.size() == uris.size()) {
                notifyObserver(true, cursor, apiResponse);
            } else {
                notifyObserver(false, cursor, apiResponse);
            }
        } else {
            Uri checkFile = uriArray[client_id];
            File file = new File(checkFile.getPath());
            // The scaled copy is written to the image cache dir under a fresh UUID prefix plus the
            // original name, so repeated picks of the same file do not overwrite each other. It is
            // this copy, not the picked file, that gets uploaded.
            file = ImageUtil.scaleFileForUploadImage(file, FilePaths.IMAGE_CACHE_DIR + UUIDCoderUtil.getUUID() + file.getName());
            // The part is always labelled image/jpeg, whatever the picked file's format.
            RequestBody photo = RequestBody.create(MediaType.parse("image/jpeg"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), photo);
            Call<UploadPhoto> call = null;
            // Only these two cursor strings select an endpoint, so a new upload path needs a
            // branch here as well as a caller.
            if ("question/upload".equals(cursor)) {
                call = this.studyPlanService.uploadQuestionImage(part);
            } else if ("scene/upload_image".equals(cursor)) {
                call = this.studyPlanService.uploadSceneImage(part);
            }
            call.enqueue(new ImageUploadCallback(this, apiResponse, file, client_id, uris, uriArray, cursor));
        }
    }

    public void requestTopicPosts(long plan_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = plan_id;
        // The topic id is kept in arg1 for the callback.
        studyPlanService.getTopicGroupSimpleList(plan_id, 20).enqueue(new TopicGroupSimpleListCallback(this, apiResponse));
    }

    public void requestNotifications() {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.getUserFirstTopicGroup().enqueue(new UserFirstTopicGroupCallback(this, apiResponse));
    }

    public void requestNotificationDetail(long plan_id) {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.getTopicGroup(plan_id).enqueue(new TopicGroupCallback(this, apiResponse));
    }

    public void requestTopicReplyPage(long plan_id, long index) {
        ApiResponse apiResponse = new ApiResponse();
        // arg1 and arg2 carry the topic id and page index, so the reply can be matched to the
        // request.
        apiResponse.arg1 = plan_id;
        apiResponse.arg2 = index;
        studyPlanService.getTopicInfoPage(plan_id, index, 20).enqueue(new TopicInfoCallback2(this, apiResponse));
    }

    public void requestReplyPage(long plan_id, int index) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = plan_id;
        apiResponse.arg2 = index;
        studyPlanService.getTopicLikeUsers(plan_id, index, 20).enqueue(new TopicLikeUserCallback(this, apiResponse));
    }

    public void requestReplyList(long plan_id, long index) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = plan_id;
        apiResponse.arg2 = index;
        studyPlanService.getTopicCommentPage(plan_id, index, 20).enqueue(new TopicCommentPageCallback(this, apiResponse));
    }

    public void toggleTopicLike(TopicEn topicEn) {
        // Calls made while a like request for this topic is in flight are dropped. The flag is set
        // before sending.
        if (!topicEn.isRequesting()) {
            topicEn.setIsRequesting(true);
            // curStatus is the requested state, the inverse of the current flag. It is carried in
            // data and sent as like_status 1 or 0.
            boolean curStatus = !topicEn.isLikeFlag();
            ApiResponse apiResponse = new ApiResponse();
            apiResponse.arg1 = topicEn.getTopicId();
            apiResponse.data = curStatus;
            Map<String, Integer> params = new HashMap();
            params.put("topic_id", Integer.valueOf((int) topicEn.getTopicId()));
            if (curStatus) {
                params.put("like_status", Integer.valueOf(1));
            } else {
                params.put("like_status", Integer.valueOf(0));
            }
            studyPlanService.setTopicLikeStatus(params).enqueue(new SetTopicLikeStatusCallback(this, topicEn, curStatus, apiResponse));
        }
    }

    public void submitTopicReply(TopicReply client_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = client_id.getTopicId();
        studyPlanService.publishTopicComment(client_id).enqueue(new PublishTopicCommentCallback(this, apiResponse));
    }

    public void requestTopicNotice() {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.getTopicNoticeUnread().enqueue(new TopicNoticeUnreadCallback(this, apiResponse));
    }

    public boolean hasUnreadNotice() {
        // False while no count has been stored. Otherwise true when either unread count is above
        // zero.
        return this.noticeCount != null && (this.noticeCount.un_read_like_notice_count > 0 || this.noticeCount.un_read_comment_notice_count > 0);
    }

    public NoticeCount getNoticeCount() {
        return this.noticeCount;
    }

    public void submitPlanSign(String client_id, SignInfoEn signInfo) {
        Map<String, String> params = new HashMap();
        params.put("plan_id", client_id);
        params.put("province", signInfo.getProvince());
        params.put("city", signInfo.getCity());
        params.put("county", signInfo.getDistrict());
        params.put("address", signInfo.getAddress());
        params.put("longitude", signInfo.getLongitude());
        params.put("latitude", signInfo.getLatitude());
        // Same fixed source and county mapping as submitSignIn. The plan id is also kept as the
        // response key.
        params.put("source", "android");
        Call<SignCheckResultEn> call = this.studyPlanService.signPlan(params);
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.key = client_id;
        call.enqueue(new PlanSignCallback(this, apiResponse));
    }

    public void deleteTopicComment(long plan_id, long index) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = plan_id;
        apiResponse.arg2 = index;
        Map<String, Object> map = new HashMap();
        // Comment status changes use camelCase keys, unlike the snake_case keys elsewhere. Delete
        // and shield differ only in the status string.
        map.put("topicCommentId", Long.valueOf(index));
        map.put("status", "deleted");
        studyPlanService.changeTopicCommentStatus(map).enqueue(new DeleteTopicCommentCallback(this, apiResponse));
    }

    public void shieldTopicComment(long client_id, long index) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = client_id;
        apiResponse.arg2 = index;
        Map<String, Object> map = new HashMap();
        map.put("topicCommentId", Long.valueOf(index));
        map.put("status", "shielded");
        studyPlanService.changeTopicCommentStatus(map).enqueue(new ShieldTopicCommentCallback(this, apiResponse));
    }

    public void submitTopic(TopicEntity client_id) {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.publishTopic(client_id).enqueue(new PublishTopicCallback(this, apiResponse));
    }

    public void requestTopicFeedHot() {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.getNewestComments(20).enqueue(new NewestCommentListCallback(this, apiResponse));
    }

    public void requestCommentFeed(long plan_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = plan_id;
        studyPlanService.getComments(plan_id, 20).enqueue(new CommentListCallback(this, apiResponse));
    }

    public void requestTopicHot() {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.getNewestLikes(20).enqueue(new NewestLikeListCallback(this, apiResponse));
    }

    public void requestTopicLikes(long plan_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = plan_id;
        studyPlanService.getLiveBanners(plan_id, 20).enqueue(new TopicLikeListCallback(this, apiResponse));
    }

    public void requestTopicFavour(long plan_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = plan_id;
        studyPlanService.getTopicInfo(plan_id).enqueue(new TopicInfoCallback(this, apiResponse));
    }

    public void deleteTopic(long plan_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = plan_id;
        Map<String, Object> map = new HashMap();
        map.put("topicId", Long.valueOf(plan_id));
        // Delete, report and shield share one endpoint and differ only in the status value.
        map.put("status", "deleted");
        studyPlanService.changeTopicStatus(map).enqueue(new DeleteTopicCallback(this, apiResponse));
    }

    public void reportTopic(long plan_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = plan_id;
        Map<String, Object> map = new HashMap();
        map.put("topicId", Long.valueOf(plan_id));
        map.put("status", "reported");
        studyPlanService.changeTopicStatus(map).enqueue(new ReportTopicCallback(this, apiResponse));
    }

    public void shieldTopic(long plan_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = plan_id;
        Map<String, Object> map = new HashMap();
        map.put("topicId", Long.valueOf(plan_id));
        map.put("status", "shielded");
        studyPlanService.changeTopicStatus(map).enqueue(new ShieldTopicCallback(this, apiResponse));
    }

    public void stickTopic(long plan_id, boolean client_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = plan_id;
        // The requested stick state is kept in data and sent as stickStatus 1 or 0.
        apiResponse.data = client_id;
        Map<String, Object> map = new HashMap();
        map.put("topicId", Long.valueOf(plan_id));
        if (client_id) {
            map.put("stickStatus", Integer.valueOf(1));
        } else {
            map.put("stickStatus", Integer.valueOf(0));
        }
        studyPlanService.changeTopicStick(map).enqueue(new ChangeTopicStickCallback(this, apiResponse));
    }

    public void requestReplyFeed(long plan_id, int index) {
        ApiResponse apiResponse = new ApiResponse();
        // arg1 holds the page index here, not the plan id as in the topic calls.
        apiResponse.arg1 = index;
        studyPlanService.getManagedTopicGroups(plan_id, (long) index, 20).enqueue(new ManagedTopicGroupListCallback(this, apiResponse));
    }

    public void requestAnswerFeed(long client_id, int index) {
        ApiResponse apiResponse = new ApiResponse();
        // arg1 holds the page index.
        apiResponse.arg1 = index;
        studyPlanService.getUserSharedTopics(client_id, index, 20).enqueue(new ShareTopicInfoListCallback(this, apiResponse));
    }

    public void requestTopicRead(long plan_id) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.arg1 = plan_id;
        studyPlanService.getHomePageStatistics(plan_id).enqueue(new HomePageStatisticsCallback(this, apiResponse));
    }

    public void requestReplyRead(long plan_id, int index) {
        ApiResponse apiResponse = new ApiResponse();
        // arg1 holds the page index.
        apiResponse.arg1 = index;
        studyPlanService.getUserTopics(plan_id, index, 20).enqueue(new UserTopicInfoListCallback(this, apiResponse));
    }

    public void requestTopicLikers(long client_id) {
        studyPlanService.followQuestion(client_id).enqueue(new FollowQuestionAddCallback(this, client_id));
    }

    public void requestTopicReaders(long client_id) {
        studyPlanService.unfollowQuestion(client_id).enqueue(new FollowQuestionDeleteCallback(this, client_id));
    }

    public void register(String client_id, String username, String name, String checkcode, String extra, String activationCode, String type, String register_motivation) {
        Map<String, String> params = new HashMap();
        params.put("tenant_code", client_id);
        params.put("user_name", username);
        params.put("account_name", name);
        // Parameters map by position: checkcode is the mobile number, extra the verify code,
        // activationCode the password and type its confirmation.
        params.put("mobile", checkcode);
        params.put("verify_code", extra);
        params.put("password", activationCode);
        params.put("confirm_password", type);
        // register_comment is sent only when the motivation is non-empty.
        if (!TextUtils.isEmpty(register_motivation)) {
            params.put("register_comment", register_motivation);
        }
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.registerUser(params).enqueue(new UserRegisterCallback(this, apiResponse));
    }

    public void requestUserByName(String name) {
        ApiResponse apiResponse = new ApiResponse();
        studyPlanService.getTenantInfo(name).enqueue(new TenantInfoCallback(this, apiResponse));
    }
}
