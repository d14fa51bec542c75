/*
 * Declares the study-plan HTTP endpoints as a Retrofit interface. Each method maps to one relative
 * path: ids fill the {placeholders} through @Path, paging and filters go out through @Query or
 * @QueryMap, and structured payloads are serialized from @Body. Calling a method only builds a
 * Call, and nothing is sent until the caller executes or enqueues it, for example with a
 * ResponseCallback subclass such as SubscriptionListCallback. That callback's onSuccess or onError
 * then notifies DataNotifier. Methods typed Call<Void> discard the response body, so only the
 * outcome tells success from failure. Methods typed ResponseBody hand back raw content, which can
 * be read only once.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.CommentEntry;
import com.jalvidor.base.common.entity.CourseListData;
import com.jalvidor.base.common.entity.CourseListResult;
import com.jalvidor.base.common.entity.CoursePostSceneEn;
import com.jalvidor.base.common.entity.CoursePracticeEn;
import com.jalvidor.base.common.entity.CourseSchemaEn;
import com.jalvidor.base.common.entity.CreateQuestionResult;
import com.jalvidor.base.common.entity.EvaluationResultEn;
import com.jalvidor.base.common.entity.FavorEn;
import com.jalvidor.base.common.entity.FeedbackEntry;
import com.jalvidor.base.common.entity.HistoryList;
import com.jalvidor.base.common.entity.HotKeyword;
import com.jalvidor.base.common.entity.MessagePost;
import com.jalvidor.base.common.entity.NavigationItem;
import com.jalvidor.base.common.entity.NoteEntry;
import com.jalvidor.base.common.entity.NoticeCount;
import com.jalvidor.base.common.entity.OptionalCourseListEn;
import com.jalvidor.base.common.entity.QuestionPost;
import com.jalvidor.base.common.entity.RegisterResult;
import com.jalvidor.base.common.entity.TenantInfo;
import com.jalvidor.base.common.entity.TopicCommentEn;
import com.jalvidor.base.common.entity.TopicEn;
import com.jalvidor.base.common.entity.TopicEntity;
import com.jalvidor.base.common.entity.TopicGroupDetail;
import com.jalvidor.base.common.entity.TopicGroupSummary;
import com.jalvidor.base.common.entity.TopicLikeUserEn;
import com.jalvidor.base.common.entity.TopicNotice;
import com.jalvidor.base.common.entity.TopicReply;
import com.jalvidor.base.common.entity.UploadPhoto;
import com.jalvidor.base.common.entity.UserProfile;
import com.jalvidor.base.common.entity.UserReferenceList;
import com.jalvidor.base.ui.course.entity.ChapterReadEn;
import com.jalvidor.base.ui.course.entity.CourseChallengeEn;
import com.jalvidor.base.ui.course.entity.CourseCompleteEn;
import com.jalvidor.base.ui.course.entity.CourseEvaluateEn;
import com.jalvidor.base.ui.course.entity.CourseEvaluateTemplateEn;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.entity.CourseNodeEn;
import com.jalvidor.base.ui.course.entity.CourseSceneEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;
import com.jalvidor.base.ui.entity.BizEntranceEn;
import com.jalvidor.base.ui.entity.CourseHistoryEn;
import com.jalvidor.base.ui.entity.ExamRecord;
import com.jalvidor.base.ui.entity.GridLabelEn;
import com.jalvidor.base.ui.entity.LearnedCourseEn;
import com.jalvidor.base.ui.entity.LiveHistoryItem;
import com.jalvidor.base.ui.entity.LiveInfo;
import com.jalvidor.base.ui.entity.MagazineEn;
import com.jalvidor.base.ui.entity.MagazineReadEn;
import com.jalvidor.base.ui.entity.PageQueryEn;
import com.jalvidor.base.ui.entity.Plan;
import com.jalvidor.base.ui.entity.PlanCourseEn;
import com.jalvidor.base.ui.entity.QuizEn;
import com.jalvidor.base.ui.entity.QuizRank;
import com.jalvidor.base.ui.entity.QuizRecord;
import com.jalvidor.base.ui.entity.SignCheckResultEn;
import com.jalvidor.base.ui.entity.SignResult;
import com.jalvidor.base.ui.entity.StudentEn;
import com.jalvidor.base.ui.entity.TaskDetailEn;
import com.jalvidor.base.ui.entity.TaskEn;
import com.jalvidor.base.ui.entity.TrainingCourseEn;
import com.jalvidor.base.ui.entity.TrainingDetailEn;
import com.jalvidor.base.ui.home.entity.StudyArrangeItem;
import com.jalvidor.base.ui.lg.entity.AnswerItem;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.base.ui.lg.entity.LGCommentEn;
import com.jalvidor.base.ui.lg.entity.LGInviteeEn;
import com.jalvidor.base.ui.lg.entity.LGLastestSujectEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.base.ui.lg.entity.LGQuestionFollowEn;
import com.jalvidor.base.ui.lg.entity.LearningRecord;
import com.jalvidor.base.ui.lg.entity.ProblemAndAnswerEn;
import com.jalvidor.base.ui.lg.entity.QaItemEntity;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The study-plan service behind DataNotifier, relative to AppConfig.PRACTICE_URL. Each path is
 * the key its callback notifies with; the ACT_* callbacks name the path they send to here.
 */
public interface StudyPlanService {

    // Study plans and courses

    @GET("studyArrange/index/list")
    Call<ResponseBody> getStudyArrangeIndex();

    /**
     * This is the paged counterpart of getStudyArrangeIndex. Here the converter parses the reply
     * straight into StudyArrangeItem objects, so no raw JSON text is left over to cache the way
     * StudyArrangeCallback caches the index.
     */
    @POST("studyArrange/more/list")
    Call<List<StudyArrangeItem>> getStudyPlans(@Body PageQueryEn query);

    /**
     * Takes no parameters. It returns OptionalCourseListEn, the same type as the newest, list and
     * classification-search endpoints, so one result type serves all of them.
     */
    @GET("optional-course/recommendation")
    Call<OptionalCourseListEn> getOptionalRecommendation();

    /**
     * The reply is decoded as a map from name to count. The key names come from the response body,
     * not from anything declared here.
     */
    @GET("myTask/getUnFinishedTaskCount")
    Call<Map<String, Integer>> getUnfinishedTaskCount();

    /**
     * The three ids are substituted into the path in order and written as decimal text. For
     * example, planId 3, solutionId 7 and courseId 12 request plan/3/solution/7/course/12.
     */
    @GET("plan/{planID}/solution/{solutionID}/course/{courseID}")
    Call<CourseInfoEn> getCourseDetail(@Path("planID") long planId, @Path("solutionID") long solutionId,
                                       @Path("courseID") long courseId);

    /**
     * Uses the same three-id prefix as getCourseDetail with a /chapter segment appended, so the
     * ids must belong to the same plan and solution.
     */
    @GET("plan/{planID}/solution/{solutionID}/course/{courseID}/chapter")
    Call<CourseTrainAndChapterEn> getCourseChapters(@Path("planID") long planId, @Path("solutionID") long solutionId,
                                                    @Path("courseID") long courseId);

    /**
     * The assessment segment is exposed under the name getCourseReport and decodes into
     * CourseChallengeEn.
     */
    @GET("plan/{planID}/solution/{solutionID}/course/{courseID}/assessment")
    Call<CourseChallengeEn> getCourseReport(@Path("planID") long planId, @Path("solutionID") long solutionId,
                                            @Path("courseID") long courseId);

    /**
     * A PUT whose body is a map from string to Plan. The configured converter serializes the map
     * as the request object, with each map key becoming a field name.
     */
    @PUT("plan/{planID}/solution/{solutionID}/course/{courseID}/complete")
    Call<CourseCompleteEn> completeCourse(@Path("planID") long planId, @Path("solutionID") long solutionId,
                                          @Path("courseID") long courseId, @Body Map<String, Plan> body);

    /**
     * The node id is the fourth path value, after the chapter-node segment. The body is a
     * single-purpose map of string to boolean flags, as in the other PUT marking calls.
     */
    @PUT("plan/{planID}/solution/{solutionID}/course/{courseID}/chapter-node/{nodeID}")
    Call<ChapterReadEn> markChapterNodeRead(@Path("planID") long planId, @Path("solutionID") long solutionId,
                                            @Path("courseID") long courseId, @Path("nodeID") long nodeId,
                                            @Body Map<String, Boolean> body);

    /**
     * Unlike most course calls, this path has no solution segment. It returns Void, so the caller
     * learns only whether the request succeeded.
     */
    @PUT("plan/{planID}/course/{courseID}")
    Call<Void> arrangeCoursePlan(@Path("planID") long planId, @Path("courseID") long courseId,
                                 @Body Map<String, Boolean> body);

    /**
     * Reads a node on the same id chain that markChapterNodeRead writes to, but through the node
     * segment rather than chapter-node.
     */
    @GET("plan/{planID}/solution/{solutionID}/course/{courseID}/node/{nodeID}")
    Call<CourseNodeEn> getCourseNode(@Path("planID") long planId, @Path("solutionID") long solutionId,
                                     @Path("courseID") long courseId, @Path("nodeID") long nodeId);

    /**
     * The type and size values go after the path as query parameters. For example, type 1 and size
     * 20 produce .../scene?type=1&size=20.
     */
    @GET("plan/{planID}/solution/{solutionID}/course/{courseID}/scene")
    Call<List<CourseSceneEn>> getCourseScenes(@Path("planID") long planId, @Path("solutionID") long solutionId,
                                              @Path("courseID") long courseId, @Query("type") int type,
                                              @Query("size") int size);

    /** Notified as ACT_POST_COURSE_SCENE. */
    @POST("plan/{planID}/solution/{solutionID}/course/{courseID}/scene")
    Call<CoursePostSceneEn> postCourseScene(@Path("planID") long planId, @Path("solutionID") long solutionId,
                                            @Path("courseID") long courseId, @Body NoteEntry note);

    /**
     * Uses the same three-id path prefix as the other course calls, ending in practice.
     */
    @GET("plan/{planID}/solution/{solutionID}/course/{courseID}/practice")
    Call<CoursePracticeEn> getCoursePractice(@Path("planID") long planId, @Path("solutionID") long solutionId,
                                             @Path("courseID") long courseId);

    /**
     * Shares its path with markCourseMemory. This GET reads the schema, while that method sends a
     * PUT to the same plan and course pair.
     */
    @GET("plan/{planID}/course/{courseID}/schema")
    Call<CourseSchemaEn> getCourseSchema(@Path("planID") long planId, @Path("courseID") long courseId);

    /** Notified as ACT_PUT_COURSE_MEMORY_SCHEMA. */
    @PUT("plan/{planID}/course/{courseID}/schema")
    Call<ChapterReadEn> markCourseMemory(@Path("planID") long planId, @Path("courseID") long courseId,
                                         @Body Map<String, Boolean> body);

    /**
     * Takes only plan and course ids, whereas favorCourse also needs a solution id. The like state
     * travels as a boolean in the body map.
     */
    @PUT("plan/{planID}/course/{courseID}/like")
    Call<Void> likeCourse(@Path("planID") long planId, @Path("courseID") long courseId,
                          @Body Map<String, Boolean> body);

    /**
     * Carries the solution id in its path, unlike likeCourse, even though both send a
     * string-to-boolean map body.
     */
    @PUT("plan/{planID}/solution/{solutionID}/course/{courseID}/favor")
    Call<Void> favorCourse(@Path("planID") long planId, @Path("solutionID") long solutionId,
                           @Path("courseID") long courseId, @Body Map<String, Boolean> body);

    @GET("plan/{planID}/solution/{solutionID}/course/{courseID}/download")
    Call<ResponseBody> downloadCourse(@Path("planID") long planId, @Path("solutionID") long solutionId,
                                      @Path("courseID") long courseId);

    /**
     * Here plan and solution ids are Strings, which Retrofit path-encodes before substituting. For
     * example, "5" and "9" produce plan/5/solution/9.
     */
    @GET("plan/{planID}/solution/{solutionID}")
    Call<PlanCourseEn> getPlanSolutions(@Path("planID") String planId, @Path("solutionID") String solutionId);

    /**
     * The index and size values are sent unchanged as query parameters, and no range check happens
     * on this side.
     */
    @GET("studyArrange/classification/list")
    Call<List<GridLabelEn>> getStudyClassifications(@Query("index") int index, @Query("size") int size);

    /**
     * Same paging shape as getStudyClassifications, but under the optional-course prefix.
     */
    @GET("optional-course/classification/list")
    Call<List<GridLabelEn>> getOptionalClassifications(@Query("index") int index, @Query("size") int size);

    /**
     * Each map entry becomes one query parameter, encoded by Retrofit. A null key or value in the
     * map makes Retrofit throw while building the request.
     */
    @GET("optional-course/search-newest-by-classification")
    Call<OptionalCourseListEn> getOptionalByClassification(@QueryMap Map<String, String> params);

    /**
     * Takes the same query-map input as getOptionalByClassification and differs only in the
     * hottest-versus-newest path.
     */
    @GET("optional-course/search-hottest-by-classification")
    Call<OptionalCourseListEn> searchHottestCourses(@QueryMap Map<String, String> params);

    /**
     * Uses the plain index and size paging, with no classification filter.
     */
    @GET("optional-course/newest")
    Call<OptionalCourseListEn> getNewestCourses(@Query("index") int index, @Query("size") int size);

    /**
     * Has the same signature as getNewestCourses, on the list path.
     */
    @GET("optional-course/list")
    Call<OptionalCourseListEn> getCourses(@Query("index") int index, @Query("size") int size);

    /**
     * Deletion goes over POST, so the HistoryList can travel as a JSON body. The other delete
     * calls here use DELETE and send ids as query parameters instead.
     */
    @POST("viewhistory/delete")
    Call<Void> deleteViewHistory(@Body HistoryList history);

    /**
     * Reads the same view history that deleteViewHistory removes entries from, paged by index and
     * size.
     */
    @GET("viewhistory/list")
    Call<List<CourseHistoryEn>> getCourseHistory(@Query("index") int index, @Query("size") int size);

    /**
     * A paged list of learned courses.
     */
    @GET("plan/course/learned")
    Call<List<LearnedCourseEn>> getLearnedCourses(@Query("index") int index, @Query("size") int size);

    /**
     * A paged list of the user's favorites.
     */
    @GET("my/favor/list")
    Call<List<FavorEn>> getMyFavors(@Query("index") int index, @Query("size") int size);

    /**
     * The query map is sent as-is. Which keys are meaningful is decided by the caller building the
     * map.
     */
    @GET("studyArrange/search")
    Call<CourseListData> searchCourses(@QueryMap Map<String, String> params);

    /**
     * Has the same input and result type as searchCourses, on the by-classification path.
     */
    @GET("studyArrange/search-by-classification")
    Call<CourseListData> searchCoursesByClassification(@QueryMap Map<String, String> params);

    /**
     * SubscriptionsCallback reports the result of this call to observers under this same path
     * string.
     */
    @GET("studyArrange/list-hot-keyword")
    Call<List<HotKeyword>> getHotKeywords();

    /**
     * SubscriptionListCallback stores this result on its ApiResponse and notifies under this same
     * path string.
     */
    @GET("classification/list_names")
    Call<CourseListResult> getClassificationNames(@Query("index") int index, @Query("size") int size);

    /**
     * Takes no parameters and returns the whole navigation list in one reply.
     */
    @GET("classification/navigation_list")
    Call<List<NavigationItem>> getNavigationList();

    @Multipart
    @POST("scene/upload_image")
    Call<UploadPhoto> uploadSceneImage(@Part MultipartBody.Part file);

    // Tasks and exams

    @GET("myTask/list")
    Call<List<TaskEn>> getMyTasks(@Query("index") int index, @Query("size") int size);

    /**
     * The task id is sent as a String query parameter, unlike the numeric ids used by most other
     * calls.
     */
    @GET("myTask/detail")
    Call<TaskDetailEn> getMyTaskDetail(@Query("task_id") String taskId);

    /**
     * Returns a single TaskEn rather than a list. getMoreNewStaffTasks supplies the paged
     * remainder.
     */
    @GET("new-staff/index")
    Call<TaskEn> getNewStaffIndex();

    /**
     * Paged with index and size, like getMyTasks.
     */
    @GET("new-staff/more")
    Call<List<TaskEn>> getMoreNewStaffTasks(@Query("index") int index, @Query("size") int size);

    /**
     * The type value is a third query parameter added after the paging pair.
     */
    @GET("quizs/my")
    Call<List<ExamRecord>> getMyQuizzes(@Query("index") int index, @Query("size") int size, @Query("type") int type);

    /**
     * The taskType string is inserted as a path segment between the solution id and the task id.
     * For example, ids 1, 2 and 4 with taskType t give plan/1/solution/2/t/4/invalid/confirm.
     */
    @PUT("plan/{planID}/solution/{solutionID}/{taskType}/{taskId}/invalid/confirm")
    Call<Void> confirmInvalid(@Path("planID") long planId, @Path("solutionID") long solutionId,
                              @Path("taskType") String taskType, @Path("taskId") long taskId);

    /**
     * Confirms at solution level, one step broader than confirmInvalid, with no task segment.
     */
    @PUT("plan/{planID}/solution/{solutionID}/invalid/confirm")
    Call<Void> confirmInvalidTask(@Path("planID") long planId, @Path("solutionID") long solutionId);

    /**
     * The broadest of the three invalid confirmations: only the plan id is in the path.
     */
    @PUT("plan/{planID}/invalid/confirm")
    Call<Void> confirmPlanInvalid(@Path("planID") long planId);

    /**
     * String plan and exam ids, with a string-to-boolean body, the same flag style as
     * arrangeCoursePlan.
     */
    @PUT("plan/{planID}/exam/{examID}")
    Call<Void> arrangePlanExam(@Path("planID") String planId, @Path("examID") String examId,
                               @Body Map<String, Boolean> body);

    /**
     * All three ids are Strings here and in the other quiz calls, so callers pass text rather than
     * longs.
     */
    @GET("plan/{planID}/solution/{solutionID}/quiz/{quizID}")
    Call<QuizEn> getQuizDetail(@Path("planID") String planId, @Path("solutionID") String solutionId,
                               @Path("quizID") String quizId);

    /** Sends the best exercise score of the quiz. */
    @POST("plan/{planID}/solution/{solutionID}/quiz/{quizID}/exercise/optimum")
    Call<Void> getExamProgress(@Path("planID") String planId, @Path("solutionID") String solutionId,
                               @Path("quizID") String quizId);

    /**
     * The times value is a String query parameter. If it is null, Retrofit leaves it out of the
     * URL.
     */
    @GET("plan/{planID}/solution/{solutionID}/quiz/{quizID}/rank")
    Call<QuizRank> getQuizRank(@Path("planID") String planId, @Path("solutionID") String solutionId,
                               @Path("quizID") String quizId, @Query("times") String times);

    @POST("plan/{planID}/solution/{solutionID}/quiz/{quizID}/quit")
    Call<Void> quitQuiz(@Path("planID") String planId, @Path("solutionID") String solutionId,
                        @Path("quizID") String quizId);

    /**
     * Paged with index and size under the quiz record path, and returns a single QuizRecord.
     */
    @GET("plan/{planID}/solution/{solutionID}/quiz/{quizID}/record")
    Call<QuizRecord> getQuizRecords(@Path("planID") String planId, @Path("solutionID") String solutionId,
                                    @Path("quizID") String quizId, @Query("index") int index, @Query("size") int size);

    // Q&A

    @POST("qa/answer/add")
    Call<Map<String, Long>> addAnswer(@Body QuestionPost question);

    /**
     * Lists answers for one question id, paged with index and size.
     */
    @GET("qa/answer/list")
    Call<List<LGAnswerEn>> getAnswers(@Query("question_id") long questionId, @Query("index") int index,
                                      @Query("size") int size);

    /**
     * Filters by author through a caller-built query map.
     */
    @GET("qa/answer/listByAuthorId")
    Call<List<LGAnswerEn>> getAnswersByAuthor(@QueryMap Map<String, String> params);

    /**
     * Adding a like uses POST and removing one uses DELETE. Both identify the answer only by the
     * answer_id query parameter.
     */
    @POST("qa/answer/like/add")
    Call<Void> addAnswerLike(@Query("answer_id") long answerId);

    /**
     * The counterpart of addAnswerLike, with the same single query parameter.
     */
    @DELETE("qa/answer/like/delete")
    Call<Void> deleteAnswerLike(@Query("answer_id") long answerId);

    /**
     * Needs both the answer and question ids. TopicCommentsCallback reports the outcome under this
     * path and echoes both ids back.
     */
    @DELETE("qa/answer/delete")
    Call<Void> deleteAnswer(@Query("answer_id") long answerId, @Query("question_id") long questionId);

    /**
     * The LearningRecord is serialized as the body. The reply is decoded as a string-to-long map.
     */
    @POST("qa/comment/add")
    Call<Map<String, Long>> addAnswerComment(@Body LearningRecord record);

    /**
     * Paged by cursor rather than by index: last_item_id marks where the previous page ended, and
     * page_count gives the number of items.
     */
    @GET("qa/comment/list")
    Call<List<LGCommentEn>> getAnswerComments(@Query("answer_id") long answerId, @Query("last_item_id") long lastItemId,
                                              @Query("page_count") int pageCount);

    /**
     * All four ids travel as query parameters on a DELETE without a body.
     */
    @DELETE("qa/comment/delete")
    Call<Void> deleteAnswerComment(@Query("answer_id") long answerId, @Query("comment_id") long commentId,
                                   @Query("question_id") long questionId, @Query("author_id") long authorId);

    /**
     * The caller builds the query map, as in getAnswersByAuthor, but the reply decodes into
     * AnswerItem rather than LGAnswerEn.
     */
    @GET("qa/comment/listByAuthorId")
    Call<List<AnswerItem>> getCommentsByAuthor(@QueryMap Map<String, String> params);

    /**
     * The reply is a bare list of strings, with no wrapper object.
     */
    @GET("qa/search/top")
    Call<List<String>> getTopSearchWords();

    /**
     * Retrofit URL-encodes keyword here, so callers pass plain text. Unlike searchCourseQuestions,
     * pre-encoded text would have its % signs encoded a second time.
     */
    @GET("qa/search/question")
    Call<List<LGProblemEn>> searchQuestions(@Query("keyword") String keyword, @Query("index") int index,
                                            @Query("size") int size);

    /**
     * Takes the same keyword and paging inputs as searchQuestions, but each result pairs a problem
     * with its answers.
     */
    @GET("qa/search/answer")
    Call<List<ProblemAndAnswerEn>> searchAnswers(@Query("keyword") String keyword, @Query("index") int index,
                                                 @Query("size") int size);

    /** keyword arrives URL-encoded already. */
    @GET("qa/search/course")
    Call<List<LGProblemEn>> searchCourseQuestions(@Query(value = "keyword", encoded = true) String keyword,
                                                  @Query("index") int index, @Query("size") int size);

    /**
     * The MessagePost is serialized as the body, and the reply decodes into CreateQuestionResult.
     */
    @POST("question/add")
    Call<CreateQuestionResult> addQuestion(@Body MessagePost post);

    /**
     * Fetches one question by its numeric id.
     */
    @GET("question/get")
    Call<LGProblemEn> getQuestion(@Query("question_id") long questionId);

    /**
     * Takes a course id and a page_count but no cursor.
     */
    @GET("question/list")
    Call<List<LGProblemEn>> getQuestions(@Query("course_id") long courseId, @Query("page_count") int pageCount);

    /**
     * The question id is sent as a query parameter on a bodiless DELETE.
     */
    @DELETE("question/delete")
    Call<Void> deleteQuestion(@Query("question_id") long questionId);

    /**
     * Like followQuestion, this POST sends only a query parameter and an empty body.
     */
    @POST("question/report")
    Call<Void> reportQuestion(@Query("question_id") long questionId);

    /**
     * The body is a free-form string map built by the caller.
     */
    @POST("question/appendQuestion")
    Call<Void> appendQuestion(@Body Map<String, String> body);

    /**
     * The FeedbackEntry is the body. The reply decodes into a string-to-integer map.
     */
    @POST("question/addInvitee")
    Call<Map<String, Integer>> addInvitee(@Body FeedbackEntry invitee);

    /**
     * The map values are Longs, each converted to its decimal string as a query value.
     */
    @GET("question/listInvitees")
    Call<LGInviteeEn> listInvitees(@QueryMap Map<String, Long> params);

    /**
     * The cursor is a primitive long, so last_item_id is always sent. The author id is a String.
     */
    @GET("question/listFollow")
    Call<List<LGQuestionFollowEn>> getFollowedQuestions(@Query("last_item_id") long lastItemId,
                                                        @Query("page_count") int pageCount,
                                                        @Query("author_id") String authorId);

    /**
     * Here the cursor is a boxed Long: a null value drops last_item_id from the URL entirely,
     * unlike the primitive in getFollowedQuestions.
     */
    @GET("question/listByAuthorId")
    Call<List<LGLastestSujectEn>> getQuestionsByAuthor(@Query("last_item_id") Long lastItemId,
                                                       @Query("page_count") int pageCount,
                                                       @Query("author_id") String authorId);

    /**
     * Follows by question id with POST; unfollowQuestion undoes it with DELETE.
     */
    @POST("question/follow/add")
    Call<Void> followQuestion(@Query("question_id") long questionId);

    /**
     * Sends the same single query parameter as followQuestion.
     */
    @DELETE("question/follow/delete")
    Call<Void> unfollowQuestion(@Query("question_id") long questionId);

    /**
     * StatusListCallback reports this call under the same path, adding the caller's type and id to
     * the result.
     */
    @GET("personalSpace/message/list")
    Call<List<QaItemEntity>> getPersonalMessages(@QueryMap Map<String, Long> params);

    /**
     * Has the same single-part shape as uploadSceneImage, on the question path.
     */
    @Multipart
    @POST("question/upload")
    Call<UploadPhoto> uploadQuestionImage(@Part MultipartBody.Part file);

    // Topics and topic groups

    @GET("topic-group/get-simple-topic-group-by-page")
    Call<List<TopicGroupSummary>> getTopicGroupSimpleList(@Query("last_item_id") long lastItemId,
                                                          @Query("page_size") int pageSize);

    /**
     * Takes no parameters and returns one summary, not a list.
     */
    @GET("topic-group/user-first-topic-group")
    Call<TopicGroupSummary> getUserFirstTopicGroup();

    /**
     * Takes a single topic_group_id and returns the detailed form of a group.
     */
    @GET("topic-group/get-topic-group")
    Call<TopicGroupDetail> getTopicGroup(@Query("topic_group_id") long topicGroupId);

    /**
     * The page value is a long here, whereas the topic lists below use an int page.
     */
    @GET("topic-group/get-managed-topic-group-list")
    Call<List<TopicGroupSummary>> getManagedTopicGroups(@Query("user_id") long userId, @Query("page") long page,
                                                        @Query("page_size") int pageSize);

    /**
     * Keyed by user id, and decoded into UserProfile.
     */
    @GET("topic-group/get-home-page-statistics-info")
    Call<UserProfile> getHomePageStatistics(@Query("user_id") long userId);

    /**
     * Paged by cursor within one topic group, using last_item_id and page_size.
     */
    @GET("topic/get-topic-info-by-page")
    Call<List<TopicEn>> getTopicInfoPage(@Query("topic_group_id") long topicGroupId,
                                         @Query("last_item_id") long lastItemId, @Query("page_size") int pageSize);

    /**
     * Fetches a single topic by its id.
     */
    @GET("topic/get-topic-info")
    Call<TopicEn> getTopicInfo(@Query("topic_id") long topicId);

    /**
     * Paged by page number rather than by cursor.
     */
    @GET("topic/get-topic-info-by-user")
    Call<List<TopicEn>> getUserTopics(@Query("user_id") long userId, @Query("page") int page,
                                      @Query("page_size") int pageSize);

    /**
     * Has the same paging shape as getUserTopics, on the shared-topic path.
     */
    @GET("topic/get-share-topic-info-by-user")
    Call<List<TopicEn>> getUserSharedTopics(@Query("user_id") long userId, @Query("page") int page,
                                            @Query("page_size") int pageSize);

    /**
     * Paged by page number for one topic's likers.
     */
    @GET("topic/get-like-user")
    Call<List<TopicLikeUserEn>> getTopicLikeUsers(@Query("topic_id") long topicId, @Query("page") int page,
                                                  @Query("page_size") int pageSize);

    /**
     * The like state is sent as a string-to-integer body map.
     */
    @POST("topic/set-topic-like-status")
    Call<Void> setTopicLikeStatus(@Body Map<String, Integer> body);

    /**
     * The whole TopicEntity is serialized as the body.
     */
    @POST("topic/publish-topic")
    Call<Void> publishTopic(@Body TopicEntity topic);

    /** Notified as ACT_POST_TOPIC_DELETE, _REPORT or _SHIELD after the status sent. */
    @POST("topic/change-topic-status")
    Call<Void> changeTopicStatus(@Body Map<String, Object> body);

    /**
     * A body of type Map<String, Object> lets values of different types share one request. The
     * converter serializes each value by its runtime type.
     */
    @POST("topic/change-topic-stick")
    Call<Void> changeTopicStick(@Body Map<String, Object> body);

    /**
     * Paged by cursor within one topic.
     */
    @GET("topic-comment/get-comment-by-page")
    Call<List<TopicCommentEn>> getTopicCommentPage(@Query("topic_id") long topicId,
                                                   @Query("last_item_id") long lastItemId,
                                                   @Query("page_size") int pageSize);

    /**
     * The TopicReply object is the request body.
     */
    @POST("topic-comment/publish-comment")
    Call<Void> publishTopicComment(@Body TopicReply reply);

    /** Notified as ACT_POST_TOPIC_COMMENT_DELETE or _SHIELD after the status sent. */
    @POST("topic-comment/change-comment-status")
    Call<Void> changeTopicCommentStatus(@Body Map<String, Object> body);

    /**
     * Returns a NoticeCount and takes no parameters.
     */
    @GET("topic-notice/has-un-read")
    Call<NoticeCount> getTopicNoticeUnread();

    /**
     * Takes only page_size for the first page. getComments continues from a last_item_id.
     */
    @GET("topic-notice/comment/list/newest")
    Call<List<TopicNotice>> getNewestComments(@Query("page_size") int pageSize);

    /**
     * Continues where getNewestComments left off, using the last item id as the cursor.
     */
    @GET("topic-notice/comment/list")
    Call<List<TopicNotice>> getComments(@Query("last_item_id") long lastItemId, @Query("page_size") int pageSize);

    /**
     * The likes counterpart of getNewestComments, sized by page_size.
     */
    @GET("topic-notice/like/list/newest")
    Call<List<TopicNotice>> getNewestLikes(@Query("page_size") int pageSize);

    /**
     * Takes no parameters at all, unlike getComments, so no cursor or size can be sent.
     */
    @GET("topic-notice/like/list")
    Call<List<TopicNotice>> getLikeList();

    /**
     * The fuzzy boolean goes out as true or false in the query, next to the keyword and the index
     * and size paging.
     */
    @GET("user/reference/list")
    Call<UserReferenceList> getUserReferences(@Query("fuzzy") boolean fuzzy, @Query("keyword") String keyword,
                                              @Query("index") int index, @Query("size") int size);

    // Magazines

    @GET("magazine/list")
    Call<List<MagazineEn>> getMagazines();

    /**
     * Returns one MagazineEn with its volumes paged by index and size, rather than a list.
     */
    @GET("magazine/vol/list")
    Call<MagazineEn> getMagazineVolumes(@Query("magazine_id") long magazineId, @Query("index") int index,
                                        @Query("size") int size);

    /**
     * Needs both the magazine and volume ids.
     */
    @GET("magazine/vol/detail")
    Call<MagazineReadEn> getMagazineVolumeDetail(@Query("magazine_id") long magazineId,
                                                 @Query("volume_id") long volumeId);

    /**
     * Adding and cancelling a favorite are both POSTs with just the magazine id.
     */
    @POST("magazine/favor/add")
    Call<Void> addMagazineFavor(@Query("magazine_id") long magazineId);

    /**
     * The counterpart of addMagazineFavor.
     */
    @POST("magazine/favor/cancel")
    Call<Void> cancelMagazineFavor(@Query("magazine_id") long magazineId);

    // Training classes, lives and evaluations

    @GET("training_class/detail")
    Call<TrainingCourseEn> getTrainingClassDetail(@Query("training_class_id") String classId);

    /**
     * Applying returns a SignResult, while cancelling and giving up return Void.
     */
    @POST("training_class/apply")
    Call<SignResult> applyTrainingClass(@Query("training_class_id") String classId);

    /**
     * Uses the same String class id as applyTrainingClass.
     */
    @POST("training_class/cancel_apply")
    Call<Void> cancelTrainingClassApply(@Query("training_class_id") String classId);

    /**
     * Sends only the class id as a query parameter.
     */
    @POST("training_class/give_up")
    Call<Void> giveUpTrainingClass(@Query("training_class_id") String classId);

    /**
     * Both sign calls send a string map body and decode into SignCheckResultEn. They differ only
     * in the path.
     */
    @POST("training_class/sign")
    Call<SignCheckResultEn> signTrainingClass(@Body Map<String, String> body);

    /**
     * Shares its input and result types with signTrainingClass, but is sent under the qrcode-sign
     * path.
     */
    @POST("training_class/qrcode-sign")
    Call<SignCheckResultEn> signPlan(@Body Map<String, String> body);

    /**
     * Paged with index and size for one class id.
     */
    @GET("training_class/list_student")
    Call<List<StudentEn>> listTrainingStudents(@Query("training_class_id") String classId,
                                               @Query("index") int index, @Query("size") int size);

    /**
     * Filters are supplied as a caller-built string query map.
     */
    @GET("evaluation/list")
    Call<List<CourseEvaluateEn>> getEvaluations(@QueryMap Map<String, String> params);

    /**
     * Both identifiers are Strings sent as query parameters.
     */
    @GET("evaluation/get-template")
    Call<CourseEvaluateTemplateEn> getEvaluationTemplate(@Query("biz_id") String bizId,
                                                         @Query("type_code") String typeCode);

    /**
     * The CommentEntry object is the body, and the reply decodes into EvaluationResultEn.
     */
    @POST("evaluation/add")
    Call<EvaluationResultEn> addEvaluation(@Body CommentEntry comment);

    /**
     * The live id fills the {id} segment.
     */
    @GET("live/{id}")
    Call<TrainingDetailEn> getLiveDetail(@Path("id") long liveId);

    /**
     * The recordId is a boxed Long: if it is null, record_id is omitted and only the id path is
     * requested.
     */
    @GET("live/{id}/url")
    Call<LiveInfo> getLiveUrl(@Path("id") long liveId, @Query("record_id") Long recordId);

    /**
     * Paged with index and size.
     */
    @GET("live/history")
    Call<List<LiveHistoryItem>> getLiveHistory(@Query("index") int index, @Query("size") int size);

    /**
     * Has the same signature as getLiveHistory, on the bare live path.
     */
    @GET("live")
    Call<List<LiveHistoryItem>> getLives(@Query("index") int index, @Query("size") int size);

    /**
     * Takes a type String after the paging pair. A null type is dropped from the query.
     */
    @GET("lives")
    Call<List<LiveHistoryItem>> getLivesByType(@Query("index") int index, @Query("size") int size,
                                               @Query("type") String type);

    /**
     * Paged by cursor with last_item_id and page_size.
     */
    @GET("live/banner")
    Call<List<BizEntranceEn>> getLiveBanners(@Query("last_item_id") long lastItemId, @Query("page_size") int pageSize);

    // Account

    @POST("tenant/user-register")
    Call<RegisterResult> registerUser(@Body Map<String, String> body);

    /**
     * The tenant code is sent as a String query parameter, and the reply decodes into TenantInfo.
     */
    @GET("tenant/get-tenant-info")
    Call<TenantInfo> getTenantInfo(@Query("tenant_code") String tenantCode);
}
