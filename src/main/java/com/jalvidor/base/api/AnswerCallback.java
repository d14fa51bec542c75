/*
 * Turns each notification a manager delivers (success flag, string key, payload) into a call on
 * one or more typed hooks, all empty here. onResponse ignores a null key and makes the payload
 * readable two ways: as an array of slots, where a single object becomes one slot, and as an
 * ApiResponse when it is one. It then picks hooks with a string switch. Slot helpers return null
 * or 0 for a missing or mismatched slot instead of throwing, but the casts are unchecked, so each
 * key's payload must have the shape its case casts to. Keys with no case are dropped.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.AnswerAction;
import com.jalvidor.base.common.entity.CourseListData;
import com.jalvidor.base.common.entity.CourseListResult;
import com.jalvidor.base.common.entity.CoursePostSceneEn;
import com.jalvidor.base.common.entity.CoursePracticeEn;
import com.jalvidor.base.common.entity.CourseSchemaEn;
import com.jalvidor.base.common.entity.CreateQuestionResult;
import com.jalvidor.base.common.entity.EvaluationResultEn;
import com.jalvidor.base.common.entity.HotKeyword;
import com.jalvidor.base.common.entity.NavigationItem;
import com.jalvidor.base.common.entity.NoticeCount;
import com.jalvidor.base.common.entity.TopicAdminInfo;
import com.jalvidor.base.common.entity.TopicCommentEn;
import com.jalvidor.base.common.entity.TopicEn;
import com.jalvidor.base.common.entity.TopicGroupDetailEn;
import com.jalvidor.base.common.entity.TopicGroupEn;
import com.jalvidor.base.common.entity.TopicGroupMessageEn;
import com.jalvidor.base.common.entity.TopicLikeUserEn;
import com.jalvidor.base.common.entity.UploadPhoto;
import com.jalvidor.base.common.entity.Staff;
import com.jalvidor.base.common.entity.UserProfile;
import com.jalvidor.base.ui.course.entity.ChapterReadEn;
import com.jalvidor.base.ui.course.entity.CourseCompleteEn;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.entity.CourseNodeEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.entity.ExamRecord;
import com.jalvidor.base.ui.entity.ExamRecordDetailEn;
import com.jalvidor.base.ui.entity.ExamRecordListEn;
import com.jalvidor.base.ui.entity.GridLabelEn;
import com.jalvidor.base.ui.entity.LiveHistoryItem;
import com.jalvidor.base.ui.entity.LiveInfo;
import com.jalvidor.base.ui.entity.MagazineEn;
import com.jalvidor.base.ui.entity.MagazineReadEn;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.base.ui.entity.PageQueryEn;
import com.jalvidor.base.ui.entity.PlanCourseEn;
import com.jalvidor.base.ui.entity.QuizEn;
import com.jalvidor.base.ui.entity.SignCheckResultEn;
import com.jalvidor.base.ui.entity.SignResult;
import com.jalvidor.base.ui.entity.StudentEn;
import com.jalvidor.base.ui.entity.TaskDetailEn;
import com.jalvidor.base.ui.entity.TaskEn;
import com.jalvidor.base.ui.entity.TrainingCourseEn;
import com.jalvidor.base.ui.entity.TrainingDetailEn;
import com.jalvidor.base.ui.home.entity.StudyArrangeItem;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.base.ui.lg.entity.LGCommentEn;
import com.jalvidor.base.ui.lg.entity.LGQuestionFollowEn;
import com.jalvidor.base.ui.lg.entity.AnswerItem;
import com.jalvidor.base.ui.lg.entity.ProblemAndAnswerEn;
import com.jalvidor.base.ui.lg.entity.LGInviteeEn;
import com.jalvidor.base.ui.lg.entity.LGLastestSujectEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.base.ui.lg.entity.LearningRecord;
import com.jalvidor.base.ui.lg.entity.QaItemEntity;
import com.jalvidor.lib.core.BusinessObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatches DataNotifier's notifications by key to typed callbacks. The keys must match those
 * DataNotifier and its callbacks pass to notifyObserver. Subclasses override only the callbacks
 * they need.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class AnswerCallback implements BusinessObserver {

    // Null until deliveryByManager first runs; a subclass can assign its own array earlier, for
    // example in its constructor.
    protected int[] deliveryTypes;

    // Returns the field itself, so every call after the first hands back the same array instance.
    @Override
    public int[] deliveryByManager() {
        // Delivery type 3 is used unless a subclass sets deliveryTypes before the first call.
        if (deliveryTypes == null) {
            deliveryTypes = new int[]{3};
        }
        return deliveryTypes;
    }

    // Keys are compared with String.equals, so they must match exactly, including case.
    // Placeholders such as {planID} are literal text in the key, not patterns. The ok flag reaches
    // every hook unchanged as its success parameter.
    @Override
    public void onResponse(boolean ok, String key, Object data) {
        // Returning here is required, because a switch on a null String throws
        // NullPointerException.
        if (key == null) {
            return;
        }
        // Several values arrive as an Object[]; at() reads a slot, null when it is missing.
        Object[] a = data instanceof Object[] ? (Object[]) data : new Object[]{data};
        // Non-null only when the payload itself is an ApiResponse. Cases that pass response hand a
        // null to their hook for any other payload, including a null one. The raw ApiResponse is
        // passed to hooks with different generic types without any check.
        ApiResponse response = data instanceof ApiResponse ? (ApiResponse) data : null;
        // Each case calls its hook or hooks and breaks. A key not listed here reaches default and
        // produces no call.
        switch (key) {
            // study plans and courses
            case "studyArrange/index/list":
                // A null payload reaches the hook as null, but a payload that is not an ArrayList
                // throws ClassCastException here.
                onStudyArrangeLoaded(ok, (ArrayList<StudyArrangeItem>) data);
                break;
            case "studyArrange/more/list":
                // The slot order is the reverse of the hook's parameter order: slot 0 is the page
                // query and slot 1 is the list. For example, {query, list} becomes
                // onStudyPlansLoaded(ok, list, query). A bare list payload becomes a single slot,
                // so the hook gets a null list and a ClassCastException is thrown on slot 0.
                onStudyPlansLoaded(ok, (ArrayList<StudyArrangeItem>) at(a, 1), (PageQueryEn) at(a, 0));
                break;
            case "optional-course/recommendation":
                onRecommendLoaded(ok, (ArrayList<OptionalCourseEn>) data);
                break;
            case "studyArrange/classification/list":
                onGridLabelsLoaded(ok, response);
                break;
            case "classification/navigation_list":
                onNavigationLoaded(ok, response);
                break;
            case "new-staff/index":
                // Unwraps response.data, so a missing ApiResponse yields a null task instead of an
                // exception.
                onNewStaffTaskChanged(ok, response == null ? null : (TaskEn) response.data);
                break;
            case "new-staff/more":
                onTaskList(ok, response);
                break;
            case "plan/{planID}/solution/{solutionID}/course/{courseID}/practice":
                onCoursePracticeStatus(ok, response);
                break;
            case "ACT_POST_COURSE_SCENE":
                onSceneSubmitted(ok, response);
                break;
            case "plan/{planID}/solution/{solutionID}/course/{courseID}/download":
                onCourseZipResult(ok, response);
                break;
            case "question/upload":
            // Both upload keys share one hook.
            case "scene/upload_image":
                onPhotosUploaded(ok, response);
                break;
            case "studyArrange/list-hot-keyword":
                onGetHotKeywords(ok, response);
                break;
            case "classification/list_names":
                onGetClassifications(ok, response);
                break;
            case "studyArrange/search":
                onSearchCourseResult(ok, response);
                break;
            case "studyArrange/search-by-classification":
                onSearchByClassificationResult(ok, response);
                break;
            case "plan/{planID}/solution/{solutionID}/course/{courseID}":
                onCourseDetailLoaded(ok, response);
                break;
            case "plan/{planID}/solution/{solutionID}/course/{courseID}/chapter":
                onCourseChaptersLoaded(ok, response);
                break;
            case "plan/{planID}/course/{courseID}/like":
                onCourseLiked(ok, response);
                break;
            case "plan/{planID}/solution/{solutionID}/course/{courseID}/favor":
                onCourseFavored(ok, response);
                break;
            case "plan/{planID}/solution/{solutionID}/course/{courseID}/complete":
                onCourseCompleted(ok, response);
                break;
            case "plan/{planID}/solution/{solutionID}/course/{courseID}/node/{nodeID}":
                onCourseNodeLoaded(ok, response);
                break;
            case "plan/{planID}/solution/{solutionID}/course/{courseID}/chapter-node/{nodeID}":
                onChapterNodeRead(ok, response);
                break;
            case "plan/{planID}/course/{courseID}/schema":
                // Slot 0 holds the schema, slot 1 the planId and slot 2 the courseId. For example,
                // {schema, "12", 7} gives planId 12 and courseId 7, and a missing id slot gives 0.
                onCourseSchemaLoaded(ok, (CourseSchemaEn) at(a, 0), toLong(at(a, 1)), toLong(at(a, 2)));
                break;
            case "ACT_PUT_COURSE_MEMORY_SCHEMA":
                // Uses the same three-slot layout as the schema case: result, planId, courseId.
                onCourseMemoryRead(ok, (ChapterReadEn) at(a, 0), toLong(at(a, 1)), toLong(at(a, 2)));
                break;
            case "plan/{planID}/solution/{solutionID}":
                onPlanSolutionsLoaded(ok, response);
                break;
            // tasks and exams
            case "myTask/list":
                onTasksLoaded(ok, (ArrayList<TaskEn>) data);
                break;
            case "myTask/detail":
                // The detail comes from slot 1 and the id from slot 0. The flag is true only when
                // slot 2 holds Boolean.TRUE, so a missing, null or false slot all give false.
                onTaskDetailLoaded(ok, (TaskDetailEn) at(a, 1), (String) at(a, 0), Boolean.TRUE.equals(at(a, 2)));
                break;
            case "quizs/my":
                // Slot 0 is the page, slot 1 the type and slot 2 the list. A non-numeric or
                // missing slot gives 0.
                onExamsLoaded(ok, toInt(at(a, 0)), toInt(at(a, 1)), (ArrayList<ExamRecord>) at(a, 2));
                break;
            case "plan/{planID}/solution/{solutionID}/quiz/{quizID}":
                onExamDetailLoaded(ok, response);
                break;
            case "plan/{planID}/solution/{solutionID}/quiz/{quizID}/record":
                onGetExamRecords(ok, response);
                break;
            case "plan/{planID}/solution/{solutionID}/quiz/{quizID}/rank":
                onGetExamRecordDetail(ok, response);
                break;
            case "plan/{planID}/solution/{solutionID}/quiz/{quizID}/exercise/optimum":
                onPostBestScore(ok, response);
                break;
            // Q&A
            case "question/add":
                // Slot 0 holds the server's result and slot 1 the problem that was sent.
                onCreateQuestion(ok, (CreateQuestionResult) at(a, 0), (LGProblemEn) at(a, 1));
                break;
            case "qa/answer/add":
                // Success carries the new answer, failure the server's AnswerAction.
                onAnswerSubmitted(ok, data instanceof LGAnswerEn ? (LGAnswerEn) data : null,
                        data instanceof AnswerAction ? (AnswerAction) data : null);
                break;
            case "qa/comment/add":
                onReplyCommitted(ok, (LearningRecord) at(a, 0), (BlogCommentResultEn) at(a, 1));
                break;
            case "question/addInvitee":
                // The payload is a bare number, not an array. A null or non-numeric payload gives
                // an invite count of 0.
                onInviteResult(ok, toInt(data));
                break;
            case "question/listInvitees":
                onInviteesLoaded(ok, (LGInviteeEn) data);
                break;
            case "question/listByAuthorId":
                // Slot 0 is the authorId, slot 1 the paging id and slot 2 the items. The same
                // layout is used by the two listByAuthorId-style cases below.
                onAuthorTopicsLoaded(ok, (String) at(a, 0), toLong(at(a, 1)), (ArrayList<LGLastestSujectEn>) at(a, 2));
                break;
            case "personalSpace/message/list":
                // Slot 0 is the type, slot 1 the id and slot 2 the list.
                onQaMessagesLoaded(ok, toInt(at(a, 0)), toLong(at(a, 1)), (List<QaItemEntity>) at(a, 2));
                break;
            case "question/delete":
                // The payload is the id itself. toLong accepts a Number or a numeric string, so
                // "42" gives 42 and anything else gives 0.
                onQuestionDeleted(ok, toLong(data));
                break;
            case "question/get":
                // The instanceof test means a slot 1 of another type yields a null problem instead
                // of a ClassCastException.
                onProblemViewed(ok, toLong(at(a, 0)), at(a, 1) instanceof LGProblemEn ? (LGProblemEn) at(a, 1) : null);
                break;
            case "qa/answer/list":
                // Slot 0 is the questionId, slot 1 the index and slot 2 the answers.
                onAnswerListLoaded(ok, toLong(at(a, 0)), toInt(at(a, 1)), (ArrayList<LGAnswerEn>) at(a, 2));
                break;
            case "qa/comment/list":
                // Slot 0 is the answerId and slot 1 the comments.
                onCommentListLoaded(ok, toLong(at(a, 0)), (ArrayList<LGCommentEn>) at(a, 1));
                break;
            case "qa/comment/listByAuthorId":
                onAnswersLoaded(ok, (String) at(a, 0), toLong(at(a, 1)), (ArrayList<AnswerItem>) at(a, 2));
                break;
            case "question/listFollow":
                onFollowedQuestionsLoaded(ok, (String) at(a, 0), toLong(at(a, 1)), (ArrayList<LGQuestionFollowEn>) at(a, 2));
                break;
            case "qa/search/question":
                // Success is reported only when the payload really is a List. For example, ok=true
                // with a String payload becomes onProblemsLoaded(false, null). The answer search
                // below follows the same rule.
                onProblemsLoaded(ok && data instanceof List, data instanceof List ? (ArrayList<LGProblemEn>) data : null);
                break;
            case "qa/search/answer":
                onSearchAnswersLoaded(ok && data instanceof List, data instanceof List ? (ArrayList<ProblemAndAnswerEn>) data : null);
                break;
            case "user/reference/list":
                onPeopleLoaded(ok, response);
                break;
            case "qa/search/course":
                // Slot 0 is the index, slot 1 the tag and slot 2 the items.
                onTagQuestionsLoaded(ok, toInt(at(a, 0)), (String) at(a, 1), (ArrayList<LGProblemEn>) at(a, 2));
                break;
            // topics and topic groups
            case "topic/get-topic-info-by-page":
            case "topic/get-topic-info-by-user":
            // Three topic list keys share one hook.
            case "topic/get-share-topic-info-by-user":
                onTopicsLoaded(ok, response);
                break;
            case "topic/get-topic-info":
                onTopicLoaded(ok, response);
                break;
            case "topic-group/get-home-page-statistics-info":
                onUserInfoLoaded(ok, response);
                break;
            case "topic-group/get-topic-group":
                // The group detail also carries its admin list.
                onGroupInfo(ok, response);
                // Both hooks receive the same response object, group info first.
                onAdminLoaded(ok, response);
                break;
            case "topic-group/get-simple-topic-group-by-page":
                onGroupsLoaded(ok, response);
                break;
            case "topic-group/get-managed-topic-group-list":
                onTopicGroupList(ok, response);
                break;
            case "topic-notice/has-un-read":
                onTopicNoticeLoaded(ok, response);
                break;
            case "topic-notice/comment/list/newest":
            case "topic-notice/like/list/newest":
                // The comment and like feeds share one hook.
                onGroupMessageUpdated(ok, response);
                break;
            case "topic/set-topic-like-status":
                onLikeToggled(ok, response);
                break;
            case "topic/get-like-user":
                onLikeUsersLoaded(ok, response);
                break;
            case "topic-comment/get-comment-by-page":
                onCommentsLoaded(ok, response);
                break;
            case "topic-comment/publish-comment":
                onCommentSent(ok, response);
                break;
            case "ACT_POST_TOPIC_COMMENT_DELETE":
                onCommentDeleted(ok, response);
                break;
            case "ACT_POST_TOPIC_COMMENT_SHIELD":
                onCommentShielded(ok, response);
                break;
            case "topic/publish-topic":
                onSubmitTopic(ok, response);
                break;
            case "ACT_POST_TOPIC_DELETE":
                // The specific hook runs before the general onTopicActionDone. The report and
                // shield cases use the same order with the same response object.
                onDeleteTopic(ok, response);
                onTopicActionDone(ok, response);
                break;
            case "ACT_POST_TOPIC_REPORT":
                onReportTopic(ok, response);
                onTopicActionDone(ok, response);
                break;
            case "ACT_POST_TOPIC_SHIELD":
                onShieldTopic(ok, response);
                onTopicActionDone(ok, response);
                break;
            case "topic/change-topic-stick":
                onStickTopic(ok, response);
                break;
            // training classes, lives and evaluations
            case "training_class/detail":
                // Slot 0 is the course and slot 2 the courseId. forbidden is true only when slot 1
                // is Boolean.TRUE.
                onCourseLoaded(ok, (TrainingCourseEn) at(a, 0), Boolean.TRUE.equals(at(a, 1)), (String) at(a, 2));
                break;
            case "training_class/apply":
                // Slot 0 is the result and slot 1 the planId.
                onSignResult(ok, (SignResult) at(a, 0), (String) at(a, 1));
                break;
            case "training_class/cancel_apply":
                // The payload is the planId string itself. null passes through, but a non-String
                // throws ClassCastException.
                onApplyCancelled(ok, (String) data);
                break;
            case "training_class/give_up":
                onTrainingClassGivenUp(ok, (String) data);
                break;
            case "training_class/sign":
                // Slot 0 is the result, slot 1 the planId and slot 2 the nodeId.
                onSignInfo(ok, (SignCheckResultEn) at(a, 0), (String) at(a, 1), (String) at(a, 2));
                break;
            case "training_class/qrcode-sign":
                onSignCheck(ok, response);
                break;
            // Slot 0 goes to whichever of the two parameters matches its type, so at most one of
            // them is non-null. Slot 1 gives the id through toLong. Slot 2 gives the type as text,
            // so an Integer 2 becomes "2" and a missing slot stays null.
            case "evaluation/add":
                // Success carries the result, failure the sensitive words found.
                onEvaluationSubmitted(ok, at(a, 0) instanceof EvaluationResultEn ? (EvaluationResultEn) at(a, 0) : null,
                        at(a, 0) instanceof String[] ? (String[]) at(a, 0) : null, toLong(at(a, 1)), stringOf(at(a, 2)));
                break;
            case "training_class/list_student":
                onStudentsLoaded(ok, (List<StudentEn>) data);
                break;
            case "live/{id}":
                onLiveDetail(ok, response);
                break;
            case "live/{id}/url":
                onRoomInfoLoaded(ok, response);
                break;
            case "live/history":
                onLiveHistory(ok, response);
                break;
            case "magazine/list":
                onMagazinesLoaded(ok, (List<MagazineEn>) data);
                break;
            case "magazine/vol/list":
                // Slot 0 is the magazineId, slot 1 the page index and slot 2 the magazine.
                onMagazineVolumesLoaded(ok, toLong(at(a, 0)), toInt(at(a, 1)), (MagazineEn) at(a, 2));
                break;
            case "magazine/vol/detail":
                // Slot 0 is the magazineId, slot 1 the volumeId and slot 2 the volume.
                onMagazineVolumeLoaded(ok, toLong(at(a, 0)), toLong(at(a, 1)), (MagazineReadEn) at(a, 2));
                break;
            case "magazine/favor/add":
            case "magazine/favor/cancel":
                // The payload is the magazine id alone. The flag comes from the key string, not
                // from the payload.
                onMagazineFavorChanged(ok, toLong(data), "magazine/favor/add".equals(key));
                break;
            default:
                break;
        }
    }

    // Only the upper bound is checked; every caller passes a fixed index of 0 to 2. For example,
    // with a one-slot array, at(a, 2) returns null.
    private static Object at(Object[] a, int i) {
        return i < a.length ? a[i] : null;
    }

    // Unlike toLong, this parses no strings: "5" gives 0. A Long outside the int range is narrowed
    // by intValue.
    private static int toInt(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }

    // Tries in turn a Number through longValue, null as 0, and the parsed toString text. For
    // example, Double 4.2 gives 4, "42" gives 42, and "4.2" fails parseLong and gives 0.
    private static long toLong(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        try {
            return o == null ? 0 : Long.parseLong(o.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // null stays null here, where String.valueOf would give the text "null".
    private static String stringOf(Object o) {
        return o == null ? null : o.toString();
    }

    // study plans and courses

    public void onStudyArrangeLoaded(boolean success, ArrayList<StudyArrangeItem> data) {
    }

    // pageQuery comes from slot 0 of the payload and courseList from slot 1.
    public void onStudyPlansLoaded(boolean success, ArrayList<StudyArrangeItem> courseList, PageQueryEn pageQuery) {
    }

    public void onRecommendLoaded(boolean success, ArrayList<OptionalCourseEn> data) {
    }

    public void onGridLabelsLoaded(boolean success, ApiResponse<List<GridLabelEn>> response) {
    }

    public void onNavigationLoaded(boolean success, ApiResponse<List<NavigationItem>> data) {
    }

    // task is null whenever the payload was not an ApiResponse.
    public void onNewStaffTaskChanged(boolean success, TaskEn task) {
    }

    public void onTaskList(boolean success, ApiResponse<List<TaskEn>> result) {
    }

    public void onCoursePracticeStatus(boolean success, ApiResponse<CoursePracticeEn> response) {
    }

    public void onSceneSubmitted(boolean success, ApiResponse<CoursePostSceneEn> response) {
    }

    public void onCourseZipResult(boolean success, ApiResponse<String> response) {
    }

    /**
     * Both question and scene uploads end here; extras "type" holds the type a question upload was
     * started with.
     */
    public void onPhotosUploaded(boolean success, ApiResponse<List<UploadPhoto>> response) {
    }

    public void onGetHotKeywords(boolean success, ApiResponse<List<HotKeyword>> response) {
    }

    public void onGetClassifications(boolean success, ApiResponse<CourseListResult> response) {
    }

    public void onSearchCourseResult(boolean success, ApiResponse<CourseListData> response) {
    }

    public void onSearchByClassificationResult(boolean success, ApiResponse<CourseListData> response) {
    }

    public void onCourseDetailLoaded(boolean success, ApiResponse<CourseInfoEn> response) {
    }

    public void onCourseChaptersLoaded(boolean success, ApiResponse<CourseTrainAndChapterEn> response) {
    }

    /** extras: planId, courseId and "like", the state asked for. */
    public void onCourseLiked(boolean success, ApiResponse response) {
    }

    /** extras: planId, solutionId, courseId and "favour", the state asked for. */
    public void onCourseFavored(boolean success, ApiResponse response) {
    }

    public void onCourseCompleted(boolean success, ApiResponse<CourseCompleteEn> response) {
    }

    public void onCourseNodeLoaded(boolean success, ApiResponse<CourseNodeEn> response) {
    }

    public void onChapterNodeRead(boolean success, ApiResponse<ChapterReadEn> response) {
    }

    // planId and courseId are 0 when their slots are missing or not numeric.
    public void onCourseSchemaLoaded(boolean success, CourseSchemaEn schema, long planId, long courseId) {
    }

    public void onCourseMemoryRead(boolean success, ChapterReadEn result, long planId, long courseId) {
    }

    public void onPlanSolutionsLoaded(boolean success, ApiResponse<PlanCourseEn> response) {
    }

    // tasks and exams

    public void onTasksLoaded(boolean success, ArrayList<TaskEn> items) {
    }

    // badRequest is false unless slot 2 was exactly Boolean.TRUE.
    public void onTaskDetailLoaded(boolean success, TaskDetailEn data, String id, boolean badRequest) {
    }

    // page and type are 0 when their slots are missing or not a Number.
    public void onExamsLoaded(boolean success, int page, int type, ArrayList<ExamRecord> items) {
    }

    public void onExamDetailLoaded(boolean success, ApiResponse<QuizEn> response) {
    }

    public void onGetExamRecords(boolean success, ApiResponse<ExamRecordListEn> response) {
    }

    public void onGetExamRecordDetail(boolean success, ApiResponse<ExamRecordDetailEn> response) {
    }

    public void onPostBestScore(boolean success, ApiResponse response) {
    }

    // Q&A

    public void onCreateQuestion(boolean success, CreateQuestionResult result, LGProblemEn problem) {
    }

    // At most one of result and answerAction is non-null. Both are null when the payload is
    // neither type.
    public void onAnswerSubmitted(boolean success, LGAnswerEn result, AnswerAction answerAction) {
    }

    public void onReplyCommitted(boolean success, LearningRecord learningRecord, BlogCommentResultEn comment) {
    }

    // inviteCount is 0 when the payload is not a Number.
    public void onInviteResult(boolean success, int inviteCount) {
    }

    public void onInviteesLoaded(boolean success, LGInviteeEn result) {
    }

    public void onAuthorTopicsLoaded(boolean success, String authorId, long lastId, ArrayList<LGLastestSujectEn> items) {
    }

    public void onQaMessagesLoaded(boolean success, int type, long id, List<QaItemEntity> list) {
    }

    // questionId is 0 when the payload is neither a Number nor numeric text.
    public void onQuestionDeleted(boolean success, long questionId) {
    }

    public void onTagQuestionsLoaded(boolean success, int index, String tag, ArrayList<LGProblemEn> items) {
    }

    // problem is null whenever slot 1 did not hold an LGProblemEn.
    public void onProblemViewed(boolean success, long questionId, LGProblemEn problem) {
    }

    public void onAnswerListLoaded(boolean success, long questionId, int index, ArrayList<LGAnswerEn> items) {
    }

    public void onCommentListLoaded(boolean success, long answerId, ArrayList<LGCommentEn> items) {
    }

    public void onAnswersLoaded(boolean success, String userId, long lastItemId, ArrayList<AnswerItem> items) {
    }

    public void onFollowedQuestionsLoaded(boolean success, String authorId, long lastId, ArrayList<LGQuestionFollowEn> items) {
    }

    // success is false whenever the payload was not a List, even if the call itself reported
    // success.
    public void onProblemsLoaded(boolean success, ArrayList<LGProblemEn> problems) {
    }

    public void onSearchAnswersLoaded(boolean success, ArrayList<ProblemAndAnswerEn> answers) {
    }

    public void onPeopleLoaded(boolean success, ApiResponse<List<Staff>> response) {
    }

    // topics and topic groups

    public void onTopicsLoaded(boolean success, ApiResponse<List<TopicEn>> response) {
    }

    public void onTopicLoaded(boolean success, ApiResponse<TopicEn> response) {
    }

    public void onUserInfoLoaded(boolean success, ApiResponse<UserProfile> response) {
    }

    // Called just before onAdminLoaded with the same response object.
    public void onGroupInfo(boolean success, ApiResponse<TopicGroupDetailEn> response) {
    }

    public void onAdminLoaded(boolean success, ApiResponse<TopicAdminInfo> response) {
    }

    public void onGroupsLoaded(boolean success, ApiResponse<List<TopicGroupEn>> response) {
    }

    public void onTopicGroupList(boolean success, ApiResponse<List<TopicGroupEn>> response) {
    }

    public void onGroupMessageUpdated(boolean success, ApiResponse<List<TopicGroupMessageEn>> response) {
    }

    /** The unread notice count arrived; DataNotifier.hasUnreadNotice reads it from now on. */
    public void onTopicNoticeLoaded(boolean success, ApiResponse<NoticeCount> response) {
    }

    public void onLikeToggled(boolean success, ApiResponse<Boolean> response) {
    }

    public void onLikeUsersLoaded(boolean success, ApiResponse<List<TopicLikeUserEn>> response) {
    }

    public void onCommentsLoaded(boolean success, ApiResponse<List<TopicCommentEn>> response) {
    }

    public void onCommentSent(boolean success, ApiResponse<Void> response) {
    }

    public void onCommentDeleted(boolean success, ApiResponse<Void> response) {
    }

    public void onCommentShielded(boolean success, ApiResponse<Void> response) {
    }

    public void onSubmitTopic(boolean success, ApiResponse<Void> response) {
    }

    // Always followed by onTopicActionDone for the same response. The report and shield hooks get
    // the same pairing.
    public void onDeleteTopic(boolean success, ApiResponse<Void> response) {
    }

    public void onReportTopic(boolean success, ApiResponse<Void> response) {
    }

    public void onShieldTopic(boolean success, ApiResponse<Void> response) {
    }

    /** Any of delete, report and shield of a topic. */
    public void onTopicActionDone(boolean success, ApiResponse<Void> response) {
    }

    public void onStickTopic(boolean success, ApiResponse<Boolean> response) {
    }

    // training classes, lives and evaluations

    public void onCourseLoaded(boolean success, TrainingCourseEn data, boolean forbidden, String courseId) {
    }

    public void onSignResult(boolean success, SignResult data, String planId) {
    }

    public void onApplyCancelled(boolean success, String planId) {
    }

    public void onTrainingClassGivenUp(boolean success, String planId) {
    }

    public void onSignInfo(boolean success, SignCheckResultEn data, String planId, String nodeId) {
    }

    public void onSignCheck(boolean success, ApiResponse<SignCheckResultEn> response) {
    }

    // result and sensitiveWords come from the same slot, so at most one is non-null. id is 0 and
    // type null when their slots are missing.
    public void onEvaluationSubmitted(boolean success, EvaluationResultEn result, String[] sensitiveWords, long id, String type) {
    }

    public void onStudentsLoaded(boolean success, List<StudentEn> data) {
    }

    public void onLiveDetail(boolean success, ApiResponse<TrainingDetailEn> response) {
    }

    public void onRoomInfoLoaded(boolean success, ApiResponse<LiveInfo> response) {
    }

    public void onLiveHistory(boolean success, ApiResponse<List<LiveHistoryItem>> response) {
    }

    public void onMagazinesLoaded(boolean success, List<MagazineEn> magazines) {
    }

    /** magazine carries the volumes of page index. */
    public void onMagazineVolumesLoaded(boolean success, long magazineId, int index, MagazineEn magazine) {
    }

    // magazineId and volumeId are 0 when their slots are missing or not numeric.
    public void onMagazineVolumeLoaded(boolean success, long magazineId, long volumeId, MagazineReadEn volume) {
    }

    /** favored: true for an add, false for a cancel. */
    public void onMagazineFavorChanged(boolean success, long magazineId, boolean favored) {
    }
}
